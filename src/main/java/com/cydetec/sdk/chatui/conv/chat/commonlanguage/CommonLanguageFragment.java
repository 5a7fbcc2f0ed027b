/*
 * Shows the common phrases for one conversation in a swipeable list and lets the user pick, add,
 * edit or delete them. Once the view exists, it fetches the list via checkUsefulExpression using
 * the conversation id and the "port" entry of the source map. A success fills the adapter and
 * stores the allowEdit flag in ChatUiSp, which the adapter reads on each row bind. Any
 * RefreshChatCommonLanguageEvent, posted after an add or a delete, triggers the same fetch again.
 * The "add more" entry opens CommonLanguageDetailActivity for a result, and a returned item is
 * forwarded to the interactions callback as if it were tapped. onDestroy cancels the requests and
 * undoes the EventBus registration.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget.SwipeListLayout;
import com.cydetec.sdk.chatui.conv.chat.event.RefreshChatCommonLanguageEvent;
import com.cydetec.sdk.chatui.conv.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommonLanguageFragment extends ChatUiBaseFragment implements View.OnClickListener {

    private static final String TAG = "CommonLanguageFragment";

    private TextView mTextView;
    private ListView mListView;
    /**
     * Request code that onActivityResult matches to recognise the detail screen's result.
     */
    private static final int REQUEST_CODE_COMMON_LANGUAGE_DETAIL = 1;

    private CommonLanguageFragmentAdapter mAdapter;

    /**
     * Both values may be null; every use then falls back to empty strings for the conversation id
     * and port.
     */
    private ConvBean mConvBean;
    private Map<String, String> mSrcMap;

    /**
     * Swipe rows to close when the list starts a touch scroll. It is shared through getSets and
     * emptied after each close pass.
     */
    private Set<SwipeListLayout> sSets = new HashSet<>();
    /**
     * Collects the initial fetch and every fetch triggered by a refresh event, so onDestroy can
     * cancel all of them at once.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();

    private CommonLanguageInteractions mCommonLanguageInteractions;

    /**
     * newInstance sets the values through setters. The interactions reference must be in place
     * before onCreateView, because initview hands it to the adapter only once.
     */
    public static CommonLanguageFragment newInstance(ConvBean convBean, Map<String, String> src,
                                                     CommonLanguageInteractions commonLanguageInteractions) {
        CommonLanguageFragment fragment = new CommonLanguageFragment();
        fragment.setConvBean(convBean);
        fragment.setSrcMap(src);
        fragment.setCommonLanguageInteractions(commonLanguageInteractions);
        return fragment;
    }

    public void setCommonLanguageInteractions(CommonLanguageInteractions commonLanguageInteractions) {
        mCommonLanguageInteractions = commonLanguageInteractions;
    }

    public void setConvBean(ConvBean convBean) {
        mConvBean = convBean;
    }

    public void setSrcMap(Map<String, String> src) {
        mSrcMap = src;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chatui_fragment_chat_commonlanguage, container, false);
        initview(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first fetch starts here, after initview has created mAdapter, so the success
        // callback always has an adapter to fill.
        mSubscriptions.add(requestCommonLanguage());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initview(View v) {
        mTextView = (TextView) v.findViewById(R.id.tv_common_fragment_add_more);
        mTextView.setOnClickListener(this);
        mListView = (ListView) v.findViewById(R.id.lv_common_fragment_list);
        // The adapter keeps the interactions reference it is given here; a later
        // setCommonLanguageInteractions call changes only the fragment's copy.
        mAdapter = new CommonLanguageFragmentAdapter(getContext(), mCommonLanguageInteractions);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll closes the rows; flings and the idle state leave
                // them unchanged.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    Log.i(TAG, "start Scroll");
                    if (sSets.size() > 0) {
                        // close every opened swipe item once the list starts scrolling
                        for (SwipeListLayout s : sSets) {
                            s.setStatus(SwipeListLayout.Status.Close, true);
                        }
                        // Clearing after the close pass means rows that were already closed are
                        // not closed again on the next scroll.
                        sSets.clear();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // This registration is undone in onDestroy rather than in onDestroyView, so it is skipped
        // when the view is recreated while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    public Set<SwipeListLayout> getSets() {
        return sSets;
    }

    /**
     * The conversation id is the bean's convId as text (42 becomes "42") or "" without a bean, and
     * the port comes from the "port" key of the source map.
     */
    private Subscription requestCommonLanguage() {
        String convId = "";
        if (mConvBean != null) {
            convId = String.valueOf(mConvBean.convId);
        }
        String port = "";
        if (mSrcMap != null) {
            port = mSrcMap.get("port");
        }

        return IMNetManager.getInstance()
                .createApi(ChatCommonLanguageInfoApi.class)
                .checkUsefulExpression(convId, StringUtil.trim(port))
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<CommonLanguageInfo>>() {
                    @Override
                    public void call(BaseResponse<CommonLanguageInfo> response) {
                        if (response == null) {
                            Logg.e(TAG, "requestCommonLanguage list fail, response = null");
                            return;
                        }
                        // Success needs both errno 0 and a non-null data. The adapter's rows are
                        // replaced with voList, and allowEdit decides whether rows bound
                        // afterwards show the edit button.
                        if (response.errno == 0 && response.data != null) {
                            mAdapter.setDatas(response.data.voList);
                            ChatUiSp.getInstance().setAllowEditCommonLanguage(response.data.allowEdit);
                        } else {
                            // On failure the previous list stays on screen and only the server
                            // error is logged.
                            Logg.e(TAG, "requestCommonLanguage list fail errorCode = ", response.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "requestCommonLanguage list fail", throwable);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        // The conversation id and port are derived the same way as in requestCommonLanguage and
        // passed as the "convId" and "port" extras.
        if (v.getId() == R.id.tv_common_fragment_add_more) {
            String convId = "";
            if (mConvBean != null) {
                convId = String.valueOf(mConvBean.convId);
            }
            String port = "";
            if (mSrcMap != null) {
                port = mSrcMap.get("port");
            }
            Intent intent = new Intent(getActivity(), CommonLanguageDetailActivity.class);
            intent.putExtra("convId", convId);
            intent.putExtra("port", port);
            startActivityForResult(intent, REQUEST_CODE_COMMON_LANGUAGE_DETAIL);
        }
    }


    /**
     * Runs on the main thread and fetches the whole list again, whether the event came from the
     * add screen or from a delete in the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshChatCommonLanguageEvent(RefreshChatCommonLanguageEvent event) {
        mSubscriptions.add(requestCommonLanguage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that yields an item is forwarded; a cancelled screen or missing data
        // does nothing.
        if (requestCode == REQUEST_CODE_COMMON_LANGUAGE_DETAIL && resultCode == Activity.RESULT_OK) {
            CommonLanguageItem item = CommonLanguageDetailActivity.getResultData(data);
            if (mCommonLanguageInteractions != null && item != null) {
                mCommonLanguageInteractions.onCommonLanguageItemClick(item);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The requests are cancelled before unregistering, matching the single registration made
        // in initview.
        mSubscriptions.unsubscribe();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
