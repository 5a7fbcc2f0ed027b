/*
 * Holds a group of RxJava subscriptions that can be torn down together, and prunes members that
 * have already unsubscribed each time one is added. A volatile flag gives lock-free fast paths,
 * while every change to the set happens under this object's monitor with the flag checked again
 * inside. Members are always unsubscribed outside the lock. clear empties the group but leaves it
 * usable, whereas unsubscribe is final: later adds unsubscribe their argument at once.
 */
package com.cydetec.sdk.rtc;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.exceptions.Exceptions;

/**
 * 添加新的元素时，清理调处已经解除的元素
 */
public class TrimOnAddCompositeSubscription implements Subscription {
    /**
     * Passed with a per-method number to each PatchProxy.proxy call; when that call reports
     * isSupported, the method returns at once and its normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Once true it is never reset; it is read without the lock for the fast path and read again
     * under the monitor before the set is touched.
     */
    private volatile boolean unsubscribed;
    /**
     * Created lazily, set to null by clear and unsubscribe, and replaced wholesale by
     * removeUnsubscribed, so code that reads it guards against null.
     */
    private Set<Subscription> subscriptions;

    public TrimOnAddCompositeSubscription() {
    }

    public TrimOnAddCompositeSubscription(final Subscription... subscriptions) {
        this.subscriptions = new HashSet<Subscription>(Arrays.asList(subscriptions));
    }

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    public void addAll(Subscription... subscriptions) {
        if (PatchProxy.proxy(new Object[]{subscriptions}, this, changeQuickRedirect, false, 15050, new Class[]{Subscription[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is read again inside the lock because unsubscribe may run between the two
        // reads.
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    if (this.subscriptions == null) {
                        this.subscriptions = new HashSet<Subscription>(subscriptions.length);
                    }
                    for (Subscription s : subscriptions) {
                        // Arguments that are already unsubscribed are dropped, but existing
                        // members are not pruned here as they are in add.
                        if (!s.isUnsubscribed()) {
                            this.subscriptions.add(s);
                        }
                    }
                    return;
                }
            }
        }
        for (Subscription s : subscriptions) {
            s.unsubscribe();
        }
    }

    public void remove(final Subscription s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15051, new Class[]{Subscription.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!unsubscribed) {
            boolean unsubscribe = false;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                }
                // Only a subscription that was actually in the set is unsubscribed, and that
                // happens after the lock is released, so its teardown runs without this object's
                // monitor held.
                unsubscribe = subscriptions.remove(s);
            }
            if (unsubscribe) {
                s.unsubscribe();
            }
        }
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15052, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!unsubscribed) {
            Set<Subscription> unsubscribe = null;
            synchronized (this) {
                if (unsubscribed || subscriptions == null) {
                    return;
                } else {
                    // The set is detached under the lock and torn down outside it; unlike
                    // unsubscribe, the flag stays false, so later adds still store their
                    // arguments.
                    unsubscribe = subscriptions;
                    this.subscriptions = null;
                }
            }
            unsubscribeFromAll(unsubscribe);
        }
    }

    @Override
    public void unsubscribe() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15053, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!unsubscribed) {
            Set<Subscription> unsubscribe = null;
            synchronized (this) {
                if (unsubscribed) {
                    return;
                }
                // Setting the flag and detaching the set in one locked step means an add racing
                // with this call sees the flag and unsubscribes its own argument.
                unsubscribed = true;
                unsubscribe = subscriptions;
                subscriptions = null;
            }
            unsubscribeFromAll(unsubscribe);
        }
    }

    private static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
        if (PatchProxy.proxy(new Object[]{subscriptions}, null, changeQuickRedirect, true, 15054, new Class[]{Collection.class}, Void.TYPE).isSupported) {
            return;
        }
        if (subscriptions == null) {
            return;
        }
        List<Throwable> es = null;
        // Every member is unsubscribed even if earlier ones throw; throwIfAny then does nothing
        // for no errors, rethrows a single one, or wraps several in a CompositeException.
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

    public boolean hasSubscriptions() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15055, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (!unsubscribed) {
            synchronized (this) {
                // Entries that unsubscribed since the last add still count, so true does not prove
                // that a live member exists.
                return !unsubscribed && subscriptions != null && !subscriptions.isEmpty();
            }
        }
        return false;
    }

    public void add(final Subscription s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 15056, new Class[]{Subscription.class}, Void.TYPE).isSupported) {
            return;
        }
        if (s.isUnsubscribed()) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                if (!unsubscribed) {
                    // Runs under the same reentrant monitor; e.g. with {a live, b unsubscribed},
                    // adding c leaves {a, c}.
                    removeUnsubscribed();
                    if (subscriptions == null) {
                        subscriptions = new HashSet<Subscription>(4);
                    }
                    subscriptions.add(s);
                    return;
                }
            }
        }
        // call after leaving critical section
        s.unsubscribe();
    }

    // add 操作的时候做清理
    private void removeUnsubscribed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15057, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!unsubscribed) {
            synchronized (this) {
                Set<Subscription> unsubscribe = new HashSet<Subscription>(4);
                if (unsubscribed || subscriptions == null) {
                    return;
                } else {
                    for (Subscription sub : subscriptions) {
                        // A fresh set of live, non-null members is built and swapped in; dropped
                        // entries are not unsubscribed again.
                        if (sub != null && !sub.isUnsubscribed()) {
                            unsubscribe.add(sub);
                        }
                    }
                    this.subscriptions = unsubscribe;
                }
            }
        }
    }
}
