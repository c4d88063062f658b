// Stands in for WorkManager's TaskExecutor.
package e2;

public interface a_2 {
}
