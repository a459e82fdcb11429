/*
 * Stand-in server for the Twitter service (it can't be had here), on loopback, started by the
 * tests, never by the app. It answers the host api.twitter.com on the JVM's HTTP proxy
 * (WeatherNewsServer), which the code's fixed http://api.twitter.com/ addresses reach through
 * http.proxyHost / http.proxyPort; twitter4j is pointed at the same host by its own
 * configuration (the system properties twitter4j.restBaseURL and twitter4j.oauth.*URL, read
 * once when twitter4j's configuration is first loaded, with the JVM's proxy).
 *
 * It holds one member account. The OAuth sign-in: request_token issues a request token for the
 * callback given; authorize is the member signing in and allowing the app, answered with the
 * redirect to the callback carrying an oauth_verifier; access_token trades the request token and
 * verifier for an access token. Signed requests (carrying an oauth_token) may verify the
 * credentials and post statuses, which are kept in `statuses`. The profile image is served as
 * application/octet-stream, so that URL.getContent() hands back the stream on this host as it
 * does on Android. `unavailable` makes every request fail with 503.
 */
package com.zalsator.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterServer {
	public static final long MEMBER_ID = 1001;
	public static final String MEMBER_SCREEN_NAME = "threedpal";
	/** The member's profile picture: a 1x1 PNG. */
	private static final byte[] PROFILE_IMAGE = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private static TwitterServer running;

	/** The statuses posted, in order. */
	public final List<String> statuses = new ArrayList<String>();
	public volatile boolean unavailable;

	private final Map<String, String> requestCallbacks = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	private int issued;

	/**
	 * Starts the server once for the JVM on the proxy and points twitter4j at it; clears what it
	 * kept for an earlier test.
	 */
	public static synchronized TwitterServer start() throws IOException {
		WeatherNewsServer.start();
		if (running == null) {
			running = new TwitterServer();
		}
		running.statuses.clear();
		running.unavailable = false;
		String base = "http://api.twitter.com/";
		System.setProperty("twitter4j.restBaseURL", base + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "oauth/access_token");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "oauth/authenticate");
		return running;
	}

	private TwitterServer() {
		WeatherNewsServer.forward("api.twitter.com", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (JSONException e) {
					send(exchange, 500, "text/plain", e.toString().getBytes("UTF-8"));
				}
			}
		});
	}

	private synchronized void serve(HttpExchange exchange) throws IOException, JSONException {
		if (unavailable) {
			send(exchange, 503, "text/plain", "Service Unavailable".getBytes("UTF-8"));
			return;
		}
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), "&", params);
		parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), "&", params);
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization != null && authorization.startsWith("OAuth ")) {
			parse(authorization.substring(6).replace("\"", ""), ",", params);
		}
		String token = params.get("oauth_token");

		if (path.equals("/oauth/request_token")) {
			if (params.get("oauth_consumer_key") == null || params.get("oauth_callback") == null) {
				send(exchange, 401, "text/plain", "Unauthorized".getBytes("UTF-8"));
				return;
			}
			String requestToken = "rt" + (++issued);
			requestCallbacks.put(requestToken, params.get("oauth_callback"));
			form(exchange, "oauth_token=" + requestToken + "&oauth_token_secret=rs" + issued + "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authorize")) {
			String callback = requestCallbacks.get(token);
			if (callback == null) {
				send(exchange, 401, "text/plain", "Unknown request token".getBytes("UTF-8"));
				return;
			}
			String verifier = "v" + (++issued);
			verifiers.put(token, verifier);
			exchange.getResponseHeaders().add("Location", callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
			send(exchange, 302, "text/plain", new byte[0]);
		} else if (path.equals("/oauth/access_token")) {
			String verifier = verifiers.remove(token);
			if (verifier == null || !verifier.equals(params.get("oauth_verifier"))) {
				send(exchange, 401, "text/plain", "Invalid verifier".getBytes("UTF-8"));
				return;
			}
			requestCallbacks.remove(token);
			form(exchange, "oauth_token=" + MEMBER_ID + "-at" + (++issued) + "&oauth_token_secret=as" + issued
					+ "&user_id=" + MEMBER_ID + "&screen_name=" + MEMBER_SCREEN_NAME);
		} else if (path.equals("/1/users/profile_image/" + MEMBER_SCREEN_NAME + ".json")) {
			send(exchange, 200, "application/octet-stream", PROFILE_IMAGE);
		} else if (token == null || requestCallbacks.containsKey(token)) {
			send(exchange, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}".getBytes("UTF-8"));
		} else if (path.equals("/1.1/account/verify_credentials.json")) {
			json(exchange, member());
		} else if (path.equals("/1.1/statuses/update.json") && exchange.getRequestMethod().equals("POST")) {
			String text = params.get("status");
			statuses.add(text);
			JSONObject status = new JSONObject();
			status.put("id", statuses.size());
			status.put("id_str", String.valueOf(statuses.size()));
			status.put("text", text);
			status.put("created_at", now());
			status.put("user", member());
			json(exchange, status);
		} else {
			send(exchange, 404, "application/json", "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}".getBytes("UTF-8"));
		}
	}

	private JSONObject member() throws JSONException {
		JSONObject user = new JSONObject();
		user.put("id", MEMBER_ID);
		user.put("id_str", String.valueOf(MEMBER_ID));
		user.put("name", "3D Pal");
		user.put("screen_name", MEMBER_SCREEN_NAME);
		user.put("followers_count", 40);
		user.put("friends_count", 140);
		user.put("statuses_count", statuses.size());
		user.put("created_at", "Mon Jan 02 10:00:00 +0000 2012");
		return user;
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static void parse(String text, String separator, Map<String, String> into) throws IOException {
		if (text == null) {
			return;
		}
		for (String pair : text.split(separator)) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq).trim(), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1).trim(), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void form(HttpExchange exchange, String body) throws IOException {
		send(exchange, 200, "text/html; charset=utf-8", body.getBytes("UTF-8"));
	}

	private static void json(HttpExchange exchange, JSONObject body) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
