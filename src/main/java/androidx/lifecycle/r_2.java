package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's observable value: a MutableLiveData under short names. d observes with no owner,
 * g removes, h sets (on the main thread). Unlike observeForever, d does not hand a new observer
 * the value already held, so a screen may register before it has built its views.
 */
public class r_2<T> extends MutableLiveData<T> {
    private final Map<Observer<? super T>, Observer<T>> registered = new HashMap<>();

    public void d(final Observer<? super T> observer) {
        final boolean[] live = {false};
        Observer<T> wrapper = value -> {
            if (live[0]) observer.onChanged(value);
        };
        registered.put(observer, wrapper);
        observeForever(wrapper);
        live[0] = true;
    }

    public void g(Observer<? super T> observer) {
        Observer<T> wrapper = registered.remove(observer);
        if (wrapper != null) removeObserver(wrapper);
    }

    public void h(T value) {
        setValue(value);
    }
}
