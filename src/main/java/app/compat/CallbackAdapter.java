/*
 * One adapter implements many callback interfaces, and each method casts the single target field
 * to the type its interface needs. The constructor fixes kind, and only onResult reads it. Callers
 * must give the adapter a target that fits the methods they will call, or the cast throws
 * ClassCastException. trigger needs an ObjectTriple, handle and dispatch need a ListenerSet, get
 * needs a ValueProvider, accept needs a ValueHolder, apply needs a ValueMessage, onChanged needs a
 * StateTracker, and onError and non-zero onResult need a ResultState.
 */
package app.compat;

import android.app.Application;
import android.view.View;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import app.media.BuilderModifier;
import app.media.ChangeListener;
import app.media.DelayedTask;
import app.media.InnerBuilder;
import app.media.InnerMessage;
import app.media.ListenerSet;
import app.media.ObjectTriple;
import app.media.OuterBuilder;
import app.media.ResultListener;
import app.media.ResultState;
import app.media.SplitIterator;
import app.media.SplitStrategy;
import app.media.StateTracker;
import app.media.TaskCallback;
import app.media.TaskListener;
import app.media.TaskOwner;
import app.media.TaskPayload;
import app.media.TextSplitter;
import app.media.ValueConsumer;
import app.media.ValueHolder;
import app.media.ValueMessage;
import app.media.ValueReceiver;
import app.services.ServiceCallback;
import app.webform.AppContextHolder;
import app.webform.ValueProvider;

public final class CallbackAdapter implements ResultListener, TaskCallback<Object>, ChangeListener, BuilderModifier, ServiceCallback, SplitStrategy, ValueConsumer, ValueProvider
{
    /**
     * Not final because onResult with kind 0 replaces it with the delivered result.
     */
    public Object target;
    public final int kind;

    public CallbackAdapter(Object target, int kind)
    {
        this.kind = kind;
        this.target=target;
    }

    /**
     * Leaves target null with kind 0, so the first onResult stores its argument as target.
     */
    public CallbackAdapter()
    {
        this.kind = 0;
    }

    @Override
    public final void trigger()
    {
        ObjectTriple triple=(ObjectTriple)this.target;
        // Unpacks the triple into a DelayedTask and posts it on the main handler to run 10000 ms
        // (10 s) later.
        PlatformUtils.mainHandler.postDelayed(new DelayedTask((TaskOwner) triple.first, (TaskListener) triple.second, (TaskPayload) triple.third), 10000L);
    }

    @Override
    public final Object get()
    {
        // The provider's value must be an Application, and every call wraps it in a new
        // AppContextHolder.
        final Application application= ((Application)((ValueProvider) target).get());
        return new AppContextHolder(application);
    }

    public CallbackAdapter(ObjectTriple triple)
    {
        this.kind = 1;
        this.target=triple;
    }

    @Override
    public final void handle()
    {
        ((ListenerSet)target).primary().onEvent();
    }

    @Override
    public final void onView(View view)
    {

    }

    @Override
    public final void dispatch()
    {
        final ListenerSet listeners=((ListenerSet)target);
        // Secondary listener is notified before tertiary; primary is reserved for handle.
        listeners.secondary().onNotify();
        listeners.tertiary().onNotify();
    }

    @Override
    public final void onResult(Object obj)
    {
        // Kind 0 simply records the result. Any other kind (e.g. 2 from the two-argument
        // constructor) marks the ResultState's AtomicInteger status as 1, while onError sets it to
        // -1, so status separates success from failure.
        switch (kind)
        {
            case 0:
                target=obj;
                break;
            default:
                ((AtomicInteger) ((ResultState)this.target).status).set(1);
        }
    }

    @Override
    public final void onChanged(boolean z)
    {
        ((StateTracker)this.target).update();
    }

    @Override
    public final void onError(Throwable th) {
        ((AtomicInteger) ((ResultState)this.target).status).set(-1);
    }

    @Override
    public final void accept(Object obj)
    {
        ValueHolder holder=(ValueHolder)target;
        ((ValueReceiver)obj).receive(holder.value);
    }

    @Override
    public final void apply(OuterBuilder outerBuilder)
    {
        ValueMessage message=(ValueMessage)this.target;
        // Works on the builder obtained from the outer builder's current inner message, then hands
        // it back through setInner.
        InnerBuilder builder=outerBuilder.instance.getInner().toBuilder();
        // When the builder is flagged as built, copyOnWrite runs and the flag is cleared before
        // setValue writes into builder.instance.
        if (builder.isBuilt)
        {
            builder.copyOnWrite();
            builder.isBuilt=false;
        }
        InnerMessage.setValue(builder.instance, message);
        outerBuilder.setInner(builder);
    }

    public CallbackAdapter(ListenerSet listeners) {
        this.kind = 5;
        this.target = listeners;
    }

    @Override
    public final Iterator iterator(TextSplitter splitter, CharSequence charSequence) {
        // Each call creates a new SplitIterator over the text with this adapter as its strategy.
        return new SplitIterator(this, splitter, charSequence);
    }

}
