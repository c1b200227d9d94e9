/*
 * Encrypts and decrypts text with the password-based MD5-and-DES scheme. deriveKey turns a
 * password into a SecretKey using the salt and iteration count held in fields. setKey initialises
 * both Cipher instances with that key and with a PBEParameterSpec built from the same salt and
 * count. The constructor chains these two steps, and setKey(String) re-keys an existing instance.
 * encrypt and decrypt convert UTF-8 text through the ciphers and ByteCodec, print any exception
 * and return null.
 */
package vn.calridor.util.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PbeMd5Cipher extends CipherBase {
	Cipher encryptor;
	Cipher decryptor;
	/**
	 * The salt and the count are used both to derive the key and to initialise the ciphers, so the
	 * encrypting side and the decrypting side must use the same values.
	 */
	byte[] salt = {
	         	(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
	         	(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00
	     };

	    // Iteration count
	    int iterationCount = 19;
	PbeMd5Cipher(String secret){
		try {
			SecretKey secretKey = this.deriveKey(secret);
			this.encryptor = Cipher.getInstance(secretKey.getAlgorithm());
			this.decryptor = Cipher.getInstance(secretKey.getAlgorithm());
			this.setKey(secretKey);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void setKey(String secret){
		SecretKey secretKey = this.deriveKey(secret);
		setKey(secretKey);
	}
	   @Override
	public void setKey(SecretKey secretKey){
		try {
			 // Decrypt mode needs these parameters at init. Giving the same spec to both ciphers
			 // means ciphertext from one instance can be read by another instance built from the
			 // same password.
			 PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, iterationCount);
			encryptor.init(Cipher.ENCRYPT_MODE,secretKey, pbeParamSpec);
			decryptor.init(Cipher.DECRYPT_MODE,secretKey, pbeParamSpec);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
	}
	@Override
	public String encrypt(String plainString){
		String cipherString = null;
		try{
			byte[] byteStr = plainString.getBytes("UTF8");
	        // Salt and count are fixed, so the same text and password always produce the same
	        // ciphertext.
	        cipherString = ByteCodec.encode(encryptor.doFinal(byteStr));
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return cipherString;
	}
	@Override
	public String decrypt(String cipherString){
		String plainString = null;
		try{
			byte[] byteStr2 = ByteCodec.decode(cipherString);
	        plainString =new String( this.decryptor.doFinal(byteStr2), "UTF8");
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return plainString;
	}
	@Override
	protected SecretKey deriveKey(String password){
		
		
	    SecretKey sk = null;
		// Returns null when key generation fails.
		PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray(), salt, iterationCount);
        SecretKeyFactory keyFac;
		try {
			keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
			sk = keyFac.generateSecret(pbeKeySpec);
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
		}
		return sk;
	}
}
