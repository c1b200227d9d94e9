/*
 * SAX handler that builds a list of PhotoInfo from a categories document. startElement opens a
 * fresh text buffer for every element, creates the list on "categories" and appends a new entry on
 * "category". characters collects text into the buffer. endElement copies "id", "name" and
 * "description" into index, filePath and fileName of the current entry. getCategories returns null
 * if no "categories" element was seen.
 */
package vn.calridor.app.funnyphoto;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CategoryXmlHandler extends DefaultHandler {
	ArrayList<PhotoInfo> categories = null;
	PhotoInfo currentCategory = null;
	StringBuffer textBuffer = null;

	public ArrayList<PhotoInfo> getCategories() {
		return categories;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (textBuffer != null)
			textBuffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		String text = null;
		if (textBuffer != null) {
			text = textBuffer.toString();
			// Dropping the buffer here means text after a child's closing tag, such as whitespace
			// before the parent closes, is ignored until the next element starts.
			textBuffer = null;
		}

		if (text == null || categories == null || currentCategory == null)
			return;
		else if ("id".equals(localName)) {
			// Integer.parseInt throws NumberFormatException on padded or non-numeric text such as
			// " 3", and that ends the parse.
			currentCategory.index = Integer.parseInt(text);
		} else if ("name".equals(localName)) {
			currentCategory.filePath = text;
		} else if ("description".equals(localName))
			currentCategory.fileName = text;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String name, Attributes attrs) {
		textBuffer = new StringBuffer();
		if ("categories".equals(localName)) {
			categories = new ArrayList<PhotoInfo>();
		} else if ("category".equals(localName)) {
			currentCategory = new PhotoInfo();
			// A "category" that comes before any "categories" element is still filled in but is
			// never added to a list.
			if (categories != null)
				categories.add(currentCategory);
		}
	}
}
