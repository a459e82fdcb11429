package com.zalsator.newsreader;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

 /**
  * Collects up to 15 feed items into content. One shared instance is filled by fun_DownloadTask
  * and then read by fun_Text2SpeechTest.
  */
 public class fun_NewsHandler extends DefaultHandler {
	
	private ArrayList<Item> content;
	private static fun_NewsHandler fun_NewsHandler = null;
	private boolean ITEM_STATUS = false;
	/**
	 * Goes false once 15 items are collected and returns to true only at endDocument, so that the
	 * next parse collects again.
	 */
	private boolean STATUS_PARSE = true;
	private StringBuffer buffer = null;
	private Item item = null;
	
	/**
	 * 
	 * @return Singleton Instance of NewsHandler
	 */
	public static fun_NewsHandler getInstance() {
		if (null == fun_NewsHandler)
			fun_NewsHandler = new fun_NewsHandler();
		
		return fun_NewsHandler;
	}

	
	/**
	 * characters() is invoked whenever there is a data
	 * between opening tag and closing tag
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	
		// Text outside a started element is dropped while buffer is null.
		if (buffer != null) {
			buffer.append(ch, start, length);
		}
	}

	/**
	 * endDocument() is invoked  when the parsing process completed
	 */
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		
		STATUS_PARSE = true;
		this.ITEM_STATUS = false;
	}

	/**
	 * endElement() is invoked whenever each tag has arrived its corresponding
	 * end element e.g </title>,</link>, </description>
	 */
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		
		// Channel-level title and link before the first item are ignored, because ITEM_STATUS is
		// false until an item starts.
		if (STATUS_PARSE && ITEM_STATUS) {
			
			if(localName.equals("item")) {
				content.add(item);
				buffer = null;
			} 
			// Stop parsing once 15 items are collected
				if (content.size() >= 15) {
				STATUS_PARSE = false;
			}
			
			if (localName.equalsIgnoreCase("title")) {
				item.setTitle(buffer.toString());
				buffer = null;
			} else if (localName.equalsIgnoreCase("link")) {
				item.setLink(buffer.toString());
				buffer = null;
			} else if(localName.equals("description")) {
				item.setDes(buffer.toString());
			}
		} 
	}
	
	/**
	 * Getter Method for returning the entire item list
	 * @return item list(Array list)
	 */
    public ArrayList getData() {
        // Returns the list from the most recent startDocument, or null if nothing has been parsed
        // yet.
        return content;
    }
    
	/**
	 * startDocument() is invoked when the parsing process is started
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Each parse starts a new list, so items from an earlier feed are never mixed in.
		content = new ArrayList<Item>();
	}

	/**
	 * startElement() is invoked whenever each tag has arrived its corresponding
	 * start element e.g <title>,<link>, <description>
	 */
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
	
		if (STATUS_PARSE) {
			// Every start tag replaces the buffer, so an element's text is whatever followed the
			// most recent start tag.
			buffer = new StringBuffer();
			if (localName.equals("item")) {
				item = new Item();
				ITEM_STATUS = true;
			}
		}
	}
	
}
