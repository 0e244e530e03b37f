/*
 * Demo screen whose single button opens NewPlayer on a fixed stream address, passing that address
 * both inside a VideoInfo extra with flag 1 and as a plain "url" extra.
 */
package com.renleno.live.android.low_video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixtato.activity.R;

public class Live_MainActivity extends Activity {
	private String path = "http://web-play.pptv.com/web-m3u8-300355.m3u8?type=m3u8.web.pad";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.live_activity_main);
		Button btn = (Button) findViewById(R.id.playbtn);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				try {
					VideoInfo vv = new VideoInfo();
					// NewPlayer starts playback only when this flag is 1 and the "url" extra
					// contains ".m3u8", so both extras set below are needed.
					vv.setFlags(1);
					vv.setUrl(path);
					vv.setTitle("demo");
					vv.setBrief("demo");
					bundle.putSerializable("VideoInfo", vv);
					intent.putExtras(bundle);
					intent.putExtra("url", path);
					intent.setClass(Live_MainActivity.this, NewPlayer.class);
					startActivity(intent);
					overridePendingTransition(R.anim.fade, R.anim.hold);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

}
