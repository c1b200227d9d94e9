/*
 * Limits the text typed or pasted into the credential fields to letters, digits and a fixed set of
 * punctuation characters.
 */
package vn.calridor.util.qplaylogin;

import android.text.InputFilter;
import android.text.Spanned;

class InputCharFilter implements InputFilter {
	final RegisterScreen screen;

	InputCharFilter(RegisterScreen activityRegister) {
		this.screen = activityRegister;
	}

	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			if (!Character.isLetterOrDigit(source.charAt(i))
					&& source.charAt(i) != ')' && source.charAt(i) != '('
					&& source.charAt(i) != ':' && source.charAt(i) != '='
					&& source.charAt(i) != '?' && source.charAt(i) != '!'
					&& source.charAt(i) != '>' && source.charAt(i) != '<'
					&& source.charAt(i) != '.' && source.charAt(i) != '-'
					&& source.charAt(i) != '_' && source.charAt(i) != '*') {
				// Returning an empty string drops the whole inserted range, so pasting "ab c"
				// inserts nothing, not "abc".
				return "";
			}
		}
		// Null tells the platform to accept the source text unchanged.
		return null;
	}
}
