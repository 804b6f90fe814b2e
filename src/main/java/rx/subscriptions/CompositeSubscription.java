package rx.subscriptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * Subscription that can contain multiple other {@link Subscription} instances and will unsubscribe them all when this {@link CompositeSubscription} is unsubscribed.
 * 
 */
public final class CompositeSubscription implements Subscription {

    private Set<Subscription> subscriptions;
    private volatile boolean unsubscribed;
    
    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    public void add(Subscription s) {
        if (s.isUnsubscribed()) {
            return;
        }
        
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (subscriptions == null) {
                        subscriptions = new HashSet<>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }

        s.unsubscribe();
    }

    /**
     * Removes a subscription from this composite subscription,
     * and unsubscribes the subscription if it was contained in it.
     *
     * @param s
     *            the Subscription to remove and unsubscribe
     */
    public void remove(Subscription s) {
        if (unsubscribed) {
            return;
        }
        boolean unsubscribe = false;
        synchronized (this) {
            if (unsubscribed || subscriptions == null) {
                // we are unsubscribed and have released everything so we can just return
                return;
            } else {
                unsubscribe = subscriptions.remove(s);
            }
        }
        if (unsubscribe) {
            // if we removed successfully we then need to call unsubscribe on it (outside of the lock)
            s.unsubscribe();
        }
    }

    @Override
    public void unsubscribe() {
        if (!unsubscribed) {
            Set<Subscription> _subscriptions;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                unsubscribed = true;

                _subscriptions = subscriptions;
                subscriptions = null;
            }

            unsubscribeFromAll(_subscriptions);
        }
    }

    private static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
        if (subscriptions == null) {
            return;
        }
        List<Throwable> es = null;
        for (Subscription s : subscriptions) {
            try {
                s.unsubscribe();
            } catch (Throwable e) {
                if (es == null) {
                    es = new ArrayList<Throwable>();
                }
                es.add(e);
            }
        }
        Exceptions.throwIfAny(es);
    }
}
