package com.lornenex.View.Focus;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.bitmapTool;

import java.util.List;

/**
 * Feeds Focus slides to a gallery, inflating one focus_line row per slide and sizing its image to
 * the screen width through bitmapTool. A slide whose bitmap is still null shows the new_jiaodian
 * drawable instead. Calling notifyDataSetChanged after a download redraws the row with the real
 * picture.
 */
public class FocusAdapter extends BaseAdapter {

	LayoutInflater mInflater;
	Context context;
	List<Focus> list;

	public FocusAdapter(Context context, List<Focus> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		Log.e("adapter", list.size() + "");
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		Focus temp = list.get(position);
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.focus_line, null);
			// The title is stored only when a row is first inflated, so a recycled row's holder
			// keeps the title of the slide it was created for.
			mViewHolder = new ViewHolder(convertView, temp.title);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Checked on every bind, so a bitmap filled in later by another thread replaces the
		// placeholder on the next redraw.
		if (temp.img != null) {
			bitmapTool.match_parent(mViewHolder.icon, temp.img,
					Argument.ScreenWidth);
		} else {
			bitmapTool.match_parent(mViewHolder.icon,R.drawable.new_jiaodian,
					Argument.ScreenWidth);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		String title;

		public ViewHolder(View convertView, String title) {
			icon = (ImageView) convertView.findViewById(R.id.icon);
			this.title = title;
		}
	}
}
