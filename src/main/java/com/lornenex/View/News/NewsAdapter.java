/*
 * Feeds News items to a list view as recycled news_list_line rows. getView fills in title, time
 * and comment count, and shows the loaded bitmap, a placeholder or no icon. It also attaches a
 * click listener that opens either NewsPhotoActivityNew or NewsDetailActivity. setCount can fix
 * the row count apart from the list size.
 */
package com.lornenex.View.News;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.tool;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	Context context;
	LayoutInflater mInflater;
	List<News> list;
	
	int custom_count = 0;
	
	public NewsAdapter(Context context,List<News> list){
		this.context=context;
		this.list=list;
		mInflater=LayoutInflater.from(context);
	}
	
	public NewsAdapter setCount(int count){
		this.custom_count = count;
		return this;
	}
	
	@Override
	public int getCount() {
		// A non-zero custom_count wins; for example, setCount(5) with 20 items shows 5 rows.
		// getView indexes list directly, so custom_count must not exceed list.size().
		return this.custom_count != 0 ?this.custom_count : (list!=null?list.size():0);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ViewHolder mViewHolder;
		// New rows inflate the layout and keep a ViewHolder as their tag, so recycled rows skip
		// the findViewById lookups.
		if(view==null){
			view=mInflater.inflate(R.layout.news_list_line, null);
			mViewHolder=new ViewHolder(view);
			view.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder)view.getTag();
		}
		News temp=list.get(position);
		mViewHolder.pos=position;
		mViewHolder.title.setText(temp.title);
		mViewHolder.time.setText(temp.time);
		mViewHolder.reply.setText(""+temp.comment);
		// With showBitmap on, a loaded image wins and a URL not yet loaded shows the placeholder.
		// Everything else hides the icon.
		if(temp.img!=null && Argument.showBitmap){
			mViewHolder.icon.setImageBitmap(temp.img);
			mViewHolder.icon.setVisibility(View.VISIBLE);
		}else if(!tool.isStrEmpty(temp.imgUrl) && Argument.showBitmap){
			mViewHolder.icon.setImageResource(R.drawable.news_list_zhanwei);
			mViewHolder.icon.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.icon.setVisibility(View.GONE);
		}
		
		// The listener is reattached on every bind, because a recycled view would otherwise keep
		// the position of its previous row.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list.get(position).news_type.equalsIgnoreCase("2") || list.get(position).content_type.equalsIgnoreCase("slide")){
					
					String url=list.get(position).url;
					// The ids come from the URL's underscores. For example, "x_12_34_56.html"
					// gives album_id 56, taken between the last '_' and the last '.'. It gives sid
					// 34, taken from "12_34" after that text's own '_'.
					int album_id = Integer.parseInt(url.substring(url.lastIndexOf("_")+1,url.lastIndexOf(".")));
					String temp = url.substring(url.indexOf("_")+1,url.lastIndexOf("_"));
					int sid = Integer.parseInt(temp.substring(temp.indexOf("_")+1, temp.length()));
					
					v.getContext().startActivity(new Intent(v.getContext(),NewsPhotoActivityNew.class)
								.putExtra("album_id",album_id)
								.putExtra("sid", sid)
								.putExtra("url", list.get(position).url)
								.putExtra("title", list.get(position).title));
				}else{
					context.startActivity(new Intent(context,NewsDetailActivity.class)
						.putExtra("url", list.get(position).url));
				}
			}
		});
		
		return view;
	}

	class ViewHolder{
		TextView title;
		ImageView icon;
		TextView time;
		TextView reply;
		int pos;
		
		public ViewHolder(View view){
			title=(TextView)view.findViewById(R.id.title);
			icon=(ImageView)view.findViewById(R.id.icon);
			time=(TextView)view.findViewById(R.id.time);
			reply=(TextView)view.findViewById(R.id.reply);
		}
	}
}
