/*
 * Starts a child activity in a LocalActivityManager and returns its window's decor view for
 * embedding.
 */
package com.lornenex.tool;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;

public class viewTool {
	/** 启动内嵌的activity, 以action (没有时用类名) 为id, 返回它的窗口 */
	public static View activity2view(LocalActivityManager lam, Intent intent) {
		// With no action the intent needs an explicit component.
		String id = intent.getAction() != null ? intent.getAction() : intent.getComponent().getClassName();
		return lam.startActivity(id, intent).getDecorView();
	}
}
