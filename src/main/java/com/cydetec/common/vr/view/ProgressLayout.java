/*
 * A RelativeLayout that switches between its own children, treated as content, and four lazily
 * inflated state views: loading, no content, network error and failed. Each public show method
 * records the new state in currentState, makes its state view visible (inflating and adding it on
 * first use) and sets the others GONE. addView sorts children: views carrying an internal tag are
 * state views, and every other child goes into contentViews, which setContentVisibility toggles
 * together. init reads the state layout ids from XML attributes, falling back to default layouts.
 * Each method with a PatchProxy check returns early when PatchProxy reports the call as supported.
 */
package com.cydetec.common.vr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 可切换内容、空、加载view的layout
 */
public class ProgressLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These tags let addView keep state views out of contentViews. The failed view also uses
     * ERROR_TAG, because only a tag match matters.
     */
    private static final String LOADING_TAG = "ProgressLayout.loading_tag";
    private static final String NONE_TAG = "ProgressLayout.no_tag";
    private static final String ERROR_TAG = "ProgressLayout.error_tag";
    private static final int defaultLoadingId = com.cydetec.common.vr.R.layout.cl_progresslayout_loading;
    private static final int defaultNoContentId = com.cydetec.common.vr.R.layout.cl_progresslayout_no_data;
    private static final int defaultNetErrorId = com.cydetec.common.vr.R.layout.cl_progresslayout_no_net;
    private static final int defaultFailedId = com.cydetec.common.vr.R.layout.cl_progresslayout_load_failed;


    /**
     * State codes stored in currentState and compared by the is... methods.
     */
    public static int LOADING = 1;
    public static int NO_CONTENT = 2;
    public static int CONTENT = 3;
    public static int NETWORK_ERROR = 4;
    public static int FAILED = 5;

    /**
     * Each state view is null until its show method first runs; the hide methods treat null as
     * nothing to hide.
     */
    private View loadingGroup;
    private View noContentGroup;
    private View networkErrorGroup;
    private View failedGroup;
    /**
     * Every child added without a state tag, including children declared in XML, in the order they
     * were added.
     */
    private List<View> contentViews = new ArrayList<>();

    private int loadingId;
    private int noContentId;
    private int networkErrorId;
    private int failedId;

    /**
     * Reaches only the network error view: either when that view is first inflated, or at once
     * through setOnRetryClickListener if the view already exists.
     */
    public View.OnClickListener mOnRetryClickListener;

    /**
     * Starts as NO_CONTENT even though no state view has been shown yet, so isNoContent is true
     * before any show call.
     */
    private int currentState = NO_CONTENT;

    private LayoutInflater layoutInflater;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LAYOUT_TYPE {
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor init is skipped, which leaves layoutInflater null and every layout
        // id 0, so the show methods cannot inflate there.
        if (!isInEditMode()) {
            init(context, attrs, defStyle);
        }
    }


    public ProgressLayout(Context context) {
        this(context, null);
    }


    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (PatchProxy.proxy(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, 5933, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        TypedArray a = context.obtainStyledAttributes(attrs,
                com.cydetec.common.vr.R.styleable.ProgressLayout);
        if (a == null) {
            return;
        }
        try {
            // Each attribute falls back to its default layout, so a ProgressLayout declared
            // without custom attributes still gets all four state views. The array is recycled in
            // finally even if a lookup throws.
            loadingId = a.getResourceId(com.cydetec.common.vr.R.styleable.ProgressLayout_loading_layout, defaultLoadingId);
            noContentId = a.getResourceId(com.cydetec.common.vr.R.styleable.ProgressLayout_no_content_content, defaultNoContentId);
            networkErrorId = a.getResourceId(com.cydetec.common.vr.R.styleable.ProgressLayout_network_error_content, defaultNetErrorId);
            failedId = a.getResourceId(com.cydetec.common.vr.R.styleable.ProgressLayout_failed_content, defaultFailedId);
        } finally {
            a.recycle();
        }
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (PatchProxy.proxy(new Object[]{child, new Integer(index), params}, this, changeQuickRedirect, false, 5934, new Class[]{View.class, int.class, ViewGroup.LayoutParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // The child is attached before it is classified. ViewGroup routes addView(View,
        // LayoutParams), used by the show methods, here as well. A state view's tag must therefore
        // be set before it is added; otherwise it would be collected as content and hidden along
        // with it.
        super.addView(child, index, params);
        if (child.getTag() != null && (child.getTag().equals(LOADING_TAG) || child.getTag().equals(NONE_TAG) ||
                child.getTag().equals(ERROR_TAG))) {
            return;
        }
        contentViews.add(child);
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5935, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showLoading(true);
    }

    public void showLoading(boolean hideOtherModule) {
        if (PatchProxy.proxy(new Object[]{new Byte(hideOtherModule ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5936, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // With hideOtherModule false, only the loading view is shown, on top of whatever is
        // already visible, yet currentState still becomes LOADING.
        currentState = LOADING;
        if (hideOtherModule) {
            hideNoContentView();
            hideNetErrorView();
            hideFailedView();
            setContentVisibility(false);
        }
        showLoadingView();
    }

    public void showNone() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showNone(null);
    }

    public void showNone(String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 5938, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        currentState = NO_CONTENT;
        showNoneView(tip);
        hideLoadingView();
        hideNetErrorView();
        hideFailedView();
        setContentVisibility(false);
    }

    public void showNetError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        currentState = NETWORK_ERROR;
        showNetErrorView();
        hideLoadingView();
        hideNoContentView();
        hideFailedView();
        setContentVisibility(false);
    }


    public void showFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        currentState = FAILED;
        showFailedView();
        hideLoadingView();
        hideNoContentView();
        hideNetErrorView();
        setContentVisibility(false);
    }

    /**
     * Content is the only state without a view of its own: all four state views are hidden and
     * every collected content child becomes VISIBLE.
     */
    public void showContent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5941, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        currentState = CONTENT;
        hideLoadingView();
        hideNoContentView();
        hideNetErrorView();
        hideFailedView();
        setContentVisibility(true);
    }

    public int getCurrentState() {
        return currentState;
    }

    private void showLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating against this layout with attachToRoot false gives the view
        // RelativeLayout.LayoutParams, which the cast and the CENTER_IN_PARENT rule rely on. Later
        // calls only make the existing view visible again.
        if (loadingGroup == null) {
            loadingGroup = layoutInflater.inflate(loadingId, this, false);
            loadingGroup.setTag(LOADING_TAG);
            RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams) loadingGroup
                    .getLayoutParams();
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(loadingGroup, loadingParams);
        } else {
            loadingGroup.setVisibility(View.VISIBLE);
            // Moving the view to the end of the child list draws it above visible content, which
            // matters after showLoading(false). On first use it is already last, because addView
            // appends.
            loadingGroup.bringToFront();
        }
    }

    private void showNoneView(String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 5943, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same lazy pattern as the loading view, but without bringToFront, so a reused view keeps
        // its original drawing position.
        if (noContentGroup == null) {
            noContentGroup = layoutInflater.inflate(noContentId, this, false);
            noContentGroup.setTag(NONE_TAG);
            RelativeLayout.LayoutParams noneParams = (RelativeLayout.LayoutParams) noContentGroup
                    .getLayoutParams();
            noneParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(noContentGroup, noneParams);
        } else {
            noContentGroup.setVisibility(View.VISIBLE);
        }
    }

    private void showNetErrorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5944, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (networkErrorGroup == null) {
            networkErrorGroup = layoutInflater.inflate(networkErrorId, this, false);
            networkErrorGroup.setTag(ERROR_TAG);
            RelativeLayout.LayoutParams netErrorParams = (RelativeLayout.LayoutParams) networkErrorGroup
                    .getLayoutParams();
            netErrorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(networkErrorGroup, netErrorParams);
            // Set here only when the view is created; a listener set afterwards reaches the
            // existing view through setOnRetryClickListener.
            if (mOnRetryClickListener != null) {
                networkErrorGroup.setOnClickListener(mOnRetryClickListener);
            }
        } else {
            networkErrorGroup.setVisibility(View.VISIBLE);
        }
    }

    private void showFailedView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (failedGroup == null) {
            failedGroup = layoutInflater.inflate(failedId, this, false);
            failedGroup.setTag(ERROR_TAG);
            RelativeLayout.LayoutParams failedParams = (RelativeLayout.LayoutParams) failedGroup.getLayoutParams();
            failedParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(failedGroup, failedParams);
        } else {
            failedGroup.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5946, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null group was never shown, so there is nothing to hide.
        if (null != loadingGroup && loadingGroup.getVisibility() != GONE) {
            loadingGroup.setVisibility(View.GONE);
        }
    }

    private void hideNoContentView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != noContentGroup && noContentGroup.getVisibility() != GONE) {
            noContentGroup.setVisibility(GONE);
        }
    }

    private void hideNetErrorView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5948, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != networkErrorGroup && networkErrorGroup.getVisibility() != GONE) {
            networkErrorGroup.setVisibility(GONE);
        }
    }

    private void hideFailedView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != failedGroup && failedGroup.getVisibility() != GONE) {
            failedGroup.setVisibility(GONE);
        }
    }

    /**
     * These reflect the last show call, not which views are actually visible. After
     * showLoading(false), isLoading is true while other views may still be showing.
     */
    public boolean isLoading() {
        return currentState == LOADING;
    }

    public boolean isNoContent() {
        return currentState == NO_CONTENT;
    }

    public boolean isContent() {
        return currentState == CONTENT;
    }

    public boolean isFailed() {
        return currentState == FAILED;
    }

    public boolean isNetworkError() {
        return currentState == NETWORK_ERROR;
    }

    private void setContentVisibility(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5950, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Applies to every content child at once, so a child hidden by other code becomes VISIBLE
        // again on showContent.
        for (View contentView : contentViews) {
            contentView.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(direction)}, this, changeQuickRedirect, false, 5951, new Class[]{int.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // While content is shown, a scrolling parent gets the first content child's answer; in
        // other states the layout answers for itself. In CONTENT state with no content child,
        // get(0) throws IndexOutOfBoundsException.
        if (currentState == CONTENT) {
            return contentViews.get(0).canScrollVertically(direction);
        } else {
            return super.canScrollVertically(direction);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 5952, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        } else {
            // Apart from the patch check, touch handling is left entirely to RelativeLayout.
            return super.onTouchEvent(event);
        }
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 5953, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The listener is stored for a network error view inflated later and applied at once to
        // one that already exists, so this works before or after showNetError.
        this.mOnRetryClickListener = listener;
        if (networkErrorGroup != null) {
            networkErrorGroup.setOnClickListener(mOnRetryClickListener);
        }
    }
}
