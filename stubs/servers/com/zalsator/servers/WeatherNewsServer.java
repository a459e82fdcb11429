/*
 * Stand-in for two servers that can't be had (built with the tests and the start, started by
 * them): the worldweatheronline weather API and the BBC / New York Times RSS feeds. A JDK
 * HttpServer on loopback that runs reach as an HTTP proxy through the JVM's http.proxyHost /
 * http.proxyPort; it answers by host and path. Weather: the API's XML for q and num_of_days,
 * computed from its own table of places (an unknown place gets the API's "no matching location"
 * error), and the icons it names. Feeds: RSS 2.0 built from its own items per category. The
 * JVM has one proxy, so the other stand-ins reached by a fixed address are served through it too
 * (forward).
 */
package com.zalsator.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class WeatherNewsServer {
	private static HttpServer server;
	private static final Map<String, HttpHandler> others = new HashMap<String, HttpHandler>();

	/** Serves the requests for host through the handler of another stand-in. */
	public static synchronized void forward(String host, HttpHandler handler) {
		others.put(host, handler);
	}

	/** Starts the server once and points the JVM's HTTP proxy settings at it. */
	public static synchronized void start() {
		try {
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				server.createContext("/", WeatherNewsServer::answer);
				server.start();
			}
			System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Stops the server; the proxy settings stay, so requests then find no server. */
	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** name, country, country code, latitude, longitude, max C, min C, wind km/h, wind degree, code, description, rain mm */
	private static final Object[][] PLACES = {
			{ "London", "United Kingdom", "UK", 51.51, -0.13, 17, 9, 19, 225, 116, "Partly Cloudy", 0.4 },
			{ "Hyderabad", "India", "IN", 17.38, 78.47, 34, 24, 11, 270, 113, "Sunny", 0.0 },
			{ "New York", "United States of America", "US", 40.71, -74.01, 21, 13, 15, 200, 122, "Overcast", 1.2 },
			{ "Paris", "France", "FR", 48.86, 2.35, 19, 10, 13, 250, 296, "Light rain", 2.1 },
			{ "Sydney", "Australia", "AU", -33.87, 151.21, 23, 15, 22, 135, 176, "Patchy rain nearby", 0.8 } };

	private static final String[] COMPASS = { "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW",
			"NW", "NNW" };

	/** feed address (host and path) -> channel title, then each item's title and description */
	private static final Map<String, String[]> FEEDS = new HashMap<String, String[]>();
	static {
		feed("feeds.bbci.co.uk/news/business/rss.xml", "BBC News - Business",
				"Bank holds interest rates", "The central bank keeps its main rate unchanged for the sixth month.",
				"Retail sales rise in spring", "Shops report their best quarter in three years.");
		feed("www.nytimes.com/services/xml/rss/userland/Education.xml", "NYT > Education",
				"Schools extend the reading hour", "Districts add a daily hour of reading to the timetable.",
				"College fees hold steady", "Most state universities keep tuition at last year's level.");
		feed("feeds.bbci.co.uk/news/entertainment_and_arts/rss.xml", "BBC News - Entertainment & Arts",
				"Festival opens with a premiere", "The film festival starts with a new drama.",
				"Museum shows lost paintings", "Three works missing for a century go on display.");
		feed("feeds.bbci.co.uk/news/health/rss.xml", "BBC News - Health",
				"Walking daily helps the heart", "A study finds half an hour of walking lowers heart risk.",
				"Clinics open at weekends", "Family doctors will see patients on Saturdays.");
		feed("feeds.bbci.co.uk/news/politics/rss.xml", "BBC News - UK Politics",
				"Parliament debates the budget", "Members discuss the spending plans for next year.",
				"New minister appointed", "The prime minister names a new transport minister.");
		feed("feeds.bbci.co.uk/news/science_and_environment/rss.xml", "BBC News - Science & Environment",
				"Comet seen from Earth", "Skywatchers can see the comet without a telescope this week.",
				"Bees return to city parks", "Wild flower planting brings bees back to urban parks.");
		feed("feeds.bbci.co.uk/sport/0/rss.xml", "BBC Sport - Sport",
				"United win the derby", "A late goal settles the match two one.",
				"Murray reaches the final", "The Scot wins his semi-final in straight sets.");
		feed("feeds.bbci.co.uk/news/technology/rss.xml", "BBC News - Technology",
				"Phone makers cut prices", "Smartphones get cheaper as competition grows.",
				"Robot learns to cook", "Researchers teach a robot arm to make pancakes.");
		feed("feeds.bbci.co.uk/news/world/rss.xml", "BBC News - World",
				"Leaders meet for climate talks", "Delegates from 190 countries gather for the summit.",
				"Floods ease in the south", "River levels fall after a week of heavy rain.");
	}

	private static void feed(String address, String... channelAndItems) {
		FEEDS.put(address, channelAndItems);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		String address = host + uri.getPath();
		Map<String, String> query = query(uri.getRawQuery());
		if (address.equals("free.worldweatheronline.com/feed/weather.ashx")
				|| address.equals("api.worldweatheronline.com/free/v1/weather.ashx")) {
			send(exchange, 200, "text/xml", weather(query.get("q"), query.get("num_of_days")).getBytes(StandardCharsets.UTF_8));
		} else if (host.equals("www.worldweatheronline.com") && uri.getPath().endsWith(".png")) {
			send(exchange, 200, "image/png", icon());
		} else if (FEEDS.containsKey(address)) {
			send(exchange, 200, "application/rss+xml", rss(address, FEEDS.get(address)).getBytes(StandardCharsets.UTF_8));
		} else if (others.containsKey(host)) {
			others.get(host).handle(exchange);
		} else {
			send(exchange, 404, "text/plain", ("No such address: " + address).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return values;
	}

	/** The place q names: "city", "city,country" or "latitude,longitude" (within about 50 km); null if none. */
	static Object[] place(String q) {
		if (q == null) {
			return null;
		}
		String[] parts = q.trim().split("\\s*,\\s*");
		if (parts.length == 2 && parts[0].matches("-?[0-9.]+") && parts[1].matches("-?[0-9.]+")) {
			double lat = Double.parseDouble(parts[0]), lon = Double.parseDouble(parts[1]);
			for (Object[] p : PLACES) {
				if (Math.abs((Double) p[3] - lat) < 0.5 && Math.abs((Double) p[4] - lon) < 0.5) {
					return p;
				}
			}
			return null;
		}
		for (Object[] p : PLACES) {
			if (((String) p[0]).equalsIgnoreCase(parts[0])
					&& (parts.length == 1 || ((String) p[1]).equalsIgnoreCase(parts[1]) || ((String) p[2]).equalsIgnoreCase(parts[1]))) {
				return p;
			}
		}
		return null;
	}

	/** The API's XML: the request, the current condition and one weather element a day (1 to 5). */
	private static String weather(String q, String numOfDays) {
		Object[] p = place(q);
		if (p == null) {
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><error><msg>Unable to find any matching weather location to the query submitted!</msg></error></data>";
		}
		int days = 1;
		try {
			days = Math.max(1, Math.min(5, Integer.parseInt(numOfDays)));
		} catch (NumberFormatException e) {
			// the API's default: one day
		}
		int maxC = (Integer) p[5], minC = (Integer) p[6], kmph = (Integer) p[7], degree = (Integer) p[8], code = (Integer) p[9];
		String desc = (String) p[10];
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>");
		xml.append("<request><type>City</type><query>").append(p[0]).append(", ").append(p[1]).append("</query></request>");
		xml.append("<current_condition><temp_C>").append((maxC + minC) / 2).append("</temp_C><temp_F>").append(fahrenheit((maxC + minC) / 2))
				.append("</temp_F><weatherCode>").append(code).append("</weatherCode>").append(icon(code, desc))
				.append("<weatherDesc><![CDATA[").append(desc).append("]]></weatherDesc><windspeedMiles>").append(miles(kmph))
				.append("</windspeedMiles><windspeedKmph>").append(kmph).append("</windspeedKmph></current_condition>");
		for (int i = 0; i < days; i++) {
			// each later day a degree cooler, the wind turning 10 degrees
			int dayDegree = (degree + 10 * i) % 360;
			xml.append("<weather><date>").append(LocalDate.now().plusDays(i)).append("</date>");
			xml.append("<tempMaxC>").append(maxC - i).append("</tempMaxC><tempMaxF>").append(fahrenheit(maxC - i)).append("</tempMaxF>");
			xml.append("<tempMinC>").append(minC - i).append("</tempMinC><tempMinF>").append(fahrenheit(minC - i)).append("</tempMinF>");
			xml.append("<windspeedMiles>").append(miles(kmph)).append("</windspeedMiles><windspeedKmph>").append(kmph).append("</windspeedKmph>");
			String point = COMPASS[(int) Math.round(dayDegree / 22.5) % 16];
			xml.append("<winddirection>").append(point).append("</winddirection><winddir16Point>").append(point)
					.append("</winddir16Point><winddirDegree>").append(dayDegree).append("</winddirDegree>");
			xml.append("<weatherCode>").append(code).append("</weatherCode>").append(icon(code, desc));
			xml.append("<weatherDesc><![CDATA[").append(desc).append("]]></weatherDesc>");
			xml.append("<precipMM>").append(p[11]).append("</precipMM></weather>");
		}
		return xml.append("</data>").toString();
	}

	static long fahrenheit(int celsius) {
		return Math.round(celsius * 9 / 5.0 + 32);
	}

	static long miles(int kmph) {
		return Math.round(kmph / 1.609);
	}

	private static String icon(int code, String desc) {
		return "<weatherIconUrl><![CDATA[http://www.worldweatheronline.com/images/wsymbols01_png_64/wsymbol_" + code + "_"
				+ desc.toLowerCase(Locale.US).replace(' ', '_') + ".png]]></weatherIconUrl>";
	}

	/** A plain placeholder icon: one yellow disc. */
	private static byte[] icon() throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.YELLOW);
		g.fillOval(8, 8, 48, 48);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static String rss(String address, String[] data) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>");
		xml.append("<title>").append(escape(data[0])).append("</title><link>http://").append(address).append("</link>");
		xml.append("<description>The latest stories from ").append(escape(data[0])).append("</description>");
		for (int i = 1; i < data.length; i += 2) {
			xml.append("<item><title>").append(escape(data[i])).append("</title>");
			xml.append("<description>").append(escape(data[i + 1])).append("</description><link>http://").append(address).append("#").append((i + 1) / 2).append("</link></item>");
		}
		return xml.append("</channel></rss>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;");
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
