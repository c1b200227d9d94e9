/*
 * A checked exception that can carry an optional message.
 */
package vn.calridor.util.crypto;

public class CryptoException extends Exception{
	public CryptoException(){
		super();
	}
	public CryptoException(String message){
		super(message);
	}
}
