/*
 * Stand-in for the ModelPass server (a service that can't be had here), built with the tests and
 * the start and started by them on loopback. It speaks the multipart protocol MPServerRequest
 * uses: req.php takes the photo and answers "Job ID : n", ping.php answers "STATUS : 1|2|3" (the
 * first ping of a waiting job makes its picture), canreq.php answers "CanReq : success",
 * delivery.php answers the picture in base64; a wrong user or password is "ERROR : 2", an
 * unknown job "ERROR : 4", a missing field "ERROR : 6", an unreadable photo "ERROR : 3". The
 * picture it makes is the uploaded photo in grey, as a PNG.
 */
package com.zalsator.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ModelPassServer {
	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	/** One request: its photo, its state (1 waiting, 2 creating, 3 finished) and its picture. */
	private static class Job {
		BufferedImage photo;
		int status = 1;
		byte[] picture;
	}

	private final String user;
	private final String password;
	private final Map<String, Job> jobs = new HashMap<String, Job>();
	private int lastJob;
	private HttpServer server;

	public ModelPassServer(String user, String password) {
		this.user = user;
		this.password = password;
	}

	/** Starts the server on a free loopback port and returns its address, e.g. http://127.0.0.1:port */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/mp_api/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, byte[]> form = parts(exchange.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9).trim());
		String action = exchange.getRequestURI().getPath().substring("/mp_api/".length());
		String body;
		if (!form.containsKey("id") || !form.containsKey("key")) {
			body = "ERROR : 6";
		} else if (!user.equals(text(form, "id")) || !password.equals(text(form, "key"))) {
			body = "ERROR : 2";
		} else if (action.equals("req.php")) {
			body = request(form);
		} else {
			Job job = jobs.get(text(form, "jobid"));
			if (job == null) {
				body = "ERROR : 4";
			} else if (action.equals("ping.php")) {
				body = "STATUS : " + ping(job);
			} else if (action.equals("canreq.php")) {
				jobs.values().remove(job);
				body = "CanReq : success";
			} else if (action.equals("delivery.php") && job.status == 3) {
				body = Base64.getEncoder().encodeToString(job.picture);
			} else {
				body = "ERROR : 5";
			}
		}
		// delivery.php has no room for an ERROR line in its base64 body: its errors are HTTP errors
		int code = action.equals("delivery.php") && body.startsWith("ERROR") ? 404 : 200;
		byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String request(Map<String, byte[]> form) throws IOException {
		if (!form.containsKey("mode") || !form.containsKey("img")) {
			return "ERROR : 6";
		}
		Job job = new Job();
		job.photo = ImageIO.read(new ByteArrayInputStream(form.get("img")));
		if (job.photo == null) {
			return "ERROR : 3";
		}
		lastJob++;
		jobs.put(String.valueOf(lastJob), job);
		return "Job ID : " + lastJob;
	}

	/** A waiting job is made on its first ping (answered "2"); later pings answer "3". */
	private int ping(Job job) throws IOException {
		if (job.status != 1) {
			return job.status;
		}
		job.status = 2;
		BufferedImage grey = new BufferedImage(job.photo.getWidth(), job.photo.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
		grey.getGraphics().drawImage(job.photo, 0, 0, null);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(grey, "png", png);
		job.picture = png.toByteArray();
		job.status = 3;
		return 2;
	}

	private static String text(Map<String, byte[]> form, String name) {
		byte[] value = form.get(name);
		return value == null ? null : new String(value, StandardCharsets.UTF_8);
	}

	/** The fields of a multipart/form-data body, by name. */
	private static Map<String, byte[]> parts(byte[] body, String boundary) {
		Map<String, byte[]> form = new HashMap<String, byte[]>();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote("--" + boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = NAME.matcher(part);
			if (head < 0 || !name.find() || name.start() > head) {
				continue;
			}
			String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			form.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
		}
		return form;
	}
}
