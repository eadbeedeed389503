/*
 * Fragment hosting a TabHost whose two tabs run LookGolfActivity and PlayGolfActivity as embedded
 * activities through a LocalActivityManager. init() hands over the host activity and the callback
 * before the fragment is attached. The callback is a static field, so the last init() applies to
 * every instance. On each tab change the listener picks the matching menu array and button
 * background, then passes the array through the callback so the host rebuilds its side menu.
 */
package com.lornenex.sinagolf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.lornenex.sinagolf.LookGolf.LookGolfActivity;
import com.lornenex.sinagolf.PlayGolf.PlayGolfActivity;
import com.lornenex.tool.typefaceTool;

public class MainActivity extends Fragment {

	TabHost tabhost;
	LocalActivityManager mlam;

	Activity activity;
	public static CallBack c;

	Button showMenu;

	/**
	 * Returns this so it can be chained inside a fragment transaction.
	 */
	public MainActivity init(Activity activity, CallBack c) {
		this.activity = activity;
		MainActivity.c = c;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_main, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// mlam and tabhost are created in onActivityCreated, which the fragment lifecycle runs
		// before onResume.
		mlam.dispatchResume(); // 若有再次触发
		// Switching to the other tab and back fires the change listener again, so the side menu
		// and the button match the visible tab after resuming.
		int temp = tabhost.getCurrentTab();
		if (temp == 0) {
			tabhost.setCurrentTab(1);
			tabhost.setCurrentTab(0);
		} else {
			tabhost.setCurrentTab(0);
			tabhost.setCurrentTab(1);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mlam = new LocalActivityManager(activity, true);
		// A fragment that the system recreates without init() falls back to its host.
		if (activity == null) {
			activity = getActivity();
			mlam = new LocalActivityManager(getActivity(), true);
		}
		// Restores the embedded activities' state before setup() hands the manager to the TabHost.
		mlam.dispatchCreate(savedInstanceState);

		showMenu = (Button) activity.findViewById(R.id.showMenu);

		View minitab1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.tabmini, null);
		((TextView) minitab1.findViewById(R.id.tab_text)).setText("看高尔夫");

		View minitab2 = LayoutInflater.from(getActivity()).inflate(
				R.layout.tabmini, null);
		((TextView) minitab2.findViewById(R.id.tab_text)).setText("玩高尔夫");

		tabhost = (TabHost) getActivity().findViewById(android.R.id.tabhost);
		tabhost.setup(mlam);

		Intent intent1 = new Intent(getActivity(), LookGolfActivity.class);
		// These tag strings must equal the ones the change listener compares against.
		tabhost.addTab(tabhost.newTabSpec("看高尔夫").setIndicator(minitab1)
				.setContent(intent1));

		Intent intent2 = new Intent(getActivity(), PlayGolfActivity.class);
		tabhost.addTab(tabhost.newTabSpec("玩高尔夫").setIndicator(minitab2)
				.setContent(intent2));

		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				Menu[] menu = null;
				if (tabId.equalsIgnoreCase("看高尔夫")) {
					menu = HomeMenu.LookGolf;
					showMenu.setBackgroundResource(R.drawable.menu_btn_se);
				} else if (tabId.equalsIgnoreCase("玩高尔夫")) {
					menu = HomeMenu.PlayGolf;
					showMenu.setBackgroundResource(R.drawable.playgolf_menu_se);
				}
				c.setMenu(menu);
			}
		});

		tabhost.setCurrentTab(0);

		typefaceTool.changeFonts(
				(RelativeLayout) getActivity().findViewById(R.id.root),
				getActivity());
	}

	public void none(View v) {

	}

}
