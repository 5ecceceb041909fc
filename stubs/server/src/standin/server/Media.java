package standin.server;

// Stand-in for the app server's media: speech audio (a WAV of tones, one per word of the text),
// pictures (a plain PNG coloured from its name), role videos, the pages resources open and app releases.

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

final class Media {

    static final int RATE = 16000;

    private Media() {
    }

    /**
     * 16 kHz mono 16-bit PCM: each word a tone of 0.08 s per letter (at least 0.2 s) at a pitch
     * taken from the word, then 0.06 s of silence. An empty text gives 0.3 s of silence.
     */
    static byte[] speech(String text) {
        List<String> words = Lang.tokens(text);
        if (words.isEmpty() && text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    words.add(String.valueOf(text.charAt(i)));
                }
            }
        }
        int samples = words.isEmpty() ? RATE * 3 / 10 : 0;
        for (String w : words) {
            samples += toneLength(w) + RATE * 6 / 100;
        }
        short[] pcm = new short[samples];
        int at = 0;
        for (String w : words) {
            int len = toneLength(w);
            double freq = 180 + Math.abs(w.toLowerCase().hashCode() % 220);
            for (int i = 0; i < len; i++) {
                double envelope = Math.min(1.0, Math.min(i, len - i) / (RATE * 0.02));
                pcm[at + i] = (short) (Math.sin(2 * Math.PI * freq * i / RATE) * 8000 * envelope);
            }
            at += len + RATE * 6 / 100;
        }
        return wav(pcm);
    }

    private static int toneLength(String word) {
        return Math.max(RATE / 5, word.length() * RATE * 8 / 100);
    }

    static byte[] wav(short[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length * 2);
        b.put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
        b.putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length * 2);
        for (short s : pcm) {
            b.putShort(s);
        }
        return b.array();
    }

    /** The samples of a 16-bit PCM WAV, or null when the bytes are not one. */
    static short[] readWav(byte[] data) {
        if (data == null || data.length < 44 || !new String(data, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")) {
            return null;
        }
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        while (pos + 8 <= data.length) {
            String id = new String(data, pos, 4, StandardCharsets.US_ASCII);
            int size = b.getInt(pos + 4);
            if (id.equals("data")) {
                int n = Math.min(size, data.length - pos - 8) / 2;
                short[] pcm = new short[n];
                for (int i = 0; i < n; i++) {
                    pcm[i] = b.getShort(pos + 8 + i * 2);
                }
                return pcm;
            }
            pos += 8 + size + (size & 1);
        }
        return null;
    }

    /** A 240x160 PNG filled with a colour taken from the name, with a lighter band across it. */
    static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(240, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = name.hashCode();
        Color color = new Color(80 + Math.abs(h % 150), 80 + Math.abs((h >> 8) % 150), 80 + Math.abs((h >> 16) % 150));
        g.setColor(color);
        g.fillRect(0, 0, 240, 160);
        g.setColor(color.brighter());
        g.fillRect(0, 60, 240, 40);
        g.dispose();
        return png(img);
    }

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An MP4 file holding only its file-type box. */
    static byte[] video() {
        ByteBuffer b = ByteBuffer.allocate(24);
        b.putInt(24).put("ftyp".getBytes(StandardCharsets.US_ASCII)).put("isom".getBytes(StandardCharsets.US_ASCII));
        b.putInt(0x200).put("isom".getBytes(StandardCharsets.US_ASCII)).put("mp41".getBytes(StandardCharsets.US_ASCII));
        return b.array();
    }

    /** A release of the app as an APK-like ZIP: a manifest naming the package and version, an empty classes.dex. */
    static byte[] apk(String packageName, String versionCode) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
                zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"" + escape(packageName) + "\" android:versionCode=\"" + escape(versionCode)
                        + "\"/>").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new java.util.zip.ZipEntry("classes.dex"));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] page(String title, String text) {
        return page(title, text, "");
    }

    /** A page with its text, then the given player markup (a listening or video resource's file). */
    static byte[] page(String title, String text, String player) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1><p>" + escape(text) + "</p>" + player + "</body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
