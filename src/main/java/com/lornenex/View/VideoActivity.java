/*
 * Fills the screen with a video view and its playback controls, and starts playing the address
 * given in the url extra as soon as the activity is created.
 */
package com.lornenex.View;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lornenex.sinagolf.R;

/**
 * Plays the news video in the "url" extra.
 */
public class VideoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2video);
		VideoView v = (VideoView) findViewById(R.id.videoView1);
		v.setMediaController(new MediaController(this));
		v.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		v.start();
	}
}
