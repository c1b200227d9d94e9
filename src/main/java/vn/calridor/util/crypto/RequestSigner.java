/*
 * Builds a request signature string. The imsi argument and the current time are hashed with MD5
 * into lowercase hex, and that hex is used both in the output and, together with the padded
 * request fields, as the password of a PbeMd5Cipher. The padded client time and request data are
 * encrypted, and the ciphertext is hashed with SHA-256. The result joins the hex length, the hex
 * and that hash.
 */
package vn.calridor.util.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RequestSigner {
	private final String saltPrefix =
			"MIIBIjANBgkqhki";
	private final String saltMiddle =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8";
	private final String secretSeed =
			"SECRET_SEED_PLACEHOLDER";
	private String  paddingA=saltPrefix;
	private String  paddingB=saltMiddle;
	private CipherBase cipher;
	private Sha256Hasher hasher;
	public RequestSigner(){
		hasher = new Sha256Hasher();
	}
	
	public String buildSignature(String clientTime,
			String requestData1,String requestData2,String imsi){

		// The current time makes the key change on every call, so two calls with equal input give
		// different signatures.
		String key = imsi+System.currentTimeMillis();
		MessageDigest digest=null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		digest.update(key.getBytes(),0,key.length());
		byte[] array = digest.digest();
		int c;
		String hashedKey = new String();
		for(int i=0;i<array.length;i++){
			c=array[i];
			// Masking turns the signed byte into a value from 0 to 255. Values up to 0x0F get a
			// leading zero so that every byte adds exactly two hex digits; for example, byte -1
			// becomes "ff" and 10 becomes "0a".
			c&=0xFF;
			if(c<=0x0F){
				hashedKey+="0";
			}
			
			
			hashedKey+=Integer.toHexString(c);
		}
		// An MD5 digest is 16 bytes, so hashedKey is always 32 characters and neither length guard
		// changes it.
		if(hashedKey.length()>90){
			hashedKey=hashedKey.substring(0,90);
		}
		if(hashedKey.length()<10){
			hashedKey+="3321343433";
		}
	    // The cipher is built once and re-keyed by setKey on every call, so the first key only
	    // serves to create it.
	    if(this.cipher == null){
			this.cipher = new PbeMd5Cipher(hashedKey);
		}
		
		String dataString = this.paddingA+clientTime
				+this.paddingB+requestData1
				+this.paddingA+requestData2
				+this.paddingB+hashedKey;
		
		String key2 = this.paddingA+hashedKey
				+this.paddingB+requestData1
				+this.paddingA+requestData2
				+this.paddingB+ hashedKey;
		this.cipher.setKey(key2);
		String encryptedString = cipher.encrypt(dataString);
		String hashedData = this.hasher.hashText(encryptedString);
		// With a 32-character key, the result starts with "32", then the key, then the hash text.
		return ""+hashedKey.length()+hashedKey+hashedData;
	}
}
