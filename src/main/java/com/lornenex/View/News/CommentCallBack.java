/*
 * Declares one callback, call, with no arguments and no return value.
 */
package com.lornenex.View.News;

public interface CommentCallBack{
	void call();
}
