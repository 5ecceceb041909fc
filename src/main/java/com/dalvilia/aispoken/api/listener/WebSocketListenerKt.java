/*
 * Static, stateless bodies behind the WebSocketListener defaults: each default passes its own
 * listener first, then its arguments, and every method here returns at once without reading any of
 * them. Because nothing is stored, calls in any order or from any thread have no effect. Code
 * added to one of these bodies becomes the behaviour of every listener that does not override the
 * matching event.
 */
package com.dalvilia.aispoken.api.listener;

import android.view.MotionEvent;
import android.view.View;

import com.dalvilia.aispoken.network.bean.WebSocketInfo;

/**
 * Default bodies of the WebSocketListener events: an event nobody handles is ignored.
 */
public final class WebSocketListenerKt {
    /**
     * Private constructor: the class serves only static calls and cannot be instantiated from
     * outside.
     */
    private WebSocketListenerKt() {
    }

    /**
     * Each overload mirrors one interface default with the listener added in front, so
     * onOpen(listener, info) and onOpen(listener) are reached from different events.
     */
    public static void onOpen(WebSocketListener listener, WebSocketInfo info) {
    }

    public static void onOpen(WebSocketListener listener) {
    }

    public static void onText(WebSocketListener listener, String text) {
    }

    public static void onMessage(WebSocketListener listener, String message) {
    }

    public static void onFrame(WebSocketListener listener, int code, String text, String extra) {
    }

    public static void onReconnect(WebSocketListener listener) {
    }

    /**
     * remainingCount is passed through from onRetry and not read.
     */
    public static void onRetry(WebSocketListener listener, int remainingCount) {
    }

    public static void onRecordStart(WebSocketListener listener) {
    }

    public static void onInfo(WebSocketListener listener, WebSocketInfo info) {
    }

    public static void onInfoReceived(WebSocketListener listener, WebSocketInfo info) {
    }

    public static void onInfoUpdated(WebSocketListener listener, WebSocketInfo info) {
    }

    public static void onInfoChange(WebSocketListener listener, WebSocketInfo info) {
    }

    public static void onInfoChanged(WebSocketListener listener, WebSocketInfo info) {
    }

    public static void onInfoClick(WebSocketListener listener, View view, WebSocketInfo info) {
    }

    public static void onInfoViewClick(WebSocketListener listener, View view, WebSocketInfo info) {
    }

    public static void onViewClick(WebSocketListener listener, View view, WebSocketInfo info) {
    }

    public static void onItemClick(WebSocketListener listener, View view, WebSocketInfo info) {
    }

    public static void onInfoAction(WebSocketListener listener, View view, WebSocketInfo info, String text) {
    }

    public static void onInfoViewAction(WebSocketListener listener, View view, WebSocketInfo info, String text) {
    }

    public static void onItemText(WebSocketListener listener, View view, WebSocketInfo info, String text) {
    }

    public static void onMessageBound(WebSocketListener listener, View view, WebSocketInfo info, String text) {
    }

    /**
     * Like the rest, the touch bodies read neither the View nor the MotionEvent.
     */
    public static void onTouch(WebSocketListener listener, View view, MotionEvent event) {
    }

    public static void onViewTouch(WebSocketListener listener, View view, MotionEvent event) {
    }

    public static void onState(WebSocketListener listener, int state, boolean enabled) {
    }

    public static void onStateChange(WebSocketListener listener, int state, boolean enabled) {
    }

    public static void onStateChanged(WebSocketListener listener, int state, boolean enabled) {
    }

    public static void onCheckedChange(WebSocketListener listener, int position, boolean checked) {
    }

    public static void onIndexChange(WebSocketListener listener, int index) {
    }

    /**
     * onClose has the same two-overload shape as onOpen, one with the WebSocketInfo and one
     * without.
     */
    public static void onClose(WebSocketListener listener, WebSocketInfo info) {
    }

    public static void onClose(WebSocketListener listener) {
    }

    public static void onDismiss(WebSocketListener listener) {
    }
}
