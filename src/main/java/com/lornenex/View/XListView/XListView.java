/*
 * Extends a list with a header that grows as the user drags down from the top, and a footer that
 * loads more on tap. Touch handling resizes the header's content, and releasing it past
 * headerHeight switches to the refreshing state and calls onRefresh; the caller ends that state
 * with stopRefresh. The footer works the same way through loading, onLoadMore and stopLoadMore,
 * and only while setPullLoadEnable(true) holds.
 */
package com.lornenex.View.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornenex.sinagolf.R;

/**
 * ListView with a pull-down header (pull past its height and release: onRefresh) and a "load
 * more" footer (tap: onLoadMore). The header is the only header view, so items start at position 1.
 */
public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	IXListViewListener mListener;
	View headerContent, arrow, headerProgress, footerContent, footerProgress;
	TextView headerHint, headerTime, footerHint;
	int headerHeight; // pull needed to refresh
	/**
	 * -1 means no gesture is in progress, so the next move adds no height.
	 */
	float lastY = -1;
	/**
	 * refreshing and loading block a second onRefresh or onLoadMore until stopRefresh or
	 * stopLoadMore; pullLoad gates the footer.
	 */
	boolean refreshing, loading, pullLoad;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		arrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// 60 dp in pixels: at density 2 the header must pass 120 px.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// Starts collapsed so nothing shows until a pull.
		setHeaderHeight(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while loading, while disabled or without a listener does nothing.
				if (pullLoad && !loading && mListener != null) {
					loading = true;
					footerProgress.setVisibility(VISIBLE);
					footerHint.setVisibility(GONE);
					mListener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
		arrow.setVisibility(VISIBLE);
		headerProgress.setVisibility(GONE);
		headerHint.setText(R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(GONE);
		footerHint.setVisibility(VISIBLE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	void setHeaderHeight(int h) {
		android.view.ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		lp.height = Math.max(0, h);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int h = headerContent.getLayoutParams().height;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Only pulls from the top of the list with no refresh running, and only downward
			// unless the header is already open, so pushing up shrinks an open header.
			if (!refreshing && getFirstVisiblePosition() == 0 && (h > 0 || dy > 0)) {
				// Half the finger travel is applied: a 40 px drag adds 20 px.
				setHeaderHeight(h + (int) (dy / 2));
				// The hint and arrow follow the height from before this move.
				headerHint.setText(h > headerHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				arrow.setRotation(h > headerHeight ? 180 : 0);
				setSelection(0);
				// Consuming the move keeps the list from scrolling while the header is resized.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing && h > 0) {
				// Without a listener a long pull just collapses.
				if (h > headerHeight && mListener != null) {
					refreshing = true;
					setHeaderHeight(headerHeight);
					arrow.setVisibility(GONE);
					headerProgress.setVisibility(VISIBLE);
					headerHint.setText(R.string.xlistview_header_hint_loading);
					mListener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
				ev.setAction(MotionEvent.ACTION_CANCEL); // a pull is no item click
			}
		}
		return super.onTouchEvent(ev);
	}
}
