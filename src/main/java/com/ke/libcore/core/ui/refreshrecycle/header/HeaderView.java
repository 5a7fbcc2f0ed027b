/*
 * Pull-to-refresh header for PtrFrameLayout that swaps between two Lottie animations from the
 * lib_refresh_myheader layout. When a pull starts, onUIRefreshPrepare shows the pull animation,
 * and onUIPositionChange then scrubs it in step with the drag distance. onUIRefreshBegin hides it
 * and plays the refresh animation from its start, and onUIRefreshComplete stops that animation.
 * Each callback first asks PatchProxy and returns without running its body when the proxy reports
 * the call as supported.
 */
package com.ke.libcore.core.ui.refreshrecycle.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.ke.libcore.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class HeaderView extends FrameLayout implements PtrUIHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    private LottieAnimationView refreshImage;

    private LottieAnimationView pullImage;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with this view as root attaches the layout as its children, so the returned
        // view is this header and both animation views are looked up inside it.
        View view = View.inflate(getContext(), R.layout.lib_refresh_myheader, this);
        refreshImage = view.findViewById(R.id.img_refresh);
        pullImage = view.findViewById(R.id.img_pull);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 1396, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }

        refreshImage.setVisibility(View.INVISIBLE);
        pullImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 1397, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        pullImage.setVisibility(View.INVISIBLE);
        refreshImage.setVisibility(View.VISIBLE);
        // Rewinding to frame 0 makes each refresh play from the beginning rather than from the
        // frame where the last one was cancelled.
        refreshImage.setFrame(0);

        refreshImage.playAnimation();

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 1398, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshImage.cancelAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (PatchProxy.proxy(new Object[]{frame, new Byte(isUnderTouch ? (byte) 1 : (byte) 0), new Byte(status), ptrIndicator}, this, changeQuickRedirect, false, 1399, new Class[]{PtrFrameLayout.class, Boolean.TYPE, Byte.TYPE, PtrIndicator.class}, Void.TYPE).isSupported) {
            return;
        }
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        //下拉时按拉动距离设置动画帧

        if (status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // The frame is the pull distance as a share of the refresh offset, scaled to 0..59 and
            // capped. With offset 200, position 100 gives 29 and position 300 gives 88, which is
            // capped to 59. Only the prepare state scrubs, so the pull frame holds still during a
            // refresh.
            int pullFrame = (int) ((currentPos * 59f) / mOffsetToRefresh);
            pullFrame = Math.min(pullFrame, 59);
            pullImage.setFrame(pullFrame);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }
}
