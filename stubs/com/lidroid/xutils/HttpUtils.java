// Replacement for xUtils: sends a request on a worker thread, answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
	private final int timeout;

	public HttpUtils(int timeoutMillis) { timeout = timeoutMillis; }

	/**
	 * Returns nothing here, unlike xUtils, which returns a handler that can cancel the request.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callback) {
		new Thread(() -> {
			ResponseInfo<String> info = new ResponseInfo<>();
			HttpException error = null;
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(encode(url)).openConnection();
				c.setConnectTimeout(timeout);
				c.setReadTimeout(timeout);
				c.setRequestMethod(method.name());
				int code = c.getResponseCode();
				if (code / 100 != 2) throw new HttpException("HTTP " + code);
				try (InputStream in = c.getInputStream()) {
					info.result = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			} catch (Exception e) {
				error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			}
			HttpException e = error;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (e == null) callback.onSuccess(info); else callback.onFailure(e, e.getMessage());
			});
		}).start();
	}

	static String encode(String u) {
		StringBuilder s = new StringBuilder();
		for (int i = 0, n; i < u.length(); i += n) {
			char c = u.charAt(i);
			n = Character.charCount(u.codePointAt(i));
			if (c < 128 && (Character.isLetterOrDigit(c) || "-._~:/?@!$&'()*+,;=".indexOf(c) >= 0
					|| c == '%' && u.substring(i + 1, Math.min(i + 3, u.length())).matches("\\p{XDigit}{2}"))) s.append(c);
			else for (byte b : u.substring(i, i + n).getBytes(StandardCharsets.UTF_8)) s.append(String.format("%%%02X", b & 255));
		}
		return s.toString();
	}
}
