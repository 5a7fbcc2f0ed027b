/*
 * Shows a conversation's extra chat functions as a paged grid and handles the shield and report
 * actions those functions trigger. initDatas takes the item list from ChatFunctionManager and cuts
 * it into pages of ROW_COUNT × COLUMN_COUNT items, one ChatNewFunctionAdapter per page.
 * FunctionPagerAdapter builds a GridView for each page, and initPoint draws one indicator dot per
 * page. Grid clicks pass through a throttle, then go to the ChatFunctionInteractions callback and
 * the statistics dependency. Shield and report events from IMEventBus open confirmation dialogs,
 * call ReportAndBlockApi, merge the returned items into ChatFunctionCache, and rebuild the pages
 * once the cache write calls back; all of this needs the views found in onViewCreated.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatReportUsersDialog;
import com.cydetec.sdk.chatui.conv.chat.ChatShieldDialog;
import com.cydetec.sdk.chatui.conv.chat.event.ReportUserEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ShieldUserEvent;
import com.cydetec.sdk.chatui.conv.net.api.ReportAndBlockApi;
import com.cydetec.sdk.chatui.conv.net.response.ChatFunctionInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.chatui.view.PageViewPointView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 添加更多功能时的fragment
 */

public class ChatFunctionFragment extends ChatUiBaseFragment {
    /**
     * Conversation whose functions are shown; initDatas runs on view creation only when this is
     * non-null, and it also supplies the peer ucid for block and report requests.
     */
    private ConvBean mConvBean;

    // 每页排列2行
    private static final int ROW_COUNT = 2;
    // 每页排列4列
    private static final int COLUMN_COUNT = 4;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorDotsView;
    /**
     * One adapter per page, in page order; FunctionPagerAdapter reads it by page position, so it
     * must be emptied before each rebuild.
     */
    private final List<ChatNewFunctionAdapter> mFunctionAdapterList = new ArrayList<>();
    /**
     * One dot per page, recreated by initPoint and indexed from 0 to mPageCount - 1 by the
     * page-change listener.
     */
    private PageViewPointView[] mIndicatorDots;
    private int mPageCount;

    /**
     * Replaced by the manager's list in initDatas; the page adapters receive subList views backed
     * by this list rather than separate lists.
     */
    private List<ChatFunctionItem> mFunctionList = new ArrayList<>();

    /**
     * The conversation and callback are stored in fields, not in the arguments bundle, so they
     * live only on this instance.
     */
    public static ChatFunctionFragment newInstance(ConvBean conversation,
                                                   ChatFunctionInteractions callback) {
        ChatFunctionFragment fragment = new ChatFunctionFragment();
        fragment.setConvBean(conversation);
        fragment.setChatFunctionInteractions(callback);
        return fragment;
    }

    /**
     * Set by newInstance, replaced in onAttach when the host context implements the interface, and
     * cleared in onDetach so later clicks reach no callback.
     */
    private ChatFunctionInteractions mCallback;

    public void setChatFunctionInteractions(ChatFunctionInteractions callback) {
        this.mCallback = callback;
    }

    public void setConvBean(ConvBean convBean) {
        mConvBean = convBean;
    }

