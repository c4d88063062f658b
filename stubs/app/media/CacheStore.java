// Stands in for the ad SDK's persisted cache: keys and entries saved to SharedPreferences.
package app.media;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CacheStore {
    public final Set<String> keys = new HashSet<>();
    public final Map<String, String> entries = new HashMap<>();
    final SharedPreferences preferences;

    public CacheStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Called after the keys and entries were cleared. */
    public void onCleared() {
    }

    public void persist() {
        SharedPreferences.Editor editor = preferences.edit().clear();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
