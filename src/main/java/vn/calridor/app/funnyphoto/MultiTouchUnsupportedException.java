/*
 * The exception is checked, so code that throws it must catch it or declare it.
 */
package vn.calridor.app.funnyphoto;

/**
 * Checked exception with no message or cause; its type alone signals the failure.
 */
public class MultiTouchUnsupportedException extends Exception {
	
	public MultiTouchUnsupportedException() {
		super();
	}
}
