/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves:
 * the members the app calls, under the library's names. Requests go out through
 * HttpURLConnection on a background thread; listeners are called on the main thread.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /**
     * HttpURLConnection needs no client to be set up, so there is nothing to keep.
     */
    public static void initialize(Context context) {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
