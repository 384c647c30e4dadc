/*
 * Static helpers that convert between strings, arrays, collections and maps. They split delimited
 * id strings into Long lists, sets or arrays. They join arrays and collections into
 * comma-separated text, including a quoted form for SQL IN lists. A reflective helper lists
 * property names whose getters return non-null values. Empty input gives different results per
 * method: null, an empty string or an empty collection.
 */
package cn.uc.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class TranslateUtil {
	
	/**
	 * map转成String类型
	 * @param map
	 * @return
	 */
	public static String mapToString(Map<?,?> map){
		
		if(BlankUtil.isBlank(map)) {
			// The sentinel "{NULL}" is returned instead of "{}" for any map that BlankUtil reports
			// as blank.
			return "{NULL}";
		}
		StringBuffer sb = new StringBuffer("{");
		Object value = null;
		for(Object key : map.keySet()){
			value = map.get(key);
			sb.append(key.toString()).append("=").append(value == null ? "null" : value.toString()).append(", ");
		}
		if(sb.length() > 1){
			// Drops the trailing ", " after the last entry, so {a=1, b=2, } becomes {a=1, b=2}.
			sb.setLength(sb.length() - 2);
		}
		sb.append("}");
		
		return sb.toString();
	}
		
	/**
	 * 将传过来的String（T转S），根据需要进行分割（分割接上）,返回一个List<Long>
	 * @param idStr  	传过来的需要分割的字符串
	 * @param regex  	分隔符
	 * @return
	 * List<Long> target
	 */
	public static List<Long> stringToList(String idStr, String regex) {
		
		if (BlankUtil.isBlank(idStr)) {
			// Unlike stringToSet, blank input gives null here, not an empty collection.
			return null;
		}
		
		// regex is a regular expression, so separators like "|" or "." must be escaped. Trailing
		// empty tokens are dropped by split, but an inner one, as in "1,,2", makes Long.valueOf
		// throw NumberFormatException.
		String[] ids = idStr.split(regex);//分隔拆开
		List<Long> target = new ArrayList<Long>();
		for (int i = 0; i < ids.length; ++i) { //分隔过的，取出
			target.add(Long.valueOf(ids[i]));
		}

		return target;
	}
	
	/**
	 * 将传过来的String（T转S），根据需要进行分割（分割接上）,返回一个Set<Long>
	 * @param idStr  	传过来的需要分割的字符串
	 * @param regex  	分隔符
	 * @return
	 * Set<Long> target
	 */
	public static Set<Long> stringToSet(String idStr, String regex) {
		
		if (BlankUtil.isBlank(idStr)) {
			return new HashSet<Long>();
		}
		String[] ids = idStr.split(regex);//分隔拆开
		// Duplicate ids collapse and order is not kept: "3,1,3" with "," gives a set of 1 and 3.
		Set<Long> target = new HashSet<Long>();
		for (int i = 0; i < ids.length; ++i) { //分隔过的，取出
			target.add(Long.valueOf(ids[i]));
		}
		
		return target;
	}
	
	/**
	 * 取出一个String[]转为数据库查询的数据结构---'xx','xx','xx'
	 * @param theStringArr
	 * @return
	 */
	public static String getStringArrayToDbFormat(String[] theStringArr){
		if(BlankUtil.isBlank(theStringArr)){
			return "";
		}
		StringBuilder idStr = new StringBuilder();
		for(int i = 0; i < theStringArr.length; ++i){
			String value = theStringArr[i];
			//单引号转义，防止拼接进 SQL 时被注入
			idStr.append("'").append(value == null ? null : value.replace("'", "''")).append("'");
			if(i + 1 != theStringArr.length)	idStr.append(",");
		}
		return idStr.toString();
	}
	
	/**
	 * 将数组中的所有元素按一定的格式来返回String---xx,xx,xx
	 * @param theStringArr
	 * @return
	 */
	public static String getStringArrayCombine(String[] theStringArr){
		if(BlankUtil.isBlank(theStringArr)){
			return "";
		}
		StringBuilder idStr = new StringBuilder();
		for(int i = 0; i < theStringArr.length; ++i){
			idStr.append(theStringArr[i]);
			if(i + 1 != theStringArr.length)	idStr.append(",");
		}
		return idStr.toString();
	}
	
	/**
	 * 取出一个Long[]转为数据库查询的数据结构---xx,xx,xx
	 * @param theLongArr
	 * @return
	 */
	public static String getLongArrayToDbFormat(Long[] theLongArr){
		if(BlankUtil.isBlank(theLongArr)){
			return "";
		}
		StringBuilder idStr = new StringBuilder();
		for(int i = 0; i < theLongArr.length; ++i){
			idStr.append(theLongArr[i]);
			if(i + 1 != theLongArr.length)	idStr.append(",");
		}
		return idStr.toString();
	}
	
	/**
	 * 将Collection 按一定的格式来返回String（xx,xx,xx,xx）
	 * @param sourceCollection
	 * @return
	 */
	public static String getStringFromCollection(Collection<?> sourceCollection){
		
		// Returns null for blank input, unlike the array joiners, which return "".
		if(BlankUtil.isBlank(sourceCollection)) return null;
		
		StringBuilder targetStr = new StringBuilder();
		Iterator<?> it = sourceCollection.iterator();
		
		for(int i = 0, j = sourceCollection.size(); i < j; ++i){
			// The size and the iterator are read together, so the collection must not change
			// during the loop. Each element must be non-null because toString is called on it.
			targetStr.append(it.next().toString());
			if(i + 1 != j)	targetStr.append(",");
		}
		
		return targetStr.toString();
	}
	
	/**
	 * 将Object数组（元素可以是字符串和数字）转换成Long数组（源数组没有校验所以，默认传过来的是数字类型的）
	 * @param source
	 * @return
	 */
	public static Long[] arrayStringToLong(Object[] source){
		
		Long[] target = new Long[source.length];
		for(int i = 0; i < source.length; ++i){
			// Each element's text must parse as a long: "12" and 12 work, but "1.0" throws
			// NumberFormatException. A null source array throws NullPointerException.
			target[i] = Long.valueOf(source[i].toString());
		}
		
		return target;
	}
	
	/**
	 * 将Object数组（元素可以是字符串和数字）转换成String数组（源数组没有校验所以，默认传过来的是数字类型的）
	 * @param source
	 * @return
	 */
	public static String[] arrayLongToString(Object[] source){
		
		String[] target = new String[source.length];
		for(int i = 0; i < source.length; ++i){
			target[i] = source[i].toString();
		}
		
		return target;
	}
	
	/**
	 * 将传过来的String，根据需要进行分割（分割接上）,返回的参数不能明确的对象（一般返回List<Long>），
	 * @param idStr  	传过来的需要分割的字符串
	 * @param regex  	分隔符
	 * @return
	 */
	public static List<?> getListFromIdStr(String idStr, String regex) {
		// No blank check, so a null idStr throws NullPointerException. The result is a List<Long>
		// despite the wildcard return type.
		String[] ids = idStr.split(regex);//分隔拆开
		List<Long> target = new ArrayList<Long>();
		for (int i = 0; i < ids.length; ++i) { //分隔过的，取出
			target.add(Long.valueOf(ids[i]));
		}
		return target;
	}
	
	/**
	 * 将传过来的String，根据需要进行分割（分割接上）,返回一个Long数组（默认String可以转Long, 内部方法），
	 * @param idStr  	传过来的需要分割的字符串
	 * @param regex  	分隔符
	 * @return
	 */
	public static Long[] getLongIdsFromIdStr(String idStr, String regex) {
		// The array length is the number of tokens after split. For example, "5,6" with "," gives
		// {5, 6}.
		String[] ids = idStr.split(regex);//分隔拆开
		Long[] target = new Long[ids.length];
		for (int i = 0; i < ids.length; ++i) { //分隔过的，取出
			target[i] = Long.valueOf(ids[i]);
		}
		return target;
	}
	
	/**
	 * 数组转set(保持数组中的顺序)
	 * @param sourceArray
	 * @return
	 */
	public static Set<?> arrayToSet(Object[] sourceArray){
		
		if(sourceArray == null) {
			return null;
		}
		if(sourceArray.length <= 0){
			// An empty array gets a plain HashSet, while non-empty arrays get a LinkedHashSet.
			// Later duplicates are dropped and the first-seen order is kept.
			return new HashSet<Object>() ;
		}
		Set<Object> targetSet = new LinkedHashSet<Object>();
		for(Object obj: sourceArray){
			targetSet.add(obj);
		}
		return targetSet;
	}
	
	/**
	 * 返回 objectClass 中名称含 get 且对 object 调用结果不为 null 的方法所对应的属性名
	 */
	public static String[] getArrayObjectStr(Object object, Class<?> objectClass) 
	throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		Method[] methods = objectClass.getMethods();	
				
		if(BlankUtil.isBlank(methods)) return new String[0];
				
		String name = null; 
		List<String> strList = new ArrayList<String> ();
		for(Method method : methods){
			name = method.getName();
			// Uses contains, not startsWith, so getClass is kept as "class". Methods that take
			// parameters are skipped.
			if(name.contains("get") && method.getParameterTypes().length == 0){		//去掉无用的
				// Each matching getter is actually invoked on object, so side effects occur, and a
				// throwing getter surfaces as InvocationTargetException. The name is derived by
				// lowercasing the fourth character and keeping the rest: getUserName gives
				// "userName".
				if(method.invoke(object) != null) 
					strList.add(name.substring(3, 4).toLowerCase().concat(name.substring(4,name.length())));
			}
		}
		return strList.toArray(new String[0]);
	}
}
