/*
 * Accepts typed or pasted text only when every character from start to end is a letter, a digit or
 * one of ( ) : = ? ! > < . - _ *. A single other character, such as a space, rejects the whole
 * insertion by returning an empty replacement, while null keeps the input as typed.
 */
package vn.calridor.util.qplaylogin;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Filter out which characters are allowed/disallowed in username/password
 * 
 */

class CharacterFilter implements InputFilter {
  final RegisterDialog owner;

  CharacterFilter(RegisterDialog main) {
    owner = main;
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    String forbidden = "";
    for (int i = start; i < end; i++) {
      if (!Character.isLetterOrDigit(source.charAt(i)) && source.charAt(i) != ')' && source.charAt(i) != '('
          && source.charAt(i) != ':' && source.charAt(i) != '=' && source.charAt(i) != '?' && source.charAt(i) != '!'
          && source.charAt(i) != '>' && source.charAt(i) != '<' && source.charAt(i) != '.' && source.charAt(i) != '-'
          && source.charAt(i) != '_' && source.charAt(i) != '*') return forbidden;
    }

    return null;
  }
}
