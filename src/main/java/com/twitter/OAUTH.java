package com.twitter;

import android.net.Uri;

/** The address the Twitter sign-in returns to. */
public class OAUTH {
	public static final Uri CALLBACK_URI = Uri.parse("threedpal-twitter://callback");
}
