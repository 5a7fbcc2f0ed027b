/*
 * Fades a view from fully opaque to fully transparent over the given number of milliseconds, then
 * sets it to GONE. An optional Back callback runs after that. The two-argument overload is the
 * same call with no callback.
 */
package com.cydetec.common.vr.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class AnimationUtil {

    public static void setHideAnimation(Activity activity, final View view, int duration) {
        setHideAnimation(activity, view, duration, null);
    }

    public static void setHideAnimation(Activity activity, final View view, int duration, final Back back) {
        // A null view, a null activity or a negative duration makes the call do nothing. A
        // duration of zero is still animated.
        if (null == view || duration < 0 || activity == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);
        // Keeps the view transparent after the fade, until the GONE visibility set in
        // onAnimationEnd takes effect.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                if (back != null) {
                    back.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        set.addAnimation(alphaAnimation);
        view.startAnimation(set);
    }

    /**
     * Callback run on animation end, after the view has already been set to GONE.
     */
    public interface Back {
        void onAnimationEnd();
    }
}
