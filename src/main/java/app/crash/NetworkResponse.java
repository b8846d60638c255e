/*
 * Holds the result of one HTTP request made for a CallbackWrapper: status code, response as bytes
 * and text, an id, a time and the connection. It serializes these as JSON for net.JsonReport.
 */
package app.crash;

import java.net.HttpURLConnection;

import org.json.JSONObject;

import core.CallbackWrapper;

public final class NetworkResponse implements net.JsonReport {
    public final CallbackWrapper request;
    public final long time;
    public final int statusCode;
    public final String nid;
    public final byte[] responseBytes;
    public final String responseString;
    public final HttpURLConnection connection;

    public NetworkResponse(CallbackWrapper request, String nid, int statusCode, byte[] responseBytes, String responseString, long time, HttpURLConnection connection) {
        this.request = request;
        this.nid = nid;
        this.statusCode = statusCode;
        this.responseBytes = responseBytes;
        this.responseString = responseString;
        this.time = time;
        this.connection = connection;
    }

    /**
     * The request's config must be an SdkConfig. Any failure, such as that cast failing, stops
     * filling at that key, so keys already put stay and later ones are missing.
     */
    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", ((SdkConfig) this.request.config).appId);
            json.put("nid", this.nid);
            json.put("statusCode", this.statusCode);
            json.put("responseByte", this.responseBytes);
            json.put("responseString", this.responseString);
            json.put("time", this.time);
            json.put("header", CallbackWrapper.headersToJson(this.connection));
        } catch (Throwable ignored) {
        }
        return json;
    }
}
