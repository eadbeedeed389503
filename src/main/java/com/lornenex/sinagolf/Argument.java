/*
 * Static screen metrics and display switches shared across the app, filled in at startup.
 */
package com.lornenex.sinagolf;

public class Argument {
	public static float ScreenDensity;
	public static int ScreenDensityDpi;
	public static int ScreenWidth;
	public static int ScreenHeight;

	public static boolean showBitmap = true;
	/* test */
	public static boolean showTestVideo = false;
}
