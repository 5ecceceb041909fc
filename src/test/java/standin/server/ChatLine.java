package standin.server;

import java.io.IOException;
import java.util.List;

/** Test-only: what the stand-in server's chat side holds for a user, and the server's own moves on an open chat. */
public final class ChatLine {

    private ChatLine() {
    }

    /** The user's chat sessions (request ids), oldest first. */
    public static List<String> sessions(StandInServer server, String userid) {
        synchronized (server.state) {
            return List.copyOf(server.state.space("u:" + userid).chats);
        }
    }

    /** The server sends a bare code (e.g. 512: reconnect) on the connection of the user's latest chat. */
    public static void push(StandInServer server, String userid, String code) throws IOException {
        latest(server, userid).push(code);
    }

    /** The connection of the user's latest chat breaks off (no closing handshake). */
    public static void drop(StandInServer server, String userid) throws IOException {
        latest(server, userid).drop();
    }

    /** The connection the user's latest chat is on now (it changes when the client reconnects). */
    public static Object connection(StandInServer server, String userid) {
        return latest(server, userid);
    }

    private static ChatSocket latest(StandInServer server, String userid) {
        synchronized (server.state) {
            List<String> chats = server.state.space("u:" + userid).chats;
            return server.state.chats.get(chats.get(chats.size() - 1)).socket;
        }
    }

    /** The user has had today's chat turns (as many as the daily limit allows). */
    public static void useUpToday(StandInServer server, String userid) {
        synchronized (server.state) {
            State.Space space = server.state.space("u:" + userid);
            int limit = server.state.isVip(server.state.user(userid)) ? Commands.VIP_CHAT_NUM : Commands.FREE_CHAT_NUM;
            while (server.state.usedToday(space, "chat") < limit) {
                server.state.use(space, "chat");
            }
        }
    }

    /** What the user's next recording says, for the speech-to-text call (the stand-in has no recogniser). */
    public static void nextRecordingSays(StandInServer server, String text) {
        synchronized (server.state) {
            server.state.said = text;
        }
    }
}
