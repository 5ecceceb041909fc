package standin.server;

/**
 * Test-only: the version keys of the stand-in server's config (GrayControl), as the app's publisher
 * would set them; nothing in the app can reach them.
 */
public final class Releases {

    private Releases() {
    }

    /** Offers a newer release: newversioncode, newversiondesc and newversionurl (an APK the server serves). */
    public static void publish(StandInServer server, int versionCode, String desc) {
        set(server, "newversioncode", String.valueOf(versionCode));
        set(server, "newversiondesc", desc);
        set(server, "newversionurl", server.getBaseUrl() + "media/app/aispoken-" + versionCode + ".apk");
    }

    /** NextReleaseVersion: versions above it are no longer supported while a newer release is offered. */
    public static void supportUpTo(StandInServer server, int versionCode) {
        set(server, "NextReleaseVersion", String.valueOf(versionCode));
    }

    /** Back to the served defaults. */
    public static void reset(StandInServer server) {
        synchronized (server.state) {
            server.state.config.clear();
        }
    }

    private static void set(StandInServer server, String key, String value) {
        synchronized (server.state) {
            server.state.config.put(key, value);
        }
    }
}
