package com.jaldemex.cntv5_new;

import android.app.Activity;

/**
 * The app's screens extend this.
 */
public class BaseActivity extends Activity {
}
