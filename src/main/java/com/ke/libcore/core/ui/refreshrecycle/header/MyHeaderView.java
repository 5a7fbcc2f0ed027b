/*
 * Pull-to-refresh header for SmartRefreshLayout, built on InternalAbstract and using the two
 * Lottie views from lib_refresh_myheader. The layout reports drag progress through onMoving, which
 * scrubs the pull animation. It reports state changes through onStateChanged, which shows the pull
 * animation on pull-down and restarts the refresh animation on Refreshing. onFinish stops that
 * animation when the refresh ends. Construction needs attributes, as when inflated from XML,
 * because no context-only constructor is declared.
 */
package com.ke.libcore.core.ui.refreshrecycle.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.ke.libcore.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * descrpition：项目中的下拉刷新头部
 */
public class MyHeaderView extends InternalAbstract {

    public static ChangeQuickRedirect changeQuickRedirect;

    private LottieAnimationView refreshImage;

    private LottieAnimationView pullImage;

    public MyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.lib_refresh_myheader, this);
        refreshImage = view.findViewById(R.id.img_refresh);
        pullImage = view.findViewById(R.id.img_pull);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{refreshLayout, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1400, new Class[]{RefreshLayout.class, Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        refreshImage.cancelAnimation();
        // The value returned by the super call is discarded; this method returns its own delay
        // instead.
        super.onFinish(refreshLayout, success);
        return 100;//延迟100毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (PatchProxy.proxy(new Object[]{refreshLayout, oldState, newState}, this, changeQuickRedirect, false, 1401, new Class[]{RefreshLayout.class, RefreshState.class, RefreshState.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only these two states act; any other state leaves visibility and playback as they were.
        switch (newState) {
            case PullDownToRefresh:
                refreshImage.setVisibility(View.INVISIBLE);
                pullImage.setVisibility(View.VISIBLE);
                break;
            case Refreshing:

                pullImage.setVisibility(View.INVISIBLE);
                refreshImage.setVisibility(View.VISIBLE);
                // Rewinding to frame 0 restarts the refresh animation from the beginning each
                // time.
                refreshImage.setFrame(0);
                refreshImage.playAnimation();

                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDragging ? (byte) 1 : (byte) 0), new Float(percent), new Integer(offset), new Integer(height), new Integer(maxDragHeight)}, this, changeQuickRedirect, false, 1402, new Class[]{Boolean.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // percent is scaled to frames 0..59 and capped, in whatever state the layout is: 0.5 gives
        // 29, and 1.5 gives 88, which is capped to 59.
        int pullFrame = (int) ((percent * 59f));
        pullFrame = Math.min(pullFrame, 59);
        pullImage.setFrame(pullFrame);
    }
}
