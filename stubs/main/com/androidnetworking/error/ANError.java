/*
 * Stand-in for Fast Android Networking's error (see AndroidNetworking): the failure of a request,
 * its message taken from the cause.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    public ANError(Throwable throwable) {
        super(throwable);
    }
}
