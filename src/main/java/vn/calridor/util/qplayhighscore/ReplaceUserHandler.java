/*
 * SAX handler for the reply to linking a virtual user to an account: a success element sets
 * success, and an error element keeps its text. replaceUser reads the error first and reports
 * false when one is present, so success counts only when no error came back.
 */
package vn.calridor.util.qplayhighscore;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ReplaceUserHandler extends DefaultHandler {

	private boolean success;
	private String errorMessage;

	private Properties props = new Properties();
	private boolean inRoot = false;
	private String rootTag = null;
	private StringBuffer buffer = null;

	public ReplaceUserHandler() {
		super();
		success = false;
		errorMessage = null;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getErrorMessage() {
		return errorMessage;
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
			this.buffer = null;
		}
		if (value != null) {
			if ("success".equals(localName)) {
				// The element's text is not checked: <success>0</success> sets true, and so does a
				// self-closing <success/>, whose buffer is empty but not null.
				success = true;
			} else if ("error".equals(localName)) {
				errorMessage = value;
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Each start opens a new buffer, so a value holds only the text of the innermost element.
		this.buffer = new StringBuffer();
		if (rootTag == null || inRoot) {
			if ("data".equals(localName)) {
				if (props != null) {
					props = new Properties();
				}
			} else if ("data".equals(localName)) {
				success = false;
			}
		}
	}

}
