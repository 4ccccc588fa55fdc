/*
 * Fetches a URL with HttpURLConnection under 5-second connect and read timeouts and returns the
 * whole body as text. The finally block disconnects on every path, including the early return for
 * a non-200 status.
 */
package com.cn.beldelix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求
 */
public class HttpClientSet {

	/**
	 * GET 请求
	 * @param url 地址
	 * @return 返回的内容(UTF-8),请求失败返回 "-1"
	 */
	public String httpclient_get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "-1";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoding only after the whole body is copied keeps UTF-8 characters that are split
			// across two 4096-byte reads intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "-1";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
