// Stands in for WorkManager's task executor: c runs tasks on the main thread.
package e2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class b_2 implements a_2 {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Executor c = mainHandler::post;
}
