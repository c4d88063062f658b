/*
 * Wraps each observer so that observeForever's replay of the held value is dropped. The wrapper is
 * kept under the observer so that it can be removed later.
 */
package app.core;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's observable value, a MutableLiveData set on the main thread. Unlike observeForever,
 * observeChanges does not hand a new observer the value already held, only the values set after
 * it, so a screen may register before it has built its views.
 */
public class NonStickyLiveData<T> extends MutableLiveData<T> {
    private final Map<Observer<? super T>, Observer<T>> registered = new HashMap<>();

    /** Observes with no owner, from the next value set on. */
    public void observeChanges(final Observer<? super T> observer) {
        // A one-element array, because the lambda can only capture effectively final locals, yet
        // the flag changes after the lambda is made.
        final boolean[] live = {false};
        Observer<T> wrapper = value -> {
            if (live[0]) observer.onChanged(value);
        };
        registered.put(observer, wrapper);
        observeForever(wrapper);
        // Set only after observeForever returns, so a value it delivers during registration
        // reaches the wrapper while live is still false and is ignored.
        live[0] = true;
    }

    /** Stops an observer that observeChanges registered. */
    public void stopObservingChanges(Observer<? super T> observer) {
        Observer<T> wrapper = registered.remove(observer);
        if (wrapper != null) removeObserver(wrapper);
    }
}
