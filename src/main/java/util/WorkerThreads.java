package util;

/** Background tasks under the name the router calls. */
public final class WorkerThreads {
	public static void execute(String name, Runnable task) {
		ThreadUtils.runInBackground(name, task);
	}
}
