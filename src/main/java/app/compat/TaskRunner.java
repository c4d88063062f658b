/*
 * A Runnable whose id chooses the action and the type its target is cast to. Id 0 runs a
 * DeferredAction, 1 initializes Flags from a FlagInitTask's source, 2 destroys a Destroyable and 3
 * empties a CacheStore. Any other id fails a WebFormLoader's pending load with a timeout error. A
 * target that does not fit its id throws ClassCastException.
 */
package app.compat;

import java.util.Objects;

import app.media.CacheStore;
import app.media.Destroyable;
import app.media.FlagInitTask;
import app.media.Flags;
import app.webform.FormError;
import app.webform.LoadCallback;
import app.webform.WebFormLoader;

public final class TaskRunner implements Runnable
{

    public final int id;
    public final Object target;

    public TaskRunner(Object target, int id)
    {
        this.id = id;
        this.target =target;
    }

    @Override
    public final void run()
    {
        switch (id)
        {
            case 0:
                Thread.currentThread();
                Objects.requireNonNull(target);
                ((DeferredAction) this.target).execute();
                break;
            case 1:
                Flags.init(((FlagInitTask) this.target).source);
                break;
            case 2:
                ((Destroyable) this.target).destroy();
                break;
            case 3:
                CacheStore store =((CacheStore) target);
                // Clearing keys and entries, calling onCleared and persisting all happen under the
                // store's monitor, so other code synchronized on the same store never sees a
                // half-cleared state.
                synchronized (store)
                {
                    store.keys.clear();
                    store.entries.clear();
                    store.onCleared();
                    store.persist();
                }
                break;
            default:
                WebFormLoader loader =((WebFormLoader) target);
                FormError error =new FormError(4, "Web view timed out.");
                // getAndSet(null) takes the callback and clears the slot in one atomic step; when
                // the slot is already null, no failure is reported.
                LoadCallback callback = (LoadCallback) loader.pendingCallback.getAndSet((LoadCallback) null);
                if (callback != null) {
                    callback.onFailure(error.build());
                }
        }
    }
}
