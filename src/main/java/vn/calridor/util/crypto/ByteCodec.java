/*
 * Turns bytes into single-line Base64 text and back; NO_WRAP writes no line breaks, and decode
 * takes the same flag.
 */
package vn.calridor.util.crypto;

import android.util.Base64;

/**
 * Text form of cipher and digest bytes: standard Base64 on a single line.
 */
class ByteCodec {
	static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
