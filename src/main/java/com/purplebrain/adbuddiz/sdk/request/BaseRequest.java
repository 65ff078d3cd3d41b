/*
 * Gives server requests a common way to run and to speak HTTP. execute wraps the subclass's send
 * in a task that logs any throwable, and runs it inline or on a new thread as isBlocking decides.
 * The connection helpers set a connect and read timeout, write a UTF-8 JSON body for POSTs, and
 * read the whole answer as UTF-8 text.
 */
package com.purplebrain.adbuddiz.sdk.request;

import com.purplebrain.adbuddiz.sdk.display.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * A request to the ad server. Callers run it with execute(); subclasses say in send() what it does.
 */
public abstract class BaseRequest {
	/**
	 * In milliseconds, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 10000;

	protected abstract void send() throws RequestException, IOException, JSONException;

	/**
	 * A blocking request runs in the caller's thread, any other in a thread of its own.
	 */
	protected abstract boolean isBlocking();

	/**
	 * Runs send(); whatever it throws is logged and goes no further.
	 */
	public void execute() {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					send();
				} catch (Throwable t) {
					// Errors never reach the caller, inline or not; they are only logged under the
					// subclass's name.
					ErrorLogger.log(BaseRequest.this.getClass().getSimpleName() + ".send() Exception : ", t);
				}
			}
		};
		if (isBlocking()) {
			task.run();
		} else {
			new Thread(task).start();
		}
	}

	protected HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	protected HttpURLConnection openPostConnection(String url, String payload) throws IOException {
		HttpURLConnection connection = openConnection(url);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		connection.setDoOutput(true);
		// Getting the output stream opens the connection, so the method and headers must be set
		// before it, as here.
		OutputStream out = connection.getOutputStream();
		try {
			out.write(payload.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return connection;
	}

	// Reports go out as the same JSON POST as the config request.
	protected HttpURLConnection openTrackingConnection(String url, String payload) throws IOException {
		return openPostConnection(url, payload);
	}

	protected String readResponse(HttpURLConnection connection) throws IOException {
		// getInputStream throws an IOException for error statuses such as 404, so a failed request
		// yields no body here.
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Bytes are gathered first and decoded once, so multibyte characters split across
			// reads stay intact.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
