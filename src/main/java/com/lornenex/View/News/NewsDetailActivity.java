/*
 * Shows one news article loaded from the url extra. onCreate starts LoadDetailThread when a
 * connection exists; the thread stores the result in news and posts a status code to mHandler. The
 * handler, on the main thread, fills the views through initNews or shows an error. initNews then
 * starts downImg, which fetches the video and picture snapshots off the main thread and posts them
 * back as messages 3 and 4. The share and comment methods take a View in click-handler form, and
 * most of them show a loading toast until news is set.
 */
package com.lornenex.View.News;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornenex.NetWork.NetCheckReceiver;
import com.lornenex.View.VideoActivity;
import com.lornenex.View.mWebView;
import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.NetWork.NetWorkStatus;
import com.lornenex.sinagolf.NetWork.SinaNetWorkGetter;
import com.lornenex.sinagolf.R;
import com.lornenex.sinagolf.wxapi.argument;
import com.lornenex.tool.bitmapTool;
import com.lornenex.tool.mDialog;
import com.lornenex.tool.mToast;
import com.lornenex.tool.tool;
import com.lornenex.tool.typefaceTool;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class NewsDetailActivity extends Activity {

	// news_detail layout
	ImageView img, video, video_btn;
	Button comment;
	/**
	 * Null until LoadDetailThread succeeds; it is written on the worker thread and read by the
	 * handler and the click methods, which is why those test it for null first.
	 */
	NewsDetail news;// 新闻详情

	// share layout
	Dialog shareDialog;

	/**
	 * Also reused as the shared link, so a null or empty value makes weixin and sina show the
	 * loading toast instead of sharing.
	 */
	String url;
	private IWXAPI api;
	/**
	 * Thumbnail size in pixels for the WeChat share; the first article picture is scaled to 80 by
	 * 80.
	 */
	private static final int width = 80, height = 80;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);

		// 获取参数
		url = getIntent().getStringExtra("url");
		// 初始化控件
		video = (ImageView) findViewById(R.id.video);
		img = (ImageView) findViewById(R.id.img);
		video_btn = (ImageView) findViewById(R.id.video_btn);
		// The waiting dialog is shown before the thread starts, so the handler's dismiss has
		// something to close; without a connection nothing is loaded and the views keep their
		// layout defaults.
		if (NetCheckReceiver.isConn(this)) {
			mDialog.show(this);
			new LoadDetailThread().start();
		}
		typefaceTool.changeFonts((LinearLayout) findViewById(R.id.root), this);
		comment = (Button) findViewById(R.id.comment);
		comment.setTypeface(Typeface.createFromAsset(getAssets(),
				"hanyizhongdengxianjian.ttf"));
	}

	/**
	 * Created on the main thread, so worker threads route every view update through here; each
	 * message dismisses the waiting dialog, including snapshot messages that arrive after it is
	 * already gone.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mDialog.dismiss(NewsDetailActivity.this);// 去掉等待框
			switch (msg.what) {
			case 0:// 成功
				initNews();
				break;
			case 1:// 失败
				mToast.error(NewsDetailActivity.this);
				break;
			case 2:// 网络错误
				// msg.obj is the text carried by the NetWorkStatus exception caught in
				// LoadDetailThread.
				mToast.show(NewsDetailActivity.this, msg.obj.toString());
				break;
			case 3:// 下载视频快照
				// msg.obj is the Bitmap returned by tool.getBitmap in downImg, scaled to the
				// screen width.
				bitmapTool.match_parent(video, (Bitmap) msg.obj,
						Argument.ScreenWidth);
				break;
			case 4:// 下载图片快照
				bitmapTool.match_parent(img, (Bitmap) msg.obj,
						Argument.ScreenWidth);
				break;
			}
		};
	};

	class LoadDetailThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				// A null result is reported as code 1, while a NetWorkStatus failure carries its
				// own message as code 2.
				news = SinaNetWorkGetter.news_detail(url);
				if (news != null) {
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			} catch (NetWorkStatus e) {
				mHandler.sendMessage(mHandler.obtainMessage(2, e.msg));
			}
		}
	};

	void initNews() {
		// text
		((TextView) findViewById(R.id.title)).setText(news.title);
		((TextView) findViewById(R.id.time)).setText(news.time);
		((TextView) findViewById(R.id.from)).setText(news.from);
		// content
		WebView wv = ((WebView) findViewById(R.id.content));
		wv.setBackgroundColor(Color.parseColor("#efefef"));
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The body is HTML text from news.content rather than an address, so it is loaded as data.
		wv.loadDataWithBaseURL(null, news.content, "text/html", "UTF-8", null);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				startActivity(new Intent(NewsDetailActivity.this,
						mWebView.class).putExtra("url", url));
				return true;
			}
		});
		// 相关新闻
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Each related title gets its own inflated row appended to ll.
		if (news.related_news != null) {
			for (int i = 0; i < news.related_news.size(); i++) {
				View v = mInflater.inflate(R.layout.news_detail_line, null);
				((TextView) v.findViewById(R.id.title))
						.setText(news.related_news.get(i).title);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(NewsDetailActivity.this,
								NewsDetailActivity.class));
					}
				});

				ll.addView(v);
			}
		}
		// video_img
		if (tool.isStrEmpty(news.videoImgUrl)) {
			video.setVisibility(View.GONE);
			video_btn.setVisibility(View.GONE);
		} else {
			video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(NewsDetailActivity.this,
							VideoActivity.class);
					it.putExtra("url", news.android_url
							+ "&tags=golfapp_android");
					startActivity(it);
				}
			});
		}
		// img
		if (news.imgUrl == null || news.imgUrl.size() == 0
				|| tool.isStrEmpty(news.imgUrl.get(0))) {
			img.setVisibility(View.GONE);
		} else {
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(NewsDetailActivity.this,
							NewsPhotoActivityNew.class);
					it.putStringArrayListExtra("name", news.imgTitle);
					it.putStringArrayListExtra("list", news.imgUrl);
					it.putExtra("title", news.title);
					startActivity(it);
				}
			});
		}

		// 评论数
		((TextView) findViewById(R.id.comment_num)).setText(news.comment + "");
		// downImg repeats the emptiness tests above, so it only fetches snapshots for views that
		// stay visible.
		new downImg().start();
	}

	/**
	 * Fetches up to two bitmaps in turn, video snapshot first, and hands each to mHandler as
	 * message 3 or 4.
	 */
	class downImg extends Thread {
		@Override
		public void run() {
			super.run();
			if (!tool.isStrEmpty(news.videoImgUrl)) {
				mHandler.sendMessage(mHandler.obtainMessage(3,
						tool.getBitmap(news.videoImgUrl)));
			}
			if (news.imgUrl != null && news.imgUrl.size() != 0
					&& !tool.isStrEmpty(news.imgUrl.get(0))) {
				mHandler.sendMessage(mHandler.obtainMessage(4,
						tool.getBitmap(news.imgUrl.get(0))));
			}
		}
	}

	public void finish(View v) {
		finish();
	}

	public void commentList(View v) {
		// channel and commentid identify the comment thread; if either is empty, or the article
		// has not loaded, a toast is shown instead of opening the list.
		if (news == null || tool.isStrEmpty(news.channel)
				|| tool.isStrEmpty(news.commentid)) {
			mToast.show(this, "参数错误");
		} else {
			startActivity(new Intent(this, NewsCommentListActivity.class).putExtra("channel",
					news.channel).putExtra("commentid", news.commentid).putExtra("comment_num", news.comment));
		}
	}

	/**
	 * Each call builds a new dialog from R.layout.alert and keeps it in shareDialog so dismiss and
	 * weixin can close it.
	 */
	public void share(View v) {
		shareDialog = new Dialog(this, R.style.dialog);
		shareDialog.setContentView(LayoutInflater.from(this).inflate(
				R.layout.alert, null));
		shareDialog.show();
	}

	public void dismiss(View v) {
		if (shareDialog != null) {
			shareDialog.dismiss();
			// Clearing the field makes a second call do nothing.
			shareDialog = null;
		}
	}

	/**
	 * Posts the article as a webpage to the WeChat timeline, with news.title as the title and the
	 * first picture, or the launcher icon when there are none, as the thumbnail.
	 */
	public void weixin(View view) {
		if (tool.isStrEmpty(url) || news == null) {
			mToast.loading(this);
		} else {
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = "http:////dp.sina.cn//dpool//cms//jump.php?url="
					+ url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = news.title;
			// The thumbnail comes from a fresh tool.getBitmap call on the first picture address,
			// scaled to width by height.
			if (news.imgUrl != null && news.imgUrl.size() != 0)
				msg.thumbData = argument.bmpToByteArray(
						Bitmap.createScaledBitmap(
								tool.getBitmap(news.imgUrl.get(0)), width,
								height, true), false);
			else {
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						com.yixia.zi.R.drawable.ic_launcher);
				msg.thumbData = argument.bmpToByteArray(thumb, true);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction id is built by argument.buildTransaction from the "webpage" tag.
			req.transaction = argument.buildTransaction("webpage");
			req.message = msg;
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);
			shareDialog.dismiss();
		}
	}

	/**
	 * Builds an ACTION_SEND intent carrying the title and url as text and a screenshot from
	 * bitmapTool.shoot as the stream, then aims it at EditActivity in the com.sina.weibo package.
	 */
	public void sina(View v) {
		if (url == null || news == null) {
			mToast.loading(this);
		} else {
			// 创建Intent，使用android.intent.action.SEND
			Intent intent = new Intent(Intent.ACTION_SEND);

			// 设置分享内容的类型
			intent.setType("image/*");

			// 添加分享内容
			intent.putExtra(Intent.EXTRA_TEXT, news.title + " " + url);

			// 添加分享图片
			intent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse(bitmapTool.shoot(this)));

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A missing package or activity shows the toast.
			try {
				// 加载客户端资源
				Context cont_friend = createPackageContext("com.sina.weibo", Context.CONTEXT_IGNORE_SECURITY);

				// 添加组件，如果不设置，会弹出筛选面板，由用户选择要启动的app
				intent.setClassName(cont_friend, "com.sina.weibo.EditActivity");

				// 启动客户端
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "您的手机没有安装新浪微博客户端",
						Toast.LENGTH_LONG).show();
			} catch (PackageManager.NameNotFoundException e) {
				Toast.makeText(getApplicationContext(), "您的手机没有安装新浪微博客户端", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Creates a NewsCommentThread for this article's channel and commentid; its callback adds one
	 * to the shown count without reloading, e.g. 12 becomes 13.
	 */
	public void comment(View v) {
		if (news == null)
			mToast.loading(this);
		else {
			new NewsCommentThread(this, news.channel, news.commentid)
					.setCallBack(new CommentCallBack() {
						@Override
						public void call() {
							TextView et = (TextView) findViewById(R.id.comment_num);
							int num = Integer.parseInt(et.getText().toString());
							et.setText((num + 1) + "");
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
