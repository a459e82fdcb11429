/*
 * Stand-in for PhoneGap 1.x's Plugin base class (PhoneGap 1.x is not served by any registry).
 * DroidGap creates each plug-in named in res/xml/plugins.xml, hands it the activity as ctx and
 * calls execute for every request the page sends through the bridge.
 */
package com.phonegap.api;

import com.phonegap.DroidGap;

import org.json.JSONArray;

public abstract class Plugin {
	public DroidGap ctx;

	public void setContext(DroidGap ctx) {
		this.ctx = ctx;
	}

	public abstract PluginResult execute(String action, JSONArray args, String callbackId);

	/** Sends a later result to the page's callback. */
	public void success(PluginResult result, String callbackId) {
		ctx.sendJavascript("PhoneGap.callbackSuccess('" + callbackId + "'," + result.getJSONString() + ");");
	}

	public void onDestroy() {
	}
}
