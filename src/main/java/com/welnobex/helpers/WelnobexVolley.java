package com.welnobex.helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app, created on the application context.
 */
public class WelnobexVolley {

    private static RequestQueue requestQueue;

    public static RequestQueue getRequestQueue(Context context) {
        initializeRequestQeue(context);
        return requestQueue;
    }

    /**
     * Null until initializeRequestQeue or getRequestQueue(Context) has run.
     */
    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Creates the queue on first call; later calls keep the existing one.
     */
    public static void initializeRequestQeue(Context context) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static void addToRequestQueue(Request<?> request) {
        requestQueue.add(request);
    }
}
