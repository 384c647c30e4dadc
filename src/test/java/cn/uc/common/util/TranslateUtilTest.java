/*
 * Checks TranslateUtil's conversions: map to text, delimited numbers to a list or set of Longs,
 * strings to quoted SQL lists, collections to comma text, arrays to ordered sets, and bean
 * property names.
 */
package cn.uc.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class TranslateUtilTest {

	public static class Bean {
		public String getName() {
			return "n";
		}

		public String getTitle() {
			return null;
		}
	}

	@Test
	public void convertsByItsRules() throws Exception {
		// LinkedHashMap keeps insertion order, so the expected text is fixed.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("a", 1);
		map.put("b", null);
		assertEquals("{a=1, b=null}", TranslateUtil.mapToString(map));
		// A null map gives "{NULL}" rather than throwing.
		assertEquals("{NULL}", TranslateUtil.mapToString(null));

		// Each part becomes a Long, and duplicates and order are kept.
		assertEquals(Arrays.asList(3L, 1L, 3L), TranslateUtil.stringToList("3,1,3", ","));
		assertNull(TranslateUtil.stringToList(" ", ","));
		// The separator is a regular expression, so "|" must be escaped.
		assertEquals(new HashSet<Long>(Arrays.asList(1L, 3L)), TranslateUtil.stringToSet("3|1|3", "\\|"));
		// Blank text gives a null list from stringToList but an empty set from stringToSet.
		assertTrue(TranslateUtil.stringToSet(null, ",").isEmpty());

		// Each value is wrapped in single quotes and an inner quote is doubled, so O'Neil becomes
		// 'O''Neil'.
		assertEquals("'a','O''Neil'", TranslateUtil.getStringArrayToDbFormat(new String[] { "a", "O'Neil" }));
		assertEquals("x,2", TranslateUtil.getStringFromCollection(Arrays.asList("x", 2)));
		// An empty collection gives null, not an empty string.
		assertNull(TranslateUtil.getStringFromCollection(new HashSet<Object>()));
		// Duplicates are dropped and the first-seen order c, a, b is kept.
		assertEquals(Arrays.asList("c", "a", "b"), Arrays.asList(TranslateUtil.arrayToSet(new Object[] { "c", "a", "c", "b" }).toArray()));

		// Names come from getters. getName gives "name" and getClass gives "class", while title is
		// left out because getTitle returns null. The names are sorted because their order is not
		// fixed.
		String[] names = TranslateUtil.getArrayObjectStr(new Bean(), Bean.class);
		Arrays.sort(names);
		assertArrayEquals(new String[] { "class", "name" }, names);
	}
}
