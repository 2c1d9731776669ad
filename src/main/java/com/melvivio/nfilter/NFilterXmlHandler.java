package com.melvivio.nfilter;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the key server's reply: the public key is the text the document carries, with the
 * whitespace between and around elements left out.
 */
public class NFilterXmlHandler extends DefaultHandler {

	private final StringBuilder parsedData = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length) {
		parsedData.append(new String(ch, start, length).trim());
	}

	public String getParsedData() {
		return parsedData.toString();
	}
}
