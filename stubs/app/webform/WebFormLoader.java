// Stands in for the consent SDK's form loader: the callback waiting for the form to load.
package app.webform;

import java.util.concurrent.atomic.AtomicReference;

public final class WebFormLoader {
    public final AtomicReference<LoadCallback> pendingCallback = new AtomicReference<>();
}
