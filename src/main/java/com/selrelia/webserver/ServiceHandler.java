package com.selrelia.webserver;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Makes one blocking HTTP call to the back end; run it off the UI thread.
 */
public class ServiceHandler {

	/**
	 * method 1 sends GET with the params appended as a query string, method 2 sends POST with the
	 * params as a form body (UTF-8). Returns the response body, or null when the call fails or the
	 * server answers with an error status. The body is decoded with the charset the response
	 * names, else ISO-8859-1 (Utils.getDecodedString turns such text back into UTF-8).
	 */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		if (method != 1 && method != 2) {
			throw new IllegalArgumentException("Unknown method " + method + " (1 = GET, 2 = POST)");
		}
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, WebServiceConstants.TIMEOUT_IN_MS);
		HttpConnectionParams.setSoTimeout(httpParams, WebServiceConstants.TIMEOUT_IN_MS);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
		try {
			HttpUriRequest request;
			if (method == 1) {
				if (params != null && !params.isEmpty()) {
					url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
				}
				request = new HttpGet(url);
			} else {
				HttpPost httpPost = new HttpPost(url);
				if (params != null) {
					httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				}
				request = httpPost;
			}
			HttpResponse httpResponse = httpClient.execute(request);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			HttpEntity httpEntity = httpResponse.getEntity();
			String response = httpEntity == null ? null : EntityUtils.toString(httpEntity);
			if (statusCode < 200 || statusCode >= 300) {
				Log.e("ServiceHandler", "HTTP " + statusCode + " from " + url);
				return null;
			}
			return response;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
}
