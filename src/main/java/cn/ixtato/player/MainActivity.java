/*
 * Activity that starts the P2P plugin when it is created and reports progress in a progress
 * dialog. The dialog is shown on the first non-empty progress message and cannot be dismissed by
 * the user. The success and failure callbacks close it and record the outcome in static flags that
 * other code can read.
 */
package cn.ixtato.player;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.ixtato.player.core.CBoxP2P;
import cn.ixtato.player.util.DialogUtil;
import cn.ixtato.player.util.LogUtil;

public class MainActivity extends Activity {


	// P2P插件
	private CBoxP2P pPlugin;
	/**
	 * Static flags that outlive this activity. mP2pInitComplete turns true after either outcome;
	 * mP2pInitSuccess is meaningful only once it is true.
	 */
	public static boolean mP2pInitComplete = false;
	public static boolean mP2pInitSuccess = false;

	private ProgressDialog mDialog;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_main_activity);

		// The dialog is created here but stays hidden until the listener receives a non-empty
		// message.
		mDialog = DialogUtil.getInstance().createProgress(MainActivity.this,R.string.p2p_ing);
		
		initP2PPlugin();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return false;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void initP2PPlugin(){
		pPlugin = CBoxP2P.getInstance(this);

		pPlugin.init();
		pPlugin.setOnP2PInitListener(new CBoxP2P.OnP2PInitListener() {

			@Override
			public void p2pInitUpdate(String msgInfo) {
				LogUtil.i("zl", "displayInfo = " + msgInfo);
				// Null or empty progress text is ignored, so an empty update never shows the
				// dialog.
				if (null == msgInfo || "".equals(msgInfo)) {
					return;
				}
				if (mDialog.isShowing()) {
					mDialog.setMessage(msgInfo);
				} else {
					mDialog.setMessage(msgInfo);
					mDialog.show();
					// Made non-cancelable so back cannot dismiss it while initialisation is still
					// running.
					mDialog.setCancelable(false);
				}
			}

			@Override
			public void p2pInitSuccess() {
				mP2pInitComplete = true;
				mP2pInitSuccess = true;
				if (mDialog.isShowing()) {
					mDialog.cancel();
				}
			}

			@Override
			public void p2pInitFailed() {
				mP2pInitComplete = true;
				mP2pInitSuccess = false;
				if (mDialog.isShowing()) {
					mDialog.cancel();
				}
			}
		});
	}
}
