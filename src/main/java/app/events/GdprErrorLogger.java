package app.events;

import android.util.Log;

import d8.c_2;
import d8.g_2;

public final class GdprErrorLogger implements c_2 {

    /**
     * Holds no state, so one shared instance serves all callers.
     */
    public static final GdprErrorLogger INSTANCE = new GdprErrorLogger();

    @Override
    public final void a(g_2 error) {
        // Expects a non-null error; its a and b fields are logged.
        Log.w("Gdpr", String.format("%s: %s", error.a, error.b));
    }
}
