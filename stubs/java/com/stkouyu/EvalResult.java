// Part of the stkouyu (SkEgn) speech-evaluation stand-in: builds the result JSON from the reference
// text and the recording's 20 ms levels. A frame counts as voiced when it is well above the
// recording's own noise floor. The voiced stretch is shared out over the reference words by their
// length; a word's (and each of its rough phonemes') score is the voiced share of its slice.
// Scores are integer strings (0-100): pronunciation = mean word score, fluency = voiced share of
// the voiced stretch, integrity = share of words scoring 30 or more, overall = (2 * pronunciation
// + fluency + integrity) / 4, vocabulary = from the variety and length of the reference words,
// speed = words per minute, rear_tone = "fall" when the last tenth is quieter than the tenth before.
// Less than 0.2 s of voice gives warning 1001 (too short / nothing heard), a very low peak 1002
// (too quiet). "sentences" (with details per word) are the reference sentences, empty when nothing
// was heard; "words" carry the per-word scores.
package com.stkouyu;

import com.stkouyu.setting.RecordSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every score here comes only from how loud each 20 ms frame is, so any sound that clears the
 * threshold scores as if the right words were read, whereas the real engine judges the speech
 * itself against the reference text.
 */
class EvalResult {
    private static final Pattern WORD = Pattern.compile("[A-Za-z]+(?:'[A-Za-z]+)?|\\p{L}+");
    private static final String[][] GRAPHEMES = {
            {"ough", "ɔː"}, {"tch", "tʃ"}, {"igh", "aɪ"}, {"th", "θ"}, {"sh", "ʃ"}, {"ch", "tʃ"}, {"ph", "f"}, {"wh", "w"},
            {"ng", "ŋ"}, {"ck", "k"}, {"qu", "kw"}, {"ee", "iː"}, {"ea", "iː"}, {"oo", "uː"}, {"ou", "aʊ"},
            {"ow", "aʊ"}, {"ai", "eɪ"}, {"ay", "eɪ"}, {"oa", "əʊ"}, {"oi", "ɔɪ"}, {"oy", "ɔɪ"}, {"ar", "ɑː"},
            {"or", "ɔː"}, {"er", "ə"}, {"ir", "ɜː"}, {"ur", "ɜː"}, {"a", "æ"}, {"e", "e"}, {"i", "ɪ"},
            {"o", "ɒ"}, {"u", "ʌ"}, {"y", "ɪ"}, {"c", "k"}, {"j", "dʒ"}, {"q", "k"}, {"x", "ks"}};

    private final boolean[] voiced;
    private final int first;
    private final int last;

    private EvalResult(List<Double> levels) {
        voiced = new boolean[levels.size()];
        List<Double> sorted = new ArrayList<>(levels);
        Collections.sort(sorted);
        double floor = sorted.isEmpty() ? 0 : sorted.get(sorted.size() / 10);
        double threshold = Math.max(500, floor * 2.5);
        int firstVoiced = -1;
        int lastVoiced = -1;
        for (int i = 0; i < voiced.length; i++) {
            voiced[i] = levels.get(i) > threshold;
            if (voiced[i]) {
                if (firstVoiced < 0) {
                    firstVoiced = i;
                }
                lastVoiced = i;
            }
        }
        first = firstVoiced;
        last = lastVoiced;
    }

