// Stands in for WorkManager's ConstraintListener.
package x1;

public interface a_2<T> {
    void a(T value);
}
