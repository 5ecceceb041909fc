package com.fenvero.common.callback;

import java.util.HashMap;

/**
 * Interface for handling map-based callback responses.
 */
public interface MapCallback {

    /**
     * Called when the operation is successful and a response map is received.
     *
     * @param response A map containing the response data.
     */
    void onSuccess(HashMap<String, String> response);

    /**
     * Called when the operation fails.
     *
     * @param errorMessage The error message describing the failure.
     */
    void onFailure(String errorMessage);
}
