package cn.uc.common.security;

import cn.uc.common.coding.BASE64Decoder;
import cn.uc.common.coding.BASE64Encoder;
import cn.uc.common.util.BlankUtil;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 
 * 该类特点：
 * 
 * 每次转换密文的结果都不同
 **/
public abstract class SymmetricEncryptor {
	/**
	 * createKey and loadKey must use the same count, or keys already stored can no longer be
	 * decrypted.
	 */
	private static int ITERATIONS = 1000;
	/**
	 * Passed unchanged to KeyGenerator, SecretKeySpec and Cipher (as algorithm/CBC/PKCS5Padding);
	 * it also selects the IV length.
	 */
	private final String algorithm;
	/**
	 * Stays 0 under the one-argument constructor, so createKey keeps the generator's default key
	 * size.
	 */
	private int size;
	/* Symmetric ciphers */
	public final static String AES = "Rijndael";
	/**
	 * Key sizes are in bits and only reach KeyGenerator.init through the two-argument constructor.
	 */
	public final static int AES_KEYSIZE = 256;
	public final static String TRIPLEDES = "TripleDES";
	public final static int TRIPLEDES_KEYSIZE = 168;
	public final static String BLOWFISH = "Blowfish";
	public final static int BLOWFISH_KEYSIZE = 448;

	/**
	 * Constructor
	 * 
	 * @param algorithm
	 * @param size
	 */
	public SymmetricEncryptor(String algorithm, int size) {
		this.algorithm = algorithm;
		this.size = size;
	}

	/**
	 * Constructor
	 * 
	 * @param algorithm
	 */
	public SymmetricEncryptor(String algorithm) {
		this.algorithm = algorithm;
	}

	/**
	 * 创建秘密密钥，在算法中用于加密。
	 * 
	 * @param password
	 *            密钥的密码
	 */
	public final void createKey(String password) throws Exception {

		// create key
		Security.addProvider(new BouncyCastleProvider());

		// 生成密钥
		KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);

		System.out.println("algorithm = " + algorithm + "\t size = " + size);
		// 未指定长度时使用算法的默认长度
		if (size > 0) {
			keyGenerator.init(size);
		}
		Key key = keyGenerator.generateKey();

