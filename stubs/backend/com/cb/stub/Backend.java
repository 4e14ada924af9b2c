/*
 * Stand-in for the app's backend and its tickets dispatcher, which can't be had here: a small HTTP
 * server on loopback that computes each answer from the request and stubs/backend-data.json, and
 * keeps each device's followed artists in memory. Run alone from the project folder with
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.cb.stub.Backend -Dexec.args=8080
 */
package com.cb.stub;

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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All requests go through one root context to handle, which picks the answer by path; data is read
 * once in the constructor, and follows is the only state that requests change.
 */
public class Backend {

	private final JsonObject data;
	/**
	 * Maps a device id to its followed artist ids; a request without device_id uses the key
	 * "null", which all such requests share.
	 */
	private final Map<String, Set<Integer>> follows = new ConcurrentHashMap<>();
	private final HttpServer server;
	private final String url;

	/** Starts on the given loopback port; 0 takes a free one. */
	public Backend(int port) throws IOException {
		// A missing or malformed data file makes the constructor throw before the server is bound.
		data = JsonParser.parseString(Files.readString(Paths.get("stubs/backend-data.json"))).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// No executor is set, so the server's own dispatcher thread runs handle and requests are
		// answered one at a time.
		server.createContext("/", this::handle);
		server.start();
		// Read back after start so that port 0 reports the port actually bound.
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("backend stand-in at " + new Backend(Integer.parseInt(args[0])).url());
	}

