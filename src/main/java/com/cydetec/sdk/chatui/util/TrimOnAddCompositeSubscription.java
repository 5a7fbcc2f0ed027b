/*
 * Holds RxJava Subscriptions and unsubscribes members when they are removed, or when the container
 * is cleared or unsubscribed itself. Each call to add also purges members that are null or already
 * unsubscribed. The volatile unsubscribed flag gives a fast path without locking, and every method
 * that touches the set checks the flag again inside synchronized(this). The set is created lazily
 * and is null after clear or unsubscribe. Members are always unsubscribed outside the lock, and
 * anything added after the container is unsubscribed is unsubscribed at once.
 */
package com.cydetec.sdk.chatui.util;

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

public class TrimOnAddCompositeSubscription implements Subscription {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Once this is true it never goes back to false, and from then on the set stays null.
     */
    private volatile boolean unsubscribed;
    /**
     * Null until the first add or addAll when the no-argument constructor was used, and null again
     * after clear or unsubscribe.
     */
    private Set<Subscription> subscriptions;

    public TrimOnAddCompositeSubscription() {
    }

    public TrimOnAddCompositeSubscription(Subscription... subscriptions) {
        // The given subscriptions are stored as passed, without dropping ones that are already
        // unsubscribed; duplicates collapse in the set.
        this.subscriptions = new HashSet<>(Arrays.asList(subscriptions));
    }

    public boolean isUnsubscribed() {
        return this.unsubscribed;
    }

    /**
     * Unlike add, this skips already-unsubscribed entries but does not purge the existing set. If
     * the container is already unsubscribed, every passed subscription is unsubscribed instead.
     */
    public void addAll(Subscription... array) {
        if (PatchProxy.proxy(new Object[]{array}, this, changeQuickRedirect, false, 12601, new Class[]{Subscription[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.unsubscribed) {
            synchronized (this) {
                if (!this.unsubscribed) {
                    if (this.subscriptions == null) {
                        this.subscriptions = new HashSet<>(array.length);
                    }
                    for (Subscription s : array) {
                        if (!s.isUnsubscribed()) {
                            this.subscriptions.add(s);
                        }
                    }
                    return;
                }
            }
        }
        for (Subscription s : array) {
            s.unsubscribe();
        }
    }

    /**
     * Unsubscribes s only if it was a member. A subscription not in the set, or any call after
     * unsubscribe, does nothing.
     */
    public void remove(Subscription s) {
        if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 12602, new Class[]{Subscription.class}, Void.TYPE).isSupported && !this.unsubscribed) {
            boolean unsubscribe;
            synchronized (this) {
                if (this.unsubscribed || this.subscriptions == null) {
                    return;
                }
                unsubscribe = this.subscriptions.remove(s);
            }
            if (unsubscribe) {
                s.unsubscribe();
            }
        }
    }

    /**
     * Unsubscribes and drops all members but leaves the container usable, since unsubscribed stays
     * false and a later add creates a new set.
     */
    public void clear() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12603, new Class[0], Void.TYPE).isSupported && !this.unsubscribed) {
            Set<Subscription> removed;
            synchronized (this) {
                if (this.unsubscribed || this.subscriptions == null) {
                    return;
                }
                removed = this.subscriptions;
                this.subscriptions = null;
            }
            // This runs after the lock is released, so members' unsubscribe callbacks never run
            // while this monitor is held.
            unsubscribeFromAll(removed);
        }
    }

    public void unsubscribe() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12604, new Class[0], Void.TYPE).isSupported && !this.unsubscribed) {
            Set<Subscription> removed;
            synchronized (this) {
                if (this.unsubscribed) {
                    return;
                }
                this.unsubscribed = true;
                removed = this.subscriptions;
                this.subscriptions = null;
            }
            unsubscribeFromAll(removed);
        }
    }

    /**
     * Keeps going past failures, so every member gets its unsubscribe call. The collected
     * Throwables are then handed to Exceptions.throwIfAny, which throws when the list holds any.
     */
    private static void unsubscribeFromAll(Collection<Subscription> subscriptions) {
        if (!PatchProxy.proxy(new Object[]{subscriptions}, (Object) null, changeQuickRedirect, true, 12605, new Class[]{Collection.class}, Void.TYPE).isSupported && subscriptions != null) {
            List<Throwable> es = null;
            for (Subscription s : subscriptions) {
                try {
                    s.unsubscribe();
                } catch (Throwable e) {
                    if (es == null) {
                        es = new ArrayList<>();
                    }
                    es.add(e);
                }
            }
            Exceptions.throwIfAny(es);
        }
    }

    /**
     * True only while the container is not unsubscribed and the set is non-null and non-empty.
     * Members that have unsubscribed on their own still count until the next add trims them.
     */
    public boolean hasSubscriptions() {
        boolean hasAny = false;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12606, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (!this.unsubscribed) {
            synchronized (this) {
                if (!this.unsubscribed && this.subscriptions != null && !this.subscriptions.isEmpty()) {
                    hasAny = true;
                }
            }
            return hasAny;
        } else {
            return false;
        }
    }

    /**
     * A subscription that is already unsubscribed is ignored. Before inserting, removeUnsubscribed
     * trims dead members, so with members {a, b} where b has since unsubscribed, adding c leaves
     * {a, c}.
     */
    public void add(Subscription s) {
        if (!PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 12607, new Class[]{Subscription.class}, Void.TYPE).isSupported && !s.isUnsubscribed()) {
            if (!this.unsubscribed) {
                synchronized (this) {
                    if (!this.unsubscribed) {
                        removeUnsubscribed();
                        if (this.subscriptions == null) {
                            this.subscriptions = new HashSet<>(4);
                        }
                        this.subscriptions.add(s);
                        return;
                    }
                }
            }
            s.unsubscribe();
        }
    }

    /**
     * Rebuilds the set, keeping only non-null live members. It is called from add while the
     * monitor is already held, and Java monitors are reentrant, so the inner synchronized does not
     * block.
     */
    private void removeUnsubscribed() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12608, new Class[0], Void.TYPE).isSupported && !this.unsubscribed) {
            synchronized (this) {
                Set<Subscription> s = new HashSet<>(4);
                if (!this.unsubscribed) {
                    if (this.subscriptions != null) {
                        for (Subscription subscription : this.subscriptions) {
                            if (subscription != null) {
                                if (!subscription.isUnsubscribed()) {
                                    s.add(subscription);
                                }
                            }
                        }
                        this.subscriptions = s;
                    }
                }
            }
        }
    }
}
