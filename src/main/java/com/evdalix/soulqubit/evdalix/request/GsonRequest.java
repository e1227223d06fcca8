/*
 * Runs a Volley GET request that turns the response body into an instance of clazz with Gson.
 * Volley calls parseNetworkResponse off the main thread, then hands a successful value to
 * deliverResponse, which passes it to the listener. A body that can't be decoded or parsed becomes
 * a ParseError, sent to the error listener instead.
 */
package com.evdalix.soulqubit.evdalix.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evdalix.soulqubit.evdalix.utils.ArrayAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * GET request whose response body is parsed with Gson into clazz. List fields go through
 * ArrayAdapterFactory, so they accept an array or a single object.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ArrayAdapterFactory()).create();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // With null headers the request sends Volley's default headers rather than none.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // JSON without a charset in Content-Type is read as UTF-8.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // The cache entry comes from the response's own cache headers, so caching follows what
            // the server sends.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonParseException e) {
            // Only decoding and Gson parse failures are caught here; any other exception from Gson
            // goes up to Volley.
            return Response.error(new ParseError(e));
        }
    }
}
