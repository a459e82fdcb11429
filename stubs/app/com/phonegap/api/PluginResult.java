/*
 * Stand-in for PhoneGap 1.x's PluginResult (PhoneGap 1.x is not served by any registry):
 * the status and message a plug-in hands back to the page.
 */
package com.phonegap.api;

import org.json.JSONObject;

public class PluginResult {
	public enum Status { NO_RESULT, OK, ERROR }

	private final Status status;
	private final String message;

	public PluginResult(Status status) {
		this(status, "");
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	/** The JSON object the page's callback receives. */
	public String getJSONString() {
		return "{\"status\":" + status.ordinal() + ",\"message\":" + JSONObject.quote(message) + "}";
	}
}
