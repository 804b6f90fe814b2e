package rx.subscriptions;

import java.util.concurrent.atomic.AtomicReference;

import rx.Subscription;
import rx.functions.Action0;

/**
 * A subscription that runs its action at most once, on the first call to {@link #unsubscribe()}.
 */
public final class BooleanSubscription implements Subscription {
    // marks the unsubscribed state
    static final Action0 EMPTY_ACTION = new Action0() {
        @Override
        public void call() {
        }
    };

    final AtomicReference<Action0> actionRef;

    public BooleanSubscription() {
        actionRef = new AtomicReference<Action0>();
    }

    private BooleanSubscription(Action0 action) {
        this.actionRef = new AtomicReference<Action0>(action);
    }

    /**
     * Creates a subscription by wrapping the specified action.
     *
     * @param action action associated with this subscription
     *
     * @return new instance with the action wrapped
     */
    public static BooleanSubscription create(Action0 action) {
        return new BooleanSubscription(action);
    }

    /**
     * Indicates whether this subscription has already been unsubscribed.
     *
     * @return true, iff this subscription has been unsubscribed.
     */
    @Override
    public boolean isUnsubscribed() {
        return actionRef.get() == EMPTY_ACTION;
    }

    /**
     * Atomically unsubscribes and runs the wrapped action, if it has not already been run.
     */
    @Override
    public void unsubscribe() {
        if (actionRef.get() != EMPTY_ACTION) {
            Action0 oldValue = actionRef.getAndSet(EMPTY_ACTION);
            if (oldValue != null && oldValue != EMPTY_ACTION) {
                oldValue.call();
            }
        }
    }
}
