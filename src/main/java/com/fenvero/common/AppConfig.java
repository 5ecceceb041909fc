/*
 * Groups static helpers in nested classes that share no state beyond one Gson instance. They cover
 * the millisecond request time and conversion between epoch-second text and formatted dates, tests
 * on text, JSON mapping, file, asset and media-store work, and typed keys over SPUtils. Most
 * helpers turn bad input into a fallback value instead of an exception: "0" for unparseable
 * numbers and dates, "" for unreadable assets, false for failed file work. formatDate and
 * jsonToList throw on text they cannot parse.
 */
package com.fenvero.common;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.dalvilia.aispoken.manager.UserInfoStore;
import com.dalvilia.aispoken.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The common helpers: request time and dates, strings, JSON, files, input checks and the key-value store.
 */
public class AppConfig {

    /**
     * Request time and date formatting. Every getter gives the value the API services take as their "t"
     * argument: the current time in milliseconds. Dates are read and written as epoch seconds in text.
     */
    public static class ApiUrls {

        /**
         * Gives System.currentTimeMillis() as decimal text, e.g. "1700000000123". The getters
         * below all call this, so each call gives a fresh value and two calls can differ.
         */
        public static String getTimestamp() {
            return String.valueOf(System.currentTimeMillis());
        }

        public static String getUrl() {
            return getTimestamp();
        }

        public static String getApiUrl() {
            return getTimestamp();
        }

        public static String getBaseUrl() {
            return getTimestamp();
        }

        public static String getServerUrl() {
            return getTimestamp();
        }

        public static String getSmsUrl() {
            return getTimestamp();
        }

        public static String getToken() {
            return getTimestamp();
        }

        /**
         * @param seconds epoch seconds as text, e.g. "1700000000"
         */
        public static String formatDate(String seconds, String pattern) {
            // Multiplies by 1000 because Date takes milliseconds: "1700000000" becomes
            // 1700000000000. Formats in the device's default locale and time zone. Text that is
            // not a whole number throws NumberFormatException from Long.parseLong. A new
            // SimpleDateFormat on each call avoids sharing that non-thread-safe class.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000L));
        }

        /**
         * formatTime, formatTimestamp and timestampToDate all pass straight to formatDate with the
         * same input rules.
         */
        public static String formatTime(String seconds, String pattern) {
            return formatDate(seconds, pattern);
        }

        public static String formatTimestamp(String seconds, String pattern) {
            return formatDate(seconds, pattern);
        }

        public static String timestampToDate(String seconds, String pattern) {
            return formatDate(seconds, pattern);
        }

        /**
         * Returns the epoch seconds of the date as text, or "0" when it does not match the pattern.
         */
        public static String dateToTimestamp(String date, String pattern) {
            try {
                // Parses in the default locale and time zone. Integer division by 1000 drops the
                // milliseconds. parse reads from the start of the text and ignores anything after
                // the part that matches.
                return String.valueOf(new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000L);
            } catch (ParseException e) {
                return "0";
            }
        }
    }

    public static class StringUtil {

        public static boolean isEmpty(CharSequence str) {
            // Null counts as empty; white space does not, so " " is not empty, unlike
            // ValidationUtil.isValid.
            return str == null || str.length() == 0;
        }

        public static boolean isNotEmpty(CharSequence str) {
            return !isEmpty(str);
        }

        public static boolean check(CharSequence str) {
            return isNotEmpty(str);
        }

        public static boolean isNumeric(String str) {
            // Accepts ASCII digits with an optional leading minus: "-12" passes, while "+12",
            // "1.5" and "" fail. There is no range check, so a 30-digit string passes even though
            // it does not fit an int.
            return isNotEmpty(str) && str.matches("-?\\d+");
        }

        /**
         * Drops the fraction of a number in text, e.g. "85.6" gives "85". Text that is no number gives "0".
         */
        public static String toIntString(String str) {
            try {
                // The cast truncates toward zero, so "-85.6" gives "-85". Values beyond int range
                // clamp to Integer.MAX_VALUE or MIN_VALUE, and "NaN" gives "0". Null throws inside
                // parseDouble and is caught like any other non-number.
                return String.valueOf((int) Double.parseDouble(str));
            } catch (Exception e) {
                return "0";
            }
        }

        public static String toStr(Object obj) {
            // Never returns null, so callers can concatenate or compare the result without a
            // check.
            return obj == null ? "" : obj.toString();
        }
    }

    public static class JsonUtil {
        /**
         * Gson instances are thread-safe, so one instance serves every call; gson is a second name
         * for the same object.
         */
        public static final Gson GSON = new Gson();
        public static final Gson gson = GSON;

        public static String toJson(Object obj) {
            return GSON.toJson(obj);
        }

        public static String toJsonString(Object obj) {
            return GSON.toJson(obj);
        }

        public <T> T fromJson(String json, Class<T> clazz) {
            // Gson returns null for null or empty text and throws JsonSyntaxException on malformed
            // text.
            return GSON.fromJson(json, clazz);
        }

