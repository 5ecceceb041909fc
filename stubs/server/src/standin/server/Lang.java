package standin.server;

// Stand-in for the app server's language services (dictionary lookup, translation, tutor replies,
// polishing, writing): a small dictionary file plus plain text built from the request's own words.

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Lang {

    static final class Entry {
        final String word;
        final String phonetic;
        final String meaning;
        final List<String> books;

        Entry(String word, String phonetic, String meaning, List<String> books) {
            this.word = word;
            this.phonetic = phonetic;
            this.meaning = meaning;
            this.books = books;
        }

        /** The Chinese part of the meaning, without the part of speech. */
        String gloss() {
            int i = meaning.indexOf(' ');
            return i < 0 ? meaning : meaning.substring(i + 1);
        }
    }

    private static final Set<String> STOP = new HashSet<>(Arrays.asList(
            "i", "you", "he", "she", "we", "they", "it", "my", "your", "the", "a", "an", "is", "am", "are",
            "to", "in", "at", "with", "for", "of", "and", "but", "do", "does", "did", "what", "where", "when",
            "how", "why", "yes", "no", "not", "me", "about", "this", "that", "there", "be", "can", "so",
            "have", "has", "was", "were", "will", "would", "like", "on", "or", "if", "too", "very", "just"));

    final Map<String, Entry> words = new LinkedHashMap<>();

    Lang() {
        try (InputStream in = Lang.class.getResourceAsStream("dictionary.tsv")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cols = line.split("\t", -1);
                List<String> books = cols.length > 3 && !cols[3].isEmpty()
                        ? Arrays.asList(cols[3].split(",")) : new ArrayList<>();
                words.put(cols[0], new Entry(cols[0], cols[1], cols[2], books));
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("dictionary.tsv not readable", e);
        }
    }

    /** The entry of a word, also found from its plural, past or -ing form. */
    Entry lookup(String word) {
        if (word == null) {
            return null;
        }
        String w = word.toLowerCase(Locale.ROOT);
        if (words.containsKey(w)) {
            return words.get(w);
        }
        for (String[] end : new String[][]{{"s", ""}, {"es", ""}, {"ies", "y"}, {"ed", ""}, {"ed", "e"}, {"ing", ""}, {"ing", "e"}}) {
            if (w.endsWith(end[0]) && w.length() > end[0].length() + 1) {
                Entry e = words.get(w.substring(0, w.length() - end[0].length()) + end[1]);
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    List<Entry> book(String bookId) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : words.values()) {
            if (e.books.contains(bookId)) {
                list.add(e);
            }
        }
        return list;
    }

    /** The Latin-letter words of a text, in order. */
    static List<String> tokens(String text) {
        List<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        for (String t : text.split("[^A-Za-z']+")) {
            if (!t.isEmpty()) {
                list.add(t);
            }
        }
        return list;
    }

    static boolean hasLatin(String text) {
        return !tokens(text).isEmpty();
    }

    static boolean hasHan(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    /** Word-by-word Chinese gloss of an English text; unknown words stay as they are. */
    String toChinese(String english) {
        StringBuilder sb = new StringBuilder();
        boolean latin = false;
        for (String t : tokens(english)) {
            Entry e = lookup(t);
            if (e == null) {
                sb.append(sb.length() > 0 ? " " : "").append(t);
            } else {
                sb.append(latin ? " " : "").append(e.gloss());
            }
            latin = e == null;
        }
        String out = sb.toString().trim();
        return out.isEmpty() ? english : out + "。";
    }

    /** English words whose gloss occurs in a Chinese text, in the order they occur; null if none. */
    String toEnglish(String chinese) {
        if (chinese == null) {
            return null;
        }
        List<int[]> hits = new ArrayList<>();
        List<String> found = new ArrayList<>();
        for (Entry e : words.values()) {
            String g = e.gloss();
            int at = chinese.indexOf(g);
            if (at >= 0 && g.length() > 0) {
                hits.add(new int[]{at, found.size(), g.length()});
                found.add(e.word);
            }
        }
        if (found.isEmpty()) {
            return null;
        }
        hits.sort((x, y) -> x[0] != y[0] ? Integer.compare(x[0], y[0]) : Integer.compare(y[2], x[2]));
        StringBuilder sb = new StringBuilder();
        int covered = -1;
        for (int[] h : hits) {
            if (h[0] < covered) {
                continue;
            }
            covered = h[0] + h[2];
            sb.append(sb.length() == 0 ? "" : " ").append(found.get(h[1]));
        }
        return sentence(sb.toString());
    }

    /** Capitalised, with a full stop unless it already ends in punctuation. */
    static String sentence(String text) {
        String t = text == null ? "" : text.trim().replaceAll("\\s+", " ");
        if (t.isEmpty()) {
            return t;
        }
        t = Character.toUpperCase(t.charAt(0)) + t.substring(1);
        char last = t.charAt(t.length() - 1);
        return (last == '.' || last == '?' || last == '!') ? t : t + ".";
    }

    /** The content words of a text (no function words), in order, each once. */
    static List<String> keywords(String text) {
        List<String> list = new ArrayList<>();
        for (String t : tokens(text)) {
            String w = t.toLowerCase(Locale.ROOT);
            if (!STOP.contains(w) && !list.contains(w) && w.length() > 1) {
                list.add(w);
            }
        }
        return list;
    }

    /** The tutor's greeting for a role and, optionally, a scene. */
    static String greeting(String roleName, String sceneName) {
        String name = roleName == null || roleName.isEmpty() ? "your tutor" : roleName;
        if (sceneName != null && !sceneName.isEmpty()) {
            return "Hi, I'm " + name + ". Let's practise " + sceneName + " together. Are you ready?";
        }
        return "Hi, I'm " + name + ". Nice to meet you. How are you today?";
    }

    /** The tutor's reply to a user line: it takes up the user's own words and asks about one of them. */
    String reply(String userText, int turn) {
        List<String> keys = keywords(userText);
        if (keys.isEmpty()) {
            return "I see. Could you say a little more about that?";
        }
        List<String> nouns = new ArrayList<>();
        for (String k : keys) {
            Entry e = lookup(k);
            if (e != null && e.meaning.startsWith("n.")) {
                nouns.add(k);
            }
        }
        List<String> topics = nouns.isEmpty() ? keys : nouns;
        String topic = topics.get(turn % topics.size());
        List<String> echo = keys.subList(0, Math.min(3, keys.size()));
        String said = echo.size() == 1 ? echo.get(0)
                : String.join(", ", echo.subList(0, echo.size() - 1)) + " and " + echo.get(echo.size() - 1);
        return "You mentioned " + said + ". That sounds interesting. What do you like most about " + topic + "?";
    }

    /** A suggested answer to the tutor's line, made from its content words. */
    static String suggestion(String tutorText) {
        List<String> keys = keywords(tutorText);
        if (keys.isEmpty()) {
            return "Could you say that again, please?";
        }
        return "I really like " + keys.get(keys.size() - 1) + ", because it makes me happy.";
    }

    /** Plain and formal versions of a user sentence. */
    static String[] polish(String text) {
        String plain = sentence(text);
        boolean pronoun = plain.startsWith("I ") || plain.startsWith("I'");
        String body = plain.isEmpty() || pronoun ? plain : Character.toLowerCase(plain.charAt(0)) + plain.substring(1);
        return new String[]{plain, "I would like to say that " + body};
    }

    /** A written text for a writing prompt, built from the prompt's own parameters. */
    static String write(String title, List<String> parameters) {
        StringBuilder sb = new StringBuilder();
        String topic = parameters.isEmpty() || parameters.get(0) == null ? title : parameters.get(0);
        sb.append(title).append(": ").append(topic).append("\\n\\n");
        List<String> keys = keywords(String.join(" ", parameters));
        sb.append("This text is about ").append(topic).append(".");
        for (String k : keys) {
            sb.append(" It talks about ").append(k).append(".");
        }
        for (int i = 1; i < parameters.size(); i++) {
            if (parameters.get(i) != null && !parameters.get(i).isEmpty()) {
                sb.append("\\n- ").append(parameters.get(i));
            }
        }
        sb.append("\\n\\nThank you for reading.");
        return sb.toString();
    }
}
