// Stands in for the ad SDK's settable future of a JS call; Guava's AbstractFuture does the work.
package app.media;

import com.google.common.util.concurrent.AbstractFuture;

public final class JsCallFuture extends AbstractFuture<Object> {
    public boolean setError(Exception error) {
        return setException(error);
    }
}
