/*
 * Backs the list of news tied to one event: each row shows a title and an already formatted time,
 * and a tap starts the photo album screen or the article screen. Views are inflated only when
 * convertView is null and reused otherwise. A new click listener is attached on every bind, so it
 * captures the News at the current position rather than the one the view first showed.
 */
package com.mivilia.game.ScoreLive;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornenex.View.News.News;
import com.lornenex.View.News.NewsDetailActivity;
import com.lornenex.View.News.NewsPhotoActivityNew;
import com.lornenex.sinagolf.R;

import java.util.List;

/*
 * 赛事相关新闻：标题、时间；点击与 NewsAdapter 一样打开图集或正文
 */
public class ScoreLiveInfoNewsAdapter extends BaseAdapter {
	Context context;
	List<News> list;
	
	public ScoreLiveInfoNewsAdapter(Context context, List<News> list){
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are never asked for a position.
		return list != null ? list.size() : 0;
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
		View view = convertView;
		if(view == null)
			view = LayoutInflater.from(context).inflate(R.layout.scorelive_detail_info_news_line, null);
		final News n = list.get(position);
		((TextView)view.findViewById(R.id.title)).setText(n.title);
		((TextView)view.findViewById(R.id.time)).setText(n.time);//JsonGetNewslist 已按 MM-dd HH:mm 格式化 pub_time
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either test alone marks an album, and both compare case-insensitively, so
				// "SLIDE" also counts.
				if("2".equalsIgnoreCase(n.news_type) || "slide".equalsIgnoreCase(n.content_type)){
					// 图集 url 形如 a_b_12_345.html：album_id 345，sid 12
					String url = n.url;
					// The url needs at least two underscores and a dot after the last one; a url
					// without that shape makes substring or parseInt throw inside onClick.
					int album_id = Integer.parseInt(url.substring(url.lastIndexOf("_")+1, url.lastIndexOf(".")));
					String temp = url.substring(url.indexOf("_")+1, url.lastIndexOf("_"));
					int sid = Integer.parseInt(temp.substring(temp.indexOf("_")+1));
					context.startActivity(new Intent(context, NewsPhotoActivityNew.class).putExtra("album_id", album_id)
							.putExtra("sid", sid).putExtra("url", url).putExtra("title", n.title));
				}else{
					// Other rows pass only the url extra, without the title.
					context.startActivity(new Intent(context, NewsDetailActivity.class).putExtra("url", n.url));
				}
			}
		});
		return view;
	}
}
