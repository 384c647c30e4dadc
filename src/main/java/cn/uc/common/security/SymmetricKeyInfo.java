/*
 * Serializable record that holds one byte array: the 8-byte salt followed by the
 * password-encrypted key.
 */
package cn.uc.common.security;

import java.io.Serializable;

public class SymmetricKeyInfo implements Serializable {
	private static final long serialVersionUID = -8044201529151958984L;
	private byte[] encryptedKeyBytes;

	public byte[] getEncryptedKeyBytes() {
		return encryptedKeyBytes;
	}

	public void setEncryptedKeyBytes(byte[] encryptedKeyBytes) {
		this.encryptedKeyBytes = encryptedKeyBytes;
	}
}
