/*
 * Checks conversion between dotted IPv4 text and four bytes, IPv4 validation, and the blank-input
 * answer of isSelfIp, without touching the network.
 */
package cn.uc.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** No test here broadcasts: getDefautIp(), getAllIpAddress(), isSelfIp of a real address and main are left out. */
public class NetUtilTest {

	@Test
	public void convertsAddressTextAndBytes() {
		// (byte) 200 is -56 and (byte) 255 is -1, so the round trip shows bytes are read as
		// unsigned octets.
		byte[] bytes = { 10, (byte) 200, 0, (byte) 255 };
		assertArrayEquals(bytes, NetUtil.getIpByteArrayFromString("10.200.0.255"));
		assertEquals("10.200.0.255", NetUtil.getIpStringFromBytes(bytes));
		assertEquals("10.200.0.255", NetUtil.getDefautIp(bytes));
		// A 16-byte array, the IPv6 address length, gives null.
		assertNull(NetUtil.getDefautIp(new byte[16]));
	}

	@Test
	public void checksAddresses() {
		assertTrue(NetUtil.isIP("10.0.0.1"));
		assertFalse(NetUtil.isIP("10.0.0"));
		// An octet over 255 is rejected even though the text has four parts.
		assertFalse(NetUtil.isIP("10.0.0.256"));
		assertFalse(NetUtil.isIP("10.0.0.x"));
		// Blank text is never taken as this host's address.
		assertFalse(NetUtil.isSelfIp(" "));
	}
}
