package com.prilelin.iris3.api;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Makes the app's server requests on Volley and hands the reply to an Api.ServerResponseListener.
 */
public class ApiService {

    // One queue for the whole app, shared with VolleyUtils.
    static RequestQueue requestQueue;

    private Context mContext;

    public ApiService(Context context) {
        mContext = context;
    }

    static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Sends the request. method is a Volley Request.Method value (GET 0, POST 1); params, when not
     * null, are sent form-encoded in the body of a POST; a key whose value is null (never set, such
     * as the asset ids of an alert saved without assets) is left out. Only cacheMode "cache" lets Volley cache
     * the reply. The reply body is parsed as JSON and delivered with the tag; a network error or a
     * body that is not JSON goes to OnError.
     */
    public void makeRequest(final String tag, int method, String url, final Map<String, String> params,
                            String cacheMode, final Api.ServerResponseListener listener) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    listener.OnError(new ParseError(e));
                    return;
                }
                listener.OnMyResponse(new ServerResponse(tag, json));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.OnError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                if (params == null) {
                    return null;
                }
                // Volley refuses a null value, which would fail the whole request.
                Map<String, String> sent = new java.util.HashMap<>(params);
                sent.values().removeAll(java.util.Collections.singleton(null));
                return sent;
            }
        };
        request.setShouldCache("cache".equals(cacheMode));
        getRequestQueue(mContext).add(request);
    }
}
