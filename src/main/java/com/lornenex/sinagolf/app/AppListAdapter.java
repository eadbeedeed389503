package com.lornenex.sinagolf.app;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornenex.sinagolf.R;

import java.util.List;

/**
 * Rows of AppListView: icon (loaded into field_pic by the view's thread) and name. A row opens
 * the app's detail.
 */
public class AppListAdapter extends BaseAdapter {
	Context context;
	List<App> list;

	public AppListAdapter(Context context, List<App> list) {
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

	/** A row of the given layout with the app's icon (R.drawable.loads until loaded) and name. */
	View row(int layout, App temp, View convertView) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(layout, null);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		if (temp.field_pic != null) icon.setImageBitmap(temp.field_pic);
		else icon.setImageResource(R.drawable.loads);
		((TextView) convertView.findViewById(R.id.name)).setText(temp.field_name);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final App temp = list.get(position);
		convertView = row(R.layout.app_list_line, temp, convertView);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, AppDetailActivity.class).putExtra(
						"field_uid", temp.field_uid));
			}
		});
		return convertView;
	}
}
