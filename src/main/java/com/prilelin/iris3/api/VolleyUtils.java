package com.prilelin.iris3.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * JSON object requests on the app's shared Volley queue.
 */
public class VolleyUtils {

    public interface VolleyResponseListener {
        void onError(String message);

        void onResponse(Object response);
    }

    /**
     * Sends a GET when body is null, else a POST with the body as JSON. The reply is passed to
     * onResponse as a JSONObject; an error passes its message to onError.
     */
    public static void makeJsonObjectRequest(Context context, String url, JSONObject body,
                                             final VolleyResponseListener listener) {
        int method = body == null ? Request.Method.GET : Request.Method.POST;
        JsonObjectRequest request = new JsonObjectRequest(method, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        listener.onResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(String.valueOf(error.getMessage()));
            }
        });
        ApiService.getRequestQueue(context).add(request);
    }
}
