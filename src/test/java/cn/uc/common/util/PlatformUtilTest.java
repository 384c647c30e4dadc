/*
 * Checks that OS_NAME is the os.name property, that IS_LINUX and IS_WIN32 follow from it, and that
 * IS_LINUX is never set alongside another platform flag.
 */
package cn.uc.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class PlatformUtilTest {

	@Test
	public void flagsOnlyThisPlatform() {
		String osName = System.getProperty("os.name");
		assertEquals(osName, PlatformUtil.OS_NAME);
		// IS_LINUX needs os.name to be exactly "Linux".
		assertEquals("Linux".equals(osName), PlatformUtil.IS_LINUX);
		assertEquals(osName.startsWith("Windows"), PlatformUtil.IS_WIN32);
		assertFalse(PlatformUtil.IS_LINUX && (PlatformUtil.IS_WIN32 || PlatformUtil.IS_DARWIN || PlatformUtil.IS_SOLARIS));
	}
}
