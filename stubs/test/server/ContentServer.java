package server;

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
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容服务器的替身(真服务器在此无法取得): 在 127.0.0.1:8040 上回答 /awardtop/ClientInterfaceServlet 的
 * directory、readset、setpic、connectIntent,数据来自 works.json; 图片来自 pic/。
 * 代码里写死的地址经 http.proxyHost/http.proxyPort 到这里。
 */
public class ContentServer {

	private static final String DIR = "stubs/test/server/";
	private static HttpServer server;
	private static JSONArray works;
	private static Set<String> bought;// 已购买: imsi/productId/jiId
	public static volatile int delay;// 每次回答前等待的毫秒数,测试慢网络用

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		works = new JSONArray(new String(Files.readAllBytes(Paths.get(DIR + "works.json")), StandardCharsets.UTF_8));
		bought = new HashSet<String>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8040), 0);
		server.createContext("/awardtop/ClientInterfaceServlet", ContentServer::answer);
		server.createContext("/awardtop/pic/", exchange -> send(exchange, 200,
				Files.readAllBytes(Paths.get(DIR + "pic", Paths.get(exchange.getRequestURI().getPath()).getFileName().toString()))));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String type = query.get("type");
		try {
			Thread.sleep(delay);
			JSONArray out = new JSONArray();
			if ("directory".equals(type)) {
				for (int i = 0; i < works.length(); i++) {
					JSONObject work = new JSONObject(works.getJSONObject(i).toString());
					work.remove("episodes");
					out.put(work);
				}
			} else if ("readset".equals(type)) {
				JSONArray episodes = episodes(query.get("productId"));
				for (int i = 0; i < episodes.length(); i++) {
					JSONObject episode = episodes.getJSONObject(i);
					int jiStatus = episode.getBoolean("free") ? 2
							: bought.contains(query.get("imsi") + "/" + query.get("productId") + "/" + episode.getInt("jiId")) ? 0 : 1;
					out.put(new JSONObject().put("jiId", episode.getInt("jiId")).put("jiStr", episode.getString("jiStr"))
							.put("jiStatus", jiStatus));
				}
			} else if ("setpic".equals(type)) {
				JSONObject episode = episode(query.get("productId"), query.get("jiId"));
				if (episode != null) {
					out = episode.getJSONArray("pics");
				}
			} else if ("connectIntent".equals(type)) {
				bought.add(query.get("imsi") + "/" + query.get("productId") + "/" + query.get("jiId"));
				out.put(query.get("orderid"));
			} else {
				send(exchange, 400, new byte[0]);
				return;
			}
			send(exchange, 200, out.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException | InterruptedException e) {
			send(exchange, 500, new byte[0]);
		}
	}

	private static JSONArray episodes(String productId) throws JSONException {
		for (int i = 0; i < works.length(); i++) {
			if (String.valueOf(works.getJSONObject(i).getInt("productId")).equals(productId)) {
				return works.getJSONObject(i).getJSONArray("episodes");
			}
		}
		return new JSONArray();
	}

	private static JSONObject episode(String productId, String jiId) throws JSONException {
		JSONArray episodes = episodes(productId);
		for (int i = 0; i < episodes.length(); i++) {
			if (String.valueOf(episodes.getJSONObject(i).getInt("jiId")).equals(jiId)) {
				return episodes.getJSONObject(i);
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
