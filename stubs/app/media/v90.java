// Stands in for the ad SDK's settable future of a JS call; Guava's AbstractFuture does the work.
package app.media;

import com.google.common.util.concurrent.AbstractFuture;

public final class v90 extends AbstractFuture<Object> {
    public boolean b(Exception error) {
        return setException(error);
    }
}