    static String build(RecordSetting setting, List<Double> levels, String audioPath) {
        try {
            return new EvalResult(levels).toJson(setting, levels, audioPath).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject toJson(RecordSetting setting, List<Double> levels, String audioPath) throws JSONException {
        String refText = setting.getRefText();
        List<String> words = words(refText);
        int voicedFrames = voicedIn(first, last + 1);
        boolean heard = voicedFrames >= 10;
        double peak = levels.isEmpty() ? 0 : Collections.max(levels);

        // the voiced stretch shared out over the words by their length
        int letters = 0;
        for (String word : words) {
            letters += word.length();
        }
        int regionFrames = heard ? last - first + 1 : 0;
        int[] wordScores = new int[words.size()];
        JSONArray wordArray = new JSONArray();
        List<JSONObject> details = new ArrayList<>();
        int done = 0;
        int scoreSum = 0;
        int integrityCount = 0;
        for (int k = 0; k < words.size(); k++) {
            String word = words.get(k);
            int from = first + regionFrames * done / Math.max(1, letters);
            done += word.length();
            int to = first + regionFrames * done / Math.max(1, letters);
            wordScores[k] = heard ? score(from, to) : 0;
            scoreSum += wordScores[k];
            if (wordScores[k] >= 30) {
                integrityCount++;
            }
            wordArray.put(new JSONObject().put("word", word)
                    .put("overall", String.valueOf(wordScores[k]))
                    .put("pronunciation", String.valueOf(wordScores[k])));

            JSONArray phonemes = new JSONArray();
            List<String> sounds = phonemes(word);
            for (int p = 0; p < sounds.size(); p++) {
                int pFrom = from + (to - from) * p / sounds.size();
                int pTo = from + (to - from) * (p + 1) / sounds.size();
                phonemes.put(new JSONObject().put("phoneme", sounds.get(p))
                        .put("pronunciation", String.valueOf(heard ? score(pFrom, pTo) : 0)));
            }
            details.add(new JSONObject().put("word", word)
                    .put("pronunciation", String.valueOf(wordScores[k]))
                    .put("score", String.valueOf(wordScores[k]))
                    .put("phonemes", phonemes));
        }

        int pronunciation = words.isEmpty() ? 0 : Math.round((float) scoreSum / words.size());
        int fluency = heard ? Math.round(100f * voicedFrames / regionFrames) : 0;
        int integrity = heard && !words.isEmpty() ? Math.round(100f * integrityCount / words.size()) : 0;
        int overall = Math.round((2 * pronunciation + fluency + integrity) / 4f);
        int speed = heard ? Math.round(words.size() * 60000f / (regionFrames * 20)) : 0;

        JSONObject result = new JSONObject();
        result.put("overall", String.valueOf(overall));
        result.put("pronunciation", String.valueOf(pronunciation));
        result.put("fluency", String.valueOf(fluency));
        result.put("integrity", String.valueOf(integrity));
        result.put("vocabulary", String.valueOf(heard ? vocabulary(words) : 0));
        result.put("speed", String.valueOf(speed));
        result.put("rear_tone", heard && tailFalls(levels) ? "fall" : "rise");
        if (!heard) {
            result.put("warning", new JSONArray().put(new JSONObject().put("code", "1001")));
        } else if (peak < 1500) {
            result.put("warning", new JSONArray().put(new JSONObject().put("code", "1002")));
        }
        result.put("words", wordArray);

        JSONArray sentences = new JSONArray();
        if (heard) {
            int next = 0;
            for (String sentence : refText.trim().split("(?<=[.!?。！？])\\s+")) {
                if (sentence.trim().isEmpty()) {
                    continue;
                }
                JSONArray sentenceDetails = new JSONArray();
                int count = words(sentence).size();
                for (int i = 0; i < count && next < details.size(); i++) {
                    sentenceDetails.put(details.get(next++));
                }
                sentences.put(new JSONObject().put("sentence", sentence.trim())
                        .put("grammar", new JSONObject().put("corrected", ""))
                        .put("details", sentenceDetails));
            }
        }
        result.put("sentences", sentences);

        JSONObject json = new JSONObject();
        json.put("recordId", setting.getRecordName());
        json.put("refText", refText);
        json.put("audioUrl", audioPath);
        json.put("eof", 1);
        if (setting.isNeedRequestParamsInResult()) {
            JSONObject request = new JSONObject().put("coreType", setting.getCoreType()).put("refText", refText)
                    .put("qType", setting.getqType()).put("readtypeDiagnosis", setting.getReadtypeDiagnosis());
            for (CustomParam param : setting.getNewParams()) {
                request.put(param.getKey(), param.getValue());
            }
            json.put("params", new JSONObject().put("request", request));
        }
        json.put("result", result);
        return json;
    }

    private int voicedIn(int from, int to) {
        int count = 0;
        for (int i = Math.max(0, from); i < Math.min(to, voiced.length); i++) {
            if (voiced[i]) {
                count++;
            }
        }
        return count;
    }

    /** Voiced share of frames [from, to) as 0-100; an empty slice takes its frame's value. */
    private int score(int from, int to) {
        if (to <= from) {
            to = from + 1;
        }
        return Math.round(100f * voicedIn(from, to) / (to - from));
    }

    private boolean tailFalls(List<Double> levels) {
        int tenth = Math.max(1, (last - first + 1) / 10);
        return mean(levels, last - tenth + 1, last + 1) < mean(levels, last - 2 * tenth + 1, last - tenth + 1);
    }

    private static double mean(List<Double> levels, int from, int to) {
        double sum = 0;
        int count = 0;
        for (int i = Math.max(0, from); i < Math.min(to, levels.size()); i++) {
            sum += levels.get(i);
            count++;
        }
        return count == 0 ? 0 : sum / count;
    }

    private static int vocabulary(List<String> words) {
        if (words.isEmpty()) {
            return 0;
        }
        HashSet<String> distinct = new HashSet<>();
        int letters = 0;
        for (String word : words) {
            distinct.add(word.toLowerCase());
            letters += word.length();
        }
        double variety = (double) distinct.size() / words.size();
        double length = Math.min(1.0, letters / (words.size() * 6.0));
        return (int) Math.round(100 * (0.5 * variety + 0.5 * length));
    }

    static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(text == null ? "" : text);
        while (matcher.find()) {
            words.add(matcher.group());
        }
        return words;
    }

    /** A rough spelling-to-sound split: common letter groups, doubled letters once, silent final e, initial y as j. */
    static List<String> phonemes(String word) {
        // Phonemes are guessed from spelling alone, so a given word always splits into the same
        // sounds whatever was actually said.
        String w = word.toLowerCase().replace("'", "");
        if (w.length() > 2 && w.endsWith("e") && "aeiou".indexOf(w.charAt(w.length() - 2)) < 0) {
            w = w.substring(0, w.length() - 1);
        }
        List<String> sounds = new ArrayList<>();
        int i = 0;
        while (i < w.length()) {
            String sound = null;
            int length = 1;
            for (String[] grapheme : GRAPHEMES) {
                if (w.startsWith(grapheme[0], i)) {
                    sound = grapheme[1];
                    length = grapheme[0].length();
                    break;
                }
            }
            if (i == 0 && w.charAt(0) == 'y') {
                sound = "j";
                length = 1;
            } else if (sound == null) {
                sound = String.valueOf(w.charAt(i));
            }
            if (sounds.isEmpty() || !sounds.get(sounds.size() - 1).equals(sound) || length > 1) {
                sounds.add(sound);
            }
            i += length;
        }
        if (sounds.isEmpty()) {
            sounds.add(w.isEmpty() ? word : w);
        }
        return sounds;
    }
}
