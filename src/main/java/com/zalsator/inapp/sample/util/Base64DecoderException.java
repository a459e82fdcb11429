/*
 * Checked exception that carries an optional detail message; serialVersionUID pins its serialized
 * form.
 */
package com.zalsator.inapp.sample.util;

public class Base64DecoderException extends Exception {
	private static final long serialVersionUID = 1L;

	public Base64DecoderException() {
		super();
	}

	public Base64DecoderException(String s) {
		super(s);
	}
}
