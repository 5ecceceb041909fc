/*
 * Holds the build settings for this app as compile-time constants: application id, build type,
 * channel, debug flag, version name and code, plus one opaque encoded string. No logic runs here.
 */
package com.dalvilia.aispoken;

public final class AppBuildConfig {
  public static final String applicationId = "com.dalvilia.aispoken";
  public static final String buildType = "release";
  public static final String channel = "huawei";
  public static final boolean debug = false;
  public static final String encodedValue = "sMzONvdLcJgLKcEE4aJ3L6zFl+ULUViadmLf1vdCaJBm3NN50aFj98B9ADAtC6L3kp4BLyNvz97tTFiNutOzu6JW12MfH+FLF7aDYkRhBf0V+cv5cL6pqCogXnzWFt4FeFHuY9QXL4ufDejUPTHuuA0DQKQwb0jlMCYHvQ4EUVSjgIrfumPOhhzIWRGvAo6+hHSX7McVAOwxn3h44MCZdWXHtrjhtPOyt5oVWzdyvffEzGX1bcH/DT+kKDBLXKPudd6yUXN4rvuNCVMW8TGz0Q9LSPmQRiYZk0f+4y2vrVxwLHDPcpvRUg==";
  public static final String versionName = "1.1.11";
  public static final int versionCode = 11;
}
