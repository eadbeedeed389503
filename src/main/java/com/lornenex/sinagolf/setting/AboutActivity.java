/*
 * Shows the about screen, applies the app fonts to its root layout, and closes when a view wired
 * to finish(View) is tapped.
 */
package com.lornenex.sinagolf.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lornenex.sinagolf.R;
import com.lornenex.tool.typefaceTool;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		typefaceTool.changeFonts((LinearLayout) findViewById(R.id.root), this);
	}
	
	public void finish(View v) {
		finish();
	}

}
