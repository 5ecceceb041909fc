/*
 * Static reporting hooks that take a WebSocketManager listener and event text; each body is empty,
 * so every call does nothing.
 */
package com.dalvilia.aispoken.manager;

/**
 * 空实现的静态钩子。
 */
public final class AnalyticsStubs {

    public static void reportEvent(WebSocketManager.WebSocketListener listener, String event) {
    }

    public static void reportDetail(WebSocketManager.WebSocketListener listener, String event, String detail) {
    }

    public static void reportStart(WebSocketManager.WebSocketListener listener) {
    }
}
