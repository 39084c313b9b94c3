package com.galvafen.mobile.staff.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends requests to the servers and reads their JSON replies.
 */
public class HttpUploadUtil {

	/**
	 * Sends the values to path, which ends in "?", as a GET query. Returns the reply as a
	 * JSONObject, or null when there is no usable reply.
	 */
	public static JSONObject getJSONDatas(String path, Map<String, String> data) {
		try {
			StringBuilder url = new StringBuilder(path);
			String separator = "";
			for (Map.Entry<String, String> entry : data.entrySet()) {
				url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				separator = "&";
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				return new JSONObject(out.toString("UTF-8"));
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
