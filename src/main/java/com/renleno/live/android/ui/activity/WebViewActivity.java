/*
 * Shows the page given in the "url" intent extra inside a WebView with JavaScript and zoom turned
 * on, with a title-bar close button and a toolbar of back, forward, open-in-browser and refresh
 * icons. onCreate sets the layout and calls init to wire the toolbar. It then loads the page and
 * installs a WebViewClient that loads every link inside the same view and records it in the url
 * field. Refresh and the browser dialog both read that shared field, so they act on the last link
 * followed. The hardware back key steps through WebView history before it leaves the activity.
 */
package com.renleno.live.android.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixtato.activity.R;
import com.renleno.live.android.tools.LogUtils;

public class WebViewActivity extends Activity {
	private WebView webView;
	/**
	 * Starts as the intent extra, which may be absent and so null, and is overwritten by each link
	 * followed in shouldOverrideUrlLoading.
	 */
	private String url;
	private RelativeLayout rootView;
	private LinearLayout progressLayout;
	private ImageView webviewBack;
	private ImageView webviewAdvance;
	private ImageView webviewSystem;
	private ImageView webviewRefresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = (RelativeLayout) View.inflate(getApplicationContext(), R.layout.webview, null);
		setContentView(R.layout.webview);
		LinearLayout title_lay = (LinearLayout) findViewById(R.id.title_layout_webview);
		Button backBtn = (Button) title_lay.findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
			}
			
		});
		progressLayout = (LinearLayout) findViewById(R.id.progresslayout);
		url = getIntent().getStringExtra("url");
		// init runs before loadUrl, so the icon fields that onLoadResource updates are already
		// assigned when the first callbacks arrive.
		init();
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.requestFocus();
		if (LogUtils.DEBUG) {
			LogUtils.v("url ========== " + url);
		}
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			// Each resource load shows the progress layout and re-checks history. A direction that
			// is possible gets its selector drawable, and one that is not gets the pressed
			// drawable; on the first page both are pressed.
			@Override
			public void onLoadResource(WebView view, String url) {
				
				if(progressLayout != null) {
					progressLayout.setVisibility(View.VISIBLE);
				}
				if (webView != null && webView.canGoBack()) {
					webviewBack.setImageResource(R.drawable.webview_back_selector);
				} else {
					webviewBack.setImageResource(R.drawable.webvew_back_press);
				}
				if (webView != null && webView.canGoForward()) {
					webviewAdvance.setImageResource(R.drawable.webview_advance_selector);
				} else {
					webviewAdvance.setImageResource(R.drawable.webview_advance_press);
				}
				super.onLoadResource(view, url);
			}

			// Loading the link in this view and returning true keeps navigation inside the
			// activity, and storing it first makes refresh and the browser dialog use the new
			// address.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				WebViewActivity.this.url = url;
				view.loadUrl(url);
				return true;
			}
			
			
			// Hides the progress layout that onLoadResource made visible.
			@Override
			public void onPageFinished(WebView view, String url) {
				if(progressLayout != null) {
					progressLayout.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}

		});

	}

	private void init() {
		webviewBack = (ImageView) findViewById(R.id.webview_back);
		// No history exists yet, so both arrows start with their pressed drawables until
		// onLoadResource updates them.
		webviewBack.setImageResource(R.drawable.webvew_back_press);
		webviewBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		webviewAdvance = (ImageView) findViewById(R.id.webview_advance);
		webviewAdvance.setImageResource(R.drawable.webview_advance_press);
		webviewAdvance.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});
		webviewSystem = (ImageView) findViewById(R.id.webview_system);
		webviewSystem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this); //先得到构造器
				builder.setMessage("用浏览器打开？"); //设置内容
				builder.setTitle("提示"); //设置标题
				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				//设置确定按钮
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					// Hands the current url to whatever app handles a generic VIEW intent; the
					// dialog closes only after startActivity returns.
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri uri = Uri.parse(url);
						intent.setData(uri);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				builder.create().show();
			}

		});
		webviewRefresh = (ImageView) findViewById(R.id.webview_refresh);
		webviewRefresh.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				  	// Reloads the stored url, which is the last followed link, not necessarily the
				  	// page reached by back or forward.
				  	webView.loadUrl(url);
			  }
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed while the WebView has history; with none left, the default
		// handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Drops the activity's references to the root view, url and progress layout after the
		// superclass teardown.
		super.onDestroy();
		if (rootView != null) {
			rootView = null;
		}
		if (url != null) {
			url = null;
		}
		if(progressLayout != null) {
			progressLayout = null;
		}
		
	}
}
