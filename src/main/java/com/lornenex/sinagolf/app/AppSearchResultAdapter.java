package com.lornenex.sinagolf.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornenex.sinagolf.R;

import java.util.List;

/**
 * Search result rows: icon, name, size and download count. Clicks are handled by the list.
 */
public class AppSearchResultAdapter extends BaseAdapter {
	Context context;
	List<App> list;

	public AppSearchResultAdapter(Context context, List<App> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.app_searchresult_line, null);
		App temp = list.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		if (temp.field_pic != null) icon.setImageBitmap(temp.field_pic);
		else icon.setImageResource(R.drawable.loads);
		((TextView) convertView.findViewById(R.id.name)).setText(temp.field_name);
		((TextView) convertView.findViewById(R.id.size)).setText(context.getString(R.string.app_size)
				+ temp.app_version_size + "MB");
		((TextView) convertView.findViewById(R.id.num)).setText(context
				.getString(R.string.app_download_time) + temp.field_download_num);
		return convertView;
	}
}
