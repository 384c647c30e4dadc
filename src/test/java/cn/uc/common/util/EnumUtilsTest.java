/*
 * Checks that EnumUtils.get finds a constant by ordinal from an int or from text, trimming the
 * text first. Out-of-range, negative, non-numeric, empty and oversized ordinals must throw a
 * RuntimeException.
 */
package cn.uc.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EnumUtilsTest {

	enum Color { RED, GREEN, BLUE }

	@Test
	public void findsConstantByOrdinal() {
		assertEquals(Color.GREEN, EnumUtils.get(Color.class, 1));
		assertEquals(Color.BLUE, EnumUtils.get(Color.class, "2"));
		// A leading space is accepted because the text is trimmed.
		assertEquals(Color.BLUE, EnumUtils.get(Color.class, " 2"));
	}

	@Test
	public void rejectsBadOrdinals() {
		// "99999999999" is beyond the int range, so it must fail rather than wrap to another
		// value.
		for (String ordinal : new String[] { "3", "-1", "x", "", "99999999999" }) {
			try {
				EnumUtils.get(Color.class, ordinal);
				fail("accepted ordinal " + ordinal);
			} catch (RuntimeException expected) {
			}
		}
		try {
			EnumUtils.get(Color.class, -1);
			fail("accepted ordinal -1");
		} catch (RuntimeException expected) {
		}
	}
}
