package rx.subscriptions;

import rx.Subscription;
import rx.functions.Action0;

/**
 * Utility class for {@link Subscription} types.
 */
public final class Subscriptions {

    private static final Unsubscribed UNSUBSCRIBED = new Unsubscribed();

    /**
     * An empty subscription that does nothing on {@code unsubscribe()}.
     * @return a subscription that does nothing and is always "unsubscribed"
     */
    public static Subscription empty() {
        return UNSUBSCRIBED;
    }

    /**
     * Converts an {@link Action0} to a {@link Subscription}.
     * 
     * @param unsubscribe action to convert
     * @return {@link Subscription} from {@link Action0}
     */
    public static Subscription create(Action0 unsubscribe) {
        return BooleanSubscription.create(unsubscribe);
    }

    static final class Unsubscribed implements Subscription {

        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
            // do nothing
        }

    }

}
