/*
 * Blocking HTTP requests to the game's server; call them from a worker thread. Each gives the
 * reply's body, or "" when the request fails or the server answers other than 200.
 */
package com.zalrilin.qile.http;

import android.content.Context;

import com.zalrilin.qile.util.IOUtil;
import com.zalrilin.qile.util.IsEmtry;
import com.zalrilin.qile.util.LogUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpManager {

	private static final String TAG = "HttpManager";
	private static final int TIMEOUT = 10000;
	private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";

	/**
	 * Callers pass their context; the requests themselves need none.
	 */
	public HttpManager(Context context) {
	}

	public String httpGET(String url) {
		return request(url, "GET", null, null);
	}

	/**
	 * Posts params as the body; an empty contentType sends them as a URL-encoded form.
	 */
	public String httpPost(String url, String params, String contentType) {
		return request(url, "POST", params, IsEmtry.isEmtry(contentType) ? FORM : contentType);
	}

	private String request(String url, String method, String body, String contentType) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				LogUtil.i(TAG, method + " " + url + " code = " + code);
				return "";
			}
			return new IOUtil().readInputStream(connection.getInputStream());
		} catch (IOException e) {
			LogUtil.i(TAG, method + " " + url + " error = " + e);
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The params as a URL-encoded query, such as a=1&b=2; a null value is sent empty.
	 */
	public static String getHttpParams(Map<String, Object> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				Object value = entry.getValue();
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
