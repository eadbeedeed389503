/*
 * Holds one process-wide flag that starts false with each new process.
 */
package com.lornenex.sinagolf.vo;

public class User_info {
	// 比分直播的提示已显示过
	public static boolean scorelive_detail_hasinit;
}
