package com.fenvonix.app.http;

/**
 * The app's name for loopj's asynchronous HTTP client (android-async-http 1.4.3).
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {
}
