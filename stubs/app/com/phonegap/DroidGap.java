/*
 * Stand-in for PhoneGap 1.x's DroidGap (PhoneGap 1.x is not served by any registry): an Activity
 * that shows the app's page in appView and joins the page to the plug-ins. The plug-ins are
 * created from their registration in res/xml/plugins.xml; the page calls
 * PhoneGapBridge.exec(service, action, callbackId, argsJson) and gets the result's JSON back.
 */
package com.phonegap;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.phonegap.api.Plugin;
import com.phonegap.api.PluginResult;

import java.util.HashMap;

import org.json.JSONArray;

public class DroidGap extends Activity {
	protected WebView appView;
	private final HashMap<String, String> pluginClasses = new HashMap<String, String>();
	private final HashMap<String, Plugin> plugins = new HashMap<String, Plugin>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readPluginRegistrations();
	}

	/** PhoneGap's page settings (loadUrlTimeoutValue); the stand-in's WebView has no timeout to set. */
	public void setIntegerProperty(String name, int value) {
	}

	public void loadUrl(String url) {
		if (appView == null) {
			appView = new WebView(this);
			appView.getSettings().setJavaScriptEnabled(true);
			appView.addJavascriptInterface(new Bridge(), "PhoneGapBridge");
			setContentView(appView);
		}
		appView.loadUrl(url);
	}

	public void sendJavascript(final String statement) {
		runOnUiThread(new Runnable() {
			public void run() {
				appView.loadUrl("javascript:" + statement);
			}
		});
	}

	private void readPluginRegistrations() {
		int id = getResources().getIdentifier("plugins", "xml", getPackageName());
		try {
			XmlResourceParser xml = getResources().getXml(id);
			for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
				if (event == XmlResourceParser.START_TAG && xml.getName().equals("plugin")) {
					pluginClasses.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("res/xml/plugins.xml cannot be read", e);
		}
	}

	public Plugin getPlugin(String service) {
		Plugin plugin = plugins.get(service);
		if (plugin == null && pluginClasses.containsKey(service)) {
			try {
				plugin = (Plugin) Class.forName(pluginClasses.get(service)).getDeclaredConstructor().newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("plug-in " + service + " cannot be created", e);
			}
			plugin.setContext(this);
			plugins.put(service, plugin);
		}
		return plugin;
	}

	@Override
	protected void onDestroy() {
		for (Plugin plugin : plugins.values()) {
			plugin.onDestroy();
		}
		super.onDestroy();
	}

	/** The object the page reaches as PhoneGapBridge. */
	public class Bridge {
		@JavascriptInterface
		public String exec(String service, String action, String callbackId, String args) {
			Plugin plugin = getPlugin(service);
			if (plugin == null) {
				return new PluginResult(PluginResult.Status.ERROR, "no plug-in " + service).getJSONString();
			}
			try {
				PluginResult result = plugin.execute(action, new JSONArray(args == null ? "[]" : args), callbackId);
				return result == null ? new PluginResult(PluginResult.Status.NO_RESULT).getJSONString() : result.getJSONString();
			} catch (org.json.JSONException e) {
				return new PluginResult(PluginResult.Status.ERROR, e.getMessage()).getJSONString();
			}
		}
	}
}
