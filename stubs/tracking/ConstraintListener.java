// Stands in for WorkManager's ConstraintListener.
package tracking;

public interface ConstraintListener<T> {
    void onConstraintChanged(T value);
}
