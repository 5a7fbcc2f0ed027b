/*
 * Shows the home screen as a pull-to-refresh list whose rows are drawn by four binders chosen by
 * item type (0 header, 1 proposal, 2 appointment, 3 empty), all fed by one HomePresenter created
 * in onCreateView. While resumed, the fragment ticks the presenter once a second on the main
 * thread, reloads its data and listens to the shared HomeTabManager, so tab updates reach the
 * presenter. onPause stops the tick and removes the listener. Page-view events are sent on resume
 * when this is the main activity's current fragment, and whenever the fragment is shown again
 * after being hidden.
 */
package com.cydetec.designer.activity.main.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ke.libcore.base.support.base.BaseFragment;
import com.ke.libcore.core.ui.interactive.adapter.RecyCommonAdapterType;
import com.ke.libcore.core.ui.refreshrecycle.refresh.PullRefreshRecycleView;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.dig.event.ViewScreenEvent;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.designer.activity.main.home.wrap.EmptyWrap;
import com.cydetec.designer.activity.main.home.wrap.HeaderWrap;
import com.cydetec.designer.activity.main.home.wrap.ProposalWrap;
import com.cydetec.designer.activity.main.home.wrap.appointment.AppointmentWrap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {
    public static final String TAG = "HomeFragment";
    public static ChangeQuickRedirect changeQuickRedirect;

    private HomePresenter mHomePresenter;
    /**
     * Bound to the main looper, so the tick runnable always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered in onResume and removed in onPause, so tab updates only reach the presenter while
     * the fragment is in the foreground.
     */
    private HomeTabManager.HomeTabListener mHomeTabListener = new HomeTabManager.HomeTabListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onHomeTabChange() {
            // When PatchProxy reports isSupported, a runtime patch has handled the call and the
            // original body is skipped; every method below opens with the same guard, and non-void
            // ones return the patched result.
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6383, new Class[0],
                    Void.TYPE).isSupported) {
                return;
            }
            // The presenter's readiness depends on the cached tab data, so it is told whenever
            // that data changes.
            mHomePresenter.onDependencyDataUpdate();
        }
    };

    // Refreshes the content every second while the fragment is resumed
    private Runnable mTimeTickRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6384, new Class[0],
                    Void.TYPE).isSupported) {
                return;
            }
            mHomePresenter.refreshContentView();
            // Removing any queued copy before reposting keeps a single pending tick, so the
            // refresh rate stays at one per second even if startTimeTick posted another run
            // meanwhile.
            mHandler.removeCallbacks(mTimeTickRunnable);
            mHandler.postDelayed(mTimeTickRunnable, 1000L);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6376, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View contentView = inflater.inflate(R.layout.home_fragment, container, false);

        PullRefreshRecycleView recycleView = contentView.findViewById(R.id.recycleview);
        AppointmentWrap appointmentWrap = new AppointmentWrap();
        HeaderWrap headerWrap = new HeaderWrap(getActivity());

        // The type keys registered here must match the values set by HomePresenter.extractData and
        // ProposalItemBean.getItemType.
        RecyCommonAdapterType adapterType = new RecyCommonAdapterType<>(new ArrayList<>());
        adapterType.registerBinder(0, headerWrap);
        adapterType.registerBinder(1, new ProposalWrap());
        adapterType.registerBinder(2, appointmentWrap);
        adapterType.registerBinder(3, new EmptyWrap());
        recycleView.setEnableRefresh(true);
        recycleView.setEnableLoadMore(true);
        recycleView.setAdapter(adapterType);
        // The presenter is built on the recycle view that already has the adapter, then given to
        // the header and appointment binders so their rows can call back into it.
        mHomePresenter = new HomePresenter(recycleView);
        headerWrap.attachPresenter(mHomePresenter);
        appointmentWrap.attachPresenter(mHomePresenter);
        return contentView;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6377, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // The first tick is posted without delay, so content refreshes right away and then every
        // 1000 ms.
        this.startTimeTick();
        // Data reloads on every resume; when this fragment is the activity's current one it
        // reloads again below and a page view is logged.
        this.mHomePresenter.refreshData();
        HomeTabManager.getInstance().addListener(this.mHomeTabListener);
        // Assumes the host is a MainActivity; getActivity returns null once the fragment is
        // detached, which skips the block.
        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentFragment() != null) {
            LogUtils.e(TAG, "当前获取到tag === " + ((MainActivity) getActivity()).getCurrentFragment().getTag());
            // The page-view event depends on the fragment having been added under the tag
            // "HomeFragment".
            if (TextUtils.equals(((MainActivity) getActivity()).getCurrentFragment().getTag(), TAG)) {
                this.mHomePresenter.refreshData();
                this.uploadPvEvent();
            }
        }
    }

    /**
     * Dispatches a page-view event with the home page UI code.
     */
    private void uploadPvEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6378, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        LogUtils.e(TAG, "首页上传页面曝光事件");
        new ViewScreenEvent()
                .setUiCode("sheji/home/page")
                .dispatch();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6379, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on show/hide transactions rather than on resume, so this path
        // covers switching back to the tab; isAdded keeps a removed fragment from sending the
        // event.
        if (!hidden && this.isAdded()) {
            this.uploadPvEvent();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6380, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Both steps undo onResume: the tick chain ends, and the singleton manager's list stops
        // holding this listener, which refers back to the fragment.
        this.stopTimeTick();
        HomeTabManager.getInstance().removeListener(this.mHomeTabListener);
    }

    private void startTimeTick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6381, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Clearing first keeps a single tick chain if onResume runs twice without a pause in
        // between.
        mHandler.removeCallbacks(this.mTimeTickRunnable);
        mHandler.post(this.mTimeTickRunnable);
    }

    private void stopTimeTick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6382, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        mHandler.removeCallbacks(this.mTimeTickRunnable);
    }
}
