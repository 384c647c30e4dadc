package cn.uc.common.util;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

	/**
	 * 判断存放该文件的文件夹是否存在
	 * @param filePath	文件路径
	 */
	public static boolean checkFileDirectoryExists(String filePath) {
		// Making the path absolute first gives a bare name like "a.txt" the working directory as
		// its parent. The parent is null only for a root.
		File dir = new File(filePath).getAbsoluteFile().getParentFile();
		return dir != null && dir.isDirectory();
	}

	/**
	 * 判断：File或url不能为null
	 */
	public static boolean isNotEmptyFile(Object obj) {
		// Because BlankUtil is used, an empty String or an empty collection also counts as empty.
		return !BlankUtil.isBlank(obj);
	}
}
