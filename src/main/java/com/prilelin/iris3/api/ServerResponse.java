package com.prilelin.iris3.api;

import org.json.JSONObject;

/**
 * A parsed server reply together with the tag the request was made with.
 */
public class ServerResponse {
    private String api;
    private JSONObject jsonResponse;

    public ServerResponse(String api, JSONObject jsonResponse) {
        this.api = api;
        this.jsonResponse = jsonResponse;
    }

    /**
     * The tag passed as the first argument of ApiService.makeRequest.
     */
    public String getApi() {
        return api;
    }

    /**
     * The whole JSON body of the reply.
     */
    public JSONObject getJsonResponse() {
        return jsonResponse;
    }
}
