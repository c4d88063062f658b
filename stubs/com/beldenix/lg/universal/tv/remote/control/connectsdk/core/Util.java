// Stands in for the vendored TV-connectivity library: its main-thread helper.
package com.beldenix.lg.universal.tv.remote.control.connectsdk.core;

import android.os.Handler;
import android.os.Looper;

public final class Util {
    /** Always posts, so the runnable runs later on the main thread, never inside the caller. */
    public static void runOnUI(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
