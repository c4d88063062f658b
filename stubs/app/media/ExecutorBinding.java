// Stands in for the ad SDK's pairing of a handler with the executor it runs on.
package app.media;

public final class ExecutorBinding<T> {
    public final T handler;
    public final TaskExecutor executor;

    public ExecutorBinding(T handler, TaskExecutor executor) {
        this.handler = handler;
        this.executor = executor;
    }
}
