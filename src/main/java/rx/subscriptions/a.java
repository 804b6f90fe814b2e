package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

/**
 * A subscription that runs its action at most once, on the first call to {@link #unsubscribe()}.
 */
public final class a implements Subscription {
    // marks the unsubscribed state
    static final Action0 b = new Action0() {
        @Override
        public void call() {
        }
    };

    final AtomicReference<Action0> a;

    public a() {
        a = new AtomicReference<Action0>();
    }

    private a(Action0 action) {
        this.a = new AtomicReference<Action0>(action);
    }

    /**
     * Creates a subscription by wrapping the specified action.
     *
     * @param action action associated with this subscription
     *
     * @return new instance with the action wrapped
     */
    public static a a(Action0 action) {
        return new a(action);
    }

    /**
     * Indicates whether this subscription has already been unsubscribed.
     *
     * @return true, iff this subscription has been unsubscribed.
     */
    @Override
    public boolean isUnsubscribed() {
        return a.get() == b;
    }

    /**
     * Atomically unsubscribes and runs the wrapped action, if it has not already been run.
     */
    @Override
    public void unsubscribe() {
        if (a.get() != b) {
            Action0 oldValue = a.getAndSet(b);
            if (oldValue != null && oldValue != b) {
                oldValue.call();
            }
        }
    }
}