	public String url() {
		return url;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
		// Body parameters are added after the query's, so a key sent in both takes the body's
		// value.
		params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String path = exchange.getRequestURI().getPath();
		String device = params.get("device_id");
		int status = 200;
		String type = "application/json";
		byte[] body;
		if (path.equals("/includes/app/GET_Concerts.php")) {
			// A missing device_lat or device_long makes parseDouble throw out of handle before any
			// header is written.
			body = bytes(concerts(device, Double.parseDouble(params.get("device_lat")),
					Double.parseDouble(params.get("device_long"))));
		} else if (path.equals("/includes/app/GET_Entity.php")) {
			// Lowercased here and matched against lowercased names in named, so the search ignores
			// case.
			body = bytes(entity(params.get("query").toLowerCase(), device));
		} else if (path.equals("/includes/app/GET_Fav_Artist.php")) {
			JsonObject answer = new JsonObject();
			answer.add("artistInfo", followed(device));
			body = bytes(answer);
		} else if (path.equals("/includes/app/POST_likes_fb.php")) {
			String likes = params.containsKey("userInfoSkipFB") ? params.get("userInfoSkipFB") : params.get("userInfo");
			body = bytes(follow(likes, device, true));
		} else if (path.equals("/includes/app/POST_unlikes.php")) {
			body = bytes(follow(params.get("userInfoUnlike"), device, false));
		} else if (path.equals("/tnw/tickets-dispatcher.php") && find("events", params.get("zvID")) != null) {
			body = bytes(tickets(Integer.parseInt(params.get("zvID"))));
		} else if (path.equals("/tickets/offer.php") && find("offers", params.get("id")) != null) {
			type = "text/html";
			body = offerPage(find("offers", params.get("id"))).getBytes(StandardCharsets.UTF_8);
		} else if (path.startsWith("/img/")) {
			type = "image/png";
			body = Files.readAllBytes(Paths.get("stubs/placeholder.png"));
		} else {
			status = 404;
			type = "text/plain";
			body = ("not found: " + path).getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		// The length is known in advance, so a fixed Content-Length is sent; the try then closes
		// the response stream, which completes the exchange.
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Splits on & and then at the first =, decoding both sides, so "a=1&b&a=x%3Dy" gives {a="x=y",
	 * b=""}: a bare key maps to the empty string and a repeated key keeps its last value.
	 */
	private static Map<String, String> params(String encoded) {
		Map<String, String> params = new HashMap<>();
		if (encoded != null && !encoded.isEmpty()) {
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return params;
	}

	private static byte[] bytes(JsonElement json) {
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Returns a new list on each call, so sorting it in concerts leaves data untouched.
	 */
	private List<JsonObject> all(String kind) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement element : data.getAsJsonArray(kind)) {
			list.add(element.getAsJsonObject());
		}
		return list;
	}

	/**
	 * Ids compare as text, so a String parameter "101" and a numeric JSON reference 101 both find
	 * the item with id 101; no match gives null.
	 */
	private JsonObject find(String kind, Object id) {
		for (JsonObject item : all(kind)) {
			if (item.get("id").getAsString().equals(String.valueOf(id))) {
				return item;
			}
		}
		return null;
	}

	private Set<Integer> followsOf(String device) {
		// Creates and stores an empty set on first use, so even a read for a new device adds a
		// key.
		return follows.computeIfAbsent(String.valueOf(device), d -> ConcurrentHashMap.newKeySet());
	}

	private JsonObject cityOf(JsonObject event) {
		return find("cities", find("venues", event.get("venue")).get("city"));
	}

	/**
	 * Image paths from the data are prefixed with this server's url, so the client fetches them
	 * back from here.
	 */
	private JsonObject eventInfo(JsonObject event) {
		JsonObject artist = find("artists", event.get("artist"));
		JsonObject venue = find("venues", event.get("venue"));
		JsonObject city = cityOf(event);
		JsonObject info = new JsonObject();
		info.addProperty("event_id", event.get("id").getAsInt());
		info.addProperty("event_name", event.get("name").getAsString());
		info.addProperty("performer_name", artist.get("name").getAsString());
		info.addProperty("performer_image", url + artist.get("image").getAsString());
		info.addProperty("venue_image", url + venue.get("image").getAsString());
		info.addProperty("city_name", city.get("name").getAsString());
		info.addProperty("city_state", city.get("state").getAsString());
		info.addProperty("venue_name", venue.get("name").getAsString());
		info.addProperty("event_start_time", event.get("start").getAsString());
		return info;
	}

	private JsonArray eventInfos(List<JsonObject> events) {
		JsonArray array = new JsonArray();
		for (JsonObject event : events) {
			array.add(eventInfo(event));
		}
		return array;
	}

	/**
	 * featured and favorite keep file order; only all is sorted, nearest city first.
	 */
	private JsonObject concerts(String device, double lat, double lng) {
		List<JsonObject> featured = new ArrayList<>();
		List<JsonObject> favorite = new ArrayList<>();
		List<JsonObject> events = all("events");
		for (JsonObject event : events) {
			if (event.has("featured") && event.get("featured").getAsBoolean()) {
				featured.add(event);
			}
			if (followsOf(device).contains(event.get("artist").getAsInt())) {
				favorite.add(event);
			}
		}
		events.sort(Comparator.comparingDouble(event -> {
			JsonObject city = cityOf(event);
			double dLat = city.get("lat").getAsDouble() - lat;
			// Longitude differences shrink by the cosine of the device's latitude: at latitude 60
			// the factor is 0.5, so 2 degrees east counts as 1 degree north. The squared distance
			// is enough for ordering, and List.sort is stable, so events in one city keep file
			// order.
			double dLng = (city.get("long").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
			return dLat * dLat + dLng * dLng;
		}));
		JsonObject answer = new JsonObject();
		answer.add("featured", eventInfos(featured));
		answer.add("favorite", eventInfos(favorite));
		answer.add("all", eventInfos(events));
		return answer;
	}

	private JsonObject artistInfo(JsonObject artist, String device) {
		JsonObject info = new JsonObject();
		info.addProperty("id", artist.get("id").getAsInt());
		info.addProperty("name", artist.get("name").getAsString());
		info.addProperty("image", url + artist.get("image").getAsString());
		// isFollowed is per device, so the same artist can read true for one device and false for
		// another.
		info.addProperty("isFollowed", followsOf(device).contains(artist.get("id").getAsInt()));
		return info;
	}

	/** The first artist, else the first city, whose name holds the query, with its events. */
	private JsonObject entity(String query, String device) {
		JsonObject artist = named("artists", query);
		// The city is looked up only when no artist matched, so a query naming both returns just
		// the artist and its events.
		JsonObject city = artist == null ? named("cities", query) : null;
		JsonObject answer = new JsonObject();
		// No match gives an empty object rather than null, for artistInfo here and cityInfo below.
		answer.add("artistInfo", artist == null ? new JsonObject() : artistInfo(artist, device));
		JsonObject cityInfo = new JsonObject();
		if (city != null) {
			cityInfo.addProperty("id", city.get("id").getAsInt());
			cityInfo.addProperty("name", city.get("name").getAsString());
			cityInfo.addProperty("image", url + city.get("image").getAsString());
		}
		answer.add("cityInfo", cityInfo);
		JsonArray events = new JsonArray();
		for (JsonObject event : all("events")) {
			if (artist != null && event.get("artist").equals(artist.get("id"))
					|| city != null && cityOf(event).get("id").equals(city.get("id"))) {
				events.add(eventInfo(event));
			}
		}
		answer.add("eventsList", events);
		return answer;
	}

	private JsonObject named(String kind, String query) {
		for (JsonObject item : all(kind)) {
			// An empty query matches the first item, since every string contains "".
			if (item.get("name").getAsString().toLowerCase().contains(query)) {
				return item;
			}
		}
		return null;
	}

	private JsonArray followed(String device) {
		JsonArray artists = new JsonArray();
		for (JsonObject artist : all("artists")) {
			if (followsOf(device).contains(artist.get("id").getAsInt())) {
				artists.add(artistInfo(artist, device));
			}
		}
		return artists;
	}

	/** likes is {"device_id": ..., "artists": [names]}; the form's device_id comes first. */
	private JsonObject follow(String likes, String device, boolean on) {
		JsonObject json = JsonParser.parseString(likes).getAsJsonObject();
		if (device == null && json.has("device_id")) {
			device = json.get("device_id").getAsString();
		}
		// Names match case-insensitively; an unknown name changes nothing, and adding an artist
		// twice or removing one not followed leaves the set as it was.
		for (JsonElement name : json.getAsJsonArray("artists")) {
			for (JsonObject artist : all("artists")) {
				if (artist.get("name").getAsString().equalsIgnoreCase(name.getAsString())) {
					if (on) {
						followsOf(device).add(artist.get("id").getAsInt());
					} else {
						followsOf(device).remove(artist.get("id").getAsInt());
					}
				}
			}
		}
		JsonObject answer = new JsonObject();
		// The answer lists the device's follows after the change, in the order of the data file.
		answer.add("artistInfo", followed(device));
		return answer;
	}

	private JsonObject tickets(int eventId) {
		JsonArray tickets = new JsonArray();
		float min = 0, max = 0;
		int total = 0;
		for (JsonObject offer : all("offers")) {
			if (offer.get("event").getAsInt() == eventId) {
				float price = offer.get("price").getAsFloat();
				// min takes the first matching price while tickets is still empty, then the
				// smaller one; max starts at 0. For prices 45.0 and 38.5, minPrice is floor(38.5)
				// = 38 and maxPrice is ceil(45.0) = 45; with no offers both stay 0.
				min = tickets.size() == 0 ? price : Math.min(min, price);
				max = Math.max(max, price);
				total += offer.get("quantity").getAsInt();
				JsonObject ticket = new JsonObject();
				ticket.addProperty("id", offer.get("id").getAsInt());
				ticket.addProperty("Provider", offer.get("provider").getAsString());
				ticket.addProperty("section", offer.get("section").getAsString());
				ticket.addProperty("row", offer.get("row").getAsString());
				ticket.addProperty("price", price);
				ticket.addProperty("currencyTypeAbbr", offer.get("currency").getAsString());
				ticket.addProperty("eticket", offer.get("eticket").getAsBoolean());
				ticket.addProperty("quantity", offer.get("quantity").getAsInt());
				// Relative to the server; the test expects the client to prefix it with the
				// backend url.
				ticket.addProperty("TicketUrl", "/tickets/offer.php?id=" + offer.get("id").getAsInt());
				tickets.add(ticket);
			}
		}
		JsonObject info = new JsonObject();
		info.add("tickets", tickets);
		info.addProperty("minPrice", (int) Math.floor(min));
		info.addProperty("maxPrice", (int) Math.ceil(max));
		info.addProperty("totalTickets", total);
		JsonObject answer = new JsonObject();
		answer.add("ticketsInfo", info);
		// find("events", eventId) is not null here, since handle calls tickets only for known ids.
		JsonObject venue = find("venues", find("events", eventId).get("venue"));
		// seatingChart is sent only when the venue has one; the test's event 103 relies on its
		// absence.
		if (venue.has("seatingChart")) {
			answer.addProperty("seatingChart", url + venue.get("seatingChart").getAsString());
		}
		return answer;
	}

	private String offerPage(JsonObject offer) {
		JsonObject event = find("events", offer.get("event"));
		// The price is written as the data file spells it, via getAsString, followed by its
		// currency code.
		return "<html><body><h1>" + event.get("name").getAsString() + "</h1><p>" + offer.get("provider").getAsString()
				+ ": " + offer.get("quantity").getAsInt() + " in " + offer.get("section").getAsString() + ", row "
				+ offer.get("row").getAsString() + ", at " + offer.get("price").getAsString() + " "
				+ offer.get("currency").getAsString() + " each.</p></body></html>";
	}
}
