/*
 * Encrypts and decrypts text with Blowfish, using the bytes of the secret string directly as the
 * key, with no derivation step. The constructor builds and initialises one Cipher for each
 * direction. encrypt and decrypt pass UTF-8 text through those ciphers and through ByteCodec, and
 * they return null on any failure.
 */
package vn.calridor.util.crypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class BlowfishCipher extends CipherBase {
	Cipher encryptor;
	Cipher decryptor;
	BlowfishCipher(String secret){
		try {
			this.encryptor = Cipher.getInstance("Blowfish");
			this.decryptor = Cipher.getInstance("Blowfish");
			
			SecretKeySpec secretKeySpec =
					new SecretKeySpec(secret.getBytes(), "Blowfish");
			this.encryptor.init(Cipher.ENCRYPT_MODE,secretKeySpec);
			this.decryptor.init(Cipher.DECRYPT_MODE,secretKeySpec);
		} catch (NoSuchPaddingException e) {
		} catch (NoSuchAlgorithmException e) {
		} catch (InvalidKeyException e) {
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
}
