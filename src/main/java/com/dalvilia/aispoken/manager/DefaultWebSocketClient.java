/*
 * Minimal Java-WebSocket client that connects to the given URI with the RFC 6455 draft and ignores
 * every connection event, because all four callbacks have empty bodies.
 */
package com.dalvilia.aispoken.manager;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class DefaultWebSocketClient extends WebSocketClient {
    public DefaultWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onClose(int code, String reason, boolean remote) {

    }

    @Override
    public void onError(Exception ex) {

    }
}
