/*
 * File helpers built on AndroidUtil.getSdPath: free space, file size, a file path under an SD
 * folder, and emptying a folder.
 */
package tools.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

	/* SD卡剩余空间, 单位byte */
	public static long freeSpaceOnSdCard() {
		return new File(AndroidUtil.getSdPath()).getUsableSpace();
	}

	public static long getFileSize(File file) throws IOException {
		try (FileInputStream in = new FileInputStream(file)) {
			return in.getChannel().size();
		}
	}

	/* SD卡下folder目录中的文件name.format, 目录不存在则创建 */
	public static File getFileCustom(String folder, String name, String format) {
		File dir = new File(AndroidUtil.getSdPath() + File.separator + folder);
		// Creates the folder and missing parents but not the file, e.g. ("app", "a", "jpg") gives
		// the path app/a.jpg under the SD root.
		dir.mkdirs();
		return new File(dir, name + "." + format);
	}

	public static void deleteFileUnderFolder(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFileUnderFolder(file);
			}
			// Subfolders are emptied first because a directory is deleted only when empty; the
			// folder passed in is kept.
			file.delete();
		}
	}
}
