/*
 * Subclasses supply execute. toListenable submits a TaskRunner with id 0 to the background
 * executor, which calls execute and returns its future.
 */
package app.compat;

import app.media.TaskExecutors;
import app.media.TaskFuture;

public abstract class DeferredAction
{
    public final TaskRunner runner =new TaskRunner(this,0);

    public abstract void execute();

    public TaskFuture<?> toListenable()
    {
        return TaskExecutors.background.submit(runner);
    }
}
