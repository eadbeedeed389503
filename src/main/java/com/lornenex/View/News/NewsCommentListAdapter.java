/*
 * Binds NewsComment objects to rows of news_comment_line and reuses recycled rows through a
 * ViewHolder kept in each row's tag. Each row shows the name, time, agree count and content. It
 * tags the row's TableRow and the reply button with the comment's mid for the activity's agree and
 * reply handlers. When a comment has replies, the row's reply frame gets a nested chain of reply
 * views. The list is held by reference, so changes the activity makes appear after
 * notifyDataSetChanged.
 */
package com.lornenex.View.News;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.lornenex.sinagolf.R;

import java.util.List;

public class NewsCommentListAdapter extends BaseAdapter {

	Context context;
	List<NewsComment> list;
	LayoutInflater mInflater;

	public NewsCommentListAdapter(Context context, List<NewsComment> list) {
		super();
		this.context = context;
		this.list = list;

		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list yields zero rows instead of an exception.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		// Positions are not mapped to items or ids; callers get null here and 0 from getItemId.
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.news_comment_line, null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		NewsComment temp = list.get(position);

		// 准备数据
		
		mViewHolder.name.setText(temp.username);
		mViewHolder.time.setText(temp.time);
		mViewHolder.agree.setText(temp.agree + "");
		((TableRow) mViewHolder.agree.getParent()).setTag(temp.mid);
		mViewHolder.content.setText(temp.content);

		// 回复
		if (temp.reply != null && temp.reply.size() != 0) {
			mViewHolder.reply.setVisibility(View.VISIBLE);
			// A recycled row may still hold the previous comment's replies, so both branches clear
			// the frame.
			mViewHolder.reply.removeAllViews();
			mViewHolder.reply.addView(reply(temp.reply));
		} else {
			mViewHolder.reply.setVisibility(View.GONE);
			mViewHolder.reply.removeAllViews();
		}

		// 设置点击事件
		mViewHolder.reply_btn.setTag(temp.mid);

		return convertView;
	}

	/**
	 * Walks the replies from last to first and puts each new view inside the previous view's reply
	 * frame. The last reply is therefore the outermost view and the first reply the innermost.
	 * With three replies, the returned view is numbered 3 and contains 2, which contains 1. An
	 * empty list returns null, but getView calls this only for a non-empty list.
	 */
	View reply(List<NewsComment> ReplyList) {
		// ReplyList.size() 逆序
		View reply_view = null;
		FrameLayout reply = null;

		for (int i = ReplyList.size() - 1; i >= 0; i--) {
			NewsComment temp = ReplyList.get(i);

			View v = mInflater.inflate(R.layout.news_comment_line_reply, null);

			if (reply_view == null) {
				reply_view = v;
			}

			((TextView) v.findViewById(R.id.title)).setText(temp.username);
			((TextView) v.findViewById(R.id.l)).setText((i + 1) + "");
			((TextView) v.findViewById(R.id.content)).setText(temp.content);

			if (reply != null) {
				// Clears whatever the inflated layout put in the frame before nesting the next
				// reply.
				reply.removeAllViews();
				reply.addView(v);
			}
			reply = (FrameLayout) v.findViewById(R.id.reply);
		}

		return reply_view;
	}

	/**
	 * Does the findViewById lookups once per inflated row; icon is looked up but getView never
	 * sets it.
	 */
	class ViewHolder {
		ImageView icon;

		TextView name;
		TextView time;
		TextView agree;

		TextView content;

		FrameLayout reply;
		View reply_btn;

		public ViewHolder(View convertView) {
			// 头像
			icon = (ImageView) convertView.findViewById(R.id.icon);

			// 用户名 / 时间
			name = (TextView) convertView.findViewById(R.id.name);
			time = (TextView) convertView.findViewById(R.id.time);
			agree = (TextView) convertView.findViewById(R.id.agree);

			// 内容
			content = (TextView) convertView.findViewById(R.id.content);

			// 回复
			reply = (FrameLayout) convertView.findViewById(R.id.reply);

			reply_btn = convertView.findViewById(R.id.reply_btn);
		}
	}
}
