/*
 * For AES, Triple DES and Blowfish, it creates a key under a key password in an in-memory DAO. It
 * then checks that encryption round-trips Chinese and ASCII text, that ciphertext changes between
 * calls, that a wrong password cannot decrypt, and that blank or null input gives null.
 */
package cn.uc.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SymmetricEncryptorDataBaseKeyImplTest {

	/** The caller's SymmetricDao, keeping keys in memory by id; a new key gets id 1. */
	static class MemorySymmetricDao implements SymmetricDao {
		/**
		 * save always files a key under 1L whatever it holds, so get finds it only when asked for
		 * id 1L.
		 */
		Map<Serializable, SymmetricKeyInfo> keys = new HashMap<Serializable, SymmetricKeyInfo>();

		public void save(SymmetricKeyInfo keyInfo) {
			keys.put(1L, keyInfo);
		}

		public SymmetricKeyInfo get(Class<SymmetricKeyInfo> entityClass, Serializable id) {
			return keys.get(id);
		}
	}

	@Test
	public void encryptsAndDecryptsWithEachAlgorithm() throws Exception {
		String[] algorithms = { SymmetricEncryptor.AES, SymmetricEncryptor.TRIPLEDES, SymmetricEncryptor.BLOWFISH };
		int[] sizes = { SymmetricEncryptor.AES_KEYSIZE, SymmetricEncryptor.TRIPLEDES_KEYSIZE, SymmetricEncryptor.BLOWFISH_KEYSIZE };
		for (int i = 0; i < algorithms.length; i++) {
			SymmetricEncryptorDataBaseKeyImpl encryptor = new SymmetricEncryptorDataBaseKeyImpl(algorithms[i], sizes[i]);
			encryptor.setSymmetricDao(new MemorySymmetricDao());
			// Must match the 1L that save uses, or the DAO's get would find no key.
			encryptor.setEntityId(1L);
			encryptor.createKey("key password");
			String ciphertext = encryptor.encrypt("key password", "明文 plain text");
			// Encrypting the same text twice gives different ciphertext, so each encryption
			// carries fresh randomness.
			assertNotEquals(ciphertext, encryptor.encrypt("key password", "明文 plain text"));
			assertEquals("明文 plain text", encryptor.decrypt("key password", ciphertext));
			try {
				encryptor.decrypt("wrong password", ciphertext);
				fail(algorithms[i] + " decrypted with a wrong key password");
			} catch (Exception expected) {
			}
			// A whitespace-only plaintext yields null rather than ciphertext.
			assertNull(encryptor.encrypt("key password", " "));
			assertNull(encryptor.decrypt("key password", null));
		}
	}
}