		// 生成随机数
		// Generates an 8 byte, cryptographically secure random salt
		byte[] salt = new byte[8];
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);

		// 生成密钥的口令
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray());
		// PBEWithSHAAndTwofish-CBC comes from BouncyCastle, which is why the provider is
		// registered first. Security.addProvider adds nothing when a provider of that name is
		// already installed.
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance("PBEWithSHAAndTwofish-CBC");
		SecretKey pbeKey = keyFactory.generateSecret(pbeKeySpec);
		// The salt and ITERATIONS here must match those used in loadKey.
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, ITERATIONS);
		Cipher cipher = Cipher.getInstance("PBEWithSHAAndTwofish-CBC");

		// 加密密钥本身
		cipher.init(Cipher.ENCRYPT_MODE, pbeKey, pbeParamSpec);
		// Only the encrypted key is returned, so saveKey must store the salt with it, salt first.
		byte[] encryptedKeyBytes = cipher.doFinal(key.getEncoded());

		// save key
		saveKey(salt, encryptedKeyBytes);
	}

	/**
	 * 保存密钥，自己实现保存密钥。
	 * 
	 * @param salt
	 *            随机码
	 * @param encryptedKeyBytes
	 *            加密后的密码
	 */
	protected abstract void saveKey(byte[] salt, byte[] encryptedKeyBytes)
			throws Exception;

	/**
	 * 返回密钥的byte数组。
	 * 
	 * @return 密钥的byte数组
	 */
	protected abstract byte[] getKey() throws Exception;

	/**
	 * Returns the secret key used for the encryption and the decryption.
	 * 
	 * @param password
	 * @return 密钥
	 */
	private Key loadKey(String password) throws Exception {

		// create key
		Security.addProvider(new BouncyCastleProvider());

		// 载入保存的随机码和密钥
		byte[] saltAndKeyBytes = getKey();

		// 设置随机码
		byte[] salt = new byte[8];
		// The stored layout is 8 salt bytes followed by the encrypted key; fewer than 8 bytes
		// throws ArrayIndexOutOfBoundsException here.
		System.arraycopy(saltAndKeyBytes, 0, salt, 0, 8);

		// 设置加密的密钥
		byte[] encryptedKeyBytes = new byte[saltAndKeyBytes.length - 8];
		System.arraycopy(saltAndKeyBytes, 8, encryptedKeyBytes, 0,
				encryptedKeyBytes.length);

		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray());
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance("PBEWithSHAAndTwofish-CBC");
		SecretKey pbeKey = keyFactory.generateSecret(pbeKeySpec);
		PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, ITERATIONS);
		Cipher cipher = Cipher.getInstance("PBEWithSHAAndTwofish-CBC");

		try {
			cipher.init(Cipher.DECRYPT_MODE, pbeKey, pbeParamSpec);
		} catch (InvalidKeyException ke) {
			// 处理该异常时，通常需要更新java扩展, JCE Unlimited Strength Jurisdiction Policy
			// Files
			StringBuilder errMsg = new StringBuilder(ke.getLocalizedMessage());
			errMsg.append("\n");
			errMsg
					.append("Please chack the right version of Java Cryptography Extension (JCE) ");
			errMsg
					.append("Unlimited Strength Jurisdiction Policy Files from where you downloaded the JDK ");
			errMsg
					.append("(e.g., http://java.sun.com/j2se/1.5.0/download.jsp). \n");
			errMsg
					.append("Note1: Scroll down to the bottom of the download page to find the policy files. \n");
			errMsg
					.append("Note2: The version of the policy files must be the same as the version of your JDK.\n");
			errMsg
					.append("Remark: See http://docs.example/JDK_JCE_environment_Configuration.htm");

			// The original exception stays attached as the cause.
			throw new InvalidKeyException(errMsg.toString(), ke);
		}

		byte[] decryptedKeyBytes = cipher.doFinal(encryptedKeyBytes);
		return new SecretKeySpec(decryptedKeyBytes, algorithm);
	}

	/**
	 * Encrypts and returns a Base64 encoded string.
	 * 
	 * @param password
	 * @param plaintext
	 * @return 密文
	 * @throws 异常
	 */
	public final String encrypt(String password, String plaintext)
			throws Exception {

		// Blank plaintext yields null instead of ciphertext; decrypt maps blank text to null the
		// same way.
		if (BlankUtil.isBlank(plaintext))
			return null;

		// The stored key is read and decrypted again on every call.
		Key key = loadKey(password);

		// Create cipher
		Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");

		SecureRandom secrandom = new SecureRandom();

		// The IV is one cipher block: 16 bytes for Rijndael, 8 for the 64-bit-block ciphers. A
		// fresh random IV makes every result differ.
		byte[] iv = new byte[getIVLength(algorithm)];
		secrandom.nextBytes(iv);

		IvParameterSpec paramSpec = new IvParameterSpec(iv);

		cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
		// getBytes() uses the default charset; decrypt's new String must run under the same
		// charset.
		byte[] ciphertext = cipher.doFinal(plaintext.getBytes());

		BASE64Encoder encoder = new BASE64Encoder();
		String ciphertextString = encoder.encode(ciphertext);
		// The IV text comes first at a fixed width, 24 characters for 16 bytes or 12 for 8, which
		// is how decrypt splits it off again.
		String ivString = encoder.encode(iv);

		// Return Base64 encoded string
		return ivString + ciphertextString;
	}

	/**
	 * Dencrypts and returns a string. It is assumed that the input is Base 64
	 * encoded.
	 * 
	 * @param password
	 * @param text
	 * @return 明文
	 * @throws Exception
	 */
	public final String decrypt(String password, String text) throws Exception {

		if (BlankUtil.isBlank(text))
			return null;

		int ivStringLength = getIVStringLength(algorithm);

		// Text shorter than the IV prefix throws StringIndexOutOfBoundsException.
		String ivString = text.substring(0, ivStringLength);
		String ciphertext = text.substring(ivStringLength, text.length());

		BASE64Decoder decoder = new BASE64Decoder();
		byte[] ciphertextArray = decoder.decodeBuffer(ciphertext);

		Key key = loadKey(password);

		// Create cipher
		Cipher cipher = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
		byte[] iv = new BASE64Decoder().decodeBuffer(ivString);
		IvParameterSpec paramSpec = new IvParameterSpec(iv);

		cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);

		// Perform decryption
		byte[] plaintextArray = cipher.doFinal(ciphertextArray);

		return new String(plaintextArray);
	}

	/**
	 * Returns the length of the intitialization bytes.
	 * 
	 * @param algorithm
	 * @return 长度
	 */
	private int getIVLength(String algorithm) {
		// Only the exact name held in AES gets 16 bytes; every other string gets 8.
		if (AES.equals(algorithm)) {
			return 16;
		} else {
			return 8;
		}
	}

	/**
	 * Returns the length of a base64 encoded initialization bytes.
	 * 
	 * @param algorithm
	 * @return 长度
	 */
	private int getIVStringLength(String algorithm) {
		if (AES.equals(algorithm)) {
			// Base64 widths of those IVs: 16 bytes → 6 × 4 = 24, 8 bytes → 3 × 4 = 12. Keep this
			// in step with getIVLength.
			return 24;
		} else {
			return 12;
		}
	}
}
