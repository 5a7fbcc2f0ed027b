package com.cydetec.sdk.chatui.conv.convlist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bk.dynamic.DynamicManager;
import com.bk.dynamic.image.BaseImageLoader;
import com.bk.dynamic.image.BitmapLoader;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.option.MsgOptionsConfigSP;
import com.cydetec.sdk.chatui.component.option.SPManager;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.conv.filter.FilterConvInterface;
import com.cydetec.sdk.chatui.conv.filter.FilterHelper;
import com.cydetec.sdk.chatui.conv.filter.bean.ConvListFilterInfo;
import com.cydetec.sdk.chatui.conv.net.api.PartialUIConfigApi;
import com.cydetec.sdk.chatui.conv.net.api.XiaobeiFloatViewApi;
import com.cydetec.sdk.chatui.conv.net.response.PartialUIConfigInfo;
import com.cydetec.sdk.chatui.conv.net.response.XiaoBeiFloatViewConfig;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dv.IMAbsDynamicImageLoader;
import com.cydetec.sdk.chatui.init.dv.IMLocalImageGet;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.DisturbSettingEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.MsgUnreadEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.itf.ConvListener;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 会话列表片段，基类
 */
public class BaseConversationListFragment extends ChatUiBaseFragment implements
        LifecycleCallbackListener.IGetActivityCallback, FastPositionUnreadConvInterface, FilterConvInterface, ConvListener {

    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private final IM mIm = IM.getInstance();

    protected boolean isCareFoldedAccountList = true;

    protected final CallBackListener<List<ConvBean>> mFetchConvCallBack = new LifecycleCallbackListener<List<ConvBean>>(BaseConversationListFragment.this) {

        @Override
        public void onResponseImpl(List<ConvBean> response) {
            mAdapter.resetFastUnreadConvPosition();
            Logg.i(TAG, "getConvList: list size: " + (response == null ? "null" : response.size()));
            List<ConvBean> filterResponse = FilterHelper.filterConvList(response, mFilterInfo);
            if (mIsFlitering && !mIsHiden) {
                ToastUtil.toast(getPluginContext(),
                        CollectionUtil.isEmpty(filterResponse)
                                ? getPluginContext().getString(R.string.chatui_conv_list_filter_empty)
                                : getPluginContext().getString(R.string.chatui_conv_list_filter_count, filterResponse.size()));
            }
            String xiaoBei = SPManager.getInstance().getString("xiao_bei_enname", null);
            if (!TextUtils.isEmpty(xiaoBei) && filterResponse != null && filterResponse.size() > 0) {
                for (ConvBean convBean : filterResponse) {
                    if (convBean == null) {
                        continue;
                    }
                    ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(ChatUiSdk.getMyInfo().userId, convBean);
                    if (shortUserInfo != null) {
                        if (shortUserInfo != null && TextUtils.equals(shortUserInfo.ucid, xiaoBei)) {
                            SPManager.getInstance().save("xiao_bei_conv_id", convBean.convId);
                            filterResponse.remove(convBean);
                            Fragment fragment = BaseConversationListFragment.this;
                            while (fragment != null) {
                                if (fragment instanceof CategoricalConversationListFragment) {
                                    ((CategoricalConversationListFragment) fragment).updateXiaobeiConvId(convBean.convId);
                                    break;
                                }
                                fragment = fragment.getParentFragment();
                            }
                            break;
                        }
                    }
                }
            }
            List<IConvListItem> sortedConvList = ConversationListHelper.getSortedConvList(filterResponse,
                    isCareFoldedAccountList, ChatUiSdk.getChatConvListDependency());
            if (CollectionUtil.isEmpty(sortedConvList)) {
                mAdapter.showEmpty(!FilterHelper.isNoFilter(mFilterInfo));
            } else {
                mAdapter.setDataList(sortedConvList);
            }
            mIsFlitering = false;
        }

        @Override
        public void onErrorImpl(IMException e) {
            mAdapter.resetFastUnreadConvPosition();
            if (mAdapter.isEmpty()) {
                mAdapter.showEmpty(!FilterHelper.isNoFilter(mFilterInfo));
            }
            Logg.e(TAG, "getConvList.onError", e);
            ToastUtil.toast(getPluginContext(), R.string.chatui_conv_fail_to_get_converation_list);
        }
    };

    protected boolean isVisibleToUser = true;

    /**
     * 展示的会话类型
     */
    protected List<Integer> mConvTypeList;

    protected ConversationListAdapter mAdapter;

    private RecyclerView recyclerView;

    private LinearLayoutManager mLinearLayoutManager;

    private int mToPosition;

    private boolean mShouldScroll;

    protected boolean mIsHiden;

    protected RecyclerView.OnScrollListener mOnScrollListner = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: //拖动停止
                    if (mShouldScroll) {
                        mShouldScroll = false;
                        smoothMoveToPosition(mToPosition);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:  //手指拖动
                    if (null != mAdapter)
                        mAdapter.resetFastUnreadConvPosition();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING: //惯性滚动
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
    protected boolean mIsFlitering;
    protected ConvListFilterInfo mFilterInfo;
    protected BaseImageLoader loader;
    protected BitmapLoader localImageGet;

    @Override
    public Context getPluginContext() {
        return getContext();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IMEventBus.get().register(this);
    }

    @Override
    public void onDetach() {
        IMEventBus.get().unregister(this);
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.chatui_fragment_conversation_list_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initConvTypeList();
        loader = new IMAbsDynamicImageLoader(getPluginContext());
        localImageGet = new IMLocalImageGet(getPluginContext());
        initView(view);
    }

    /**
     * 初始化会话类型
     */
    public void initConvTypeList() {
        mConvTypeList = new ArrayList<>();
    }

    public void initView(View view) {
        recyclerView = ViewHelper.findView(view, R.id.chatui_conv_list_recycler_view);
        mLinearLayoutManager = new LinearLayoutManager(getPluginContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new ConversationListAdapter(getPluginContext(), getActivity(), containSearch());
        recyclerView.setAdapter(mAdapter);
        // 显示loading VH
        mAdapter.showLoading();

        recyclerView.addOnScrollListener(mOnScrollListner);
        // 首次加载会话列表
        getConvList();
        // 注册会话回调
        IM.getInstance().registerConvListener(this);

        fetchXiaobeiFloatViewConfig();
    }

    public boolean containSearch() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Resources resources = getPluginContext().getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration.fontScale != MsgOptionsConfigSP.getInstance().getFontScale()) {
                configuration.fontScale = MsgOptionsConfigSP.getInstance().getFontScale();
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        Logg.d(TAG, "onResume...");

        super.onResume();

        mIsHiden = false;

        DynamicManager.getInstance().addImageProvider(loader);
        DynamicManager.getInstance().addBitmapCreator(localImageGet);

        getConvListBanner();

        if (mAdapter != null) {
            mAdapter.resetFastUnreadConvPosition();
            ConversationListHelper.clearConvListItemClickState(recyclerView, mAdapter);

            if (isVisibleToUser) {
                mAdapter.onStart(recyclerView);
            } else {
                mAdapter.onStop(recyclerView);
            }

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getConvListBanner();
        }
        this.isVisibleToUser = isVisibleToUser;
        mIsHiden = !isVisibleToUser;
        if (isVisibleToUser && mAdapter != null) {
            mAdapter.resetFastUnreadConvPosition();
            ConversationListHelper.clearConvListItemClickState(recyclerView, mAdapter);
            mAdapter.onStart(recyclerView);
        } else if (mAdapter != null && !isVisibleToUser) {
            mAdapter.onStop(recyclerView);
        }
    }

    @Override
    public void onPause() {
        Logg.d(TAG, "onPause...");
        mIsHiden = true;

        DynamicManager.getInstance().removeImageProvider(loader);
        DynamicManager.getInstance().removeBitmapCreator(localImageGet);

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.onStop(recyclerView);
        }
    }

    @Override
    public void onDestroyView() {
        if (ChatUiSdk.isLogin()) {
            if (null != recyclerView)
                recyclerView.removeOnScrollListener(mOnScrollListner);
            IM.getInstance()
                    .unregisterConvListener(this);

            Logg.d(TAG, "onDestroyView");
            if (mCompositeSubscription.hasSubscriptions()) {
                mCompositeSubscription.unsubscribe();
            }
        }
        super.onDestroyView();
    }

    /**
     * 事件监听：免打扰设置事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoNotDisturbSettingEvent(DisturbSettingEvent event) {
        Logg.d(TAG    , "DisturbSettingEvent, convId: %d, setting: %d", event.convId, event.disturbSettingType);
        tryGetConvList();
    }

    /**
     * 会话更新回调
     */
    @Override
    public void onConvUpdated() {
        Logg.d(TAG, "onConvUpdated");
        tryGetConvList();
    }

    private void tryGetConvList() {
        if (mAdapter != null) {
            getConvList();
        } else {
            Logg.w(TAG, "tryGetConvList, mAdapter is null");
        }
    }

    private void getConvList() {
        mCompositeSubscription.add(mIm.fetchSpecificConvList(mConvTypeList, mFetchConvCallBack));
    }

    @Override
    public boolean notifyPositionEvent() {
        ChatUiSdk.getChatStatisticalAnalysisDependency().onFastPositionUnreadConvClickEvent();
        if (mAdapter != null && mAdapter.notifyPositionEvent()) {
            smoothMoveToPosition(mAdapter.getCurFastUnreadConvPosition());
        }
        return false;

    }

    private void smoothMoveToPosition(int toPosition) {
        //第一个可见的ViewHolder
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        //最后一个可见的ViewHolder
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (toPosition < firstItem) {
            recyclerView.smoothScrollToPosition(toPosition);
        } else if (toPosition <= lastItem) {
            int movePosition = toPosition - firstItem;
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            recyclerView.smoothScrollToPosition(toPosition);
            mToPosition = toPosition;
            mShouldScroll = true;
        }
    }

    @Override
    public void onFilterConfirm(ConvListFilterInfo filterInfo, boolean isFlitering) {
        this.mFilterInfo = filterInfo;
        mIsFlitering = isFlitering;
        onConvUpdated();
        IMEventBus.get().post(new MsgUnreadEvent());
    }

    private void fetchXiaobeiFloatViewConfig() {
        IMNetManager.getInstance().createApi(XiaobeiFloatViewApi.class)
                .fetchXiaobeiFloatViewConfig()
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<XiaoBeiFloatViewConfig>>() {
                    @Override
                    public void call(BaseResponse<XiaoBeiFloatViewConfig> response) {
                        if (response.errno == 0 && response.data != null) {
                            SPManager.getInstance().save("xiao_bei_switch", response.data.open);
                            SPManager.getInstance().save("xiao_bei_enname", response.data.en_name);
                            SPManager.getInstance().save("xiaobei_timelimit", response.data.timeLimit);
                            getConvList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    public void getConvListBanner() {
        if (mAdapter == null) {
            Logg.w(TAG, "getConvListBanner but mAdapter is null");
            return;
        }
        mCompositeSubscription.add(IMNetManager.getInstance().createApi(PartialUIConfigApi.class)
                .getModelByPosition("convListBanner")
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<PartialUIConfigInfo>>() {
                    @Override
                    public void call(BaseResponse<PartialUIConfigInfo> response) {
                        if (response != null && response.errno == 0 && response.data != null) {
                            mAdapter.setConvListBanners(response.data);
                            Logg.i(TAG, "getConvListBanner success");
                        } else {
                            mAdapter.setConvListBanners(null);
                            Logg.e(TAG, "getConvListBanner response error");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mAdapter.setConvListBanners(null);
                        Logg.e(TAG, "getConvListBanner error:", throwable);
                    }
                }));
    }

}
