package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's ad server: a small HTTP server of the JDK on loopback. It answers the
 * config request with the ads its caller registered, serves their images under "ads/", and counts
 * the impression and click reports it receives. Point the SDK at it with
 * Urls.setServerUrl(server.getUrl()).
 */
public class AdServer implements HttpHandler {
	private final HttpServer server;
	private final JSONArray ads = new JSONArray();
	private final Map images = new HashMap();
	private volatile int configStatus = 200;
	private volatile String lastConfigRequest;
	private volatile int impressions;
	private volatile int clicks;

	public AdServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String getUrl() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	/**
	 * Adds an ad to the config's answer; orientation is PORT, LAND or BOTH, image its picture.
	 */
	public synchronized void addAd(long adId, String appPackage, String linkUrl, String orientation, byte[] image)
			throws JSONException {
		ads.put(new JSONObject().put("i", adId).put("c", 1).put("t", false).put("p", appPackage)
				.put("l", linkUrl).put("o", orientation));
		images.put(String.valueOf(adId), image);
	}

	// Any status but 200 is answered without a body
	public void setConfigStatus(int status) {
		configStatus = status;
	}

	public String getLastConfigRequest() {
		return lastConfigRequest;
	}

	public int getImpressions() {
		return impressions;
	}

	public int getClicks() {
		return clicks;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String request = read(exchange.getRequestBody());
		byte[] body = null;
		int status = 200;
		if (path.equals("/config")) {
			lastConfigRequest = request;
			status = configStatus;
			if (status == 200) {
				body = config().getBytes("UTF-8");
			}
		} else if (path.equals("/impression")) {
			impressions++;
		} else if (path.equals("/click")) {
			clicks++;
		} else if (path.startsWith("/ads/")) {
			body = (byte[]) images.get(path.substring("/ads/".length()).split("/")[0]);
			status = body == null ? 404 : 200;
		} else {
			status = 404;
		}
		exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private String config() {
		try {
			return new JSONObject().put("uf", 3600).put("a2c", 5).put("mdpapd", 3).put("mdt", 10)
					.put("mdft", 7.0).put("pi", 1).put("bu", getUrl() + "ads/").put("a", ads)
					.put("ip", new JSONArray()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String read(InputStream in) throws IOException {
		byte[] bytes = in.readAllBytes();
		in.close();
		return new String(bytes, "UTF-8");
	}
}
