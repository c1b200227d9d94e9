/*
 * SAX handler that turns a list of key/value elements into ConfigData fields. startElement opens a
 * text buffer, characters fills it, and endElement hands the text of ERROR, key or value to
 * config. Once both a key and a value are held, applyValue maps the key to its field.
 */
package vn.calridor.util.config;

import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigXmlParser extends DefaultHandler {
	Properties properties = new Properties();
	ConfigData config = null;
	private StringBuffer textBuffer = null;
	
	private boolean inResultBlock = false;
	private String resultTag = null;
	
	private String currentKey;
	private String currentValue;
	
	protected void applyValue()
	{
		if("VERSION_CODE".equals(currentKey))
		{
			// A non-numeric value makes parseInt throw; the exception ends the parse and
			// fetchConfig records it as the error.
			config.versionCode = Integer.parseInt(currentValue.trim());	
		}
		else if("VERSION_UPDATE_FORCE".equals(currentKey))
		{
			String value = currentValue.trim();
			// The match is case-sensitive: only yes, true or 1 set the flag, so YES or on leave it
			// false.
			config.versionForceUpdate = "yes".equals(value) | "true".equals(value);
			config.versionForceUpdate |= "1".equals(value);
		}
		else if("MARKET_LINK".equals(currentKey))
		{
			config.marketLink = currentValue.trim();
		}
		else if("QPLAY_LINK".equals(currentKey))
		{
			config.qplayLink = currentValue.trim();
		}
		else if("DISCOUNT_DESCRIPTION".equals(currentKey))
		{
			config.discountDescription = currentValue.trim();
			config.discountDescription = config.discountDescription.replace('|', '\n');
		}
		else if("DISCOUNT_POINT".equals(currentKey))
		{
			config.discountPoint = currentValue.trim();
			// Entries alternate threshold then value. For example, 100|5|200|10 gives thresholds
			// [100, 200] and values [5, 10], while the unpaired trailing 200 in 100|5|200 is
			// dropped by the length / 2.
			String parts[] = config.discountPoint.split("\\|");
			config.discountValues = new int[parts.length / 2];
			config.discountThresholds = new int[parts.length / 2];
			
			for(int i = 0; i < config.discountThresholds.length; i++) {
				config.discountThresholds[i] = Integer.parseInt(parts[2 * i]);
				config.discountValues[i] = Integer.parseInt(parts[1 + 2 * i]);
			}
		}
		else if("UNIT_PRICE".equals(currentKey))
		{
			config.unitPrice = Integer.parseInt(currentValue.trim());
		}
	}
	
	public void setConfig(ConfigData config) {
		this.config = config;
	}
	
	@Override
	public void characters(char[] buffer, int start, int length) {
		if(textBuffer != null) {
			textBuffer.append(buffer, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			 {
		String text = null;

		if (textBuffer != null) {
			text = textBuffer.toString();
			// Clearing the buffer here means a parent element whose child already ended gets no
			// text, so only leaf elements are applied.
			textBuffer = null;
		}
		if(text != null && config != null) {
			if("ERROR".equals(localName))
			{
				config.errorMessage = text;
			}
			else if("key".equals(localName))
			{
				currentKey = text;
				if(currentValue != null)
				{
					applyValue();
				}
			}
			else if("value".equals(localName))
			{
				currentValue = text;
				if(currentKey != null)
				{
					applyValue();
				}
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		textBuffer = new StringBuffer();
		
		if(config == null) {
			config = new ConfigData();
		}
		
		if (resultTag == null || inResultBlock) {
			if ("result".equals(localName)) {
				if (properties != null) {
					properties = new Properties();
				}
			} else if ("config".equals(localName)) {
				// Resetting on each config element stops a new key from being applied with the
				// previous entry's value.
				currentKey = null;
				currentValue = null;
			}
		}
	}
}
