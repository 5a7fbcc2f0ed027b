/*
 * Lets the user view and edit the tags on one customer, who is identified by the ucid and
 * conversation id in the launching intent. onCreate builds the title bar, a strip of current tags
 * and two inflated sections, and then initData queries the server on the IM scheduler and fills
 * containersMap. Every redraw passes the lists in that map to all three tag views. Deleting,
 * saving and toggling tags change those lists and the add and delete logs, then redraw. The
 * confirm button validates, sends the non-default labels as JSON, finishes on success and starts a
 * conversation sync.
 */
package com.cydetec.sdk.chatui.conv.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.event.ConvFileterRefreshEvent;
import com.cydetec.sdk.chatui.conv.net.api.UserTagApi;
import com.cydetec.sdk.chatui.conv.net.response.RetWraper;
import com.cydetec.sdk.chatui.conv.net.response.TagCategary;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.action.PageInfo;
import com.cydetec.sdk.chatui.view.TagContainerView;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 设置tag
 */

public class CommonConvSetTagActivity extends ChatUiBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys written by getStartIntent and read back in onCreate.
     */
    private static final String CUSTOMER_UCID = "CUSTOMER_UCID";
    private static final String CUSTOMER_CONVID = "CONVID";

    /**
     * The three keys of containersMap. TYPE_DEFAULT and TYPE_DEFINDE are also the section titles,
     * and a server category is merged into a list only when its kind string equals one of these
     * keys.
     */
    private static final String TYPE_ALREADY_SET = "已设置";
    private static final String TYPE_DEFAULT = "默认标签";
    private static final String TYPE_DEFINDE = "自定义标签";

    /**
     * Each method first hands its arguments to PatchProxy with this field and its own number. When
     * the result reports isSupported, the method returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays -1 when the intent has no conversation id, and is then sent to the server as "-1".
     */
    private long mconvId;

    private LinearLayout tagBodyContainer;
    private String customerUcid;
    /**
     * Shared by every redraw and handler. The lists are changed in place, so each setData call
     * receives the same list objects again.
     */
    private Map<String, List<String>> containersMap = new HashMap<>();

    private TagContainerView tagContainerView;
    private TagContainerHoler mDefaultTagContainer;
    private TagContainerHoler mDefineTagContainer;

    /**
     * Created in initData and reused by commitUserTags.
     */
    private UserTagApi userTagApi;
    //incr list
    private List<String> lsDeleteList = new ArrayList<>();
    /**
     * Running logs of tags added and removed in this session. Each change moves a tag from one
     * list to the other, and only their sizes leave this class, in the analytics call on commit.
     */
    private List<String> lsAddList = new ArrayList<>();


    /**
     * Packs the customer ucid and conversation id under the keys that onCreate reads.
     */
    public static Intent getStartIntent(Context context, String customerUcid, long convId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, customerUcid, new Long(convId)}, null, changeQuickRedirect, true, 11082, new Class[]{Context.class, String.class, Long.TYPE}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent intent = new Intent(context, CommonConvSetTagActivity.class);
        intent.putExtra(CUSTOMER_UCID, customerUcid);
        intent.putExtra(CUSTOMER_CONVID, convId);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A supported proxy result replaces the whole method, including the super call.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11083, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        customerUcid = getIntent().getStringExtra(CUSTOMER_UCID);
        mconvId = getIntent().getLongExtra(CUSTOMER_CONVID, -1);
        // With an empty ucid no layout is set and initView never runs, so tagContainerView stays
        // null; onResume and the change listener check for this.
        if (TextUtils.isEmpty(customerUcid)) {
            return;
        }
        setContentView(R.layout.chatui_activity_common_settag);
        initView();
        initData();
    }

    /**
     * Must run before initData, because the update methods write into the views found here. Both
     * sections inflate the same item layout with no parent and are added in order, so the default
     * section sits above the custom one.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11084, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TextView titleTv = findView(R.id.base_title_center_title);
        titleTv.setText(R.string.chatui_chat_group_detail_settag);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        TextView saveTxtBtn = (TextView) findViewById(R.id.base_title_right_text_btn);
        saveTxtBtn.setVisibility(View.VISIBLE);
        saveTxtBtn.setText(R.string.chatui_tag_titlebar_btn_sure);
        saveTxtBtn.setOnClickListener(this);

        tagContainerView = (TagContainerView) this.findViewById(R.id.chatui_settag_mtags);
        // The strip reports deleted and newly saved tags through mOnTagDeleteListener.
        tagContainerView.setmOnTagDelete(mOnTagDeleteListener);
        tagBodyContainer = (LinearLayout) findViewById(R.id.chatui_tag_baody_container);
        View defaulttagContainer = LayoutInflater.from(this).inflate(R.layout.chatui_activity_common_settag_container_item, null);
        mDefaultTagContainer = new TagContainerHoler(defaulttagContainer,
                (TextView) defaulttagContainer.findViewById(R.id.chatui_tag_tag_title), (TagContainerView) defaulttagContainer.findViewById(R.id.chatui_tag_tagcontainer));
        tagBodyContainer.addView(defaulttagContainer);
        View defineTagItem = LayoutInflater.from(this).inflate(R.layout.chatui_activity_common_settag_container_item, null);
        mDefineTagContainer = new TagContainerHoler(defineTagItem,
                (TextView) defineTagItem.findViewById(R.id.chatui_tag_tag_title), (TagContainerView) defineTagItem.findViewById(R.id.chatui_tag_tagcontainer));
        tagBodyContainer.addView(defineTagItem);
    }

    /**
     * Gives the three keys empty lists so that later lookups and redraws never meet a missing key.
     * It then queries tags off the main thread and applies them on the main thread.
     * mCompositeSubscription holds the subscription.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11085, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        containersMap = new HashMap<>();
        containersMap.put(TYPE_ALREADY_SET, new ArrayList<String>());
        containersMap.put(TYPE_DEFAULT, new ArrayList<String>());
        containersMap.put(TYPE_DEFINDE, new ArrayList<String>());
        userTagApi = IMNetManager.getInstance().createApi(UserTagApi.class);
        mCompositeSubscription.add(userTagApi.queryUsertag(String.valueOf(mconvId), customerUcid)
                .subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<RetWraper>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponse<RetWraper> userTagBaseResponse) {
                        if (PatchProxy.proxy(new Object[]{userTagBaseResponse}, this, changeQuickRedirect, false, 11098, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only errno 0 with data reaches updateUserTags; any other response is
                        // dropped and the sections stay empty.
                        if (userTagBaseResponse != null && userTagBaseResponse.errno == 0 && userTagBaseResponse.data != null) {
                            updateUserTags(userTagBaseResponse.data);
                        }

                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 11099, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A failed query is only logged, leaving the sections empty.
                        Logg.e(TAG, "queryUserCardList error :", throwable);
                    }
                }));
    }

    /**
     * Fills the map and redraws all three views. For example, a ret entry with kind TYPE_DEFAULT
     * and labels a and b appends a and b to the default list, while an entry with any other kind
     * finds no list and is skipped.
     */
    private void updateUserTags(RetWraper retWraper) {
        if (PatchProxy.proxy(new Object[]{retWraper}, this, changeQuickRedirect, false, 11086, new Class[]{RetWraper.class}, Void.TYPE).isSupported) {
            return;
        }
        if (retWraper == null) {
            return;
        }
        // The server's labeled list replaces the already-set list object rather than being
        // appended to it.
        containersMap.put(TYPE_ALREADY_SET, retWraper.labeled);
        if (retWraper.ret != null) {
            for (TagCategary currentTag : retWraper.ret) {
                List<String> taglist = containersMap.get(currentTag.kind);
                if (taglist != null) {
                    taglist.addAll(currentTag.label);
                }
            }
        }
        //set user containers
        updateUserTagContainer();
        //set default
        updateDefaultCotainer();
        //set define
        updateDefineTagContiner();

    }

    /**
     * Shows the already-set tags in the top strip; the already-set and default lists are passed
     * along with it.
     */
    private void updateUserTagContainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11087, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<String> taglist = containersMap.get(TYPE_ALREADY_SET);
        tagContainerView.setSpacing(60, 40);
        tagContainerView.setData(taglist,
                containersMap.get(TYPE_ALREADY_SET),
                containersMap.get(TYPE_DEFAULT),
                TagContainerView.ChildType.NOW_TAG);
    }

    /**
     * Draws the default section under its title from the default list.
     */
    private void updateDefaultCotainer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11088, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<String> taglist = containersMap.get(TYPE_DEFAULT);
        mDefaultTagContainer.tagTextTitleView.setText(TYPE_DEFAULT);
        mDefaultTagContainer.tagContainerView.setSpacing(60, 40);
        mDefaultTagContainer.tagContainerView.setData(taglist,
                containersMap.get(TYPE_ALREADY_SET),
                containersMap.get(TYPE_DEFAULT),
                TagContainerView.ChildType.USER_DEFAULT);
    }

    /**
     * Draws the custom section and registers mChangeListener again on each redraw.
     */
    private void updateDefineTagContiner() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11089, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<String> defaulttaglist = containersMap.get(TYPE_DEFINDE);
        mDefineTagContainer.tagTextTitleView.setText(TYPE_DEFINDE);
        mDefineTagContainer.tagContainerView.setSpacing(60, 40);
        mDefineTagContainer.tagContainerView.setData(defaulttaglist,
                containersMap.get(TYPE_ALREADY_SET),
                containersMap.get(TYPE_DEFAULT),
                TagContainerView.ChildType.USER_DEFINE_TAG);
        //自定义tag设置点击 增加、删除
        mDefineTagContainer.tagContainerView.setChangeListener(mChangeListener);
    }

    @Override
    public void onClick(View view) {
        // A return of 1 from the analytics bridge means the click is consumed, and nothing else
        // runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11090, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int i = view.getId();
        if (i == R.id.base_title_action_back) {
            finish();
        }
        if (i == R.id.base_title_right_text_btn) {
            commitUserTags();
        }
    }

    //删除或添加 增量更新
    private TagContainerView.ITagChanged mChangeListener = new TagContainerView.ITagChanged() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Called by the custom section when a tag is toggled. The add and delete logs stay
        // mutually exclusive for that tag, and only removal touches the already-set list here;
        // both affected views are then redrawn.
        @Override
        public void onUserDefineTagChanged(boolean isAdd, String tag) {
            if (PatchProxy.proxy(new Object[]{new Byte(isAdd ? (byte) 1 : (byte) 0), tag}, this, changeQuickRedirect, false, 11095, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Null only when onCreate returned early for an empty ucid.
            if (tagContainerView == null) {
                return;
            }
            if (isAdd) {
                lsAddList.add(tag);
                lsDeleteList.remove(tag);
            } else {
                containersMap.get(TYPE_ALREADY_SET).remove(tag);
                lsAddList.remove(tag);
                lsDeleteList.add(tag);
            }
            updateUserTagContainer();
            updateDefineTagContiner();
        }
    };

    private TagContainerView.ITagDeleteAndSave mOnTagDeleteListener = new TagContainerView.ITagDeleteAndSave() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTagDelete(String tag) {
            if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 11096, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (TextUtils.isEmpty(tag)) {
                return;
            }
            containersMap.get(TYPE_ALREADY_SET).remove(tag);

            //增量操作
            lsDeleteList.add(tag);
            lsAddList.remove(tag);

            updateUserTagContainer();
            updateDefineTagContiner();
        }

        @Override
        public void onSaveTag(String tag) {
            if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 11097, new Class[]{String.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!validate(tag, false)) {
                if (tagContainerView != null) {
                    tagContainerView.clearEditText();
                }
                return;
            }
            containersMap.get(TYPE_ALREADY_SET).add(tag);
            containersMap.get(TYPE_DEFINDE).add(tag);

            //增量操作
            lsAddList.add(tag);

            updateUserTagContainer();
            updateDefineTagContiner();
        }
    };

    /**
     * Returns false, after a toast for every rule except emptiness, when the tag is empty and
     * allowEmpty is false, or already exists as a default or custom tag, or would push either
     * count over its limit. Custom tags not in the default list may number at most 60. Already-set
     * tags not in the default list may number at most 20. A non-empty tag adds one to each count,
     * so with 20 non-default already-set tags a new tag gives 21 and is rejected.
     */
    private boolean validate(String tag, boolean allowEmpty) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag, new Byte(allowEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11091, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Newlines are removed only from this local copy, so callers must strip their own string.
        tag = tag.replaceAll("\n", "");//移除换行
        if (!allowEmpty && TextUtils.isEmpty(tag)) {
            return false;
        }
        //如果包含在默认或者自定义tag中 返回不能新增tag
        if (containersMap.get(TYPE_DEFAULT).contains(tag) || containersMap.get(TYPE_DEFINDE).contains(tag)) {
            ToastUtil.toast(this, R.string.chatui_tag_cant_eq_default);
            return false;
        }
        //自定义标签个数计算
        int userDefineCount = 0;
        List<String> defineList = containersMap.get(TYPE_DEFINDE);
        List<String> defaultList = containersMap.get(TYPE_DEFAULT);
        for (String definetag : defineList) {
            if (!defaultList.contains(definetag)) {
                userDefineCount++;
            }
        }
        // An empty tag is allowed here only through allowEmpty and does not raise either count.
        if (!TextUtils.isEmpty(tag)) {
            userDefineCount = userDefineCount + 1;
        }
        if (userDefineCount > 60) {
            ToastUtil.toast(this, R.string.chatui_tag_most_falg_count);
            return false;
        }

        //用户设置的tag个数
        int allUserTagCount = 0;
        List<String> allUserTags = containersMap.get(TYPE_ALREADY_SET);
        for (String allUserTag : allUserTags) {
            if (!defaultList.contains(allUserTag)) {
                allUserTagCount++;
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            allUserTagCount = allUserTagCount + 1;
        }
        if (allUserTagCount > 20) {
            ToastUtil.toast(this, R.string.chatui_tag_most_falg_oneuser_count);
            return false;
        }
        return true;
    }

    /**
     * Validates any text still in the input, with empty input allowed. It then takes the strip's
     * current labels, drops the default ones and sends the rest as a JSON list. The add and delete
     * logs only feed the analytics call.
     */
    private void commitUserTags() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11092, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String newTag = tagContainerView.getTagInputText();
        // A rejected input clears the edit text, and nothing is sent.
        if (!validate(newTag, true)) {
            if (tagContainerView != null) {
                tagContainerView.clearEditText();
            }
            return;
        }
        // validate stripped newlines only on its own copy, so the string is stripped again here
        // before it is logged.
        newTag = newTag.replaceAll("\n", "");//移除换行
        if (!TextUtils.isEmpty(newTag)) {
            lsAddList.add(newTag);
        }

        List<String> weToServiceList = tagContainerView.getExistLabels();
        // With no labels from the strip nothing is sent and the screen stays open.
        if (weToServiceList == null) {
            return;
        }
        Iterator<String> iterator = weToServiceList.iterator();
        List<String> defaultlables = containersMap.get(TYPE_DEFAULT);
        // The iterator's remove is used because the list is changed while it is being walked.
        while (iterator.hasNext()) {
            String definetag = iterator.next();
            if (defaultlables != null && defaultlables.contains(definetag)) {
                iterator.remove();
            }
        }
        ChatUiSdk.getChatStatisticalAnalysisDependency().onDefineTagAddClick(String.valueOf(customerUcid), String.valueOf(mconvId),
                String.valueOf(lsAddList.size()), String.valueOf(lsDeleteList.size()), weToServiceList.toString());
        mCompositeSubscription.add(userTagApi.setUserTag(JsonUtil.toJson(weToServiceList), customerUcid)
                .subscribeOn(IMExecutor.getIMScheduler()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponseInfo userTagResponse) {
                        if (PatchProxy.proxy(new Object[]{userTagResponse}, this, changeQuickRedirect, false, 11100, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Only errno 0 clears the input and closes the screen. Any other response,
                        // or an error, leaves the screen open, and the error case is only logged.
                        if (userTagResponse != null && userTagResponse.errno == 0) {
                            Logg.i(TAG, "set user tag successefull !");
                            if (tagContainerView != null) {
                                tagContainerView.cleanInputTagText();
                            }
                            refreshConvDataAndfinish();
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 11101, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "set user tag error :", throwable);
                    }
                }));
    }

    /**
     * Closes the screen first, then syncs conversations. On success a ConvFileterRefreshEvent is
     * posted; sync errors are ignored.
     */
    private void refreshConvDataAndfinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11093, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        finish();
        IMManager.getInstance().getConvImpl().syncConv(new CallBackListener<List<ConvBean>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onError(IMException e) {
            }

            @Override
            public void onResponse(List<ConvBean> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11102, new Class[]{List.class}, Void.TYPE).isSupported) {
                    return;
                }
                IMEventBus.get().post(new ConvFileterRefreshEvent());
            }
        });

    }

    /**
     * Marks this page as current, and redraws the strip only when initView ran. Before the query
     * returns, the strip is drawn from the empty already-set list.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11094, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        ChatUiSdk.getPageStateManager().setCurrentPage(new PageInfo(PageInfo.Page.CONVDETAILE_TAG_SET));
        if (tagContainerView != null) {
            updateUserTagContainer();
        }

    }

    /**
     * Groups one inflated section's root, its title and its tag container; one instance holds the
     * default section and one the custom section.
     */
    class TagContainerHoler {
        public View itemView;
        public TextView tagTextTitleView;
        public TagContainerView tagContainerView;

        public TagContainerHoler(View itemView, TextView tagTextTitleView, TagContainerView tagContainerView) {
            this.itemView = itemView;
            this.tagTextTitleView = tagTextTitleView;
            this.tagContainerView = tagContainerView;
        }
    }
}
