/*
 * Holds the Twitter consumer key and secret as public string constants.
 */
package com.twitter;

public class Keys {

	// TWITTER KEYS
	 public static final String TWITTER_CONSUMER_KEY ="YOUR_TWITTER_CONSUMER_KEY";
	 public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

}