        /**
         * Reads a JSON array into a list of clazz. Empty text gives an empty list.
         */
        public static <T> List<T> jsonToList(String json, Class<T> clazz) {
            List<T> list = new ArrayList<>();
            // Null counts as empty here too, so callers get an empty, mutable list instead of an
            // exception.
            if (StringUtil.isEmpty(json)) {
                return list;
            }
            // Each element is converted on its own with the raw class, which keeps clazz's type at
            // run time without a TypeToken. Text that is not a JSON array throws from
            // getAsJsonArray.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(GSON.fromJson(element, clazz));
            }
            return list;
        }
    }

    public static class FileUtil {

        public static boolean exists(String path) {
            // A null path gives false instead of throwing; a directory counts as existing as well
            // as a file.
            return path != null && new File(path).exists();
        }

        public static boolean fileExists(String path) {
            return exists(path);
        }

        public static boolean isFileExists(String path) {
            return exists(path);
        }

        public static boolean deleteFile(String path) {
            // File.delete fails on a non-empty directory, so deleteDir handles those. The result
            // is also false when the path does not exist.
            return path != null && new File(path).delete();
        }

        public static boolean delete(String path) {
            return deleteFile(path);
        }

        /**
         * Deletes the directory with everything under it.
         */
        public static void deleteDir(String path) {
            if (path != null) {
                deleteTree(new File(path));
            }
        }

        private static void deleteTree(File file) {
            // listFiles gives null for a plain file or an unreadable directory, which ends the
            // recursion. Children go first because a directory can only be deleted once empty.
            // Each delete result is ignored.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteTree(child);
                }
            }
            file.delete();
        }

        /**
         * Creates the file, and its directories, if it does not exist yet.
         */
        public static boolean createFile(String path) {
            File file = new File(path);
            // An existing path returns true even when it is a directory.
            if (file.exists()) {
                return true;
            }
            try {
                File parent = file.getParentFile();
                if (parent != null) {
                    // Parents come first because createNewFile throws IOException when the
                    // directory is missing. The result of mkdirs is not checked; a failure there
                    // ends in the catch.
                    parent.mkdirs();
                }
                return file.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }

        public static boolean writeFile(String path, String content, boolean append) {
            // Called to create parent directories; its result is ignored, and a failure shows up
            // as the writer's IOException. With append false an existing file is truncated.
            // FileWriter uses the platform's default charset.
            createFile(path);
            try (FileWriter writer = new FileWriter(path, append)) {
                writer.write(content);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        public static boolean copyFile(String fromPath, String toPath) {
            // Creates toPath's directories first; FileOutputStream then truncates any existing
            // target.
            createFile(toPath);
            try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
                copy(in, out);
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        private static void copy(InputStream in, OutputStream out) throws IOException {
            // Copies in 8 KB chunks. Only the count actually read is written, since the last read
            // usually fills part of the buffer.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }

        /**
         * Returns the asset's text, or "" when it cannot be read.
         */
        public static String readAssetFile(Context context, String fileName) {
            StringBuilder builder = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks and none are added back, so "a\nb" comes back as
                    // "ab".
                    builder.append(line);
                }
            } catch (IOException e) {
                return "";
            }
            return builder.toString();
        }

        /**
         * Saves the bitmap as a JPEG in the pictures collection of the media store.
         */
        public static boolean saveImageToAlbum(Context context, Bitmap bitmap) {
            ContentValues values = new ContentValues();
            // The file name is the current millisecond time, e.g. "1700000000123.jpg".
            values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH exists only from Android 10 (API 29); on older versions the media
            // store picks the folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            // insert returns null when the row cannot be created, so no stream is opened and the
            // method returns false.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // 100 is the highest JPEG quality. The result is compress's own success flag.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                return false;
            }
        }
    }

    public static class ValidationUtil {

        /**
         * True when the text holds more than white space.
         */
        public static boolean isValid(String str) {
            // trim drops characters up to U+0020, so "  " and "\t" are invalid while " a " is
            // valid.
            return str != null && str.trim().length() > 0;
        }

        /**
         * True when the text holds at least one letter or digit (Chinese characters count as letters).
         */
        public static boolean isValidInput(String str) {
            if (str == null) {
                return false;
            }
            for (int i = 0; i < str.length(); i++) {
                // Stops at the first letter or digit: "!!a" is valid after three checks, while
                // "?!" and "" are not.
                if (Character.isLetterOrDigit(str.charAt(i))) {
                    return true;
                }
            }
            return false;
        }

        public static boolean isValidDecimal(String str) {
            // Takes unsigned digits with an optional fraction: "3" and "3.14" pass, while ".5",
            // "3." and "-1" fail.
            return str != null && str.matches("\\d+(\\.\\d+)?");
        }

        /**
         * A mainland mobile number: 11 digits starting with 1.
         */
        public static boolean isPhoneNumber(String phone) {
            return phone != null && phone.matches("1\\d{10}");
        }

        /**
         * The phone number of the user logged in on this device, or null when no one is.
         */
        public static String getSavedPhone() {
            // Login is checked before getUserInfo() is dereferenced.
            if (!UserInfoStore.getInstance().isLoggedIn()) {
                return null;
            }
            return UserInfoStore.getInstance().getUserInfo().telephone;
        }
    }

    /**
     * The key-value store of SPUtils, with the typed helpers the common code uses.
     */
    public static class ConfigStore extends SPUtils {
        private static final String ACTIVATION_DATE = "activation_date";
        private static final String KEEP_DATE = "keep_date";

        public static void putString(String key, String value) {
            // Both typed helpers forward to SPUtils.put. The date keys are private, so those
            // values are reached only through their getters and setters.
            put(key, value);
        }

        public static void saveInt(String key, int value) {
            put(key, value);
        }

        public static String getActivationDate() {
            // The cast needs the value stored under this key to be a String, which
            // setActivationDate keeps; a value of another type would throw ClassCastException.
            // getKeepDate relies on the same rule.
            return (String) get(ACTIVATION_DATE, "");
        }

        public static void setActivationDate(String date) {
            put(ACTIVATION_DATE, date);
        }

        public static String getKeepDate() {
            return (String) get(KEEP_DATE, "");
        }

        public static void setKeepDate(String date) {
            put(KEEP_DATE, date);
        }
    }
}
