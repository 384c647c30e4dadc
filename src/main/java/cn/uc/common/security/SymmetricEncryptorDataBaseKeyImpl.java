/*
 * SymmetricEncryptor whose password-encrypted key is kept in a SymmetricKeyInfo record through a
 * SymmetricDao: createKey ends in saveKey, while encrypt and decrypt reach getKey through loadKey.
 * Both setters must run before those calls.
 */
package cn.uc.common.security;

import java.io.Serializable;

public class SymmetricEncryptorDataBaseKeyImpl extends SymmetricEncryptor {
	private SymmetricDao symmetricDao;
	private Serializable entityId;

	public void setSymmetricDao(SymmetricDao symmetricDao) {
		this.symmetricDao = symmetricDao;
	}

	public void setEntityId(Serializable entityId) {
		this.entityId = entityId;
	}

	/**
	 * Constructor
	 * 
	 * @param algorithm
	 * @param size
	 */
	public SymmetricEncryptorDataBaseKeyImpl(String algorithm, int size) {
		super(algorithm, size);
	}
	
	/**
	 * Constructor
	 * 
	 * @param algorithm
	 */
	public SymmetricEncryptorDataBaseKeyImpl(String algorithm) {
		super(algorithm);
	}

	@Override
	protected void saveKey(byte[] salt, byte[] encryptedKeyBytes)
			throws Exception {
		// create SymmetricKeyInfo
		SymmetricKeyInfo keyInfo = new SymmetricKeyInfo();

		// save salt and encryptedKeyBytes into a byte array
		byte[] keyBytes = new byte[salt.length + encryptedKeyBytes.length];
		// The salt goes first because loadKey reads bytes 0–7 as salt; for example, 8 salt bytes
		// plus 24 key bytes give a 32-byte array with the key at 8–31.
		System.arraycopy(salt, 0, keyBytes, 0, salt.length);
		System.arraycopy(encryptedKeyBytes, 0, keyBytes, salt.length,
				encryptedKeyBytes.length);

		// set keyBytes to encryptedKeyBytes in SymmetricKeyInfo
		keyInfo.setEncryptedKeyBytes(keyBytes);

		// save
		symmetricDao.save(keyInfo);
	}

	@Override
	protected byte[] getKey() throws Exception {
		// load SymmetricKeyInfo
		SymmetricKeyInfo keyInfo = symmetricDao.get(SymmetricKeyInfo.class, entityId);
		// Returns the stored salt-plus-key array as is.
		return keyInfo.getEncryptedKeyBytes();
	}
}
