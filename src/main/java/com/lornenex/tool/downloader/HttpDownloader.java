/*
 * Downloads a URL into a file inside a "lornenex" folder under the path returned by
 * tool.getSDPath, replacing any file of that name. While downloadFile runs, the public fields show
 * progress: contentLength holds the server's length and current grows by each chunk written. The
 * outcome is both stored in result and returned: 0 on success, -2 when no storage path exists, -1
 * on a bad URL or I/O failure.
 */
package com.lornenex.tool.downloader;

import com.lornenex.tool.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class HttpDownloader {
	public int contentLength=1;
	public int current=0;
	/**
	 * Holds -3 until a download call sets an outcome.
	 */
	public int result=-3;
	public int downloadFile(String fileName, String urlString) {
		try {
			URL url = new URL(urlString);
			URLConnection urlconn = url.openConnection();
			InputStream in = urlconn.getInputStream();
			// URLConnection reports -1 here when the server sends no length, so progress readers
			// may see -1.
			contentLength=urlconn.getContentLength();
			
			System.out.println("长度 :"+contentLength);
			String SDPath;
			
			if ((SDPath = tool.getSDPath()) != null) {
				
				String path = SDPath + "/lornenex/";
				File dirFile = new File(path);
				if (!dirFile.exists()) {
					dirFile.mkdir();
				}
				File file = new File(path + fileName);
				if (file.exists() == true) {
					file.delete();
				}
				byte[] buffer = new byte[16 * 1024];
				// Reset so a reused instance starts counting again from zero.
				current=0;
				OutputStream os = new FileOutputStream(path + fileName);
				int len=0;
				// read gives -1 at end of stream, and each pass writes up to 16 KiB.
				for(;(len = in.read(buffer)) != -1;){
					os.write(buffer, 0, len);
					current+=len;
				}
				os.close();
				in.close();
				result=0;
				return 0;
			} else {
				result=-2;
				return -2;
			}

		} catch (MalformedURLException e) {
			result=-1;
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			result=-1;
			e.printStackTrace();
			return -1;
		}

	}

}
