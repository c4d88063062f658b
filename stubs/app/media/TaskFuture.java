// Stands in for the ad SDK's task future; Guava's ListenableFuture does the work.
package app.media;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;

public final class TaskFuture<V> extends ForwardingListenableFuture.SimpleForwardingListenableFuture<V> {
    public TaskFuture(ListenableFuture<V> future) {
        super(future);
    }
}
