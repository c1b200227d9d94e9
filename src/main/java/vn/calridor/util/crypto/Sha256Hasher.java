/*
 * Computes SHA-256 digests of UTF-8 text and encodes them through ByteCodec.encode. One
 * MessageDigest is kept and reused, and any failure yields null.
 */
package vn.calridor.util.crypto;

import java.security.MessageDigest;

public class Sha256Hasher {
	private MessageDigest digest;
	Sha256Hasher(){
		try{
			digest = MessageDigest.getInstance("SHA-256");
		}
		catch(Exception e){}
	}
	public String hexDigest(){
		String digestVal = null;
		try{
			byte[] data = digest.digest();
			digestVal = ByteCodec.encode(data);
		}
		catch(Exception e){}
		return digestVal;
	}
	 public String hashText(String plain){
		 String digestVal = null;
		 try{
			 byte[] byteStr = plain.getBytes("UTF8");
			 digest.update(byteStr);
			 // digest() also resets the MessageDigest, so each call hashes only its own text.
			 byte[] data = digest.digest();
			 digestVal = ByteCodec.encode(data);
		 }
		 catch(Exception e){}
		 return digestVal;
	 }
}
