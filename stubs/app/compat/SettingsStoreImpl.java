// Stands in for the ad SDK's settings store, kept in SharedPreferences.
package app.compat;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStoreImpl {
    static final String DISPLAY_CUTOUT = "display_cutout";

    final SharedPreferences preferences;

    public SettingsStoreImpl(Context context) {
        preferences = context.getSharedPreferences("ads_settings", Context.MODE_PRIVATE);
    }

    /** The stored cutout rects, "" for none, null when not measured yet. */
    public String getDisplayCutout() {
        return preferences.getString(DISPLAY_CUTOUT, null);
    }

    public void setDisplayCutout(String rects) {
        preferences.edit().putString(DISPLAY_CUTOUT, rects).apply();
    }
}
