// Stands in for the task library's Task (Play services tasks; used by the remote-config stand-in):
// a task that is already complete, successful or not.
package com.google.android.gms.tasks;

public final class Task<T> {

    private final boolean successful;
    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /** Whether the task succeeded. */
    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
