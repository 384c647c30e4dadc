package cn.uc.common.security;

import cn.uc.common.coding.BASE64Decoder;
import cn.uc.common.coding.BASE64Encoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * PasswordAuthenticator工具类实现了以下三个功能：
 * （1）创建盐值和加密的密码；
 * （2）结合明文密码和salt值；
 * （3）对密码进行加密返回密文密码字符串。
 */
public class PasswordAuthenticator {

	/**
	 * createPassword
	 * 
	 * @param password
	 * @param algorithm
	 * @return 根据提交的字符串模式的密码和一种加密算法返回一个新的具有盐值和密文的字符串密码
	 * @throws Exception
	 */
	public static String createPassword(String password, Algorithm algorithm)
			throws Exception {
		SecureRandom random = new SecureRandom();
		// 16 salt bytes encode to exactly 24 Base64 characters (6 groups × 4), the fixed prefix
		// that authenticatePassword splits off.
		byte[] salt = new byte[16];
		random.nextBytes(salt);
		// Base64 encoded salt followed by the digest of salt and password
		return new BASE64Encoder().encode(salt)
				+ saltedDigest(algorithm, salt, password);
	}

	/**
	 * authenticatePassword
	 * 
	 * @param encryptPassword
	 * @param password
	 * @param algorithm
	 * @return 根据提交的字符串模式的密码和密文密码进行校验，返回是否校验
	 * @throws Exception
	 */
	public static boolean authenticatePassword(String encryptPassword,
			String password, Algorithm algorithm) throws Exception {
		/*
		 * Skip the 24 characters of the encoded salt to get the encrypted password
		 */
		String digest = encryptPassword
				.substring(24, encryptPassword.length());
		// The first 24 characters are the encoded salt; a stored value shorter than 24 characters
		// fails above with StringIndexOutOfBoundsException.
		byte[] salt = new BASE64Decoder().decodeBuffer(encryptPassword
				.substring(0, 24));
		// An unsalted MD5 value is itself 24 characters, which leaves an empty digest here, so
		// only the unsalted check below can match it.
		if (saltedDigest(algorithm, salt, password).equals(digest)) {
			return true;
		}
		// passwords stored with a digest of the password alone, without salt
		return MessageDigestUtil.encrypt(algorithm, password).equals(encryptPassword);
	}

	/**
	 * Salt is hashed before the password, the same order for creation and checking. getBytes()
	 * uses the default charset, so both must run under the same charset.
	 */
	private static String saltedDigest(Algorithm algorithm, byte[] salt,
			String password) throws NoSuchAlgorithmException {
		// With a null password this returns null, and authenticatePassword then throws
		// NullPointerException.
		if (password == null) {
			return null;
		}
		MessageDigest md = MessageDigest.getInstance(algorithm.toString());
		md.update(salt);
		md.update(password.getBytes());
		return new BASE64Encoder().encode(md.digest());
	}

}
