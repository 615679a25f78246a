// Stand-in for the game's HTTP server (ad ids, leaderboard, question suggestions), kept in memory
// and bound to 127.0.0.1, for tests and local runs.
package com.gallanex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the routes the app calls, computing every reply from what it has been sent. Players and
 * suggestions are guarded by this object's lock; the ad ids are a volatile field.
 */
public final class GameServer {
	private static final String[] SUGGESTION_FIELDS = {"dif", "q", "a", "b", "c", "d"};
	private static final int TOP_SIZE = 10;

	private static final class Player {
		final String name;
		final long id;
		long money;

		Player(String name, long id, long money) {
			this.name = name;
			this.id = id;
			this.money = money;
		}
	}

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, Player> players = new HashMap<>();
	private final List<Map<String, String>> suggestions = new ArrayList<>();
	private volatile String adIds = "";
	private long nextId = 1;

	private GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
	}

	/** Starts a server on a free port of 127.0.0.1. */
	public static GameServer start() {
		try {
			GameServer gameServer = new GameServer();
			gameServer.server.start();
			return gameServer;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public String appBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
	}

	public String qqsrBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/android/qqsr/";
	}

	/** Sets the ad ids reply, e.g. "123-456,789-012"; null means none. */
	public void setAdIds(String ids) {
		adIds = ids == null ? "" : ids;
	}

	/** Seeds a player and returns its id; an existing player just gets the new money. */
	public synchronized long addPlayer(String name, long money) {
		Player player = players.computeIfAbsent(name, key -> new Player(key, nextId++, money));
		player.money = money;
		return player.id;
	}

	/** The stored money of a player, -1 if unknown. */
	public synchronized long money(String name) {
		Player player = players.get(name);
		return player == null ? -1 : player.money;
	}

	/** A copy of the suggestions received, oldest first, each with keys dif, q, a, b, c, d. */
	public synchronized List<Map<String, String>> suggestions() {
		return new ArrayList<>(suggestions);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
			Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			if (route.equals("GET /app/")) {
				reply(exchange, 200, "text/plain", adIds);
			} else if (route.equals("GET /android/qqsr/lb_register_user.php")) {
				reply(exchange, 200, "text/plain", registerUser(query));
			} else if (route.equals("GET /android/qqsr/lb_register_score.php")) {
				reply(exchange, 200, "text/plain", registerScore(query));
			} else if (route.equals("GET /android/qqsr/lb_get.php")) {
				reply(exchange, 200, "application/json", ranking(query));
			} else if (route.equals("POST /android/qqsr/")) {
				byte[] body = exchange.getRequestBody().readAllBytes();
				reply(exchange, 200, "text/plain", suggest(parseForm(new String(body, StandardCharsets.ISO_8859_1), formCharset(exchange))));
			} else {
				reply(exchange, 404, "text/plain", "NOT FOUND");
			}
		} catch (IllegalArgumentException e) {
			// A malformed %-escape in the query or form.
			reply(exchange, 400, "text/plain", "ERROR");
		} finally {
			exchange.close();
		}
	}

	private synchronized String registerUser(Map<String, String> query) {
		String name = query.get("user");
		Long money = parseLong(query.get("money"));
		if (name == null || name.isEmpty() || money == null) {
			return "ERROR";
		}
		if (players.containsKey(name)) {
			return "DUPLICATED";
		}
		return String.valueOf(addPlayer(name, money));
	}

	private synchronized String registerScore(Map<String, String> query) {
		Player player = find(query);
		Long money = parseLong(query.get("money"));
		if (player == null || money == null) {
			return "ERROR";
		}
		player.money = money;
		return "OK";
	}

	private synchronized String ranking(Map<String, String> query) {
		List<Player> ranked = new ArrayList<>(players.values());
		ranked.sort((x, y) -> x.money != y.money ? Long.compare(y.money, x.money) : Long.compare(x.id, y.id));
		int total = Math.min(TOP_SIZE, ranked.size());
		Player asker = find(query);
		String ownName = query.get("user");
		long ownMoney;
		int pos;
		if (asker != null) {
			ownMoney = asker.money;
			pos = ranked.indexOf(asker) + 1;
		} else {
			// An unknown asker is ranked by the money it sends, after everyone with more.
			Long given = parseLong(query.get("money"));
			ownMoney = given == null ? 0 : given;
			pos = 1;
			for (Player player : ranked) {
				if (player.money > ownMoney) {
					pos++;
				}
			}
		}
		StringBuilder json = new StringBuilder("{\"top\":[");
		for (int i = 0; i < total; i++) {
			appendRow(json, i > 0, ranked.get(i).name, ranked.get(i).money);
		}
		if (pos > total && ownName != null) {
			appendRow(json, total > 0, ownName, ownMoney);
		}
		return json.append("],\"pos\":").append(pos).append(",\"total\":").append(total).append('}').toString();
	}

	private synchronized String suggest(Map<String, String> form) {
		Map<String, String> suggestion = new LinkedHashMap<>();
		for (String field : SUGGESTION_FIELDS) {
			if (!form.containsKey(field)) {
				return "ERROR";
			}
			suggestion.put(field, form.get(field));
		}
		suggestions.add(Collections.unmodifiableMap(suggestion));
		return "OK";
	}

	/** The registered player whose name and id both match the query, or null. */
	private Player find(Map<String, String> query) {
		Player player = query.get("user") == null ? null : players.get(query.get("user"));
		Long id = parseLong(query.get("id"));
		return player != null && id != null && player.id == id ? player : null;
	}

	private static Long parseLong(String text) {
		return text != null && text.trim().matches("-?[0-9]{1,18}") ? Long.valueOf(text.trim()) : null;
	}

	/** The charset a form body names in its Content-Type, else ISO-8859-1, HTTP's default, which the app's client encodes in. */
	private static Charset formCharset(HttpExchange exchange) {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		return at < 0 ? StandardCharsets.ISO_8859_1 : Charset.forName(type.substring(at + 8).trim());
	}

	/** Decodes an x-www-form-urlencoded string; a repeated key keeps its last value. */
	private static Map<String, String> parseForm(String encoded, Charset charset) {
		Map<String, String> fields = new HashMap<>();
		if (encoded == null || encoded.isEmpty()) {
			return fields;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
		}
		return fields;
	}

	private static void appendRow(StringBuilder json, boolean comma, String name, long money) {
		json.append(comma ? ",{\"user\":" : "{\"user\":");
		appendString(json, name);
		json.append(",\"money\":").append(money).append('}');
	}

	private static void appendString(StringBuilder json, String text) {
		json.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int escape = "\"\\\n\r\t".indexOf(c);
			if (escape >= 0) {
				json.append('\\').append("\"\\nrt".charAt(escape));
			} else if (c < 0x20) {
				json.append(String.format("\\u%04x", (int) c));
			} else {
				json.append(c);
			}
		}
		json.append('"');
	}

	private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		// -1 sends Content-Length: 0; a 0 here would mean a chunked body.
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
