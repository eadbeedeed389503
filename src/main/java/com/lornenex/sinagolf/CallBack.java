/*
 * Lets the tab fragment swap the side menu and toggle sliding.
 */
package com.lornenex.sinagolf;

public interface CallBack {
	public void setMenu(Menu[] menu);
	public void isFocus(boolean is_focus);
}
