// Stands in for WorkManager's TaskExecutor.
package tracking;

/**
 * Empty here; WorkManager's declares executeOnTaskThread and getMainThreadExecutor, among others.
 */
public interface TaskExecutor {
}
