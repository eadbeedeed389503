/*
 * Shows a swipeable picture gallery whose pictures come either from the launching intent or, when
 * an album_id or sid is given, from pages fetched one at a time by downOnce threads. Each fetched
 * page is appended to name_list and pic_list on the UI thread, and handler h then either rebuilds
 * the adapter for page 1 or re-centres its three-slot window for later pages. Selecting a gallery
 * slot maps it back to a list index, re-centres the adapter, and requests the next page once the
 * last picture is reached. The share, download and comment actions all need loaded state: the
 * adapter's current bitmap, or the last fetched page p.
 */
package com.lornenex.View.News;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.View.mGallery;
import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.sinagolf.wxapi.WXEntryActivity;
import com.lornenex.sinagolf.wxapi.argument;
import com.lornenex.tool.bitmapTool;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;
import com.lornenex.tool.typefaceTool;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.ArrayList;
import java.util.List;

public class NewsPhotoActivityNew extends Activity {
	int position;
	List<String> name_list;
	List<String> pic_list;
	Dialog d;
	EditText et;
	String url;
	int album_id ;
	int sid;
	Bitmap thumb;
	
	public static mGallery gallery;
	private static final int width = 80;  
    private static final int height = 80;
	NewsPhotoAdapter adapter;
	/**
	 * Runs on the main thread and always calls mDialog.dismiss first. Code 0 means page 1 arrived,
	 * so the adapter is rebuilt. Code 1 means a request returned nothing, code 2 carries an
	 * exception message in obj, and code 3 means a later page was appended, so the window is
	 * rebuilt around position.
	 */
	Handler h=new Handler(){
		public void handleMessage(Message msg) 
		{
			mDialog.dismiss(NewsPhotoActivityNew.this);
			switch (msg.what) 
			{
				case 0:
					
					init();
					break;
				case 1:
					mToast.error(NewsPhotoActivityNew.this);
					break;
				case 2:
					mToast.show(NewsPhotoActivityNew.this,msg.obj.toString());
					break;
				case 3:
					adapter.init_temp(position);
					break;
			}
		};
	};
	
