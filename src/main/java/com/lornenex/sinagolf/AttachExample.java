/*
 * Main screen: records the display metrics into Argument, sets up the image cache and WeChat
 * registration, then puts the tab fragment in the content frame with a sliding side menu behind
 * it. The fragment's callback swaps the menu fragment when the tab changes. It also turns sliding
 * off while something inside has focus, so touches there are not taken as swipes.
 */
package com.lornenex.sinagolf;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.lornenex.sinagolf.setting.SettingActivity;
import com.lornenex.tool.ImageCache.ImageMemoryCache;
import com.lornenex.tool.tool;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AttachExample extends FragmentActivity {
	LocalActivityManager mlam;

	private IWXAPI api;

	private SlidingMenu menu;

	/**
	 * Shared by every menu fragment built here; the clicked view's tag carries the Menu that
	 * HomeMenu dispatches on.
	 */
	View.OnClickListener menuItemClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			/* 菜单 */
			HomeMenu.itemClick(v);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		int width = metric.widthPixels; // 宽度，单位PX
		int height = metric.heightPixels; // 高度，单位PX
		float density = metric.density; // 屏幕密度 (0.75/1.0/1.5)
		Argument.ScreenDensity = density;
		Log.e("test", density + "");
		int densityDpi = metric.densityDpi; // 屏幕密度DPI (120/160/240)
		Argument.ScreenDensityDpi = densityDpi;
		Log.d("screen_size", width + "," + height);
		// Stored before the sliding menu is configured, because its behind offset is scaled from
		// this width.
		Argument.ScreenWidth = width;
		Argument.ScreenHeight = height;

		tool.memoryCache = new ImageMemoryCache(this.getApplicationContext());

		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");

		SettingActivity.getShowBitmap(this);

		setContentView(R.layout.content_frame);

		// The callback reaches menu through the activity field, which is assigned a few lines
		// below; commit() only schedules the transaction, so it runs after this method finishes.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						R.id.content_frame,

						new MainActivity()
								.init(this, new CallBack() {

									@Override
									public void setMenu(Menu[] menu) {
										getSupportFragmentManager()
												.beginTransaction()
												.replace(
														R.id.menu_frame,
														new MenuFragment()
																.init(menu,
																		menuItemClick))
												.commit();
									}

									@Override
									public void isFocus(boolean is_focus) {
										Log.e("isFocus", "touch in focus:"
												+ is_focus);
										if (is_focus) {
											menu.setSlidingEnabled(false);
										} else {
											menu.setSlidingEnabled(true);
										}
									}
								})).commit();

		// 配置滑动菜单
		// configure the SlidingMenu
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(null);
		// Scales a 250 px gap laid out for a 720 px wide screen, so a 1080 px screen leaves
		// 250*1080/720 = 375 px of content visible.
		menu.setBehindOffset((int) (250f * Argument.ScreenWidth / 720f)); // 留一块空的
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.menu_frame);
		// Starts with the LookGolf items, which match the first tab.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						R.id.menu_frame,
						new MenuFragment().init(HomeMenu.LookGolf,
								menuItemClick)).commit();
	}

	/**
	 * Takes a View so it can serve as a click handler; a menu that is already open is left alone.
	 */
	public void showMenu(View v) {
		if (!menu.isMenuShowing()) {
			menu.showMenu();
		}
	}

	public void none(View v) {

	}

	@Override
	public void onBackPressed() { // 默认attach activity的onBackPressed()包含finish()，此处只需重载以保证back可以撤回菜单栏不离开程序
		if (menu.isMenuShowing()) {
			menu.showContent();
		} else {
			super.onBackPressed();
		}
	}

}
