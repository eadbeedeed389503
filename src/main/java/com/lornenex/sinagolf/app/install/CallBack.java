/*
 * Receives notice from an install row once a download has finished successfully.
 */
package com.lornenex.sinagolf.app.install;

public interface CallBack {
	/**
	 * 下载完成后调用此方法。 另：失败后不会调用此函数
	 */
	public void download_suc();
}
