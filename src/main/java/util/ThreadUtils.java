/*
 * Submits named tasks to one static cached pool. NamedThreadFactory makes its threads daemons
 * named "Background-1", "Background-2" and so on, so they don't keep the process alive. Each run
 * renames the pool thread and logs a RuntimeException instead of letting it reach the pool.
 */
package util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs named tasks on the platform's shared background pool. */
public class ThreadUtils {

	private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new NamedThreadFactory("Background"));

	public static void runInBackground(final String name, final Runnable task) {
		BACKGROUND.execute(new Runnable() {
			@Override
			public void run() {
				// The old name is not restored, so a reused thread keeps the last task's name
				// until the next task sets its own.
				Thread.currentThread().setName(name);
				try {
					task.run();
				} catch (RuntimeException e) {
					Log2.error("ThreadUtils", "Task " + name + " failed", e);
				}
			}
		});
	}

	/** Names daemon threads after the prefix and a count. */
	public static final class NamedThreadFactory implements ThreadFactory {
		private final String prefix;
		private final AtomicInteger count = new AtomicInteger();

		public NamedThreadFactory(String prefix) {
			this.prefix = prefix;
		}

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, prefix + "-" + count.incrementAndGet());
			thread.setDaemon(true);
			return thread;
		}
	}
}
