/*
 * Expects digests to come back as Base64 of the raw digest bytes, and null input to give null.
 */
package cn.uc.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MessageDigestUtilTest {

	@Test
	public void digestsToBase64() throws Exception {
		// A 16-byte MD5 digest takes 24 Base64 characters ending in "==".
		assertEquals("kAFQmDzST7DWlj99KOF/cg==", MessageDigestUtil.encrypt(Algorithm.MD5, "abc"));
		assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", MessageDigestUtil.encrypt(Algorithm.SHA, "abc"));
		assertNull(MessageDigestUtil.encrypt(Algorithm.MD5, null));
	}
}