	private IWXAPI api;  
	String titleStr;
	
	  
	  
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_photo_new);
		titleStr=getIntent().getStringExtra("title");
		name_list=getIntent().getStringArrayListExtra("name");
		pic_list=getIntent().getStringArrayListExtra("list");
		url=getIntent().getStringExtra("url");
		thumb=getIntent().getParcelableExtra("thumb");
		gallery=(mGallery)findViewById(R.id.gallery);
		album_id=getIntent().getIntExtra("album_id", 0);
		sid=getIntent().getIntExtra("sid", 0);
        
		// With neither id set, the intent's lists are shown as they are. Otherwise pic_list gets
		// one empty placeholder, so the adapter has a slot to show until page 1 replaces both
		// lists. When offline, init never runs and adapter stays null, so every action that needs
		// a bitmap only shows the loading toast.
		if(album_id==0&&sid==0)
		{
			init();
		}else{
			if(NetCheckReceiver.isConn(NewsPhotoActivityNew.this))
			{
				pic_list=new ArrayList<String>();
				pic_list.add("");
				init();
				new downOnce(page).start();
			}
		}

		typefaceTool.changeFonts((RelativeLayout)findViewById(R.id.root), this);
        
	}
	/**
	 * Builds a new adapter on each call, dropping the previous window. Once a page has been
	 * fetched, the shown total comes from p.total instead of the number of pictures loaded so far.
	 */
	void init()
	{
		Log.e("init", pic_list.size()+"");
		int total=pic_list.size();
		if(p!=null)
		{
			total=p.total;
		}
		adapter=new NewsPhotoAdapter(this, titleStr,thumb, name_list, pic_list, getIntent().getIntExtra("current",0),gallery,total);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(l);
	}
	public void finish(View v)
	{
		finish();
	}
	/**
	 * Opens the share dialog whose buttons call sina, weixin, download and dismiss. weixin
	 * dismisses d at its end, so it expects to be reached from this dialog.
	 */
	public void share(View v)
	{
		d=new Dialog(this,R.style.dialog);
		d.setContentView(LayoutInflater.from(this).inflate(R.layout.alert, null));
		d.show();
	}
	public void dismiss(View v)
    {
    	if(d!=null)
    	{
    		d.dismiss();
    		d=null;
    	}
    }

	public void sina(View v)
    {
    	if (adapter == null || adapter.getBitmap() == null) 
        {
			mToast.loading(this);
		    return;
        }
		
		
		Intent intent = new Intent(Intent.ACTION_SEND);    
		intent.setType("image/*");    
		intent.putExtra(Intent.EXTRA_TEXT, titleStr+" "+url);
		// Writes the current bitmap out with bitmapTool.saveBitmap and uses the returned string as
		// the stream Uri, next to the title and page url as text.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(bitmapTool.saveBitmap(this, adapter.getBitmap())));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If the package is absent, createPackageContext throws NameNotFoundException. Both that
		// and an activity that cannot be started show the toast.
		try {   
		    Context otherContext = createPackageContext("com.sina.weibo", Context.CONTEXT_IGNORE_SECURITY);   
		    intent.setClassName(otherContext, "com.sina.weibo.EditActivity");   
		    startActivity(intent);   
		    
		} catch (ActivityNotFoundException e) {   
			Toast.makeText(getApplicationContext(), "您的手机没有安装新浪微博客户端", Toast.LENGTH_LONG).show();
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(getApplicationContext(), "您的手机没有安装新浪微博客户端", Toast.LENGTH_LONG).show();
		}
    }

    public void weixin(View v)
    {
    	if (adapter == null || adapter.getBitmap() == null) 
        {
			mToast.loading(this);
		    return;
        }
    	api=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	
      
      WXImageObject imgObj = new WXImageObject(adapter.getBitmap());
      
      WXMediaMessage msg = new WXMediaMessage();
      msg.mediaObject = imgObj;
      
      // Scales the thumbnail to exactly 80x80 without keeping the aspect ratio.
      Bitmap thumbBmp = Bitmap.createScaledBitmap(adapter.getBitmap(), width, height, true);
      msg.thumbData = Util.bmpToByteArray(thumbBmp, false);
      
      SendMessageToWX.Req req = new SendMessageToWX.Req();
      req.transaction = argument.buildTransaction("img");
      req.message = msg;
      // Posts to the WeChat timeline scene rather than to a single chat.
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
      api.sendReq(req);
      
      WXEntryActivity.it=getIntent();
      WXEntryActivity.cls=getClass();
      
      d.dismiss();
    }
    public void download(View v)
    {
    	if (!tool.hashSDCard()) {
			mToast.show(this, "请确认SD卡是否正常");
			return;
		}
		if (adapter == null || adapter.getBitmap() == null) {
			mToast.loading(this);
		    return;
		}
		// Stores the current bitmap in the media store with an empty title and description.
		MediaStore.Images.Media.insertImage(getContentResolver(), adapter.getBitmap(), "", "");
		// Asks the media scanner to scan external storage so the saved image appears in gallery
		// apps. Apps may not send the media-mounted broadcast.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		mToast.show(this, "图片保存成功");
    }
    public void left(View v)
    {
    	// Moves one slot within the adapter's window. onItemSelected then re-centres the window,
    	// so repeated presses walk through the whole list.
    	gallery.setSelection(gallery.getSelectedItemPosition()-1);
    }
    public void right(View v)
    {
    	gallery.setSelection(gallery.getSelectedItemPosition()+1);
    }
    NewsPhoto p;
    public void comment(View v)
    {
    	if (p == null) {
			mToast.loading(this);
			return;
		}
    	// The callback adds one to the comment counter shown on screen. It expects that TextView
    	// to hold a plain integer, and parseInt throws otherwise.
    	new NewsCommentThread(this, p.channel, p.newsid).setCallBack(new CommentCallBack() {
			
			@Override
			public void call() {
				TextView et=(TextView) findViewById(R.id.comment_num);
				int i;
				i=Integer.parseInt(et.getText().toString());
				i++;
				et.setText(i+"");
			}
		});
    	
    }
    public void commentList(View v)
    {
    	// The comment list needs a fetched page with both a channel and a news id. Pictures that
    	// came only from the intent always get the error toast.
    	if(p!=null&&!tool.isStrEmpty(p.channel)&&!tool.isStrEmpty(p.newsid))
    	{
    		startActivity(new Intent(this, NewsCommentListActivity.class).putExtra("channel", p.channel).putExtra("commentid", p.newsid));
    	}else{
    		mToast.show(this, "参数错误");
    	}
    }
    public AdapterView.OnItemSelectedListener l=new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int slot,
				long arg3) {
			// Converts the slot index inside the window to an index into pic_list. Example: with
			// selectedIndex=5 in the middle slot (selectedSlot=1), selecting slot 2 gives 6.
			position=adapter.selectedIndex+slot-adapter.selectedSlot;
			// selectedIndex and selectedSlot are -1 only until the adapter's first init_temp
			// finishes.
			if(adapter.selectedIndex!=-1&&adapter.selectedSlot!=-1)
			{
				adapter.init_temp(adapter.selectedIndex+slot-adapter.selectedSlot);
			}
			// Reaching the last picture loads the next page
			if(p!=null)
			{
				// For example, with 10 pictures loaded and index 9 selected, the next page is
				// requested.
				if (adapter.selectedIndex+slot-adapter.selectedSlot == pic_list.size() - 1) 
		        {
					if(NetCheckReceiver.isConn(NewsPhotoActivityNew.this))
					{
						// An empty last page means there are no more pictures, so no request is
						// made and page is stepped back.
						if (p.list.size() != 0)
			            {
			                page++;
			                new downOnce(page).start();
			            }
			            else
			            {
			            	page--;
			            }
					}
		        }
			}
						
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	};
	/**
	 * Number of the last requested page. It is raised before each request and lowered when a
	 * request fails, so reaching the end again retries the same page.
	 */
	int page = 1;
	/**
	 * Fetches one page off the main thread and reports back through h. It keeps its own copy of
	 * the page number and steps the screen's page back when the request fails.
	 */
	class downOnce extends Thread {
        int page;
        public downOnce(int page)
        {
            this.page = page;
        }
        public void run() 
        {
            super.run();
            try {
				final NewsPhoto r = SinaNetWorkGetter.photo_list(sid, album_id, page);
				
				// A failed page keeps the last page in p, so paging and comments go on.
				if (r != null) 
	            {
					p = r;
	                // Page 1 starts fresh lists; later pages append to the existing ones, on the
	                // UI thread that the adapter reads them from.
	                if (page == 1)
	                {
	                    name_list = new ArrayList<String>();
	                    pic_list = new ArrayList<String>();
	                   
	                }
	                runOnUiThread(new Runnable() {
	                	public void run() {
	                		for (int i = 0; i < r.list.size(); i++)
	                		{
	                			name_list.add(r.list.get(i).album_name);
	                			pic_list.add(r.list.get(i).album_fenmianUrl);
	                		}
	                	}
	                });
	
	                // h was created on the main thread, so these messages queue behind the
	                // runnable posted above. The lists therefore hold the new page before init or
	                // init_temp read them.
	                if (page == 1)
	                {
		                h.sendEmptyMessage(0);
	                }else{
	                	h.sendEmptyMessage(3);
	                	if(p.list.size()==0)
	                	{
	                		Log.e("p.list.size()", p.list.size()+"");
	                		page--;
	                		Log.e("page长度", page+"");
	                	}
	                }
				}else{
					// A null result leaves p unchanged, steps the screen's page back and shows the
					// generic error.
					NewsPhotoActivityNew.this.page--;
					h.sendEmptyMessage(1);
				}
			} catch (NetWorkStatus e) {
				// A NetWorkStatus failure is handled the same way, but its own message is shown
				// through code 2.
				NewsPhotoActivityNew.this.page--;
				h.sendMessage(h.obtainMessage(2, e.msg));
			}
        }
    }
	

}
