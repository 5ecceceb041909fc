/*
 * Callback with one method, callBack, taking no arguments and returning nothing.
 */
package com.dalvilia.aispoken.api.listener;

public interface SimpleCallback {
    void callBack();
}
