// Stands in for the ad SDK's registry of pending JS calls by callback id.
package app.media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PendingJsCalls {
    public static final PendingJsCalls instance = new PendingJsCalls();

    public final Map<String, PendingJsCall> pending = new ConcurrentHashMap<>();

    public void register(String id, PendingJsCall call) {
        pending.put(id, call);
    }
}
