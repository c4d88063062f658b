// Stands in for the ad SDK's shared executors: a CPU pool, a background pool and the main thread
// for callbacks.
package app.media;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class TaskExecutors {
    static final ThreadFactory DAEMON = task -> {
        Thread thread = new Thread(task, "ads-worker");
        thread.setDaemon(true);
        return thread;
    };

    public static final TaskExecutor primaryExecutor = new TaskExecutor(
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), DAEMON));
    public static final TaskExecutor background = new TaskExecutor(Executors.newCachedThreadPool(DAEMON));
    public static final Executor callbackExecutor = task -> new Handler(Looper.getMainLooper()).post(task);

    private TaskExecutors() {
    }
}
