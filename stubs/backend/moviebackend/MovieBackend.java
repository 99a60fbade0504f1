// Stand-in for the app's movie backend, which can't be had here. It serves the now-showing and
// coming-soon lists from the data folder, their posters, and records the devices that register.
// Start it with: java stubs/backend/moviebackend/MovieBackend.java [PORT] [DATA_FOLDER]
package moviebackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MovieBackend {

	private final HttpServer server;
	private final Path data;
	private final List<String> deviceIds = new CopyOnWriteArrayList<String>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		MovieBackend backend = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/backend/data"));
		System.out.println("Movie backend at " + backend.baseUrl() + "/rest/movie/");
	}

	public static MovieBackend start(int port, Path data) throws IOException {
		return new MovieBackend(port, data);
	}

	private MovieBackend(int port, Path data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/rest/movie/getlist", exchange -> list(exchange, "now_showing.json"));
		server.createContext("/rest/movie/getComingSoonList", exchange -> list(exchange, "coming_soon.json"));
		server.createContext("/rest/movie/storeId", this::storeId);
		server.createContext("/posters/", this::poster);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The device ids recorded so far, in the order they came. */
	public List<String> deviceIds() {
		return deviceIds;
	}

	/** The list as one line of JSON, its poster URLs pointing at this server. */
	private void list(HttpExchange exchange, String file) throws IOException {
		StringBuilder json = new StringBuilder();
		for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
			json.append(line.trim());
		}
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		send(exchange, 200, "application/json", json.toString().replace("${base}", base).getBytes(StandardCharsets.UTF_8));
	}

	private void storeId(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String deviceId = query != null && query.startsWith("deviceId=") ? query.substring("deviceId=".length()) : "";
		if (deviceId.isEmpty()) {
			send(exchange, 400, "text/plain", "no deviceId".getBytes(StandardCharsets.UTF_8));
			return;
		}
		deviceIds.add(deviceId);
		System.out.println("Stored device id " + deviceId);
		send(exchange, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
	}

	private void poster(HttpExchange exchange) throws IOException {
		Path file = data.resolve("posters").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
		if (Files.isRegularFile(file)) {
			send(exchange, 200, "image/png", Files.readAllBytes(file));
		} else {
			send(exchange, 404, "text/plain", "no such poster".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
