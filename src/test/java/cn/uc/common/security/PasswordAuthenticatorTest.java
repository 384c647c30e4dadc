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
		assertNotEquals(stored, PasswordAuthenticator.createPassword("secret", Algorithm.SHA));
	}
}
