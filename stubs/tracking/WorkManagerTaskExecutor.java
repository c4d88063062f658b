// Stands in for WorkManager's task executor: mainThreadExecutor runs tasks on the main thread.
package tracking;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Lacks the serial background executor WorkManager's class also holds.
 */
public class WorkManagerTaskExecutor implements TaskExecutor {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor mainThreadExecutor = mainHandler::post;
}
