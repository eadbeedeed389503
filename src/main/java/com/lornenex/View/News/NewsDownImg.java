/*
 * Fetches each news item's image on a background thread and refreshes the adapter after every
 * item, so pictures appear one by one; with Argument.showBitmap off or a null list it only
 * refreshes once.
 */
package com.lornenex.View.News;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.lornenex.sinagolf.Argument;

import java.util.List;

/**
 * 下载图片;
 * 
 */
public class NewsDownImg {
	List<News> list;
	BaseAdapter adapter;

	public NewsDownImg(List<News> list, BaseAdapter adapter) {
		this.list = list;
		this.adapter = adapter;
		if (Argument.showBitmap && list != null) {
			new downImg().start();
		} else {
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	class downImg extends Thread {
		@Override
		public void run() {
			super.run();
			for (int i = 0; i < list.size(); i++) {
				list.get(i).downImg();
				mHandler.sendEmptyMessage(0);
			}
		}
	}
	
	Handler mHandler =new Handler(){
		public void handleMessage(Message msg) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
		};
	};
}
