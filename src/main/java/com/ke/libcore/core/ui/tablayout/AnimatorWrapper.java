/*
 * Puts one fixed animator API in front of an AnimatorImpl chosen at construction. Every public
 * method forwards to that implementation. The two listener methods wrap the caller's callbacks in
 * small adapters, which turn the implementation's argument-less events into calls that pass this
 * wrapper. AnimatorFactory produces wrappers, and AnimationListenerAdapter supplies empty event
 * methods. The wrapper keeps no animation state of its own, so duration, fraction and animated
 * value are read from the implementation unless the PatchProxy check at the top of a method
 * returns its own result.
 */
package com.ke.libcore.core.ui.tablayout;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AnimatorWrapper {
    /**
     * Static hook checked by PatchProxy.proxy in each method; the anonymous listener classes below
     * each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at construction, so every forwarded call for this wrapper's lifetime reaches the same
     * implementation.
     */
    private final AnimatorImpl animator;

    AnimatorWrapper(AnimatorImpl animator) {
        this.animator = animator;
    }

    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1568, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        animator.start();
    }

    public boolean isRunning() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1569, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : animator.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        if (PatchProxy.proxy(new Object[]{interpolator}, this, changeQuickRedirect, false, 1570, new Class[]{Interpolator.class}, Void.TYPE).isSupported) {
            return;
        }
        animator.setInterpolator(interpolator);
    }

    public void addUpdateListener(final AnimationUpdateCallback animationUpdateCallback) {
        if (PatchProxy.proxy(new Object[]{animationUpdateCallback}, this, changeQuickRedirect, false, 1571, new Class[]{AnimationUpdateCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // A non-null callback is wrapped so that each implementation update calls it with this
        // wrapper, from which it can read getAnimatedValue or getAnimatedFraction.
        if (animationUpdateCallback != null) {
            // Each call creates a new adapter object; whether repeated calls add more listeners or
            // replace the earlier one is decided by the AnimatorImpl.
            animator.addUpdateListener(new AnimatorImpl.UpdateListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.ke.libcore.core.ui.tablayout.AnimatorWrapper.AnimatorImpl.UpdateListener
                public void onUpdate() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1582, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    animationUpdateCallback.onUpdate(AnimatorWrapper.this);
                }
            });
        } else {
            // A null callback is passed to the implementation as null, and this class does not
            // decide what happens then.
            animator.addUpdateListener(null);
        }
    }

    public void addListener(final AnimatorListener animatorListener) {
        if (PatchProxy.proxy(new Object[]{animatorListener}, this, changeQuickRedirect, false, 1572, new Class[]{AnimatorListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (animatorListener != null) {
            // Maps each argument-less implementation event to the matching method of the caller's
            // listener whose name ends in 2, passing this wrapper as the argument.
            animator.addListener(new AnimatorImpl.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.ke.libcore.core.ui.tablayout.AnimatorWrapper.AnimatorImpl.AnimationListener
                public void onAnimationStart() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1583, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    animatorListener.onAnimationStart2(AnimatorWrapper.this);
                }

                @Override // com.ke.libcore.core.ui.tablayout.AnimatorWrapper.AnimatorImpl.AnimationListener
                public void onAnimationEnd() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1584, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    animatorListener.onAnimationEnd2(AnimatorWrapper.this);
                }

                @Override // com.ke.libcore.core.ui.tablayout.AnimatorWrapper.AnimatorImpl.AnimationListener
                public void onAnimationCancel() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1585, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    animatorListener.onAnimationCancel2(AnimatorWrapper.this);
                }
            });
        } else {
            animator.addListener(null);
        }
    }

    /**
     * Values pass through unchanged; after each setter, which getter gives a useful result depends
     * on the implementation.
     */
    public void setIntValues(int from, int to) {
        if (PatchProxy.proxy(new Object[]{new Integer(from), new Integer(to)}, this, changeQuickRedirect, false, 1573, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        animator.setIntValues(from, to);
    }

    /**
     * Unboxes the proxy's Integer when the proxy handles the call; otherwise returns the
     * implementation's current integer value.
     */
    public int getAnimatedValue() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1574, new Class[0], Integer.TYPE);
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : animator.getAnimatedValue();
    }

    public void setFloatValues(float from, float to) {
        if (PatchProxy.proxy(new Object[]{new Float(from), new Float(to)}, this, changeQuickRedirect, false, 1575, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        animator.setFloatValues(from, to);
    }

    /**
     * The duration goes through as given: this method checks no units or range, so the
     * implementation's rules apply.
     */
    public void setDuration(long duration) {
        if (PatchProxy.proxy(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 1577, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        animator.setDuration(duration);
    }

    public void cancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1578, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        animator.cancel();
    }

    public float getAnimatedFraction() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1579, new Class[0], Float.TYPE);
        return proxy.isSupported ? ((Float) proxy.result).floatValue() : animator.getAnimatedFraction();
    }

    public long getDuration() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1581, new Class[0], Long.TYPE);
        return proxy.isSupported ? ((Long) proxy.result).longValue() : animator.getDuration();
    }

    /**
     * Called on each frame update with the wrapper itself, not the implementation.
     */
    interface AnimationUpdateCallback {
        void onUpdate(AnimatorWrapper animatorWrapper);
    }

    /**
     * Lets callers get a new wrapper without knowing which AnimatorImpl backs it.
     */
    interface AnimatorFactory {
        AnimatorWrapper create();
    }

    /**
     * Contract a backing animator must meet; its members are package-private, so implementations
     * must sit in this package.
     */
    abstract static class AnimatorImpl {

        interface AnimationListener {
            void onAnimationCancel();

            void onAnimationEnd();

            void onAnimationStart();
        }

        interface UpdateListener {
            void onUpdate();
        }

        abstract void addListener(AnimationListener animationListener);

        abstract void addUpdateListener(UpdateListener updateListener);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract int getAnimatedValue();

        abstract long getDuration();

        abstract boolean isRunning();

        abstract void setDuration(long duration);

        abstract void setFloatValues(float from, float to);

        abstract void setInterpolator(Interpolator interpolator);

        abstract void setIntValues(int from, int to);

        abstract void start();
    }

    /**
     * Caller-facing events, each taking the wrapper, unlike the argument-less methods of
     * AnimatorImpl.AnimationListener.
     */
    interface AnimatorListener {
        void onAnimationCancel2(AnimatorWrapper animatorWrapper);

        void onAnimationEnd2(AnimatorWrapper animatorWrapper);

        void onAnimationStart2(AnimatorWrapper animatorWrapper);
    }

    /**
     * Empty bodies for all three events, so a subclass overrides only the ones it handles.
     */
    static class AnimationListenerAdapter implements AnimatorListener {
        @Override // com.ke.libcore.core.ui.tablayout.AnimatorWrapper.AnimatorListener
        public void onAnimationEnd2(AnimatorWrapper animatorWrapper) {
        }

        @Override // com.ke.libcore.core.ui.tablayout.AnimatorWrapper.AnimatorListener
        public void onAnimationStart2(AnimatorWrapper animatorWrapper) {
        }

        @Override // com.ke.libcore.core.ui.tablayout.AnimatorWrapper.AnimatorListener
        public void onAnimationCancel2(AnimatorWrapper animatorWrapper) {
        }
    }
}
