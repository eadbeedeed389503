/*
 * Static menu definitions for the two tabs, plus the click dispatcher that turns a menu item's
 * numeric tag into an Activity launch.
 */
package com.lornenex.sinagolf;

import android.content.Intent;
import android.view.View;

import com.lornenex.View.News.NewsAttach;
import com.lornenex.sinagolf.Login.LoginActivity;
import com.lornenex.sinagolf.Login.LogoutActivity;
import com.lornenex.sinagolf.app.AppListActivity;
import com.lornenex.sinagolf.setting.SettingActivity;

public class HomeMenu {
	/**
	 * Each title is paired with a tag; tags 1 to 100 are news channels and are passed on as
	 * team_id.
	 */
	public static Menu[] LookGolf = { new Menu("美巡赛", 2), new Menu("欧巡赛", 3),
			new Menu("LPGA", 4), new Menu("国内", 1), new Menu("花边", 6),
			new Menu("产业", 7), new Menu("亚巡赛", 15), new Menu("日巡赛", 5),
			new Menu("同一亚洲", 14) };

	public static Menu login = new Menu("登陆微博", 401);
	public static Menu logout = new Menu("登出微博", 402);

	public static Menu[] PlayGolf = { login,
			new Menu("球会空间", 303).star(), new Menu("球技", 13),
			new Menu("规则", 10), new Menu("球具", 9), new Menu("旅游", 12),
			new Menu("业余赛事", 8), new Menu("互动", 11), new Menu("设置", 501) };

	/**
	 * The view's tag must be a Menu, as MenuAdapter sets it. For example, 美巡赛 (tag 2) opens
	 * NewsAttach with title 美巡赛, team_id 2 and level "5,9,12". Any tag that is not 1 to 100, 303,
	 * 401, 402 or 501 does nothing.
	 */
	public static void itemClick(View btn) {
		Menu temp = (Menu) btn.getTag();

		if (temp.tag > 0 && temp.tag <= 100) {/* 新闻 */
			btn.getContext().startActivity(
					new Intent(btn.getContext(), NewsAttach.class).putExtra(
							"title", temp.title).putExtra("team_id", temp.tag)
							.putExtra("level", "5,9,12"));
		} else if (temp.tag == 303) {
			btn.getContext().startActivity(
					new Intent(btn.getContext(), AppListActivity.class)
							.setAction("fieldspace").putExtra("title", "球会空间"));
		} else if (temp.tag == 401) {
			btn.getContext().startActivity(
					new Intent(btn.getContext(), LoginActivity.class));
		} else if (temp.tag == 402) {
			btn.getContext().startActivity(
					new Intent(btn.getContext(), LogoutActivity.class));
		} else if (temp.tag == 501) {
			btn.getContext().startActivity(
					new Intent(btn.getContext(), SettingActivity.class));
		}

	}
}
