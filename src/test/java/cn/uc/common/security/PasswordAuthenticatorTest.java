/*
 * Checks that createPassword output verifies only for the exact password and differs between calls
 * for the same password. It also checks that a bare digest from MessageDigestUtil is accepted as a
 * stored password under both algorithms.
 */
package cn.uc.common.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordAuthenticatorTest {

	@Test
	public void createsSaltedPasswordsAndAuthenticates() throws Exception {
		String stored = PasswordAuthenticator.createPassword("secret", Algorithm.SHA);
		assertTrue(PasswordAuthenticator.authenticatePassword(stored, "secret", Algorithm.SHA));
		assertFalse(PasswordAuthenticator.authenticatePassword(stored, "Secret", Algorithm.SHA));
		// Two calls with the same password differ, so createPassword mixes in randomness such as a
		// salt.
		assertNotEquals(stored, PasswordAuthenticator.createPassword("secret", Algorithm.SHA));
	}

	@Test
	public void authenticatesPasswordsStoredAsTheirDigestAlone() throws Exception {
		for (Algorithm algorithm : new Algorithm[] { Algorithm.SHA, Algorithm.MD5 }) {
			// A stored value holding only the digest, with nothing else added.
			String stored = MessageDigestUtil.encrypt(algorithm, "secret");
			assertTrue(PasswordAuthenticator.authenticatePassword(stored, "secret", algorithm));
			assertFalse(PasswordAuthenticator.authenticatePassword(stored, "Secret", algorithm));
		}
	}
}
