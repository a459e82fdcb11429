/* Stand-in for the iSpeech SDK (not served by any registry): the API key is refused. */
package org.ispeech.error;

public class InvalidApiKeyException extends Exception {
	public InvalidApiKeyException(String message) {
		super(message);
	}
}
