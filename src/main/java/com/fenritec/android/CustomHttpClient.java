/*
 * Sends one blocking form-encoded POST with a new client on each call and returns the body as a
 * string, so callers must run it off the UI thread.
 */
package com.fenritec.android;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts form pairs to the operator's server and returns the response body. A status of 300 or
 * more throws, as does a failed connection.
 */
public class CustomHttpClient {

	public static String executeHttpPost(String url,
			ArrayList<NameValuePair> postParameters) throws Exception {
		HttpPost request = new HttpPost(url);
		// The pairs are encoded as name=value joined by &, in list order.
		request.setEntity(new UrlEncodedFormEntity(postParameters));
		return new DefaultHttpClient().execute(request, new BasicResponseHandler());
	}
}
