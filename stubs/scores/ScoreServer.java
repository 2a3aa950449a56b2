package scores;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server, which can't be had here: a small HTTP server on 127.0.0.1
 * that keeps the players in memory and answers the two paths that ServerComms calls. The app
 * reaches it through the JVM's proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=PORT).
 * Start it with: java stubs/scores/ScoreServer.java PORT
 */
public class ScoreServer {

	private final Map<String, String[]> players = new HashMap<String, String[]>();
	private int lastId = 0;

	public static HttpServer start(int port) throws IOException {
		ScoreServer scores = new ScoreServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/games/insert_player_score.php", scores::insertPlayerScore);
		server.createContext("/games/veiw_top_10_alltime.php", scores::top10);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	/** Stores the player's name and figures; answers the player's id, a new one for 0 or unknown. */
	private synchronized void insertPlayerScore(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
		}
		String id = query.get("playerid");
		if (!players.containsKey(id)) {
			id = String.valueOf(++lastId);
		}
		players.put(id, new String[] {query.get("playername"), query.get("totalsnap"),
				query.get("daysnap"), query.get("weeksnap")});
		answer(exchange, id);
	}

	/** The players with the highest totals, at most 10, highest first. */
	private synchronized void top10(HttpExchange exchange) throws IOException {
		List<String[]> league = new ArrayList<String[]>(players.values());
		league.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		StringBuilder xml = new StringBuilder("<xml ver=\"1\"><score>");
		for (int i = 0; i < Math.min(10, league.size()); i++) {
			xml.append("<leagueentry><position>").append(i + 1).append("</position><playername>")
					.append(league.get(i)[0]).append("</playername><total>").append(league.get(i)[1])
					.append("</total></leagueentry>");
		}
		answer(exchange, xml.append("</score></xml>").toString());
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
