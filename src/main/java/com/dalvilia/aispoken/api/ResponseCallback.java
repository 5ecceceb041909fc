/*
 * Memberless class; HttpRequestUtil uses the same-named type from the request subpackage instead.
 */
package com.dalvilia.aispoken.api;

public class ResponseCallback {
}
