/*
 * Stand-in for Fast Android Networking's request priority (see AndroidNetworking): the value the
 * app uses.
 */
package com.androidnetworking.common;

public enum Priority {
    IMMEDIATE
}
