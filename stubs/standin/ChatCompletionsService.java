// Stand-in for the chat-completions service (the HTTP API the mod posts chat requests to),
// run on loopback on this machine.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatCompletionsService {
	private static final String SAID = "Player said: \"";
	/** Every well-formed request received, oldest first, for the tests to read. */
	public static final List<JsonObject> REQUESTS = new CopyOnWriteArrayList<>();

	// Binds 127.0.0.1:port (0 = a free port) and starts serving.
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// Every path gets an answer, not only the service's chat-completions endpoint.
		server.createContext("/", ChatCompletionsService::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Chat-completions stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	private static void handle(HttpExchange ex) throws IOException {
		try (ex) {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			// Any non-blank bearer token is accepted here, while a real service checks the key
			// against its accounts.
			if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
				send(ex, 401, error("Invalid API Key"));
				return;
			}
			String problem;
			JsonElement req = null;
			try {
				JsonReader reader = new JsonReader(new StringReader(body));
				reader.setStrictness(Strictness.STRICT);
				req = JsonParser.parseReader(reader);
				problem = check(req);
				if (problem == null && reader.peek() != JsonToken.END_DOCUMENT) problem = "trailing data after the JSON object";
			} catch (Exception e) {
				problem = "body is not valid JSON: " + e.getMessage();
			}
			if (problem != null) { send(ex, 400, error(problem)); return; }
			REQUESTS.add(req.getAsJsonObject());
			JsonArray messages = req.getAsJsonObject().getAsJsonArray("messages");
			String last = messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString();
			int at = last.indexOf(SAID), to = at < 0 ? -1 : last.indexOf('"', at + SAID.length());
			String reply;
			// Replies are built from the request text rather than generated. A lone message
			// quoting the player gets a fixed classifier line. Anything else echoes up to 100 code
			// points and adds a follow-up tag, chosen by whether the text ends in a question mark.
			if (messages.size() == 1 && to >= 0) {
				// memory classifier: first twelve words of what the player said
				String[] words = last.substring(at + SAID.length(), to).trim().split("\\s+");
				reply = "mark_moments|Player said " + String.join(" ", Arrays.copyOf(words, Math.min(12, words.length)));
			} else {
				int end = last.codePointCount(0, last.length()) > 100 ? last.offsetByCodePoints(0, 100) : last.length();
				reply = "Heard: " + last.substring(0, end) + (last.trim().endsWith("?") ? " [FOLLOWUP:YES]" : " [FOLLOWUP:NO]");
			}
			JsonObject message = new JsonObject(), choice = new JsonObject(), out = new JsonObject();
			message.addProperty("role", "assistant");
			message.addProperty("content", reply);
			choice.add("message", message);
			JsonArray choices = new JsonArray();
			choices.add(choice);
			out.add("choices", choices);
			send(ex, 200, out);
		}
	}

	// Returns what is wrong with the request shape, or null if it is fine.
	private static String check(JsonElement req) {
		if (!req.isJsonObject()) return "body must be a JSON object";
		JsonObject o = req.getAsJsonObject();
		if (!isString(o.get("model"))) return "\"model\" must be a string";
		JsonElement max = o.get("max_tokens");
		if (max == null || !max.isJsonPrimitive() || !max.getAsJsonPrimitive().isNumber()) return "\"max_tokens\" must be a number";
		JsonElement msgs = o.get("messages");
		if (msgs == null || !msgs.isJsonArray() || msgs.getAsJsonArray().isEmpty()) return "\"messages\" must be a non-empty array";
		for (JsonElement m : msgs.getAsJsonArray())
			if (!m.isJsonObject() || !isString(m.getAsJsonObject().get("role")) || !isString(m.getAsJsonObject().get("content")))
				return "each message must be an object with string \"role\" and \"content\"";
		return null;
	}

	private static boolean isString(JsonElement e) {
		return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString();
	}

	private static JsonObject error(String message) {
		JsonObject inner = new JsonObject(), out = new JsonObject();
		inner.addProperty("message", message);
		out.add("error", inner);
		return out;
	}

	private static void send(HttpExchange ex, int status, JsonObject json) throws IOException {
		byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}
}
