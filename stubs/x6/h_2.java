// Stands in for the task library's Task (used by the remote-config stand-in): a task that is
// already complete, successful or not.
package x6;

public final class h_2<T> {

    private final boolean successful;
    private final T result;

    public h_2(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /** Whether the task succeeded. */
    public boolean n() {
        return successful;
    }

    public T getResult() {
        return result;
    }

    public h_2<T> addOnCompleteListener(c_2<T> listener) {
        listener.b(this);
        return this;
    }
}
