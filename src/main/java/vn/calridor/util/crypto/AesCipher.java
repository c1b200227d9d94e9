/*
 * Wraps password-based AES encryption of text. The constructor derives a SecretKey from the secret
 * string through deriveKey. It then creates one Cipher for each direction from the key's algorithm
 * name and initialises both through setKey. encrypt turns text into UTF-8 bytes, runs the
 * encrypting Cipher and passes the bytes to ByteCodec.encode, and decrypt walks the same path
 * backwards. Both methods share the two Cipher fields, so a call to setKey changes the key for
 * every later call in both directions.
 */
package vn.calridor.util.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class AesCipher extends CipherBase {
	/**
	 * Encrypt-mode and decrypt-mode instances are kept apart so that each one stays initialised in
	 * its own mode between calls.
	 */
	Cipher encryptor;
	Cipher decryptor;
	AesCipher(String secret){
		SecretKey secretKey;
		try {
			secretKey = this.deriveKey(secret);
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
			encryptor.init(Cipher.ENCRYPT_MODE,secretKey);
			decryptor.init(Cipher.DECRYPT_MODE,secretKey);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public String encrypt(String plainString){
		String cipherString = null;
		try{
			byte[] byteStr = plainString.getBytes("UTF8");
	        cipherString = ByteCodec.encode(encryptor.doFinal(byteStr));
		}
		catch(Exception e){}
		return cipherString;
	}
	@Override
	public String decrypt(String cipherString){
		String plainString = null;
		try{
			byte[] byteStr2 = ByteCodec.decode(cipherString);
	        plainString =new String( this.decryptor.doFinal(byteStr2), "UTF8");
		}
		catch(Exception e){}
		return plainString;
	}
	@Override
	protected SecretKey deriveKey(String pass){
		
		// Key stretching runs 2000 rounds and asks the named PBE algorithm for a 256-bit key.
		final int iterations = 2000;
	    final int outputKeyLength = 256;
	    SecretKey secretKey = null;
	    // The salt is constant, so equal passwords give equal keys across instances and runs.
	    String salt = "A long, but constant phrase that will be used each" +
	    		" time as the salt.";
        PBEKeySpec pbeKeySpec = new PBEKeySpec(pass.toCharArray(), salt.getBytes(), iterations, outputKeyLength);
        try {
			SecretKeyFactory secretKeyFactory =
					SecretKeyFactory.getInstance("PBEWITHSHA256AND256BITAES-CBC-BC");
			secretKey = secretKeyFactory.generateSecret(pbeKeySpec);
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
        return secretKey;
	}
	
}
