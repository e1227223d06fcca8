/*
 * Creates one Volley RequestQueue for the whole app on the first getInstance call and returns that
 * same queue afterwards. Its network stack can send happi.dev requests to another base taken from
 * a system property, which lets the same requests reach a local server.
 */
package com.evdalix.soulqubit.evdalix.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Holds the app's single Volley RequestQueue, built on the application context.
 */
public class VolleyS {
    /**
     * When this system property names a base URL (e.g. http://127.0.0.1:8080), requests to
     * https://api.happi.dev are sent to that base instead.
     */
    public static final String HAPPI_URL_PROPERTY = "evdalix.happi.url";
    private static final String HAPPI_BASE = "https://api.happi.dev";

    private static VolleyS mVolleyS = null;
    private final RequestQueue mRequestQueue;

    private VolleyS(Context context) {
        // The application context keeps the queue from holding the Activity that first asked for
        // it. Contexts passed to later getInstance calls are ignored.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HappiHurlStack());
    }

    public static synchronized VolleyS getInstance(Context context) {
        if (mVolleyS == null) {
            mVolleyS = new VolleyS(context);
        }
        return mVolleyS;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * HurlStack that points happi.dev URLs at the base given by the system property, read on each
     * request.
     */
    private static class HappiHurlStack extends HurlStack {
        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            String base = System.getProperty(HAPPI_URL_PROPERTY);
            String spec = url.toString();
            // Only the leading base is swapped; a request for /v1/music keeps that path and its
            // query on the new base. A trailing slash on the base is dropped so the join does not
            // give a double slash.
            if (base != null && !base.isEmpty() && spec.startsWith(HAPPI_BASE)) {
                if (base.endsWith("/"))
                    base = base.substring(0, base.length() - 1);
                url = new URL(base + spec.substring(HAPPI_BASE.length()));
            }
            return super.createConnection(url);
        }
    }
}
