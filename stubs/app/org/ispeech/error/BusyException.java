/* Stand-in for the iSpeech SDK (not served by any registry): thrown while a voice is still speaking. */
package org.ispeech.error;

public class BusyException extends Exception {
	public BusyException(String message) {
		super(message);
	}
}
