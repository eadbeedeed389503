/*
 * Keeps active downloaders in one static map keyed by app uid, shared by every install row.
 */
package com.lornenex.sinagolf.app.install;

import com.lornenex.tool.downloader.HttpDownloader;

import java.util.HashMap;
import java.util.Map;

public class installDownloader {
	public static Map<Integer, HttpDownloader> DownLoaderPool = new HashMap<Integer, HttpDownloader>();

}
