/*
 * Drives paged network loading for a screen and maps each result to loading, error and content
 * states. refreshData resets the page to initPageNo, cancels the call in flight and sends the
 * first page through sendRequest with the shared mCallback; loadMoreData advances the page when
 * canLoadMore allows. mCallback stores successful data and then calls onRequestComplete, which
 * updates the views and, on failure, steps a later page back and shows the server message. The
 * error view retries with a full refresh, and an attached Lifecycle cancels the current call on
 * pause.
 */
package com.ke.libcore.core.ui.interactive.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ke.libcore.core.ui.interactive.contract.RequestSource;
import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 在ViewState的基础上增加了网络层逻辑支持。
 * 用于支持列表页的刷新，加载更多分页的请求，以及请求相关的页面状态变更等。
 */
public abstract class NetStatePresenter<T> extends ViewStatePresenter implements LifecycleObserver, RequestSource<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * False from refreshData until mCallback reports; loadMoreData leaves it as it is.
     */
    protected boolean mIsMainRequestComplete;
    protected T mResponseData;
    /**
     * Starts at 0, so isFirstPage is false until the first refreshData sets it to initPageNo(); a
     * failed later page steps it back by one.
     */
    private int mPageNo;
    /**
     * The latest call sent by either refresh or load-more; cancelRequest cancels only this one.
     */
    protected LinkCall mCall;

    public NetStatePresenter(Activity activity) {
        super(activity);
        // Field initializers run right after super(...), so mRetryClickListener is already set
        // when it is attached to the error view here.
        mErrorView.setOnClickListener(mRetryClickListener);

    }

    public NetStatePresenter(View view) {
        super(view);
        mErrorView.setOnClickListener(mRetryClickListener);
    }

    public NetStatePresenter(View parent, ViewGroup root) {
        super(parent, root);
        mErrorView.setOnClickListener(mRetryClickListener);

    }

    /**
     * Registers this presenter so ON_PAUSE calls cancelRequest; returns this for chaining.
     */
    public NetStatePresenter attatchLifecycle(Lifecycle lifecycle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{lifecycle}, this, changeQuickRedirect, false, 1332, new Class[]{Lifecycle.class}, NetStatePresenter.class);
        if (proxyResult.isSupported) {
            return (NetStatePresenter) proxyResult.result;
        }
        lifecycle.addObserver(this);
        return this;
    }

    protected View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
            // When the analytics bridge returns 1, the click is consumed and no refresh runs.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1340, new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            refreshData(false);
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void cancelRequest() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1333, new Class[0], void.class).isSupported) {
            return;
        }
        if (mCall != null) mCall.cancel();
    }

    /**
     * 判断是否第一页
     *
     * @return 是否第一页
     */
    public boolean isFirstPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1334, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Example: with initPageNo() 1, this is true after a refresh and false once a load-more
        // has moved the page to 2.
        return (mPageNo == initPageNo());
    }

    /**
     * 重置页码到第一页，触发第一页数据刷新
     * <li>altLoadingSilent为true，将会静默加载
     * <li>altLoadingSilent为false，将会显示全局的loading界面
     *
     * @param altLoadingSilent 是否静默加载
     */
    public LinkCall refreshData(boolean altLoadingSilent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(altLoadingSilent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1335, new Class[]{boolean.class}, LinkCall.class);
        if (proxyResult.isSupported) {
            return (LinkCall) proxyResult.result;
        }
        mIsMainRequestComplete = false;
        mPageNo = initPageNo();
        if (!altLoadingSilent) {
            // Full-screen loading shows only for a non-silent refresh with nothing ready, so a
            // refresh over existing data keeps the content visible.
            if (!isDataReady()) {
                showLoading();
            }
        }
        // The previous call is cancelled before mCall is replaced, since mCall is the only
        // reference kept for cancelling.
        cancelRequest();
        mCall = sendRequest(mPageNo, mCallback);

        return mCall;
    }


    /**
     * 重置页码到第一页，触发第一页数据刷新
     */
    public void refreshData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1336, new Class[0], void.class).isSupported) {
            return;
        }
        refreshData(false);
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1337, new Class[0], void.class).isSupported) {
            return;
        }
        // canLoadMore returns false unless overridden, so paging needs a subclass that decides
        // from the last response.
        if (canLoadMore(mResponseData)) {
            mPageNo++;
            mCall = sendRequest(mPageNo, mCallback);
        }
    }

    /**
     * 数据是否准备好了，可用于界面显示
     * <li>用于各个依赖请求都能完成后，按照能否展示界面的logic
     * <li>可以根据当前页码对依赖的请求结果再次细化修改
     *
     * @return 数据是否准备好了
     */
    @Override
    public boolean isDataReady() {
        return mResponseData != null;
    }

    /*
     * 网络请求结束，这里主要进行数据的处理，页面状态的恢复
     * <li>已处理请求为2000时，代表请求成功
     */
    public void onRequestComplete(BaseResultDataInfo<T> result, Throwable t, LinkCall call) {
        if (PatchProxy.proxy(new Object[]{result, t, call}, this, changeQuickRedirect, false, 1338, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, void.class).isSupported) {
            return;
        }
        mIsMainRequestComplete = true;
        // isDependencyRequestComplete is true unless overridden, so by default every response
        // hides loading and refreshes the views.
        if (isDependencyRequestComplete()) {
            hideLoading();
            // A null result or any code other than 2000 counts as an error for the state views.
            refreshStateView(result == null || result.code != 2000);
        }
        if (result == null || result.code != 2000) {
            // Example: with initPageNo() 1, a load-more moves to page 3; if it fails the page
            // returns to 2, so the next loadMoreData asks for 3 again, while a failed first page
            // stays at 1.
            if (mPageNo > initPageNo()) {  //只有在请求成功了之后，才进行页面递增
                mPageNo--;
            }
        }
        // The toast needs a non-null result with a non-2000 code and a non-empty message; a null
        // result shows nothing.
        if (result != null && result.code != 2000) {
            if (!TextUtils.isEmpty(result.message)) {
                ToastUtil2.show(result.message);
            }
        }

    }

    /**
     * Override to hold back hiding loading and the view refresh until other requests have finished
     * too.
     */
    public boolean isDependencyRequestComplete() {
        return true;
    }

    /**
     * 刷新页面状态。
     * <li>重写NetStatePresenter后，本方法会自动回调
     * <li>页面需要根据网络层的请求结果作更精细的刷新时进行复写
     * @param isError 网络请求是否结果错误
     */
    @Override
    public void refreshStateView(boolean isError) {
        if (PatchProxy.proxy(new Object[]{isError ? (byte) 1 : 0}, this, changeQuickRedirect, false, 1339, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.refreshStateView(isError);
        // The content refresh follows every state refresh, error or not.
        refreshContentView();
    }

    /**
     * 根据返回的请求数据，刷新主界面
     */
    public abstract void refreshContentView();

    /**
     * 是否可以进行加载更多操作，通过判断下一页
     *
     * @param result 数据类
     * @return 是否可以进行加载更多操作
     */
    public boolean canLoadMore(T result) {
        return false;
    }

    /**
     * 返回在请求需要的那个第一页起始页的页码。
     * <li>请根据请求需要的起始页，确定返回值
     *
     * @return 返回起始页页码(通常为0或1)
     */
    public int initPageNo() {
        // mPageNo is reset to this value on each refresh and is never stepped back below it.
        return 1;
    }


    private BaseResultCallback<BaseResultDataInfo<T>> mCallback = new BaseResultCallback<BaseResultDataInfo<T>>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onResponse(BaseResultDataInfo<T> result, Throwable t, LinkCall call) {
            if (PatchProxy.proxy(new Object[]{result, t, call}, this, changeQuickRedirect, false, 1341, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, void.class).isSupported) {
                return;
            }
            super.onResponse(result, t, call);
            // Only a successful result replaces mResponseData; a failure keeps the previous data,
            // so isDataReady can stay true and earlier content stays shown.
            if (result != null && result.isSuccess()) {
                mResponseData = result.data;
            }
            // Called after mResponseData is updated, so the view refresh and any override see the
            // new data.
            onRequestComplete(result, t, call);
        }
    };
}
