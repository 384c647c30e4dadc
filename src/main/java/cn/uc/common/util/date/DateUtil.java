package cn.uc.common.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 共享的默认日期格式 yyyy-MM-dd；SimpleDateFormat 不是线程安全的
	 */
	public static SimpleDateFormat formatInstance_DefaultDate = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 当前时间，可用作文件名，如 20261212051839
	 */
	public static String getCurrentTimeStr() {
		// Builds a new formatter on each call, so nothing is shared. The result is local time to
		// the second.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
