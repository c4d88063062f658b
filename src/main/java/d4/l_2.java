package d4;

/** Background tasks under the short name service/* calls. */
public final class l_2 {
	public static void c(String name, Runnable task) {
		util.ThreadUtils.runInBackground(name, task);
	}
}
