package com.fenvonix.app.http;

/**
 * The app's name for loopj's form parameters; putting a File makes the post multipart.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
