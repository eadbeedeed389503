/*
 * Shows the startcenter layout, titled from the launching intent's "title" extra, with the font
 * helper applied to its root layout.
 */
package com.mivilia.game.StartCenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornenex.sinagolf.R;
import com.lornenex.tool.typefaceTool;

public class StartCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startcenter);
		((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		typefaceTool.changeFonts((LinearLayout) findViewById(R.id.root), this);// 改变所有字体
	}
	/**
	 * Click handler form of finish, so a view in the layout can close this screen.
	 */
	public void finish(View v){
		finish();
	}

}
