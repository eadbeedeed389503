package com.lornenex.View.News;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornenex.View.mGallery;
import com.lornenex.View.photoBig.DragImageView;
import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the gallery a window of at most three pictures, the current one and its neighbours, so
 * only those bitmaps are held in memory.
 */
public class NewsPhotoAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    List<String> name_list;
    List<String> pic_list;
    List<Bitmap> temp_img;
 
    List<String> temp_name;
    List<String> temp_pic;
    Activity activity;
    String titleStr;
    Bitmap thumb;
    downImg d;
    mGallery g;
    int current;
    int total;
    /**
     * selectedSlot is the current picture's slot in the window and selectedIndex its index in
     * pic_list.
     */
    public int selectedSlot = -1;
    public int selectedIndex = -1;
    public NewsPhotoAdapter(Activity activity,String titleStr,Bitmap thumb,List<String> name_list, List<String> pic_list, int current,mGallery g,int total) 
    {
    	this.activity=activity;
        mInflater = LayoutInflater.from(activity);
        this.titleStr=titleStr;
        this.thumb=thumb;
        this.name_list = name_list;
        this.pic_list = pic_list;
        this.current = current;
        this.g = g;
        this.total=total;
        temp_name = new ArrayList<String>();
        temp_pic = new ArrayList<String>();
        temp_img = new ArrayList<Bitmap>();
        init_temp(0);
        
    }
    // Keeps only the picture at c and its direct neighbours in the temp lists
    public void init_temp(int c)
    {
    	// Repeating the current index does nothing. selectedIndex starts at -1, so the
    	// constructor's call always builds the window.
    	if (c == selectedIndex) 
        {
            return;
        }
        int s = 0;
        int start = 0;
        int end = pic_list.size() - 1;
        // Computes the window bounds start..end and s, the slot of c within the window. With 10
        // pictures, c=0 gives 0..1 and s=0, c=9 gives 8..9 and s=1, and c=4 gives 3..5 and s=1.
        if (pic_list.size() == 1) 
        {
            start = 0;
            end = 0;
        }
        else
        {
            // An empty pic_list lands here with c=0 and gets a two-slot window of empty names and
            // URLs.
            if (c == 0 || c == pic_list.size() - 1) 
            {
                if (c == 0) 
                {
                    start = 0;
                    end = start + 1;
                    s = 0;
                }
                else 
                {
                    if (c == pic_list.size() - 1) 
                    {
                        end = pic_list.size() - 1;
                        start = end - 1;
                        s = 1;
                    }
                }
            }
            else 
            {
                start = c - 1;
                end = c + 1;
                s = 1;
            }
        }
        // Drops references to the old bitmaps before the next ones load.
        for (int i = 0; i < temp_img.size(); i++) {
            temp_img.set(i, null);
        }
        System.gc();
        temp_name.clear();
        temp_pic.clear();
        temp_img.clear();
        for (int i = start; i <= end; i++)
        {
            // Slots beyond a list's end get an empty string; getView shows the album title for an
            // empty name.
            if (name_list != null && i < name_list.size()) 
            {
                temp_name.add(name_list.get(i));
            }
            else
            {
                temp_name.add("");
            }
            if (pic_list != null && i < pic_list.size()) 
            {
                temp_pic.add(pic_list.get(i));
            }
            else
            {
                temp_pic.add("");
            }
            temp_img.add(null);
        }
        // New generation number: any older downImg sees a different clock and stops.
        clock++;
        d = new downImg(clock, 0, pic_list.size());
        d.start();
        notifyDataSetChanged();
        // Selecting s keeps the current picture on screen. selectedSlot is then read back from the
        // gallery.
        g.setSelection(s);
        selectedSlot = g.getSelectedItemPosition();
        selectedIndex = c;
        
    }
    public int getCount() 
    {
        if (temp_pic == null) 
        {
            Log.e(this.getClass().toString(), "error link list");
            return 0;
        }
        return temp_pic.size();
    }

    public Bitmap getItem(int position)
    {
        return temp_img.get(position);
    }
    /**
     * Returns null until the selected slot has downloaded, which callers treat as still loading.
     */
    public Bitmap getBitmap()
    {

        if (temp_img.get(g.getSelectedItemPosition()) != null) 
        {
            return temp_img.get(g.getSelectedItemPosition());
        }
        return null;
    }

    public long getItemId(int position) 
    {
        return 0;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder h;
		if(convertView==null)
		{
			convertView=mInflater.inflate(R.layout.news_photo_new_line, null);
			h=new ViewHolder(convertView);
			convertView.setTag(h);
		}else{
			h=(ViewHolder) convertView.getTag();
		}
		if (temp_img.get(position) != null) 
        {
			h.icon.setImageBitmap(temp_img.get(position));
        }
		else if (selectedIndex == 0&&thumb!=null)
        {
			h.icon.setImageBitmap(thumb);
        }
        else
        {
            h.icon.setImageResource(R.drawable.new_jiaodian);
        }
		if(!tool.isStrEmpty(temp_name.get(position)))
		{
			h.title.setText(temp_name.get(position));
		}else
			h.title.setText(titleStr);
		// One-based index of the current picture, the same on every slot. Example: selectedIndex=4
		// and total 20 show "5/20".
		h.info.setText((selectedIndex+1)+"/"+total);
		h.icon.setScreen_W(Argument.ScreenWidth);
		h.icon.setScreen_H(h.title.getTop()-h.info.getBottom());
		h.icon.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean state = false;
				// Single-finger drags at the image edge go to the gallery
		        if (event.getPointerCount() == 1) 
		        {
		            // True when the image's right edge or its left edge is at or inside the
		            // screen. The drag then pages the gallery instead of panning the image.
		            if ((v.getLeft() <= 0 && v.getRight() <= Argument.ScreenWidth) || (v.getLeft() >= 0 && v.getRight() >= Argument.ScreenWidth))
		            {
		                g.onTouchEvent(event);
		                state = true;
		            }
		        }
		        return state;
			}
		});
		// A window of one hides both buttons. A window of two hides button1 in the first slot and
		// button2 in the second.
		if (temp_img.size() == 1) 
        {
            convertView.findViewById(R.id.button1).setVisibility(View.GONE);
            convertView.findViewById(R.id.button2).setVisibility(View.GONE);
        }
        else 
        {
            if (temp_img.size() == 2) 
            {
                if (position == 0) 
                {
                    convertView.findViewById(R.id.button1).setVisibility(View.GONE);
                }
                else
                {
                    convertView.findViewById(R.id.button1).setVisibility(View.VISIBLE);
                }
                if (position == 1) 
                {
                    convertView.findViewById(R.id.button2).setVisibility(View.GONE);
                }
                else 
                {
                    convertView.findViewById(R.id.button2).setVisibility(View.VISIBLE);
                }

            }
            else 
            {
            	convertView.findViewById(R.id.button1).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.button2).setVisibility(View.VISIBLE);
            }
        }
		return convertView;
	}
	/**
	 * downImg runs off the main thread, so its bitmaps are posted here: what is the download's
	 * clock, arg1 the slot and obj the bitmap. A bitmap fetched after a newer init_temp started
	 * is discarded.
	 */
	Handler mHandler = new Handler() 
	{
        public void handleMessage(Message m) 
        {
        	if (m.what == clock && m.arg1 < temp_img.size()) {
        		temp_img.set(m.arg1, (Bitmap) m.obj);
        		NewsPhotoAdapter.this.notifyDataSetChanged();
        	}
        }
    };
    int clock = 0;
    class ViewHolder {
		DragImageView icon;
		TextView info;
		TextView title;
		public ViewHolder(View v)
		{
			icon=(DragImageView) v.findViewById(R.id.imageView1);
			info=(TextView) v.findViewById(R.id.info);
			title=(TextView) v.findViewById(R.id.title);
			icon.setmActivity(activity);
		}
	}
    class downImg extends Thread {
        int this_clock = 0;
        int start = 0;
        int end = 0;
        // The window's URLs as they are when init_temp starts this download.
        List<String> pics = new ArrayList<String>(temp_pic);

        public downImg(int this_clock, int start, int end) {
            this.this_clock = this_clock;
            this.start = start;
            this.end = end;
        }

        public void run() 
        {
            super.run();
            int i = 0;
            // Stops as soon as init_temp starts a newer download
            while (clock == this_clock && i < pics.size()) 
            {
                // Slots fill in order, and each one is handed to the main thread.
                Bitmap temp = tool.getBitmap(pics.get(i));
                mHandler.sendMessage(mHandler.obtainMessage(this_clock, i++, 0, temp));
            }
        }
    }
}
