/*
 * Provides one process-wide Volley RequestQueue and ImageLoader and sends GET and form POST
 * requests whose results reach a ResultCallback. The first getInstance call builds the queue and
 * wraps it in an ImageLoader backed by BitmapCache, and both are reused afterwards. GET requests
 * report through SuccessListener and ErrorListener. POST requests go through ParamsRequest,
 * LoggingSuccessListener and ResponseErrorListener. An empty url is reported at once through
 * onError and never reaches the queue.
 */
package com.zalvabex.news.http;

import android.content.Context;
import android.text.TextUtils;

import com.zalvabex.news.util.CheckUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.Set;

public class HttpManager {
	private static HttpManager instance;

	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	private Context context;

	/**
	 * Only the first caller's context is kept, and later getInstance calls ignore the context they
	 * pass.
	 */
	private HttpManager(Context context) {
		this.context = context;
		requestQueue = getRequestQueue();
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
	}

	public static HttpManager getInstance(Context context) {
		if (instance == null) {
			synchronized(HttpManager.class) {
				if (instance == null) {
					instance = new HttpManager(context);
				}
			}
		}

		return instance;
	}

	/**
	 * Creates the queue once, from the application context rather than the caller's context.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	private <T> void addToQueue(Request<T> request, Object tag) {
		// A null tag becomes the shared default tag, so every request carries a tag that
		// RequestQueue.cancelAll can match.
		request.setTag(tag != null ? tag : "XVolleyManager");
		getRequestQueue().add(request);
	}

	final public ImageLoader getImageLoader() {
		return imageLoader;
	}

	/**
	 * <p>进行get请求获取字符串数据
	 * @param tag
	 *            请求标记
	 * @param url
	 *            url
	 * @param callback
	 *            请求结果回调
	 *
	 */
	final public void requestString(Object tag, String url, final ResultCallback<String> callback) {
		if (TextUtils.isEmpty(url)) {
			callback.onError(null, "url is empty");
			return;
		}

		// 0 = GET
		StringRequest request = new StringRequest(0,
				url,
				new SuccessListener(callback),
				new ErrorListener(callback));
		addToQueue(request, tag);
	}

	final public void postString(Object tag, String url, final Map<String, String> params, final ResultCallback<String> callback) {
		if (TextUtils.isEmpty(url)) {
			callback.onError(null, "url is empty");
			return;
		}

		// 1 = POST
		ParamsRequest request = new ParamsRequest(1,
				url,
				new LoggingSuccessListener(callback),
				new ResponseErrorListener(callback),
				params);
		addToQueue(request, tag);
	}

	/**
	 * Joins entries as key=value& in the map's key order, so {a=1, b=2} gives "a=1&b=2&". A map
	 * that CheckUtils judges empty gives "". ParamsRequest uses the result for logging.
	 */
	public static String encodeParams(Map<String, String> params) {
		if (CheckUtils.isEmpty(params)) {
			return "";
		}
		StringBuffer paramStr = new StringBuffer();
		Set<String> keys = params.keySet();
		for (String k : keys) {
			paramStr.append(k).append("=").append(params.get(k)).append("&");
		}

		return paramStr.toString();
	}
}
