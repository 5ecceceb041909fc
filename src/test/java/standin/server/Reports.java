package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Test-only: what the stand-in server's ad tracker received (the eventCall retention reports). */
public final class Reports {

    private Reports() {
    }

    /** The retention reports kept for a user ("u:<userid>") or a device ("d:<deviceid>"), oldest first, as text fields. */
    public static List<Map<String, String>> events(StandInServer server, String space) {
        synchronized (server.state) {
            List<Map<String, String>> copy = new ArrayList<>();
            for (JsonObject e : server.state.space(space).events) {
                Map<String, String> fields = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> f : e.entrySet()) {
                    fields.put(f.getKey(), Commands.str(e, f.getKey()));
                }
                copy.add(fields);
            }
            return copy;
        }
    }
}
