/*
 * Pull-to-refresh header that inflates its own layout and reacts to the callbacks a PtrFrameLayout
 * sends to a registered PtrUIHandler. During a pull, onUIPositionChange fills a round progress bar
 * in step with the pull distance, flips an arrow once the refresh offset is crossed, and switches
 * the hint between pull and release texts. onUIRefreshPrepare resets the arrow and hint,
 * onUIRefreshBegin hides the arrow and spins the progress bar, and onUIRefreshComplete stops the
 * spin and shows the completion text. Title and hint styling can only be set from code through the
 * public setters.
 */
package com.cydetec.sdk.chatui.view.refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.view.RoundProgressBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.PtrUIHandler;

/**
 * Description: 下拉刷新头部view
 * 仅支持代码设置样式
 */
public class CydeTecHeaderView extends FrameLayout implements PtrUIHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * ARROW_BOTTOM matches a rotation of 0 and ARROW_TOP a rotation of -180 degrees, as set by
     * updateArrowDirection.
     */
    private enum ArrowPosition{
        ARROW_BOTTOM,
        ARROW_TOP;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    private ViewGroup mHeadView;

    private RoundProgressBar mProgressBar;
    private View mLoadingBar;//加载进度bar
    private ImageView mArrowImageView;//下拉箭头icon
    private TextView mHeadRefreshHintView;//刷新时仅提示文本
    private TextView mHeadTitleView;//刷新时提示标题文本
    private ArrowPosition mArrowPosition;//箭头当前方向,基于这点处理箭头方向
    /**
     * Upper bound for setProgress; onUIPositionChange maps a pull of the full refresh offset to
     * 360 and clamps the result to this value.
     */
    private final int MAX_PROGRESS = 340;//总进度值

    public CydeTecHeaderView(Context context) {
        this(context,null);
    }

    public CydeTecHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CydeTecHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context){
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 13383, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // With attachToRoot true the layout's children are added to this FrameLayout and the
        // returned view is this view itself, so later lookups search those children.
        mHeadView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.chatui_common_ui_layout_refresh_header, this, true);
        mLoadingBar = mHeadView.findViewById(R.id.flyt_loading_bar);
        // The progress bar and arrow are looked up inside the loading bar container, so the layout
        // must place both inside it.
        mProgressBar = (RoundProgressBar) mLoadingBar.findViewById(R.id.rpb_loadding);
        mArrowImageView = (ImageView) mLoadingBar.findViewById(R.id.iv_arrow);
        mHeadRefreshHintView = (TextView) mHeadView.findViewById(R.id.tv_refresh_hint);
        mHeadTitleView = (TextView) mHeadView.findViewById(R.id.tv_ad);
        // Starts pointing down, which matches the arrow's initial rotation of 0.
        mArrowPosition = ArrowPosition.ARROW_BOTTOM;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 13384, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // The rotation is reset directly instead of animated, and mArrowPosition is reset with it,
        // so the change check in updateArrowDirection stays in step with the real rotation.
        mArrowPosition = ArrowPosition.ARROW_BOTTOM;
        mArrowImageView.setRotation(0);
        mArrowImageView.setVisibility(View.VISIBLE);
        mHeadRefreshHintView.setText(R.string.chatui_pull_to_refresh_pull_label);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 13385, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        mHeadRefreshHintView.setText(R.string.chatui_pull_to_refresh_refreshing_label);
        mArrowImageView.setVisibility(View.GONE);
        // A fresh animation is loaded for each refresh and keeps running until onUIRefreshComplete
        // clears it.
        Animation mLoadingRotation = AnimationUtils.loadAnimation(getContext(), R.anim.chatui_rotate_arror);
        mProgressBar.startAnimation(mLoadingRotation);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 13386, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // The arrow stays hidden here and becomes visible again only in the next
        // onUIRefreshPrepare.
        mProgressBar.clearAnimation();
        mHeadRefreshHintView.setText(R.string.chatui_pull_to_refresh_complete);
    }

    /**
     * Left empty; onUIRefreshPrepare resets the arrow and hint at the start of the next pull.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (PatchProxy.proxy(new Object[]{frame, new Byte(isUnderTouch ? (byte) 1 : (byte) 0), new Byte(status), ptrIndicator}, this, changeQuickRedirect, false, 13387, new Class[]{PtrFrameLayout.class, Boolean.TYPE, Byte.TYPE, PtrIndicator.class}, Void.TYPE).isSupported) {
            return;
        }
        // The frame's refresh offset is the threshold for both the progress fill and the hint
        // text.
        final int mOffsetToLoadMore = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // 2: 下拉准备状态
        if(status == 2){
            // Maps pull distance to degrees: with an offset of 200 px, a 100 px pull gives
            // 100*360/200 = 180, and a 195 px pull gives 351, clamped to 340.
            int offset = (int) (Math.min(currentPos* 360f /mOffsetToLoadMore,MAX_PROGRESS));
            // Below the threshold the ring follows the pull and the arrow points down; at or past
            // it the ring holds at MAX_PROGRESS and the arrow turns up.
            if(currentPos < mOffsetToLoadMore) {
                mProgressBar.setProgress(offset);
                updateArrowDirection(ArrowPosition.ARROW_BOTTOM);
            } else {
                updateArrowDirection(ArrowPosition.ARROW_TOP);
                mProgressBar.setProgress(MAX_PROGRESS);
            }

        }


        // The hint changes only when this move crosses the threshold. With an offset of 200, going
        // from 210 to 190 shows the pull text and from 190 to 210 the release text; stopping
        // exactly on 200 matches neither branch, so the hint is kept. Movement with the finger up
        // never rewrites the hint.
        if (currentPos < mOffsetToLoadMore && lastPos >= mOffsetToLoadMore) {
            if (isUnderTouch && status == 2) {
                mHeadRefreshHintView.setText(R.string.chatui_pull_to_refresh_pull_label);
            }
        } else if (currentPos > mOffsetToLoadMore && lastPos <= mOffsetToLoadMore) {
            if (isUnderTouch && status == 2) {
                mHeadRefreshHintView.setText(R.string.chatui_pull_to_refresh_release_label);
            }
        }
    }

    public void setHeaderTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 13388, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeadTitleView != null){
            mHeadTitleView.setText(title);
            // The text is set before the visibility check, so an empty or null title both clears
            // and hides the view.
            if(TextUtils.isEmpty(title)){
                mHeadTitleView.setVisibility(GONE);
            } else{
                mHeadTitleView.setVisibility(VISIBLE);
            }
        }
    }

    public void setHeaderTitle(int titleResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(titleResId)}, this, changeQuickRedirect, false, 13389, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeadTitleView != null){
            // Resource ids are positive; 0 or less clears and hides the title view, as an empty
            // string does.
            mHeadTitleView.setText(titleResId > 0 ? getContext().getText(titleResId) : null);
            if(titleResId > 0){
                mHeadTitleView.setVisibility(VISIBLE);
            } else{
                mHeadTitleView.setVisibility(GONE);
            }
        }
    }

    public void setHeaderTitleColor(int color){
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13390, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeadTitleView != null){
            mHeadTitleView.setTextColor(color);
        }
    }

    public void setHeaderRefreshColor(int color){
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 13391, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeadRefreshHintView != null){
            mHeadRefreshHintView.setTextColor(color);
        }
    }

    public void setHeaderTitleSize(float size){
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 13392, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeadTitleView != null){
            // Taken as raw pixels, not sp, so callers pass values that are already scaled.
            mHeadTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        }
    }

    public void setHeaderRefreshSize(float size){
        if (PatchProxy.proxy(new Object[]{new Float(size)}, this, changeQuickRedirect, false, 13393, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if(mHeadRefreshHintView != null){
            mHeadRefreshHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX,size);
        }
    }

    /**
     * 根据不同位置变化更新箭头的方向
     */
    private void updateArrowDirection(ArrowPosition newArrowPosition){
        if (PatchProxy.proxy(new Object[]{newArrowPosition}, this, changeQuickRedirect, false, 13394, new Class[]{ArrowPosition.class}, Void.TYPE).isSupported) {
            return;
        }
        // Calls with the direction the arrow already has are ignored, so the many move events
        // during a pull do not restart a running flip.
        if(mArrowPosition != newArrowPosition){
            if(newArrowPosition == ArrowPosition.ARROW_BOTTOM){
                // Each flip lasts 200 ms and starts from a fixed angle rather than the current
                // one, so a flip begun during another jumps to its start angle first.
                rotateArrow(-180,0,200);
            } else if(newArrowPosition == ArrowPosition.ARROW_TOP){
                rotateArrow(0,-180,200);
            }
            mArrowPosition = newArrowPosition;
        }
    }

    private void rotateArrow(int from,int to,int duration){
        if (PatchProxy.proxy(new Object[]{new Integer(from), new Integer(to), new Integer(duration)}, this, changeQuickRedirect, false, 13395, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Animates the view's rotation property in degrees, where negative values turn it
        // counterclockwise.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mArrowImageView, "rotation", from, to);
        animator.setDuration(duration);
        animator.start();
    }
}
