/*
 * Treats null, whitespace-only strings, and empty collections, maps or arrays as blank.
 */
package cn.uc.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判断对象是否为空
 */
public class BlankUtil {

	/**
	 * null、只含空白的String、空的Collection、Map或数组为空；其它对象不为空
	 */
	public static boolean isBlank(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof String) {
			// trim drops every character up to ' ', so "\t\n" counts as blank.
			return ((String) obj).trim().length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			// Array.getLength also covers primitive arrays such as int[].
			return Array.getLength(obj) == 0;
		}
		// Any other object is never blank, for example Integer 0 or an empty StringBuilder.
		return false;
	}
}
