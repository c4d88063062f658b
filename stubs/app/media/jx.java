// Stands in for the ad SDK's registry of pending JS calls by callback id.
package app.media;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class jx {
    public static final jx j = new jx();

    public final Map<String, n00> pending = new ConcurrentHashMap<>();

    public void b(String id, n00 call) {
        pending.put(id, call);
    }
}
