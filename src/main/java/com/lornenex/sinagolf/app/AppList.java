/*
 * Wraps a list of App entries with an is_search flag that defaults to false.
 */
package com.lornenex.sinagolf.app;

import java.util.List;

public class AppList {
	public List<App> list;
	 
	 public boolean is_search=false;
	 
}
