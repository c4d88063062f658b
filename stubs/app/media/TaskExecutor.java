// Stands in for the ad SDK's listening executor; Guava's listening executor service does the work.
package app.media;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutor implements Executor {
    public final ListeningExecutorService service;

    public TaskExecutor(ExecutorService service) {
        this.service = MoreExecutors.listeningDecorator(service);
    }

    @Override
    public void execute(Runnable task) {
        service.execute(task);
    }

    public TaskFuture<?> submit(Runnable task) {
        return new TaskFuture<>(service.submit(task));
    }
}
