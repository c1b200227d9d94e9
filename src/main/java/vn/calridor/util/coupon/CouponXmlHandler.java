/*
 * SAX handler that copies the text of error, description and value elements, matched by local name
 * at any depth, into a CouponResult. startElement opens a fresh text buffer, characters appends to
 * it, and endElement takes and clears it. Only text that directly precedes an element's own
 * closing tag is kept; a parent's text around child elements is dropped.
 */
package vn.calridor.util.coupon;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CouponXmlHandler extends DefaultHandler {

	StringBuffer buffer = null;
	CouponResult result = null;
	StringBuffer text = null;
	private boolean dataAllowed = false;
	private String rootElement = null;

	/**
	 * Must be called before parsing, as parseResponse does; otherwise a result is created only
	 * when a data element appears.
	 */
	public void setResult(CouponResult result) {
		this.result = result;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Text from a child element has already been taken and cleared here, so a parent element
		// that contains children ends with no message.
		String message = null;
		if (text != null) {
			message = text.toString();
			text = null;
		}
		if (message != null && result != null) {
			if ("error".equals(localName)) {
				result.error = message;
			} else if ("description".equals(localName)) {
				result.description = message;
			} else if ("value".equals(localName)) {
				result.value = message;
			}
		}
	}

	@Override
	public void startElement(String nsURI, String name, String tagName,
			Attributes attrs) {
		text = new StringBuffer();
		if (rootElement == null || dataAllowed) {
			if ("data".equals(name) && result == null) {
				result = new CouponResult();
			}
		}
	}

}
