/*
 * Switches a screen between loading, error, empty and content states by toggling the visibility of
 * three inflated views laid over the content. Each constructor finds an anchor for the context, a
 * root group for the state views, and the content view, wrapping the content in a new FrameLayout
 * when needed. init then creates the state views through overridable factory methods and adds them
 * hidden. refreshStateView picks the state from isDataReady and an error flag.
 */
package com.ke.libcore.core.ui.interactive.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ke.libcore.R;
import com.ke.libcore.core.ui.interactive.contract.DataReadiness;

/**
 * Page states over a content view: loading, error (tap to retry, set by subclasses), empty and
 * content. The state views are laid over the content view in a frame that takes its place.
 */
public abstract class ViewStatePresenter implements DataReadiness {
    protected Context mContext;
    protected View mContentView;
    protected ViewGroup mStateRoot;
    protected View mLoadingView;
    protected View mErrorView;
    protected View mEmptyView;

    /**
     * Uses the activity's content view (the first child of android.R.id.content).
     */
    public ViewStatePresenter(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View child = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (child == null) {
            // An empty content frame serves as anchor, root and content at once, so the state
            // views go straight into it and the content's visibility is never changed.
            init(content, content, content);
        } else {
            // Otherwise the activity's root layout is wrapped, so the state views sit over it in
            // the same slot.
            init(child, wrap(child), child);
        }
    }

    public ViewStatePresenter(View contentView) {
        init(contentView, wrap(contentView), contentView);
    }

    /**
     * @param parent the content view
     * @param root   the group that receives the state views
     */
    public ViewStatePresenter(View parent, ViewGroup root) {
        // The caller's group receives the state views as it is; nothing is wrapped.
        init(parent, root, parent);
    }

    private void init(View anchor, ViewGroup root, View content) {
        mContext = anchor.getContext();
        mContentView = content;
        mStateRoot = root;
        // The create methods run from the superclass constructor, so a subclass override runs
        // before the subclass's own field initializers have run.
        mLoadingView = createLoadingView();
        mErrorView = createErrorView();
        mEmptyView = createEmptyView();
        addStateView(mLoadingView);
        addStateView(mErrorView);
        addStateView(mEmptyView);
    }

    /**
     * Puts a frame in the content view's place and the content view inside it; a view without a
     * parent gets no frame, and the state views are then not shown.
     */
    private ViewGroup wrap(View contentView) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent == null) {
            return null;
        }
        FrameLayout frame = new FrameLayout(contentView.getContext());
        // Taking the index and layout params before the removal lets the frame take the content's
        // exact slot and size in the parent; the content then fills the frame.
        int index = parent.indexOfChild(contentView);
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        parent.removeViewAt(index);
        frame.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, lp);
        return frame;
    }

    private void addStateView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.GONE);
        // State views start hidden. A view is attached only when there is a root and the view has
        // no parent yet, so a view already placed elsewhere stays there. They are added as
        // loading, error, empty, so each later one draws above the earlier ones in a frame.
        if (mStateRoot != null && view.getParent() == null) {
            mStateRoot.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The create methods inflate without a parent, so each layout's root size attributes are
     * dropped; addStateView gives the view match-parent size instead.
     */
    public View createLoadingView() {
        return LayoutInflater.from(mContext).inflate(R.layout.lib_interactive_loading, null);
    }

    public View createErrorView() {
        return LayoutInflater.from(mContext).inflate(R.layout.lib_interactive_error, null);
    }

    public View createEmptyView() {
        return LayoutInflater.from(mContext).inflate(R.layout.lib_interactive_empty, null);
    }

    private void show(View visible) {
        setVisible(mLoadingView, visible == mLoadingView);
        setVisible(mErrorView, visible == mErrorView);
        setVisible(mEmptyView, visible == mEmptyView);
        // Content becomes INVISIBLE, not GONE, so it keeps its layout size behind a state view. It
        // is left alone when it is the root itself, since hiding it would hide the state views
        // too.
        if (mContentView != null && mContentView != mStateRoot) {
            mContentView.setVisibility(visible == null ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void hideLoading() {
        // Only the loading view is hidden and the content stays as it was, so a following state
        // call decides what shows.
        setVisible(mLoadingView, false);
    }

    public void showErrorView() {
        show(mErrorView);
    }

    public void showEmptyView() {
        show(mEmptyView);
    }

    public void showContentView() {
        show(null);
    }

    /**
     * Content when data is ready, else the error view after a failure, else the empty view.
     */
    public void refreshStateView(boolean isError) {
        // isDataReady comes from DataReadiness. For example, not ready with isError true shows the
        // error view, and not ready with isError false shows the empty view.
        if (isDataReady()) {
            showContentView();
        } else if (isError) {
            showErrorView();
        } else {
            showEmptyView();
        }
    }
}
