/*
 * Digest and cipher choices whose toString gives the provider algorithm name, for example AES maps
 * to "Rijndael" and SHA maps to "SHA-1".
 */
package cn.uc.common.security;

/**
 * Algorithm为密钥算法类型的枚举
 */
public enum Algorithm {
	// SHA为安全散列算法
	SHA,
	// MD5摘要散列算法
	MD5,
	// 高级加密算法
	AES,
	// DES3 加密算法
	TRIPLEDES,
	// 加密算法
	BLOWFISH;

	@Override
	public String toString() {
		if (SHA.equals(this)) {
			return "SHA-1";
		} else if (MD5.equals(this)) {
			return "MD5";
		} else if (AES.equals(this)) {
			return "Rijndael";
		} else if (TRIPLEDES.equals(this)) {
			return "TripleDES";
		} else if (BLOWFISH.equals(this)) {
			return "Blowfish";
		} else {
			return null;
		}
	}

	/**
	 * Alias of toString.
	 */
	public String getName() {
		return toString();
	}
}
