// Stand-in for the app's own server (not to be had here): answers the eight URLs of
// Utils.Constants on this machine from a JSON data file (data.json beside it), looks things up
// in that data and keeps what is posted to it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
	public static final int PORT = 8089;
	private static final Gson gson = new Gson();
	public final JsonObject data;
	/** Requests answered, by path. */
	public final Map<String, Integer> hits = new ConcurrentHashMap<>();
	private final HttpServer http;

	public AppServer(String dataFile) throws IOException {
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		http.createContext("/lhw/", this::handle);
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/lhw/".length());
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		JsonObject answer;
		synchronized (data) {
			answer = answer(path, params);
		}
		hits.merge(path, 1, Integer::sum);
		byte[] body = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JsonObject answer(String path, Map<String, String> params) {
		switch (path) {
			case "news/findnew": {
				JsonArray notices = data.getAsJsonArray("notices");
				return notices.size() == 0 ? reply("404", "info", "no notice") : reply("200", "data", notices.get(notices.size() - 1));
			}
			case "car/myCars":
				return reply(200, "data", select("cars", "userID", params.get("userID"), null));
			case "order/list": {
				JsonArray orders = select("orders", "userLoginId", params.get("userLoginId"), params.get("state"));
				int size = Integer.parseInt(params.get("numPerPage"));
				int from = (Integer.parseInt(params.get("pageNum")) - 1) * size;
				JsonArray page = new JsonArray();
				for (int i = from; i < Math.min(from + size, orders.size()); i++) {
					page.add(orders.get(i));
				}
				return reply(200, "data", page);
			}
			case "order/findCode": {
				JsonObject order = first(select("orders", "orderbillid", params.get("orderId"), null));
				if (order == null) {
					return reply("404", "info", "no such order");
				}
				JsonObject code = new JsonObject();
				code.add("appCode", order.get("appCode"));
				code.add("appId", order.get("appId"));
				return reply("200", "data", code);
			}
			case "order/tspspLoading":
			case "order/tspspUnloading": {
				JsonObject order = first(select("orders", "orderbillid", params.get("orderId"), null));
				if (order == null) {
					return reply("404", "info", "no such order");
				}
				params.remove("orderId");
				params.forEach(order::addProperty);
				return reply("200", null, null);
			}
			case "user/aliFace": {
				JsonObject face = data.getAsJsonObject("faceCheck");
				return face.get("on").getAsBoolean() ? reply("200", "data", face) : reply("300", "info", face.get("info"));
			}
			case "user/findbyuserid": {
				JsonObject user = first(select("users", "userId", params.get("userId"), null));
				return user == null ? reply("404", "info", "no such user") : reply(user.get("certification").getAsString(), "data", user);
			}
		}
		return null;
	}

	/** The records of a list whose key holds value, and whose state is state unless it is null. */
	private JsonArray select(String list, String key, String value, String state) {
		JsonArray found = new JsonArray();
		for (JsonElement element : data.getAsJsonArray(list)) {
			JsonObject record = element.getAsJsonObject();
			if (record.get(key).getAsString().equals(value) && (state == null || state.equals(record.get("state").getAsString()))) {
				found.add(record);
			}
		}
		return found;
	}

	private static JsonObject first(JsonArray records) {
		return records.size() == 0 ? null : records.get(0).getAsJsonObject();
	}

	private static JsonObject reply(Object code, String key, Object value) {
		JsonObject reply = new JsonObject();
		reply.add("code", gson.toJsonTree(code));
		if (key != null) {
			reply.add(key, gson.toJsonTree(value));
		}
		return reply;
	}
}
