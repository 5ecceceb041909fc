package com.dalvilia.aispoken.manager.config;

public final class AppConstants {
    /**
     * The app server's base URL, the one setting that the API clients, the chat WebSocket and the SSE writer
     * read: this machine, unless the system property aispoken.server names another (tests and the start
     * command point it at their own server).
     */
    public static final String SERVER_BASE_URL = System.getProperty("aispoken.server", "http://127.0.0.1:8080/");

    /** The chat WebSocket; the encrypted session info is appended. */
    public static final String WS_CHAT_URL = SERVER_BASE_URL.replaceFirst("^http", "ws") + "speak/ws/";

    /** The app channel, sent as df. */
    public static String cachedChatToken = "";

    /** The ad track id, looked up once. */
    public static String cachedServerUrl = "";

    /** The OAID once the analytics SDK hands it over. */
    public static String sessionToken = "";

    private AppConstants() {
    }
}
