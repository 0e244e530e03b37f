/*
 * Base for fragments that show a layout and load JSON over HTTP. onCreate sets up the shared HTTP,
 * database and bitmap helpers. onCreateView inflates the subclass layout and calls findViews, and
 * onActivityCreated then calls setListeners. initJsonData sends a GET request and passes the
 * result to initDataSuccess or initDataFailed, with the request URL as the tag. This lets a
 * subclass that loads several URLs tell the responses apart.
 */
package cn.ixtato.player.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.ixtato.player.R;
import cn.ixtato.player.engine.Const;
import cn.ixtato.player.util.LogUtil;
import cn.ixtato.player.util.Utils;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

	protected FinalBitmap finalBitmap;
	protected FinalHttp finalHttp;
	protected FinalDb finalDb;
	protected Context mContext;
	protected Activity mActivity;
	protected View rootView;

	private LinearLayout subclassCententView;
	private LinearLayout.LayoutParams layoutParams;
	private View centerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is reassigned on every create. The helpers below are built only while still
		// null, so they survive repeated onCreate calls on the same instance.
		mContext = getActivity();
		if (mActivity == null) {
			mActivity = getActivity();
		}
		if (finalHttp == null) {
			finalHttp = new FinalHttp();
		}
		if (finalDb == null) {
			finalDb = FinalDb.create(mContext, Const.DB_NAME);
		}

		if (finalBitmap == null) {
			finalBitmap = FinalBitmap.create(mContext);
			// The bitmap disk cache moves to the custom path only when Utils returns a path.
			// Otherwise the FinalBitmap default stays.
			if (Utils.getCachePath(mContext) != null) {
				finalBitmap.configDiskCachePath(Utils.getCachePath(mContext));
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false for attach leaves adding the view to the container to the fragment
		// framework.
		rootView = inflater.inflate(setContentLayout(), container, false);
		if (rootView != null) {
			findViews(rootView);
		}
		return rootView;
	}

	protected void findViews(View rootView) {
		
	}

	protected void setListeners() {

	}
	
	protected void initDataSuccess(String tag, JSONObject data) {

	}

	protected void initDataSuccess(String tag, String data) {

	}
	
	protected void initDataFailed(String tag, int errorNo, String strMsg) {

	}

	protected void initJsonData(final String url) {
		initJsonData(url, false);
	}
	
	/**
	 * 默认处理返回JSON--新增boolean参数调节是否对异常进行处理
	 * @param isExceptionHandle 是否对异常进行兼容
	 */
	protected void initJsonData(final String url, final boolean isExceptionHandle) {
		// A null URL is only logged, and neither callback fires. A blank URL instead reports
		// ERROR_NO_URL_NULL (408) through initDataFailed.
		if (url == null) {
			LogUtil.i("zl","initJsonData url = null");
			return;
		}
		if (url.trim().length() == 0) {
			initDataFailed(url, Const.ERROR_NO_URL_NULL, getString(R.string.request_url_null));
			return;
		}
		
		// The URL, not a separate tag, is handed to every callback. Two requests to the same URL
		// therefore cannot be told apart.
		finalHttp.get(url, new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String s) {
					super.onSuccess(s);
					// Results that arrive after the fragment has left its activity are dropped,
					// which also keeps getString from running without an activity.
					if (getActivity() != null) {
						try {
							// An empty or whitespace-only body reports ERROR_NO_DATA_NULL (409)
							// and is not parsed.
							if (s != null && !"".equals(s.trim())) {
								JSONObject data = new JSONObject(s);
								initDataSuccess(url, data);
							} else {// 防止服务端给null返回
								initDataFailed(url, Const.ERROR_NO_DATA_NULL, getString(R.string.server_data_null));
							}

						} catch (Exception e) {
							e.printStackTrace();
							// 返回内容无法解析为JSON时, 按参数决定原样交给子类或作为失败处理
							if (getActivity() != null) {
								// With isExceptionHandle true, a body that is not a JSON object
								// reaches the String overload of initDataSuccess. With it false,
								// the body reports 410.
								if (isExceptionHandle) {
									initDataSuccess(url, s);
								} else {
									initDataFailed(url, Const.ERROR_NO_DATA_EXCEPTION, getString(R.string.server_data_exception));
								}
							}
						}
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if (getActivity() != null) {
						// Network failures pass the library error number and message through
						// unchanged, so errorNo here is not one of the Const codes.
						initDataFailed(url, errorNo, strMsg);
					}
				}
			});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so views found in findViews are ready when listeners are
		// attached.
		setListeners();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * 加载布局文件　
	 */
	protected abstract int setContentLayout();
}
