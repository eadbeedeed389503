/*
 * Hosts the fragment from NewsListActivity.init under a sliding side menu. onCreate shows the
 * intent's title and picks the LookGolf or PlayGolf menu from it. It then places the fragment,
 * built with team_id, in content_frame, attaches the SlidingMenu and puts a MenuFragment in
 * menu_frame. Menu clicks go to the fragment's menuClick and then toggle the menu. Back closes an
 * open menu before leaving.
 */
package com.lornenex.View.News;

import android.app.LocalActivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lornenex.sinagolf.Argument;
import com.lornenex.sinagolf.HomeMenu;
import com.lornenex.sinagolf.Menu;
import com.lornenex.sinagolf.MenuFragment;
import com.lornenex.sinagolf.R;
import com.lornenex.tool.sysTool;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class NewsAttach extends FragmentActivity {
	private SlidingMenu menu;
	LocalActivityManager mlam;
	private IWXAPI api;
	
	Fragment above;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_attach);
		sysTool.logSysTime();
		// The intent must carry "title", because the title is compared below without a null check.
		String title=getIntent().getStringExtra("title");
		((TextView)findViewById(R.id.title)).setText(title);
		
		Menu m[]=null;
		
		// The "新闻" title and any LookGolf entry title select the LookGolf menu. All other titles
		// fall back to PlayGolf.
		if(title.equalsIgnoreCase("新闻")) m=HomeMenu.LookGolf;
		for(int i=0;i<HomeMenu.LookGolf.length;i++){
			if(title.equalsIgnoreCase(HomeMenu.LookGolf[i].title)){
				m=HomeMenu.LookGolf;
				break;
			}
		}
		if(m==null)m=HomeMenu.PlayGolf;
		
		// team_id defaults to 0 when the intent has none.
		int team_id=getIntent().getIntExtra("team_id", 0);
		
		
		above=new NewsListActivity().init(this, team_id);
		//获取fragment管理器
		FragmentManager fm = getSupportFragmentManager();
		//开启一个事务，通过调用beginTransaction方法开启。
		FragmentTransaction transaction = fm.beginTransaction();
		//向容器内加入Fragment,需要传入容器的id和Fragment的实例
		transaction.replace(R.id.content_frame,above);
		//提交修改
		transaction.commit();
		 
		
		
		//侧滑加载设置
		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(null);
		// The offset is 250 pixels on a 720-pixel-wide screen and scales with width; for example,
		// ScreenWidth 1080 gives 375.
		menu.setBehindOffset((int)(250f*Argument.ScreenWidth/720f));
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this,SlidingMenu.SLIDING_CONTENT);
	 	menu.setMenu(R.layout.menu_frame);
	 	FragmentManager fmenu= getSupportFragmentManager();
	 	FragmentTransaction transactionmenu = fmenu.beginTransaction();
	 	transactionmenu.replace(R.id.menu_frame,
	 			new MenuFragment().init(m,menuItemClick));
	 	transactionmenu.commit();
	}
	public void showMenu(View v){
		if(!menu.isMenuShowing()) menu.showMenu();
	}
	public void none(View v){
		
	}
	@Override
	public void onBackPressed(){
		if(menu.isMenuShowing()) menu.showContent();
		else super.onBackPressed();
	}
	public void finish(View v){
		this.finish();
	}
	
	//侧滑按钮点击监听
	View.OnClickListener menuItemClick=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			((NewsListActivity)above).menuClick(v);
			menu.toggle();
		}
	};
}
