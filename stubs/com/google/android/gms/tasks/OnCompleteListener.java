// Stands in for the task library's completion listener (Play services tasks; used by the
// remote-config stand-in).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
