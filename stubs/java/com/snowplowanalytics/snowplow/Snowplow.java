// Stand-in for the Snowplow Android tracker facade (v2+ API): keeps the trackers created by
// namespace and hands them back; events are not sent anywhere.
package com.snowplowanalytics.snowplow;

import android.content.Context;

import com.snowplowanalytics.snowplow.controller.TrackerController;

import java.util.HashMap;
import java.util.Map;

public class Snowplow {
    private static final Map<String, TrackerController> trackers = new HashMap<>();

    /**
     * Creating a tracker under a namespace already in use replaces the earlier one.
     */
    public static synchronized TrackerController createTracker(Context context, String namespace, String endpoint) {
        TrackerController tracker = new TrackerController(namespace, endpoint);
        trackers.put(namespace, tracker);
        return tracker;
    }

    /**
     * Null until a tracker has been created under that namespace.
     */
    public static synchronized TrackerController getTracker(String namespace) {
        return trackers.get(namespace);
    }
}
