/*
 * Hashes a string with the digest an Algorithm names and returns the hash as Base64 text; null
 * input returns null.
 */
package cn.uc.common.security;

import cn.uc.common.coding.BASE64Encoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MessageDigestUtil是消息摘要的源码实现，调用了java自带的Security包；
 */

public class MessageDigestUtil {

	/**
	 * MessageDigest
	 * 
	 * @param algorithm
	 */
	public static String encrypt(Algorithm algorithm, String strSrc)
			throws NoSuchAlgorithmException {
		if (strSrc == null) {
			return null;
		}
		MessageDigest md = MessageDigest.getInstance(algorithm.toString());
		// The bytes come from the platform default charset, so the hash depends on that charset.
		md.update(strSrc.getBytes());
		return new BASE64Encoder().encode(md.digest());
	}
}
