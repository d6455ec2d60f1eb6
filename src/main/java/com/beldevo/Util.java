package com.beldevo;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's keys and the way to the ad server, shared by MA and ErrorReporter.
 */
final class Util
{
	/** Ad requests and error reports run here, one at a time, off the main thread. */
	static final ExecutorService worker = Executors.newSingleThreadExecutor();

	static String server;
	static String appId;
	static String apiKey;

	static void setAppId(final String id) {
		appId = id;
	}

	static void setApiKey(final String key) {
		apiKey = key;
	}

	static void printDebugLog(final String msg) {
		Log.d("BeldeVo", msg);
	}

	/**
	 * One GET of the server's address followed by path; returns the body.
	 */
	static String get(final String path) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			connection.disconnect();
		}
	}
}
