/*
 * SAX handler that turns a shop XML response into a list of ShopItem objects. startElement opens a
 * new text buffer for every element, creates the list on an items element and a new current item
 * on an item element. characters collects text into that buffer. endElement copies the finished
 * text into the field of the current item named by the tag.
 */
package vn.calridor.app.funnyphoto.myshop;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ShopXmlHandler extends DefaultHandler{

	/**
	 * Stays null until an items element is seen, and item elements met before that are never
	 * added.
	 */
	ArrayList items = null;
	ShopItem currentItem=null;
	 
	  public ArrayList getItems() {
	    return items;
	  }
	 
	  // Stash the text content between tags in a buffer.
	  StringBuffer text = null;
	 
	 
	  public void characters(char[] ch, int start, int length) {
	    if (text != null) {
	      text.append(ch, start, length);
	    }
	  }
	 
	 
	  public void endElement(String namespaceUri, String localName, String qName) {
	 
	    String finishedText = null;
	 
	    if (text != null) {
	      finishedText = text.toString();

	      // Clearing the buffer here means text after a child's end tag is not collected, so a
	      // parent such as item ends with no text and sets nothing.
	      text = null;
	    }

	    if(finishedText != null && items !=null && currentItem!=null)
	    {
	    	 // Fill in attributes of current item.
		    if ("id".equals(localName)) {
		      
		    	// For example, an id element containing 7 sets packId to 7; non-numeric text makes
		    	// parseInt throw NumberFormatException.
		    	currentItem.packId = Integer.parseInt(finishedText);
		    } else if ("pack_name".equals(localName)) {
		      currentItem.packName = finishedText;
		    } else if ("description".equals(localName)) {
		    	 currentItem.description = finishedText;
		    } else if ("presented_by".equals(localName)){
		    	currentItem.presentedBy=finishedText;
		    }
		    else if("banner_url".equals(localName))
		    {
		    	currentItem.bannerUrl = finishedText;
		    }
		    else if("price".equals(localName))
		    {
		    	currentItem.price = Integer.parseInt(finishedText);
		    }
		    else if("type".equals(localName))
		    {
		    	currentItem.type = Integer.parseInt(finishedText);
		    }		    
		    else if("description".equals(localName))
		    {
		    	currentItem.description = finishedText;
		    }
		    
	    }
	 
	   
	  }
	 
	 
	  public void startElement(String namespaceUri, String localName,
	                           String qName, Attributes attributes) {
	 
	    // Reset the text buffer for the next element body.
	    text = new StringBuffer();
	 
	    if ("items".equals(localName)) {
	     
	      items = new ArrayList();
	    } else if ("item".equals(localName)) {
	   
	    	currentItem = new ShopItem();
	      if(items!=null)
	    	  items.add(currentItem);
	    } 
	  }

}
