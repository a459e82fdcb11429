/*
 * Turns a forecast XML document into a list of Weather objects, one per weather element, through a
 * lazily created shared instance. startDocument makes a new list, and startElement starts a fresh
 * text buffer for every element; for a weather element it also creates a new Weather and sets
 * PARSING_STATUS. characters appends text to the buffer, and endElement copies the buffer into the
 * matching setter of the current Weather. Closing a weather element appends that object to the
 * list, and endDocument clears PARSING_STATUS. getWeatherData returns null until the first
 * startDocument.
 */
package com.zalsator.weather;

import com.zalsator.weather.dto.Weather;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherHandler extends DefaultHandler {

	/**
	 * Replaced by a new list at every startDocument, so a list taken before a new parse keeps the
	 * old entries.
	 */
	ArrayList weathersList = null;
	/**
	 * Set by the first weather start tag and cleared only at endDocument, not after each weather
	 * element.
	 */
	private boolean PARSING_STATUS = false;
	private StringBuffer buffer = null;
	private Weather weather = null;
	private static WeatherHandler weatherHandler = null;

	public static WeatherHandler getInstance() {

		if (weatherHandler == null) {
			weatherHandler = new WeatherHandler();
		}
		return weatherHandler;
	}

	/**
	 * SAX may split one element's text over several calls, so chunks are appended; text arriving
	 * before the first start tag is dropped because buffer is still null.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {

		if (buffer != null) {
			buffer.append(ch, start, length);
			System.out.println("now in characters methos ++++"+buffer);
		}
		
	
	}

	public void endDocument() throws SAXException {
		super.endDocument();
		this.PARSING_STATUS = false;
	}

	/**
	 * The buffer holds the text since the latest start tag, so a leaf such as
	 * <tempMaxC>31</tempMaxC> gives setTempMaxC("31"); element names match ignoring case.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (PARSING_STATUS) {
			if (localName.equalsIgnoreCase("weather")) {
				weathersList.add(weather);
				weather = null;
			} else if (localName.equalsIgnoreCase("date")) {
				weather.setDate(buffer.toString());
			} else if (localName.equalsIgnoreCase("tempMaxC")) {
				weather.setTempMaxC(buffer.toString());
			} else if (localName.equalsIgnoreCase("tempMaxF")) {
				weather.setTempMaxF(buffer.toString());
			} else if (localName.equalsIgnoreCase("tempMinC")) {
				weather.setTempMinC(buffer.toString());
			} else if (localName.equalsIgnoreCase("tempMinF")) {
				weather.setTempMinF(buffer.toString());
			} else if (localName.equalsIgnoreCase("windspeedMiles")) {
				weather.setWindspeedMiles(buffer.toString());
			} else if (localName.equalsIgnoreCase("windspeedKmph")) {
				weather.setWindspeedKmph(buffer.toString());
			} else if (localName.equalsIgnoreCase("winddirection")) {
				weather.setWinddirection(buffer.toString());
			} else if (localName.equalsIgnoreCase("winddir16Point")) {
				weather.setWinddir16Point(buffer.toString());
			} else if (localName.equalsIgnoreCase("winddirDegree")) {
				weather.setWinddirDegree(buffer.toString());
			} else if (localName.equalsIgnoreCase("weatherCode")) {
				weather.setWeatherCode(buffer.toString());
			} else if (localName.equalsIgnoreCase("weatherIconUrl")) {
				weather.setWeatherIconUrl(buffer.toString());
			} else if (localName.equalsIgnoreCase("weatherDesc")) {
				weather.setWeatherDesc(buffer.toString());
			} else if (localName.equalsIgnoreCase("precipMM")) {
				weather.setPrecipMM(buffer.toString());
			}

		}

	}

	public ArrayList getWeatherData() {
		return weathersList;
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		weathersList = new ArrayList();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		buffer = new StringBuffer();

		if (localName.equalsIgnoreCase("weather")) {
			PARSING_STATUS = true;
			weather = new Weather();

		}

	}

}
