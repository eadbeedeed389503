/*
 * Each call builds a fresh Method so the current server base is used, then fills its placeholders.
 * It fetches the text through DownLoadData.get and hands it to a parser. app_download returns
 * JsonGet.general's result, which throws NetWorkError unless the reply's error is "0".
 */
package com.lornenex.NetWork;

import com.lornenex.sinagolf.app.AppDetail;
import com.lornenex.sinagolf.app.AppList;
import com.lornenex.sinagolf.app.JsonGetApp_detail;
import com.lornenex.sinagolf.app.JsonGetApp_list;

public class NetWorkGetter {
	public static AppDetail app_detail(int field_uid) throws NetWorkError{
		Method method = new Method();
		String url = method.app_detail;
		// The int becomes text by concatenation, so field_uid 12 replaces the token with 12.
		url = url.replace(method.field_uid, field_uid+"");
		String result = DownLoadData.get(url);
		return JsonGetApp_detail.getData(result);
	}

	public static AppList app_list() throws NetWorkError{
		Method method = new Method();
		String url = method.app_list;
		String result = DownLoadData.get(url);
		return JsonGetApp_list.getData(result);
	}
	public static AppList search_result(String keyword,int page) throws NetWorkError{
		Method method = new Method();
		// The keyword is inserted exactly as given, with no URL encoding.
		String url = method.search_result.replace(method.keyword, keyword);
		url = url.replace(method.page, page+"");
		String result = DownLoadData.get(url);
		return JsonGetApp_list.getData(result);
	}
	public static NetWorkError app_download(int field_id) throws NetWorkError{
		Method method = new Method();
		String url = method.app_download.replace(method.field_id, field_id+"");
		String result = DownLoadData.get(url);
		return JsonGet.general(result);
	}
}
