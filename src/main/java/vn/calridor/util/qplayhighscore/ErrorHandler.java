/*
 * SAX handler for the score upload reply, keeping the text of the error and error_code elements.
 * uploadScore turns a non-null error into an exception and returns error_code as its result, so
 * both stay null when the reply has neither element.
 */
package vn.calridor.util.qplayhighscore;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ErrorHandler extends DefaultHandler {

	private String error;
	private String errorCode;

	private Properties props = new Properties();
	private boolean inRoot = false;
	private String rootTag = null;
	private StringBuffer buffer = null;

	public ErrorHandler() {
		super();
		error = null;
		errorCode = null;
	}

	public String getError() {
		return error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (this.buffer != null) {
			this.buffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		String value = null;
		if (this.buffer != null) {
			value = this.buffer.toString();
			// Resetting the buffer means only the innermost element that just ended receives text;
			// enclosing elements end with a null value and are skipped.
			this.buffer = null;
		}
		if (value != null) {
			// Tags are compared ignoring case, so <ERROR> matches too. An empty element gives an
			// empty string, not null, and still counts as set.
			if ("error".equalsIgnoreCase(localName)) {
				this.error = value;
			} else if ("error_code".equalsIgnoreCase(localName)) {
				this.errorCode = value;
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Each start discards text gathered since the enclosing element began, so whitespace
		// between tags is not stored.
		this.buffer = new StringBuffer();
		if (rootTag == null || inRoot) {
			if ("data".equalsIgnoreCase(localName)) {
				if (props != null) {
					props = new Properties();
				}
			} else if ("data".equalsIgnoreCase(localName)) {
				error = null;
				errorCode = null;
			}

		}
	}

}
