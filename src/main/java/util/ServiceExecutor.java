/*
 * Runs tasks on a ThreadPoolExecutor that setPoolSize must create first, since execute rejects
 * until a pool exists. Each task is wrapped so that, while it runs, its thread is named
 * "pool:task", it is counted in threadCount and it is listed in running. The finally block undoes
 * all three even when the task throws. shutdown uses the running list to call cancel on tasks
 * still in progress before it waits for the pool to end.
 */
package util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named pool of worker threads. Tasks run on threads named after the pool and the task; a full
 * pool rejects with RejectedExecutionException. Shutdown cancels the running tasks.
 */
public class ServiceExecutor {

	/** A task that can be told to stop when the pool shuts down. */
	public abstract static class Task implements Runnable {
		public final String name;

		public Task(String name) {
			this.name = name;
		}

		/** Called when the pool shuts down while the task runs. */
		public void cancel() {
		}
	}

	public final String name;
	/** Number of tasks running now. */
	public final AtomicInteger threadCount = new AtomicInteger();
	public ThreadPoolExecutor pool;
	private final List<Task> running = new ArrayList<Task>();

	public ServiceExecutor(String name) {
		this.name = name;
	}

	/** Sizes the pool; a pool that is already running keeps running. */
	public synchronized void setPoolSize(int size) {
		if (pool == null || pool.isShutdown()) {
			// A SynchronousQueue holds no tasks, so an execute arriving while all size threads are
			// busy is rejected at once instead of being queued. Because core threads may time out,
			// idle threads end after 30 seconds.
			pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
			pool.allowCoreThreadTimeOut(true);
		} else if (size > pool.getMaximumPoolSize()) {
			pool.setMaximumPoolSize(size);
			pool.setCorePoolSize(size);
		}
	}

	public void execute(final String taskName, final Runnable runnable) {
		execute(new Task(taskName) {
			@Override
			public void run() {
				runnable.run();
			}
		});
	}

	public void execute(final Task task) {
		ThreadPoolExecutor current;
		// The pool is read under the lock but used outside it, so the executor's own rejection
		// still applies if it is shut down between the check and the submit.
		synchronized (this) {
			current = pool;
		}
		if (current == null || current.isShutdown()) {
			throw new RejectedExecutionException("Executor " + name + " is not running");
		}
		current.execute(new Runnable() {
			@Override
			public void run() {
				Thread thread = Thread.currentThread();
				String oldName = thread.getName();
				thread.setName(name + ":" + task.name);
				threadCount.incrementAndGet();
				synchronized (running) {
					running.add(task);
				}
				try {
					task.run();
				} catch (RuntimeException e) {
					Log2.error(name, "Task " + task.name + " failed", e);
				} finally {
					synchronized (running) {
						running.remove(task);
					}
					threadCount.decrementAndGet();
					thread.setName(oldName);
				}
			}
		});
	}

	/**
	 * Cancels the running tasks and stops the pool, waiting up to gracefulMillis for them to end,
	 * then up to forcedMillis after interrupting them.
	 */
	public void shutdown(long gracefulMillis, long forcedMillis) {
		ThreadPoolExecutor current;
		synchronized (this) {
			current = pool;
		}
		if (current == null) {
			return;
		}
		// Intake stops before the list is copied, and the copy lets cancel run without holding the
		// running lock.
		current.shutdown();
		List<Task> tasks;
		synchronized (running) {
			tasks = new ArrayList<Task>(running);
		}
		for (Task task : tasks) {
			try {
				task.cancel();
			} catch (RuntimeException e) {
				Log2.warn(name, "Task " + task.name + " failed to cancel", e);
			}
		}
		try {
			if (!current.awaitTermination(gracefulMillis, TimeUnit.MILLISECONDS)) {
				current.shutdownNow();
				current.awaitTermination(forcedMillis, TimeUnit.MILLISECONDS);
			}
		} catch (InterruptedException e) {
			// If the waiting thread is interrupted, the tasks are interrupted at once and the
			// interrupt flag is restored for the caller.
			current.shutdownNow();
			Thread.currentThread().interrupt();
		}
	}
}
