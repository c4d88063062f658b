// Stands in for the ad SDK's service registry, set up once by initialize(Context).
package app.services;

import android.content.Context;
import android.os.SystemClock;

import app.compat.DebugLog;
import app.compat.PlatformUtils;
import app.compat.SettingsStoreImpl;

public final class ServiceRegistry {
    public interface Clock {
        long elapsedRealtime();
    }

    public static final class AppState {
        final SettingsStoreImpl settingsStore;

        AppState(SettingsStoreImpl settingsStore) {
            this.settingsStore = settingsStore;
        }

        public void reportException(Throwable error, String where) {
            DebugLog.warn("Exception in " + where, error);
        }

        public SettingsStoreImpl getSettingsStore() {
            return settingsStore;
        }
    }

    public static ServiceRegistry instance;

    public final AppState appState;
    public final Clock clock = SystemClock::elapsedRealtime;
    public final PlatformUtils platformUtils = new PlatformUtils();

    ServiceRegistry(Context context) {
        appState = new AppState(new SettingsStoreImpl(context));
    }

    public static synchronized void initialize(Context context) {
        instance = new ServiceRegistry(context.getApplicationContext());
    }
}
