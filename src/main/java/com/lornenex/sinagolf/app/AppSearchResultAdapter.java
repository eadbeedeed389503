/*
 * Renders app search results with the parent's icon and name row plus size and download count
 * lines.
 */
package com.lornenex.sinagolf.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornenex.sinagolf.R;

import java.util.List;

/**
 * Search result rows: icon, name, size and download count. Clicks are handled by the list.
 */
public class AppSearchResultAdapter extends AppListAdapter {

	public AppSearchResultAdapter(Context context, List<App> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		App temp = list.get(position);
		// The shared row helper inflates or reuses the view and fills icon and name; only the size
		// and count lines are added here, and no click listener is set.
		convertView = row(R.layout.app_searchresult_line, temp, convertView);
		((TextView) convertView.findViewById(R.id.size)).setText(context.getString(R.string.app_size)
				+ temp.app_version_size + "MB");
		((TextView) convertView.findViewById(R.id.num)).setText(context
				.getString(R.string.app_download_time) + temp.field_download_num);
		return convertView;
	}
}
