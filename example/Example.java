/*
 * Runs each library helper once and prints what it returned. It round-trips a string through
 * Base64, prints the SHA and MD5 digests of "abc", and creates a salted stored password that it
 * checks against the right guess and a wrong one. It then round-trips a string through AES. The
 * encryptor needs its DAO set first, then a key created under a key password, and only then
 * encrypt and decrypt with that same password.
 */
import cn.uc.common.coding.Base64CodingUtil;
import cn.uc.common.security.Algorithm;
import cn.uc.common.security.MessageDigestUtil;
import cn.uc.common.security.PasswordAuthenticator;
import cn.uc.common.security.SymmetricDao;
import cn.uc.common.security.SymmetricEncryptor;
import cn.uc.common.security.SymmetricEncryptorDataBaseKeyImpl;
import cn.uc.common.security.SymmetricKeyInfo;

import java.io.Serializable;

/**
 * Uses the library as a caller would and prints what each call returned.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		String encoded = Base64CodingUtil.encoder("Hello, Security".getBytes());
		System.out.println("Base64CodingUtil.encoder: " + encoded);
		System.out.println("Base64CodingUtil.decoder: " + new String(Base64CodingUtil.decoder(encoded)));

		System.out.println("MessageDigestUtil SHA-1 of \"abc\": " + MessageDigestUtil.encrypt(Algorithm.SHA, "abc"));
		System.out.println("MessageDigestUtil MD5 of \"abc\": " + MessageDigestUtil.encrypt(Algorithm.MD5, "abc"));

		String stored = PasswordAuthenticator.createPassword("secret", Algorithm.SHA);
		System.out.println("PasswordAuthenticator.createPassword: " + stored);
		System.out.println("authenticate \"secret\": " + PasswordAuthenticator.authenticatePassword(stored, "secret", Algorithm.SHA));
		System.out.println("authenticate \"wrong\": " + PasswordAuthenticator.authenticatePassword(stored, "wrong", Algorithm.SHA));

		SymmetricEncryptorDataBaseKeyImpl encryptor = new SymmetricEncryptorDataBaseKeyImpl(
				SymmetricEncryptor.AES, SymmetricEncryptor.AES_KEYSIZE);
		// Set before createKey. MemorySymmetricDao below keeps whatever save is given and hands it
		// back from every get.
		encryptor.setSymmetricDao(new MemorySymmetricDao());
		encryptor.createKey("key password");
		// The key password must be the one given to createKey. In the encryptor test a different
		// password makes decrypt throw.
		String ciphertext = encryptor.encrypt("key password", "Hello, Rijndael");
		System.out.println("encrypt: " + ciphertext);
		System.out.println("decrypt: " + encryptor.decrypt("key password", ciphertext));
	}

	/** The caller's part: keeps the one key in memory instead of a database. */
	static class MemorySymmetricDao implements SymmetricDao {
		/**
		 * Holds at most one key. A later save overwrites it, and get ignores its class and id and
		 * returns null until the first save.
		 */
		private SymmetricKeyInfo keyInfo;

		public void save(SymmetricKeyInfo keyInfo) {
			this.keyInfo = keyInfo;
		}

		public SymmetricKeyInfo get(Class<SymmetricKeyInfo> entityClass, Serializable id) {
			return keyInfo;
		}
	}
}