    /**
     * Rebuilds pages, adapters and dots from scratch; it touches mViewPager, so the view must
     * already be created.
     */
    public void refreshData() {
        initDatas();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_chat_more_function, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) ViewHelper.findView(view, R.id.vp_function);
        mIndicatorDotsView = (LinearLayout) ViewHelper.findView(view, R.id.ll_points);
        // With no conversation nothing loads here; refreshData can load later once setConvBean has
        // been called.
        if (mConvBean != null) {
            initDatas();
        }
        // Registered here and unregistered in onDestroyView, so shield and report events are
        // handled only while the view exists.
        IMEventBus.get().register(this);
    }

    @Override
    public void onDestroyView() {
        IMEventBus.get().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChatFunctionInteractions) {
            mCallback = (ChatFunctionInteractions) context;
        }
    }


    @Override
    public void onDetach() {
        mCallback = null;
        super.onDetach();
    }

    /**
     * Example: 10 items with 8 per page give 2 pages; page 0 gets items 0 to 7 and page 1 gets
     * items 8 and 9.
     */
    private void initDatas() {
        mFunctionList.clear();
        // The pager adapter reads this list by position, so old page adapters must not remain
        // ahead of the new ones.
        mFunctionAdapterList.clear();
        //内置功能
        mFunctionList = ChatFunctionManager.getInstance().getInnerFunctionItems(mConvBean);

        // An empty item list still yields one page, so the pager always has at least one (possibly
        // empty) grid.
        mPageCount = calculatePageCount(mFunctionList, ROW_COUNT * COLUMN_COUNT);
        for (int i = 0; i < mPageCount; i++) {
            ChatNewFunctionAdapter adapter = new ChatNewFunctionAdapter(getContext(), getSubFunctionList(i));
            mFunctionAdapterList.add(adapter);
        }

        FunctionPagerAdapter pagerAdapter = new FunctionPagerAdapter(mFunctionAdapterList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mPageCount; i++) {
                    mIndicatorDots[i].setPointSelected(i == position);
                }
            }
        });
        // Dots are created after the adapter is set; the listener reads mIndicatorDots only on
        // later page changes, by which time initPoint has filled it.
        mViewPager.setAdapter(pagerAdapter);
        initPoint();
    }


    /**
     * The page count is fixed when the adapter is built, so a changed item list needs a new
     * adapter, which initDatas provides.
     */
    private class FunctionPagerAdapter extends PagerAdapter {
        private final int mPageCount;

        public FunctionPagerAdapter(int pageCount) {
            mPageCount = pageCount;
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ChatNewFunctionAdapter adapter = mFunctionAdapterList.get(position);
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(COLUMN_COUNT);
            // A transparent selector means no highlight is drawn on pressed grid cells.
            gridView.setSelector(new ColorDrawable(0));
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new FunctionClickProxy(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The item comes from the page's own adapter; a null item or a missing
                    // conversation ends the click without callback or statistics.
                    ChatFunctionItem item = (ChatFunctionItem) parent.getItemAtPosition(position);
                    if (item == null || mConvBean == null) {
                        return;
                    }
                    if (mCallback != null) {
                        mCallback.onFunctionClicked(item);
                    }
                    // The statistics event is sent even when no callback is set.
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onChatFuncItemClickEvent(mConvBean, item.funcType,item.url);
                }
            }));

            gridView.setGravity(Gravity.CENTER);
            // 15 dp of horizontal padding on each side, converted to pixels for this device.
            gridView.setPadding(DensityUtil.dip2px(getContext(), 15f), 0, DensityUtil.dip2px(getContext(), 15f), 0);
            container.addView(gridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the GridView itself, so it can be removed
            // directly and compared by identity in isViewFromObject.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Example with 10 items: page 1 starts at 8 and ends at min(16, 10) = 10, giving items 8 and
     * 9; page 2 starts at 16 ≥ 10 and gets an empty list.
     */
    private List<ChatFunctionItem> getSubFunctionList(int page) {
        int size = mFunctionList.size();
        int startIndex = page * getPageSize();
        if (startIndex >= size) {
            return Collections.emptyList();
        }
        int endIndex = Math.min(startIndex + getPageSize(), size);
        return mFunctionList.subList(startIndex, endIndex);
    }

    /**
     * Rounds up: 17 items with page size 8 give 17 / 8 = 2, and since 17 > 16 this becomes 3; 16
     * items stay at 2; a null or empty list gives 1.
     */
    private static int calculatePageCount(List<ChatFunctionItem> items, int pageSize) {
        if (CollectionUtil.isEmpty(items)) {
            return 1;
        }
        int size = items.size();
        int pageCount = size / pageSize;
        if (size > pageSize * pageCount) {
            pageCount += 1;
        }
        return pageCount == 0 ? 1 : pageCount;
    }

    private int getPageSize() {
        return ROW_COUNT * COLUMN_COUNT;
    }

    /**
     * Dots are hidden when there is at most one page; otherwise the first dot starts selected to
     * match page 0 after setAdapter.
     */
    private void initPoint() {
        mIndicatorDotsView.removeAllViews();
        mIndicatorDots = new PageViewPointView[mPageCount];
        for (int i = 0; i < mPageCount; i++) {
            mIndicatorDots[i] = new PageViewPointView(getContext());
            mIndicatorDotsView.addView(mIndicatorDots[i]);
        }
        if (mPageCount <= 1) {
            mIndicatorDotsView.setVisibility(View.GONE);
        } else {
            mIndicatorDotsView.setVisibility(View.VISIBLE);
            mIndicatorDots[0].setPointSelected(true);
        }
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    /**
     * Forwards a click only if at least 1000 ms have passed since the last forwarded one. For
     * example, clicks at 0, 400 and 1100 ms forward the first and third. Each GridView gets its
     * own proxy, so the throttle applies per page.
     */
    private class FunctionClickProxy implements AdapterView.OnItemClickListener {


        private AdapterView.OnItemClickListener origin;
        private long lastclick = 0;
        private long timems = 1000L;

        public FunctionClickProxy(AdapterView.OnItemClickListener orig) {
            origin = orig;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (System.currentTimeMillis() - lastclick >= timems) {
                origin.onItemClick(parent, view, position, id);
                // The time is recorded after the wrapped handler returns, so the 1000 ms window
                // counts from the end of the last handled click.
                lastclick = System.currentTimeMillis();
            }

        }
    }

    /**
     * Delivered on the main thread because the handler builds and shows dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shieldUser(ShieldUserEvent shieldUserEvent) {
        sheildUsers(shieldUserEvent.convId, shieldUserEvent.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reportUser(ReportUserEvent reportUserEvent) {
        reportUsers(reportUserEvent.convId, reportUserEvent.url);
    }


    //请求屏蔽举报接口接口数据
    private void sheildUsers(final long convId, final String url) {
        // A missing "state" parameter counts as 0 and shows the shield prompt; any other number
        // shows the release prompt. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        String stateParam = Uri.parse(url).getQueryParameter("state");
        int state = stateParam == null ? 0 : Integer.parseInt(stateParam);
        MyAlertDialog myAlertDialog = new MyAlertDialog(getActivity());
        if (state == 0) {
            myAlertDialog.setMessage(R.string.chatui_chat_shield_shield);
        } else {
            myAlertDialog.setMessage(R.string.chatui_chat_shield_release_shield);
        }
        myAlertDialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request is sent only on confirm; cancel just closes the dialog.
                requestSheildUsers(convId, url);
                dialog.dismiss();
            }
        });
        myAlertDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        myAlertDialog.show();
    }


    //请求举报接口数据
    private void reportUsers(final long convId, final String url) {
        // The conversation id as a string is the key into ChatFunctionCache for the merge that
        // follows a successful request.
        final String convIdStr = Long.toString(convId);
        Uri uri = Uri.parse(url);
        // With no "type" parameter, the user picks one of three categories and each is sent with
        // report = 1; with a type, the user only confirms that category and it is sent with report
        // = 2.
        String type = uri.getQueryParameter("type") == null ? "" : uri.getQueryParameter("type");
        if (TextUtils.isEmpty(type)) {
            final ChatReportUsersDialog dialog = new ChatReportUsersDialog(getActivity());
            dialog.show();
            dialog.setmBtnMicroBusiness(R.string.chatui_chat_report_weishang, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    requestResule(convIdStr, "WEISHANG",1);
                }
            });
            dialog.setmBtnPeer(R.string.chatui_chat_report_tongye, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    requestResule(convIdStr, "TONGYE",1);
                }
            });
            dialog.setmBtnHarassment(R.string.chatui_chat_report_saorao, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    requestResule(convIdStr, "SAORAO",1);
                }
            });
        } else {
            final ChatShieldDialog dialog = new ChatShieldDialog(getActivity());
            dialog.show();
            String account = findReportType(type);
            // findReportType turns the type code into its label; an unrecognised code yields an
            // empty label in the message.
            dialog.setMtv_ProMtp(getActivity().getString(R.string.chatui_chat_report_confirm, account));
            dialog.setmCancel(R.string.chatui_delegation_delegated_wait_dialog_button_negative, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            final String type1 = type;
            dialog.setmConfirmBtn(R.string.chatui_group_create_ok_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestResule(convIdStr, type1,2);
                    dialog.dismiss();
                }
            });

        }
    }

    private void requestSheildUsers(final long convId, final String url) {
        // The blocked user is the peer of mConvBean, not one derived from the event's convId.
        String ucId = ConvUiHelper.getPeerInfo(mConvBean).ucid;
        final String convIdStr = Long.toString(convId);

        Uri uri = Uri.parse(url);
        int state = 0;
        if (uri.getQueryParameter("state") != null) {
            state = Integer.parseInt(uri.getQueryParameter("state"));
        }
        final int finalState = state;
        // The API receives state + 1, so a state of 0 is sent as 1 and 1 as 2; finalState keeps
        // the original value to pick the toast.
        IMNetManager.getInstance().createApi(ReportAndBlockApi.class).blockUser(ucId, state + 1)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatFunctionItem>>() {
                    @Override
                    public void call(BaseResponse<ChatFunctionItem> reportAndBlockBaseResponse) {
                        Logg.i(TAG, "request success");
                        if (reportAndBlockBaseResponse.data != null && reportAndBlockBaseResponse.errno == 0) {
                            // The cache is merged before the activity check, so it is updated even
                            // if the fragment has lost its activity by the time the response
                            // arrives.
                            rePlaceCache(convIdStr,reportAndBlockBaseResponse.data);
                            if (getActivity() == null) {
                                return;
                            }
                            if(finalState == 0){
                                ToastUtil.toast(getActivity(), R.string.chatui_chat_shield_success);
                            }else{
                                ToastUtil.toast(getActivity(), R.string.chatui_chat_shield_release);
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.i(TAG, "blockUser error :", throwable);
                    }
                });
    }

    /**
     * report is 1 when a category was picked from the three-choice dialog and 2 when a given type
     * was confirmed; it selects which toast is shown.
     */
    private void requestResule(final String convIdStr, final String reportType,final int report) {

        String ucId = ConvUiHelper.getPeerInfo(mConvBean).ucid;
        IMNetManager.getInstance().createApi(ReportAndBlockApi.class).reportUser(ucId, reportType, report)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatFunctionInfo>>() {
                    @Override
                    public void call(BaseResponse<ChatFunctionInfo> reportAndBlockBaseResponse) {
                        if (reportAndBlockBaseResponse.data != null &&
                                reportAndBlockBaseResponse.errno == 0) {

                            // Every function item returned by the server is merged into the cached
                            // list for this conversation.
                            for(ChatFunctionItem item : reportAndBlockBaseResponse.data.funcList){
                                rePlaceCache(convIdStr,item);
                            }
                            if (getActivity() == null) {
                                return;
                            }

                            String account = findReportType(reportType);

                            if(report == 1){
                                ToastUtil.toast(getActivity(), R.string.chatui_chat_report_success);
                            }else{
                                // The release message includes the category label, which is empty
                                // for an unrecognised type.
                                ToastUtil.toast(getActivity(),getActivity().getString(R.string.chatui_chat_report_release,account));
                            }

                        }
                    }
                }, new Action1<Throwable>() {
                    // Report failures are ignored without logging.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
    /**
     * Maps the three category codes to their localised labels; any other value, including null,
     * gives an empty string. It needs an attached activity.
     */
    private String findReportType(String type){
        String account = "";
        if (TextUtils.equals(type, "WEISHANG")) {
            account =getActivity().getString(R.string.chatui_chat_report_weishang);
        }else if(TextUtils.equals(type, "TONGYE")){
            account =getActivity().getString(R.string.chatui_chat_report_tongye);
        }else if(TextUtils.equals(type, "SAORAO")){
            account =getActivity().getString(R.string.chatui_chat_report_saorao);
        }
        return account;
    }
    /**
     * Updates a cached item in place when either its menuFlag matches a non-empty flag on the new
     * item, or its URL has the same scheme, host and path as the new item's. The query is ignored,
     * so a URL that differs only in its "state" parameter replaces the old entry. Every matching
     * entry takes all six fields from the new item.
     */
    public void rePlaceCache(String convIdStr,ChatFunctionItem item){

        // An item without a URL is skipped entirely, even if its menuFlag would match.
        if(item.url == null){
            return;
        }

        Uri uri = Uri.parse(item.url);
        String authe = uri.getHost();
        String path = uri.getPath();
        String scheme = uri.getScheme();
        ChatFunctionInfo info = ChatFunctionCache.get().get(convIdStr);
        for(ChatFunctionItem temp:info.funcList){
            Uri uritemp = Uri.parse(temp.url);
            String autheTemp = uritemp.getHost();
            String pathTemp = uritemp.getPath();
            String schemeTemp = uritemp.getScheme();
            if((!TextUtils.isEmpty(item.menuFlag)&&TextUtils.equals(item.menuFlag,temp.menuFlag))||
            (TextUtils.equals(authe,autheTemp)&&TextUtils.equals(path,pathTemp)
            &&TextUtils.equals(scheme,schemeTemp))){
                temp.url = item.url;
                temp.text  =item.text;
                temp.icon = item.icon;
                temp.funcType = item.funcType;
                temp.businessType = item.businessType;
                temp.menuFlag = item.menuFlag;
            }
        }
        // The updated info is written back under the same key, and the callback rebuilds the pages
        // so the grid shows the new texts, icons and URLs.
        ChatFunctionCache.get().put(convIdStr, info, new ChatFunctionCache.Callback() {
            @Override
            public void work() {
                // A fragment detached before the write finished has no context to rebuild with.
                if (getActivity() != null) {
                    initDatas();
                }
            }
        });


    }

}
