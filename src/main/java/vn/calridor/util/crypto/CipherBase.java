/*
 * Base type for the text ciphers. Here, encryption, decryption, key setting and key derivation
 * either do nothing or return null, and the subclasses override them. It also produces random
 * tokens.
 */
package vn.calridor.util.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.SecretKey;

public class CipherBase {
	static final byte[] hexDigits = {
        (byte)'0', (byte)'1', (byte)'2', (byte)'3',
        (byte)'4', (byte)'5', (byte)'6', (byte)'7',
        (byte)'8', (byte)'9', (byte)'a', (byte)'b',
        (byte)'c', (byte)'d', (byte)'e', (byte)'f' };
	private SecureRandom random = new SecureRandom();
	public String randomToken(){
		return this.nextRandomString();
	}
	public void setKey(String secret){
		
	}
	public void setKey(SecretKey secretKey){
		
	}
	public String nextRandomString() {
	    // 130 random bits written in base 32 give at most 26 characters; leading zeros are
	    // dropped, so a token can be shorter.
	    return new BigInteger(130, random).toString(32);
	  }
	public String encrypt(String plainString){
		return null;
	}
	public String decrypt(String cipherString){
		return null;
	}
	protected SecretKey deriveKey(String pass){
		return null;
	}
}
