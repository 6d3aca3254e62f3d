/*
 * Stand-in for Fast Android Networking's JSON listener (see AndroidNetworking): called on the main
 * thread with the parsed answer or the error.
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

public interface JSONObjectRequestListener {

    void onResponse(JSONObject response);

    void onError(ANError anError);
}
