/*
 * SAX handler for the reply to the virtual-user request. It collects the text of each element and,
 * when the element ends, keeps that text if the element is virtual_user_name, token or error.
 * HighScoreApi parses the response into it and then reads the getters.
 */
package vn.calridor.util.qplayhighscore;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CreateUserHandler extends DefaultHandler {

	private String virtualUserName;
	private String token;
	private String errorMessage;

	private Properties props = new Properties();
	private boolean inRoot = false;
	private String rootTag = null;
	private StringBuffer buffer = null;

	public CreateUserHandler() {
		super();
		virtualUserName = null;
		token = "YOUR_DEFAULT_TOKEN";
		errorMessage = null;
	}

	public String getVirtualUserName() {
		return virtualUserName;
	}

	public String getToken() {
		// Both a null token and a blank token fall back to the default, so callers always get a
		// non-null token.
		return token != null && !token.trim().equals("") ? token
				: "YOUR_DEFAULT_TOKEN";
	}

	public String getError() {
		return errorMessage;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text that arrives while no buffer is open, that is after an element has ended, is
		// dropped.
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
			// Closing the buffer leaves a parent element's end with no text, so only leaf elements
			// store values: for <data><token>t</token></data>, only token receives "t".
			this.buffer = null;
		}
		if (value != null) {
			if ("virtual_user_name".equals(localName)) {
				this.virtualUserName = value;
			} else if ("token".equals(localName)) {
				this.token = value;
			} else if ("error".equals(localName)) {
				// An empty element yields an empty string rather than null, so even <error/> sets
				// an error and makes createVirtualUser throw.
				errorMessage = value;
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// A fresh buffer at every start discards any text gathered since the parent element began.
		this.buffer = new StringBuffer();
		if (rootTag == null || inRoot) {
			if ("data".equals(localName)) {
				if (props != null) {
					props = new Properties();
				}
			} else if ("data".equals(localName)) {
				virtualUserName = null;
			}
		}
	}

}
