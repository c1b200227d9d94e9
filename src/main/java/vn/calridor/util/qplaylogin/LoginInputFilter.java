/*
 * Input filter for the LoginScreen2 username and password fields. It rejects a whole inserted
 * chunk if any character is outside letters, digits and the listed symbols.
 * Character.isLetterOrDigit also accepts non-ASCII letters.
 */
package vn.calridor.util.qplaylogin;

import android.text.InputFilter;
import android.text.Spanned;

final class LoginInputFilter implements InputFilter {
	final LoginScreen2 owner;

	LoginInputFilter(LoginScreen2 owner) {
		this.owner = owner;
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
				// An empty result drops the entire insertion. Pasting "ab#c" inserts nothing, not
				// "abc".
				return "";
			}
		}

		// Null tells the framework to keep the source text unchanged.
		return null;
	}
}
