/*
 * Keeps one SharedPreferences file, named by the app_name string resource, in static fields, and
 * creates the wrapper instance lazily.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldenix.lg.universal.tv.remote.control.R;

public final class AppPrefs {

    public static SharedPreferences preferences;
    public static AppPrefs instance;

    public static AppPrefs getInstance(Context context) {
        // A new wrapper is built if either static is null. The constructor opens preferences only
        // when they are still null, so an existing file handle is reused.
        if (instance == null||preferences==null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }

    public AppPrefs(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        }
    }

    public final boolean isShowAd() {
        // Returns false when the key has never been written.
        return preferences.getBoolean("getIsShowAd", false);
    }

    public final void setActionCounter(int i) {
        SharedPreferences.Editor edit = preferences.edit();
        // apply writes asynchronously, so the call returns before the value is on disk.
        edit.putInt("setUserActionCounter", i).apply();
    }
}
