/* Stand-in for the iSpeech SDK (not served by any registry): the cloud voice cannot be reached. */
package org.ispeech.error;

public class NoNetworkException extends Exception {
	public NoNetworkException(String message) {
		super(message);
	}
}
