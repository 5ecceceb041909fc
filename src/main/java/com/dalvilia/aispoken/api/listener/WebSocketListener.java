/*
 * Every default but onResult forwards this listener and its arguments to the static method of the
 * same name in WebSocketListenerKt, whose bodies are all empty, so each event an implementation
 * leaves alone stays a no-op. Putting code into one of those static bodies changes every listener
 * that does not override that event; onResult is the exception, because its empty body sits in the
 * interface and never reaches WebSocketListenerKt.
 */
package com.dalvilia.aispoken.api.listener;

import android.view.MotionEvent;
import android.view.View;

import com.dalvilia.aispoken.network.bean.WebSocketInfo;

/**
 * One listener for the chat, recording and word screens: each caller overrides only the events it
 * uses. The default bodies live in WebSocketListenerKt; onResult has none and does nothing.
 */
public interface WebSocketListener {

    /**
     * onOpen(WebSocketInfo) and onOpen() are separate overloads: overriding one does not receive
     * calls made to the other.
     */
    default void onOpen(WebSocketInfo info) {
        WebSocketListenerKt.onOpen(this, info);
    }

    default void onOpen() {
        WebSocketListenerKt.onOpen(this);
    }

    default void onText(String text) {
        WebSocketListenerKt.onText(this, text);
    }

    default void onMessage(String message) {
        WebSocketListenerKt.onMessage(this, message);
    }

    /**
     * onFrame and onResult share the parameter list (int, String, String) but are separate
     * methods, and only onFrame's default goes through WebSocketListenerKt.
     */
    default void onFrame(int code, String text, String extra) {
        WebSocketListenerKt.onFrame(this, code, text, extra);
    }

    default void onReconnect() {
        WebSocketListenerKt.onReconnect(this);
    }

    default void onRetry(int remainingCount) {
        WebSocketListenerKt.onRetry(this, remainingCount);
    }

    default void onRecordStart() {
        WebSocketListenerKt.onRecordStart(this);
    }

    /**
     * onInfo, onInfoReceived, onInfoUpdated, onInfoChange and onInfoChanged are distinct events
     * despite their similar names; an override catches only calls made to that exact method.
     */
    default void onInfo(WebSocketInfo info) {
        WebSocketListenerKt.onInfo(this, info);
    }

    default void onInfoReceived(WebSocketInfo info) {
        WebSocketListenerKt.onInfoReceived(this, info);
    }

    default void onInfoUpdated(WebSocketInfo info) {
        WebSocketListenerKt.onInfoUpdated(this, info);
    }

    default void onInfoChange(WebSocketInfo info) {
        WebSocketListenerKt.onInfoChange(this, info);
    }

    default void onInfoChanged(WebSocketInfo info) {
        WebSocketListenerKt.onInfoChanged(this, info);
    }

    /**
     * The four click variants all take a View and a WebSocketInfo, so a screen must override the
     * very variant its caller fires.
     */
    default void onInfoClick(View view, WebSocketInfo info) {
        WebSocketListenerKt.onInfoClick(this, view, info);
    }

    default void onInfoViewClick(View view, WebSocketInfo info) {
        WebSocketListenerKt.onInfoViewClick(this, view, info);
    }

    default void onViewClick(View view, WebSocketInfo info) {
        WebSocketListenerKt.onViewClick(this, view, info);
    }

    default void onItemClick(View view, WebSocketInfo info) {
        WebSocketListenerKt.onItemClick(this, view, info);
    }

    default void onInfoAction(View view, WebSocketInfo info, String text) {
        WebSocketListenerKt.onInfoAction(this, view, info, text);
    }

    default void onInfoViewAction(View view, WebSocketInfo info, String text) {
        WebSocketListenerKt.onInfoViewAction(this, view, info, text);
    }

    default void onItemText(View view, WebSocketInfo info, String text) {
        WebSocketListenerKt.onItemText(this, view, info, text);
    }

    default void onMessageBound(View view, WebSocketInfo info, String text) {
        WebSocketListenerKt.onMessageBound(this, view, info, text);
    }

    /**
     * Both touch events return void, so neither can tell the caller whether the event was
     * consumed.
     */
    default void onTouch(View view, MotionEvent event) {
        WebSocketListenerKt.onTouch(this, view, event);
    }

    default void onViewTouch(View view, MotionEvent event) {
        WebSocketListenerKt.onViewTouch(this, view, event);
    }

    /**
     * onState, onStateChange and onStateChanged are likewise three separate methods with one
     * signature.
     */
    default void onState(int state, boolean enabled) {
        WebSocketListenerKt.onState(this, state, enabled);
    }

    default void onStateChange(int state, boolean enabled) {
        WebSocketListenerKt.onStateChange(this, state, enabled);
    }

    default void onStateChanged(int state, boolean enabled) {
        WebSocketListenerKt.onStateChanged(this, state, enabled);
    }

    default void onCheckedChange(int position, boolean checked) {
        WebSocketListenerKt.onCheckedChange(this, position, checked);
    }

    default void onIndexChange(int index) {
        WebSocketListenerKt.onIndexChange(this, index);
    }

    /**
     * As with onOpen, onClose(WebSocketInfo) and onClose() are overridden independently.
     */
    default void onClose(WebSocketInfo info) {
        WebSocketListenerKt.onClose(this, info);
    }

    default void onClose() {
        WebSocketListenerKt.onClose(this);
    }

    default void onDismiss() {
        WebSocketListenerKt.onDismiss(this);
    }

    default void onResult(int code, String text, String extra) {
    }
}
