package d4;

/** The executor under the short names service/* calls. */
public final class k_2 extends util.ServiceExecutor {
	public k_2(String name) {
		super(name);
	}

	/** Sizes the pool. */
	public void d(int size, boolean ignored) {
		setPoolSize(size);
	}

	public void b(String taskName, Runnable runnable) {
		execute(taskName, runnable);
	}
}
