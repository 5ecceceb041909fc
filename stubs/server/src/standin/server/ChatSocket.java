package standin.server;

// Stand-in for the app server's chat WebSocket: a minimal RFC 6455 server side (text frames,
// ping, close) carrying the chat protocol: 600 with the requestId, then each tutor line as 200
// fragments and a closing 400 with translation and voice URL; every turn is kept per requestId.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class ChatSocket {

    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final State s;
    private final Commands commands;
    private final InputStream in;
    private final OutputStream out;
    private final String baseUrl;
    private State.Chat chat;
    private String voice;

    ChatSocket(State state, Commands commands, InputStream in, OutputStream out, String baseUrl) {
        this.s = state;
        this.commands = commands;
        this.in = in;
        this.out = out;
        this.baseUrl = baseUrl;
    }

    /** The Sec-WebSocket-Accept value for a client key. */
    static String accept(String key) throws Exception {
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII));
        return Base64.getEncoder().encodeToString(sha1);
    }

    /** Opens the session named by the decrypted session info, then serves frames until close. */
    void run(String key, JsonObject info) throws Exception {
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept(key) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        synchronized (s) {
            open(info);
        }
        JsonObject ready = new JsonObject();
        ready.addProperty("code", "600");
        ready.addProperty("requestId", chat.requestId);
        send(ready);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.read();
            if (b0 < 0) {
                return;
            }
            int b1 = read();
            int opcode = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) {
                len = (read() << 8) | read();
            } else if (len == 127) {
                len = 0;
                for (int i = 0; i < 8; i++) {
                    len = (len << 8) | read();
                }
            }
            byte[] mask = new byte[4];
            // A frame without the mask bit is still accepted here and its payload is used as sent.
            // RFC 6455 has a server close the connection when a client frame arrives unmasked.
            if ((b1 & 0x80) != 0) {
                for (int i = 0; i < 4; i++) {
                    mask[i] = (byte) read();
                }
            }
            byte[] payload = new byte[(int) len];
            for (int i = 0; i < len; i++) {
                payload[i] = (byte) (read() ^ mask[i % 4]);
            }
            if (opcode == 8) {
                frame(8, payload);
                return;
            } else if (opcode == 9) {
                frame(10, payload);
            } else if (opcode == 1 || opcode == 0) {
                message.write(payload);
                if ((b0 & 0x80) != 0) {
                    // Bytes that are not valid UTF-8 become replacement characters here. RFC 6455
                    // instead has the endpoint fail the connection on invalid UTF-8 in a text
                    // message.
                    String text = message.toString(StandardCharsets.UTF_8);
                    message.reset();
                    onMessage(text);
                }
            }
        }
    }

    private int read() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    private synchronized void frame(int opcode, byte[] payload) throws IOException {
        out.write(0x80 | opcode);
        if (payload.length < 126) {
            out.write(payload.length);
        } else if (payload.length < 65536) {
            out.write(126);
            out.write(payload.length >> 8);
            out.write(payload.length & 0xff);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) {
                out.write((int) ((long) payload.length >> (8 * i)) & 0xff);
            }
        }
        out.write(payload);
        out.flush();
    }

    private void send(JsonObject message) throws IOException {
        frame(1, message.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void open(JsonObject info) {
        String requestId = Commands.str(info, "requestId");
        chat = requestId.isEmpty() ? null : s.chats.get(requestId);
        String[] names = commands.roleAndScene(Commands.str(info, "roleId"), Commands.str(info, "sceneId"));
        for (JsonElement e : s.list("roles")) {
            if (Commands.str(e.getAsJsonObject(), "id").equals(Commands.str(info, "roleId"))) {
                voice = Commands.str(e.getAsJsonObject(), "ttsVoice");
            }
        }
        if (chat == null) {
            chat = new State.Chat();
            chat.requestId = s.nextId();
            String userId = Commands.str(info, "userId");
            chat.space = s.user(userId) != null ? "u:" + userId : "d:" + userId;
            chat.roleId = Commands.str(info, "roleId");
            chat.sceneId = Commands.str(info, "sceneId");
            chat.roleName = names[0];
            chat.sceneName = names[1];
            chat.startedAt = System.currentTimeMillis();
            s.chats.put(chat.requestId, chat);
            s.space(chat.space).chats.add(chat.requestId);
        }
        chat.socket = this;
    }

    /** A bare server code on this connection (tests: 512 asks the client to reconnect). */
    void push(String code) throws IOException {
        JsonObject message = new JsonObject();
        message.addProperty("code", code);
        send(message);
    }

    /** Ends the connection without a closing handshake, as a lost network does (tests). */
    void drop() throws IOException {
        out.close();
    }

    private void onMessage(String text) throws Exception {
        JsonObject msg;
        try {
            msg = JsonParser.parseString(text).getAsJsonObject();
        } catch (Exception e) {
            return;
        }
        String event = Commands.str(msg, "event");
        if (!Commands.str(msg, "anchor").isEmpty()) {
            voice = Commands.str(msg, "anchor");
        }
        if (event.equals("getGreeting")) {
            String reply = null;
            synchronized (s) {
                if (chat.turns.isEmpty()) {
                    reply = Lang.greeting(chat.roleName, chat.sceneName);
                } else if (chat.turns.get(chat.turns.size() - 1).role.equals("user")) {
                    reply = s.lang.reply(chat.turns.get(chat.turns.size() - 1).text, chat.turns.size());
                }
            }
            if (reply != null) {
                speak(reply);
            }
        } else if (event.equals("userChat")) {
            userChat(msg);
        } else if (event.equals("finishSpeak")) {
            synchronized (s) {
                chat.finished = true;
            }
        }
        // "ping" and anything else get no answer
    }

    private void userChat(JsonObject msg) throws Exception {
        String text = Commands.str(msg, "message").trim();
        String stJson = Commands.str(msg, "stJson");
        if (text.isEmpty() && !stJson.isEmpty()) {
            text = spokenText(stJson);
        }
        if (text.isEmpty()) {
            JsonObject again = new JsonObject();
            again.addProperty("code", "410");
            again.addProperty("message", "没有听清，请再说一遍");
            send(again);
            return;
        }
        JsonObject limit = null;
        int turn;
        synchronized (s) {
            State.Space space = s.space(chat.space);
            State.User user = chat.space.startsWith("u:") ? s.user(chat.space.substring(2)) : null;
            boolean vip = s.isVip(user);
            if (s.usedToday(space, "chat") >= (vip ? Commands.VIP_CHAT_NUM : Commands.FREE_CHAT_NUM)) {
                limit = new JsonObject();
                limit.addProperty("code", vip ? "510" : "200302");
                limit.addProperty("message", vip ? "今日对话次数已用完" : "免费次数已用完");
            } else {
                s.use(space, "chat");
                State.Turn t = new State.Turn();
                t.role = "user";
                t.text = text;
                t.trans = s.lang.toChinese(text);
                t.voiceUrl = recordingUrl(stJson);
                t.stJson = stJson;
                chat.turns.add(t);
            }
            turn = chat.turns.size();
        }
        if (limit != null) {
            send(limit);
            return;
        }
        speak(s.lang.reply(text, turn));
    }

    /** The user's words in a speech evaluation result: result.sentences[].sentence. */
    static String spokenText(String stJson) {
        List<String> parts = new ArrayList<>();
        try {
            JsonObject result = JsonParser.parseString(stJson).getAsJsonObject().getAsJsonObject("result");
            for (JsonElement e : result.getAsJsonArray("sentences")) {
                String sentence = Commands.str(e.getAsJsonObject(), "sentence").trim();
                if (!sentence.isEmpty()) {
                    parts.add(sentence);
                }
            }
        } catch (Exception e) {
            return "";
        }
        return String.join(" ", parts);
    }

    /** Where the speech evaluation keeps the user's recording (its audioUrl); none for typed text. */
    static String recordingUrl(String stJson) {
        try {
            return Commands.str(JsonParser.parseString(stJson).getAsJsonObject(), "audioUrl");
        } catch (Exception e) {
            return "";
        }
    }

    /** Streams a tutor line as 200 fragments of three words, then the 400 with the whole line. */
    private void speak(String line) throws Exception {
        String trans;
        String voiceUrl = Commands.tts(baseUrl, line, voice);
        synchronized (s) {
            trans = s.lang.toChinese(line);
            State.Turn t = new State.Turn();
            t.role = "assistant";
            t.text = line;
            t.trans = trans;
            t.voiceUrl = voiceUrl;
            t.stJson = "";
            chat.turns.add(t);
        }
        String[] words = line.split(" ");
        for (int i = 0; i < words.length; i += 3) {
            StringBuilder part = new StringBuilder();
            for (int k = i; k < Math.min(words.length, i + 3); k++) {
                part.append(words[k]).append(k + 1 < words.length ? " " : "");
            }
            JsonObject fragment = new JsonObject();
            fragment.addProperty("code", "200");
            fragment.addProperty("role", "assistant");
            fragment.addProperty("message", part.toString());
            if (i == 0) {
                fragment.addProperty("requestId", chat.requestId);
            }
            send(fragment);
            Thread.sleep(20);
        }
        JsonObject done = new JsonObject();
        done.addProperty("code", "400");
        done.addProperty("message", line);
        done.addProperty("trans", trans);
        done.addProperty("voiceurl", voiceUrl);
        done.addProperty("requestId", chat.requestId);
        send(done);
    }
}
