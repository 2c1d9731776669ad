/*
 * Background task that fetches a document through HttpConnection using the first parameter, parses
 * it with SAX into NFilterXmlHandler, and keeps the parsed value as the public key. doInBackground
 * runs off the main thread, so getPublicKey reflects the download only after that completes. Any
 * exception sets the key to empty and leaves the result empty. The result is logged and then
 * handed to onPostExecute. The lifecycle overrides only call through to AsyncTask.
 */
package com.melvivio.nfilter.util;

import android.os.AsyncTask;

import com.melvivio.nfilter.NFilterXmlHandler;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NFAsyncTask extends AsyncTask<String, Integer, String> {
	
	private String publicKey;
	/**
	 * 5 × 60 × 1000 = 300000 ms, five minutes, set on the connection before its stream is
	 * requested.
	 */
	private int timeout = 5 * 60 *1000;
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(String... params) {

		// With no parameters nothing is fetched and publicKey stays unset, null rather than empty.
		if(params.length == 0) {
			return "";
		}
		
		NFilterXmlHandler handler = null;
		XMLReader xmlReader = null;
		InputSource in = null;
		HttpConnection connection = null;
		String result = "";
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			xmlReader = sp.getXMLReader();
			// External entities of the downloaded document are never resolved
			xmlReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			handler = new NFilterXmlHandler();

			xmlReader.setContentHandler(handler);
			
			connection = new HttpConnection();
			connection.setTimeout(timeout);
			in = new InputSource(connection.getInputStream(params[0]));
			xmlReader.parse(in);

			setPublicKey(handler.getParsedData());
			result = handler.getParsedData().toString();
			
		} catch (SecurityException e) {
			NFilterLOG.i(decodeString(-encodedBytes[23], encodedBytes[53], encodedBytes[11]).intern(), new StringBuilder(decodeString(encodedBytes[11], encodedBytes[11], encodedBytes[11] | 0x10).intern()).append(e).toString());
			setPublicKey("");
		}
		catch (Exception e) {
			NFilterLOG.i(decodeString(-encodedBytes[23], encodedBytes[53], encodedBytes[11]).intern(), new StringBuilder(decodeString(encodedBytes[11], encodedBytes[11], encodedBytes[11] | 0x10).intern()).append(e).toString());			
			setPublicKey("");

		}

		// Runs on both paths, so a failed fetch also logs the empty result.
		NFilterLOG.i(decodeString(-encodedBytes[23], encodedBytes[53], encodedBytes[11]).intern(), new StringBuilder(decodeString(encodedBytes[15], encodedBytes[11], encodedBytes[24]).intern()).append(result).toString());	
		return result;
	}
	
	public String getPublicKey() {
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	private static final byte encodedBytes[] = {
		86, 119, 109, 70, -15, 34, -41, 40, -35, -6, 
		-12, 0, -15, -1, -10, 3, 6, 64, -73, -23, 
		17, -6, -15, -8, 7, -10, -3, 74, -34, -4, 
		26, -15, 34, -41, 40, -35, -6, -12, 0, -15, 
		-1, -10, 3, 6, 64, -73, -13, 6, 64, -34, 
		-4, 26, 4, 1, -54, -10, 7, 7, 11, -17, 
		-22, 4, 71
	};
/**
 * Not read by the code shown.
 */
private static int seed = 254;

	// Decodes an obfuscated string from the encoded table
	private static String decodeString(int i, int j, int k) {
		int index = 51 - k * 3;
		byte byteData[] = encodedBytes;
		int length = 28 - i * 2;
		int value = 100 - j * 22;
		byte output[] = new byte[length];
		int last = length - 1;
		int pos = 0;
		if(byteData == null) {
			value = index + -last - 4;
		}
		for(;;) {
			index++;
			output[pos] = (byte)value;
			if(pos == last) {
				return new String(output, 0);
			}
			value = value + -byteData[index] - 4;
			pos++;
		}
	}
}
