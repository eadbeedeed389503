/*
 * Builds URL templates for the server's bw_api.php endpoint, each holding placeholder tokens that
 * callers swap for real values with String.replace. The base URL is a shared static that
 * setServerUrl can switch at run time. Each new Method reads it once in its constructor, so
 * templates from an older instance keep the old base.
 */
package com.lornenex.NetWork;

import android.util.Log;

public class Method {
    private static String serverUrl = "http://api.golfapp.example/";
    public static String noCdn = "http://api.golfapp.example/";
    public static String getServerUrl(){
    	return serverUrl;
    }
    public static void setServerUrl(String url){
    	serverUrl = url;
    	Log.e("Method", "切换至"+url);
    }
    /**
     * The placeholder fields are compile-time constants, so their tokens are already in place when
     * these strings are joined; page fills both search_result and photo_photo_list.
     */
    public Method() {
    	app_detail = serverUrl + "bw_api.php?"+"no_token=1&" + "mod=field_app&ac=app_detail&field_uid="+field_uid+"&app_version_type=android";
    	app_list = serverUrl + "bw_api.php?" + "no_token=1&"+ "mod=field_app&ac=app_tuijian_list&source=sina";
    	search_result = serverUrl + "bw_api.php?" +"no_token=1&"+ "mod=field_app&ac=app_list&keyword="+keyword+"&page="+page+"&source=sina";
    	app_download = serverUrl + "bw_api.php?" +"no_token=1&"+ "mod=field_app&ac=app_download&field_id="+field_id+"&app_version_type=android";
    	photo_photo_list = serverUrl +"bw_api.php?"+ "no_token=1&"+ "mod=photo&ac=photo_list&album_id="+album_id+"&page="+page;
    	rank = serverUrl +"bw_api.php?"+ "no_token=1&" + "mod=baofen&ac=rank&sid="+sid;
    }
    public final String app_detail;
    public final String field_uid = "%_FIELD_UID_%";
    
    public final String app_list;
    
    public final String page = "%_PAGE_%";                 //第几页的值
    public final String search_result;
    public final String keyword = "%_KEYWORD%";
    
    public final String sid = "%_SID%";						//排行获取
    public final String rank;
    
    public final String app_download;
    public final String field_id = "%_FIELD_ID_%";
    
    //图集获取
    public final String photo_photo_list;
    public final String album_id = "%_ALBUM_ID_%";
}
