/*
 * Defines the callbacks a server request reports back through: a success callback receiving a
 * ServerResponse, an error callback receiving a VolleyError, GET/POST request codes, and a
 * parse-completion callback.
 */
package com.prilelin.iris3.api;

import com.android.volley.VolleyError;

public class Api {
    public interface ServerResponseListener {
        public void OnMyResponse(ServerResponse serverResponse);

        void OnError(VolleyError error);
    }

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    public interface OnParseListener {
        abstract void onParseComplete(int responseCode);
    }
}
