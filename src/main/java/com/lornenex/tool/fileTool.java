/*
 * Resolves names under the lornenex folder on external storage and deletes single files or whole
 * folder trees.
 */
package com.lornenex.tool;

import java.io.File;
import java.io.IOException;

/** 下载目录 SD卡/lornenex/ 里的文件 */
public class fileTool {
	public static String getFullPath(String fileName) {
		return tool.getSDPath() + "/lornenex/" + fileName;
	}

	public static boolean isFileExists(String fileName) {
		return new File(getFullPath(fileName)).exists();
	}

	public static boolean delFile(String fileName) {
		return new File(getFullPath(fileName)).delete();
	}

	/** 删除目录里的文件, deleteThisPath为true时连目录一起删 */
	public static void deleteFolderFile(String path, boolean deleteThisPath) throws IOException {
		File f = new File(path);
		File[] files = f.listFiles();
		// listFiles is null for a plain file or missing path, so recursion stops there; children
		// always pass true so subfolders go too.
		if (files != null)
			for (File c : files)
				deleteFolderFile(c.getPath(), true);
		if (deleteThisPath)
			f.delete();
	}
}
