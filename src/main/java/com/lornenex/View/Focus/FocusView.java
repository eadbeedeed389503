package com.lornenex.View.Focus;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornenex.View.News.NewsDetailActivity;
import com.lornenex.View.News.NewsPhotoActivityNew;
import com.lornenex.View.mGallery;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.tool;

import java.util.List;

/**
 * A banner row showing Focus slides in a gallery, with a title line and one radio dot per slide.
 * init must run before use: it wires the gallery and dots to follow each other, starts a thread
 * that downloads each slide's bitmap in turn, and adds the layout as this row's child. Each
 * finished download messages a handler that refreshes the adapter, so images appear one by one.
 */
public class FocusView extends TableRow {

	mGallery gallery;
	public static String focus_tag = "focus_tag";
	RadioGroup rg;
	TextView title;
	List<Focus> list;
	FocusAdapter focusAdapter;

	View.OnTouchListener tl = null;

	public FocusView setTouchListener(View.OnTouchListener l) {
		tl = l;
		return this;
	}

	public FocusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public FocusView(Context context) {
		super(context);
	}

	public boolean isLast() {
		return gallery.getSelectedItemPosition() == gallery.getCount() - 1;
	}

	public View init(List<Focus> list) {
		// 初始化可视项，以及传递内容
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		View v = mInflater.inflate(R.layout.focus_view, null);
		this.list = list;
		
		title = (TextView) v.findViewById(R.id.title);
		// Reads the first slide directly, so init needs a non-empty list.
		title.setText(list.get(0).title);

		gallery = (mGallery) v.findViewById(R.id.focus);
		focusAdapter = new FocusAdapter(getContext(), list);
		gallery.setAdapter(focusAdapter);

		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The title comes from the ViewHolder tag that FocusAdapter attached when
				// inflating the row.
				if (view != null && view.getTag() != null) {
					title.setText(((FocusAdapter.ViewHolder) view.getTag()).title);
				}
				// Dots get ids equal to their positions below, so the position doubles as the dot
				// id.
				rg.check(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		rg = (RadioGroup) v.findViewById(R.id.focus_rg);
		rg.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.focus_point, null);
			if (gallery.getSelectedItemPosition() == i)
				rb.setChecked(true);
			rb.setId(i);
			rb.setWidth(18);
			rb.setHeight(15);
			rg.addView(rb);
		}
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// RadioGroup ignores a check of the id that is already checked, so this listener
				// and onItemSelected do not call each other endlessly.
				gallery.setSelection(checkedId);

			}
		});
		gallery.setSelection(0);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				focus_link(view, position);
			}
		});

		gallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (tl != null) {
					// The outside listener only observes; returning false leaves the gallery to
					// handle the touch itself.
					tl.onTouch(v, event);
				}
				return false;
			}
		});
		gallery.setTag(focus_tag);
		new downImg().start();
		addView(v);
		return this;
	}

	public void focus_link(View v, int pos) {
		// Any content_type other than slide, compared ignoring case, opens NewsDetailActivity with
		// the slide's url.
		if (!list.get(pos).content_type.equalsIgnoreCase("slide")) {
			v.getContext().startActivity(
							new Intent(v.getContext(), NewsDetailActivity.class)
									.putExtra("url", list.get(pos).url));
		} else {
			// Slide items open the photo viewer with the album id, sid, url and title.
			v.getContext().startActivity(
							new Intent(v.getContext(),
									NewsPhotoActivityNew.class).putExtra(
									"album_id", list.get(pos).album_id)
									.putExtra("sid", list.get(pos).sid)
									.putExtra("url", list.get(pos).url)
									.putExtra("title", list.get(pos).title));
		}
	}

	// 后台逐张下载焦点图，每张完成后通知刷新
	class downImg extends Thread {
		public void run() {
			super.run();
			// Each bitmap is written straight into the shared Focus object, and one message per
			// slide asks the handler to redraw.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).img = tool.getBitmap(list.get(i).imgUrl);
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Redrawing lets FocusAdapter pick up each newly filled img.
			if (focusAdapter != null)
				focusAdapter.notifyDataSetChanged();
		};
	};
}
