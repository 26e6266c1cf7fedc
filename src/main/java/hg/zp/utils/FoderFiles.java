/*
 * Recursively empties a folder: each subfolder is emptied first so that its own delete can
 * succeed, and the given folder itself is kept.
 */
package hg.zp.utils;

import java.io.File;

/**
 * 删除目录下的全部文件（目录本身保留）
 */
public class FoderFiles {

	public static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteDir(f);
			}
			f.delete();
		}
	}
}
