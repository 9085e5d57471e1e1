// Stand-in for the shop's server, written from the app's calls (HttpUtil.post with service, action,
// data and token). It keeps its state in memory (class Shop), seeded from stubs/server/seed.json.
package com.ixveto.shopstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class ShopServer {

	private final HttpServer server;
	private final ExecutorService executor;
	private final Shop shop;
	private final AtomicInteger open = new AtomicInteger();
	private volatile long lastAnswered = System.currentTimeMillis();

	private ShopServer(HttpServer server, ExecutorService executor, Shop shop) {
		this.server = server;
		this.executor = executor;
		this.shop = shop;
	}

	/** Starts the server on 127.0.0.1; port 0 takes any free port. */
	public static ShopServer start(int port) throws IOException {
		String seedPath = System.getProperty("shopstub.seed", "stubs/server/seed.json");
		String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
		Shop shop = new Shop(seed, System.getProperty("shopstub.version"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ExecutorService executor = Executors.newCachedThreadPool();
		ShopServer shopServer = new ShopServer(server, executor, shop);
		server.createContext("/", shopServer::handle);
		server.setExecutor(executor);
		server.start();
		return shopServer;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Milliseconds since the last answer, 0 while a request is open: tests end once the app has been quiet. */
	public long quietMillis() {
		return open.get() > 0 ? 0 : System.currentTimeMillis() - lastAnswered;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		ShopServer s = start(port);
		System.out.println("Shop stand-in listening on http://127.0.0.1:" + s.port() + "/api");
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		open.incrementAndGet();
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
			if (path.equals("/api") || path.equals("/api/")) {
				Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
				params.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
				JsonObject answer = shop.call(params, base);
				send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/")) {
				String name = path.substring(5);
				int dot = name.lastIndexOf('.');
				if (dot > 0) name = name.substring(0, dot);
				byte[] upload = shop.upload(name);
				if (upload != null) {
					send(ex, 200, "image/jpeg", upload);
				} else {
					send(ex, 200, "image/png", png(name));
				}
			} else if (path.startsWith("/download/") && path.endsWith(".apk")) {
				String name = path.substring(10);
				byte[] body = ("Shop stand-in update file " + name + " (not a signed APK)\n").getBytes(StandardCharsets.UTF_8);
				send(ex, 200, "application/vnd.android.package-archive", body);
			} else if (path.startsWith("/article/")) {
				String html = shop.articleHtml(path.substring(9).replace(".html", ""), base);
				if (html == null) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			JsonObject err = new JsonObject();
			err.addProperty("code", 900);
			err.addProperty("message", String.valueOf(e));
			send(ex, 200, "application/json; charset=utf-8", err.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			lastAnswered = System.currentTimeMillis();
			open.decrementAndGet();
		}
	}

	/** A small solid-colour picture whose hue comes from the name's hash (mixed, so that g1 and g2 differ). */
	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(((name.hashCode() * 0x9E3779B1) >>> 16) / 65536f, 0.55f, 0.9f);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static Map<String, String> parseForm(String s) throws IOException {
		Map<String, String> map = new HashMap<>();
		if (s == null || s.isEmpty()) return map;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
