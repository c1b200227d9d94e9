/*
 * A checked exception with no fields or constructors of its own.
 */
package vn.calridor.util.crypto;

public class CipherDataException extends Exception{
}
