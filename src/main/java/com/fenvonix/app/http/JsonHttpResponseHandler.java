package com.fenvonix.app.http;

/**
 * The app's name for loopj's JSON response handler: override onSuccess(JSONObject) and
 * onFailure(Throwable, JSONObject). Callbacks run on the thread that created the handler.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
