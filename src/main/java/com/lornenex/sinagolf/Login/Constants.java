/*
 * Login constants: an app key, a redirect URL and a comma-separated permission scope list, all
 * fixed at compile time.
 */
package com.lornenex.sinagolf.Login;

public interface Constants {
	   /**  
     * @Fields APP_KEY : sina应用注册后得到的
     */
    public static final String APP_KEY      = "YOUR_APP_KEY";
    
    /**
	    * @Fields REDIRECT_URL : sina回调url
	    */
    public static final String REDIRECT_URL = "http://www.sina.com";
    
    /**
     * Scope names are joined by commas with no spaces, so a new permission needs its own leading
     * comma.
     */
    public static final String SCOPE = 
    		"email,direct_messages_read,direct_messages_write,"
                  +"friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                  +"follow_app_official_microblog"+","+"invitation_write";
}
