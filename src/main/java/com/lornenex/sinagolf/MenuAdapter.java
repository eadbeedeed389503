/*
 * List adapter that turns a Menu array into side-menu rows; each row stores its Menu as the tag
 * and shares one click listener, which HomeMenu.itemClick reads.
 */
package com.lornenex.sinagolf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornenex.sinagolf.PlayGolf.PlayGolfActivity;

public class MenuAdapter extends BaseAdapter {

	Context context;
	Menu[] menu;
	View.OnClickListener menuItemClick;

	public MenuAdapter(Context context, Menu[] menu,
			View.OnClickListener menuItemClick) {
		this.context = context;
		this.menu = menu;
		this.menuItemClick = menuItemClick;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list instead of failing.
		return menu != null ? menu.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Menu temp = menu[position];
		View v;
		// Tags 401 to 500, which include the login and logout items, get the layout with an icon.
		if (temp.tag > 400 && temp.tag <= 500) {// 登陆相关的互动
			v = LayoutInflater.from(context).inflate(R.layout.homemenu_log,
					null);
			TextView title = (TextView) v.findViewById(R.id.title);
			title.setText(temp.title);
			title.setTextColor(temp.textColor);
			ImageView icon = (ImageView) v.findViewById(R.id.icon);
			// Uses the bitmap from PlayGolfActivity.u when both it and its icon are set, otherwise
			// the default icon.
			if (PlayGolfActivity.u != null && PlayGolfActivity.u.icon != null) {
				icon.setImageBitmap(PlayGolfActivity.u.icon);
			} else {
				icon.setImageResource(R.drawable.homemenu_log_icon);
			}

			v.setOnClickListener(menuItemClick);
			// This tag is what HomeMenu.itemClick casts back to Menu.
			v.setTag(temp);
		} else {// 普通按钮
			v = LayoutInflater.from(context).inflate(R.layout.homemenu_btn,
					null);
			TextView btn = (TextView) v.findViewById(R.id.title);
			btn.setText(temp.title);
			btn.setTextColor(temp.textColor);

			v.setOnClickListener(menuItemClick);
			v.setTag(temp);
		}
		return v;
	}
}
