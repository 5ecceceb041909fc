// Stand-in for the stkouyu (SkEgn) speech-evaluation SDK's custom request parameter: a name and value.
package com.stkouyu;

public class CustomParam {
    private final String key;
    private final String value;

    public CustomParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
