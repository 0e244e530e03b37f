package com.jaldemex.cntv5_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the main screen, the live programme guide.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent().setClassName(this, "com.jaldemex.cntv5_new.LiveActivity"));
		finish();
	}
}
