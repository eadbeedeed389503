package com.lornenex.sinagolf.LookGolf;

import com.lornenex.View.Focus.Focus;
import com.lornenex.View.News.News;

import java.util.List;

/** @ClassName: HomePage
* @Description: 主页内容
*/
public class HomePage {
	/**
	* @Fields FocusList : 焦点图
	*/
	public List<Focus> FocusList;
	
	/** @Fields NewsList : 新闻 */
	public List<News> NewsList;
	
	/**
	 * Both lists stay null until a parser assigns them.
	 */
	public HomePage(){
	
	}
}
