package com.dormedex.snap;

import com.dormedex.snap.dis.SettingsManager;
import com.dormedex.snap.player.PlayerSettings;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;

import scores.ScoreServer;

/**
 * Test helper: the app's singletons outlive a test in one JVM, so each test starts them again from
 * its own fresh preferences, as HomeMenuActivity does; and the score server's stand-in.
 */
public class AppState {

	public static void reset() throws Exception {
		for (Class<?> singleton : new Class<?>[] {PlayerSettings.class, SettingsManager.class}) {
			// Both classes must keep a static field named self, or getDeclaredField throws
			// NoSuchFieldException.
			Field self = singleton.getDeclaredField("self");
			self.setAccessible(true);
			self.set(null, null);
		}
		PlayerSettings.initialise(RuntimeEnvironment.getApplication());
	}

	/** Starts the stand-in on a free port and points the JVM's HTTP proxy at it. */
	public static HttpServer startScoreServer() throws Exception {
		// Port 0 lets the system pick a free port.
		HttpServer server = ScoreServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/** The server's top 10, read straight from it. */
	public static String top10() throws Exception {
		return new String(new URL("http://scores.example/games/veiw_top_10_alltime.php").openStream().readAllBytes(), "UTF-8");
	}

	/** Waits up to five seconds for the server's top 10 to hold the text. */
	public static boolean top10Shows(String text) throws Exception {
		// The text may show late, so this polls 50 times at 100 ms. The final check gives the
		// answer.
		for (int i = 0; i < 50 && !top10().contains(text); i++) {
			Thread.sleep(100);
		}
		return top10().contains(text);
	}
}
