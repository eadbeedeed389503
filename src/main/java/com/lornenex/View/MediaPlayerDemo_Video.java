package com.lornenex.View;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lornenex.sinagolf.R;

/**
 * Plays the event video in the "path" extra; "media" 5 means a stream, otherwise a file path.
 */
public class MediaPlayerDemo_Video extends Activity {
	private static final int STREAM_VIDEO = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediaplayer_2);
		VideoView v = (VideoView) findViewById(R.id.surface);
		v.setMediaController(new MediaController(this));
		String path = getIntent().getStringExtra("path");
		if (getIntent().getIntExtra("media", 0) == STREAM_VIDEO)
			v.setVideoURI(Uri.parse(path));
		else
			v.setVideoPath(path);
		v.start();
	}
}
