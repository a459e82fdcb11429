/*
 * Stand-in for the device's SAX parsers (device platform, built with the tests and the start):
 * Android's parser factory reports namespaces by default, so handlers get each element's local
 * name; the JDK's, which Robolectric hands out, does not. The start and the tests name this
 * factory in the JVM property javax.xml.parsers.SAXParserFactory; it hands out the JDK's parsers
 * with namespaces on unless the caller turns them off.
 */
package com.zalsator.device;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class DeviceSaxParsers extends SAXParserFactory {
	private final SAXParserFactory platform = SAXParserFactory.newDefaultInstance();

	public DeviceSaxParsers() {
		setNamespaceAware(true);
	}

	/** Makes this the factory that SAXParserFactory.newInstance() returns. */
	public static void install() {
		System.setProperty("javax.xml.parsers.SAXParserFactory", DeviceSaxParsers.class.getName());
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		platform.setNamespaceAware(isNamespaceAware());
		platform.setValidating(isValidating());
		return platform.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		platform.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return platform.getFeature(name);
	}
}
