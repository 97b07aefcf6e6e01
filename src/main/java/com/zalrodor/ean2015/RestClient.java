/*
 * Collects name/value pairs in a Uri.Builder and sends them as one URL-encoded query string,
 * either appended to the URL or written as a POST body. It then reads the whole reply into a
 * string. Callers add params, call execute, and only then read getResponse. getResponse stays null
 * until an execute completes without throwing. Any method value other than 2 takes the GET path.
 */
package com.zalrodor.ean2015;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the added params to a URL: execute(1) as a GET query, execute(2) as a form POST.
 */
public class RestClient {

	private final String url;
	private final Uri.Builder params = new Uri.Builder();
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void addParam(String name, String value) {
		params.appendQueryParameter(name, value);
	}

	public void execute(int method) throws Exception {
		// getEncodedQuery is null when no param was added, so the POST branch sends an empty body
		// and the GET branch uses the bare URL.
		String query = params.build().getEncodedQuery();
		HttpURLConnection connection;
		if (method == 2) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write((query == null ? "" : query).getBytes("UTF-8"));
			out.close();
		} else {
			connection = (HttpURLConnection) new URL(query == null ? url : url + "?" + query).openConnection();
		}
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				body.write(buffer, 0, n);
			}
			in.close();
			response = body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	public String getResponse() {
		return response;
	}
}
