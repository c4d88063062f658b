package util;

/** Background tasks under the name the registrar calls. */
public class ThreadUtil {
	public static void submit(String name, Runnable task) {
		ThreadUtils.runInBackground(name, task);
	}
}
