// Stand-in for the Snowplow tracker controller: holds the namespace, endpoint and app id it is given.
package com.snowplowanalytics.snowplow.controller;

public class TrackerController {
    private final String namespace;
    private final String endpoint;
    private String appId;

    public TrackerController(String namespace, String endpoint) {
        this.namespace = namespace;
        this.endpoint = endpoint;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
