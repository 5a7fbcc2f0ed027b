/*
 * Lets the user pick a group member to @-mention and returns that member to the calling screen as
 * the activity result. onCreate checks the conversation id from the intent, builds the views, then
 * fetches the conversation detail. When the detail arrives, showAllMember fills mAtMembersItems
 * and the adapter with every member except the current user, with an "everyone" entry first when
 * the group config allows it. Typing in the search field filters members off the main thread by
 * name, pinyin name or organisation and refills that same list, and clearing the field restores
 * the full list. Tapping a row finishes with RESULT_OK and the chosen ShortUserInfo under
 * USER_INFO_TO_AT.
 */
package com.cydetec.sdk.chatui.conv.chat.at;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AtSomeoneActivity extends ChatUiBaseActivity {
    /**
     * Intent extra that holds the conversation id as a long. If the extra is missing or equals 0,
     * onCreate shows an error toast and finishes.
     */
    public static final String EXTRA_CONV_ID = "com.cydetec.sdk.chatui.chat.convId";
    /**
     * ucid given to the synthetic "everyone" row that showAllMember puts first. A caller reading
     * the result gets this value instead of a member id when that row is chosen.
     */
    public static final String AT_ALL_UCID = "0";
    /**
     * Key of the result extra that carries the tapped ShortUserInfo, including the synthetic
     * "everyone" entry.
     */
    public static final String USER_INFO_TO_AT = "com.cydetec.sdk.chatui.conv.chat.at.user_info_to_at";
    public static ChangeQuickRedirect changeQuickRedirect;

    private long mConvId;
    private ConvBean mConvBean;

    /**
     * Rows currently shown, in adapter order, and item clicks index into it by position.
     * showAllMember replaces it with a new list, while doSearch clears and refills this same
     * object in place.
     */
    private List<ShortUserInfo> mAtMembersItems;

    private AtSomeoneAdapter mAdapter;
    private String mMyUserId;
    private GroupConvConfig mGroupConvConfig;
    /**
     * True only when a GroupConvConfig extra was passed and its canAtAllPeople() returns true. It
     * decides whether the "everyone" row is added.
     */
    private boolean mCanAtAll;

    /**
     * Holds the conversation-detail fetch so that onDestroy can unsubscribe it.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    private LinearLayout mSearchLayout;
    private TextView mSearchHintTv;
    private EditText mSearchInputEt;
    private ImageView mSearchDeleteIv;
    private ImeHelper mImeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a Robust patch is loaded for this method, PatchProxy runs the patch, reports
        // isSupported, and the original body is skipped. The same guard opens every method and
        // callback below.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9557, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_at_someone);
        mImeHelper = new ImeHelper(this);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // getLong returns the default 0 when the key is absent, so 0 also means that no
        // conversation was given.
        mConvId = extras.getLong(EXTRA_CONV_ID, 0);
        if (mConvId == 0) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mGroupConvConfig = extras.getParcelable("com.cydetec.sdk.chatui.conv.group.conv_config");
        // Equivalent to config != null && config.canAtAllPeople(). A missing config turns off the
        // "everyone" row.
        mCanAtAll = !(mGroupConvConfig == null || !mGroupConvConfig.canAtAllPeople());
        mMyUserId = ConvUiHelper.getMyUserId();
        // The views and mAdapter must exist before the fetch below, because its callback calls
        // showAllMember, which writes to the adapter.
        initViews();

        // 获取会话详情
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Receives the conversation detail. A null bean is handled like an error: the
            // wrong-argument message is toasted and the screen closes.
            @Override
            public void onResponse(ConvBean convBean) {
                if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 9565, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The bean must be stored first. showAllMember and doSearch both return early
                // while mConvBean is null, so typing before this point shows nothing.
                if (convBean != null) {
                    mConvBean = convBean;
                    showAllMember();
                } else {
                    String tip = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(AtSomeoneActivity.this, tip);
                    AtSomeoneActivity.this.finish();
                }
            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 9566, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed fetch is logged with its exception and ends the activity, since there
                // are no members to choose from.
                String tip = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(AtSomeoneActivity.this, tip);
                Logg.w(TAG, tip, e);
                AtSomeoneActivity.this.finish();
            }
        }));
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_at_someone_title);

        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click counts as handled and the
                // listener stops here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9568, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                AtSomeoneActivity.this.finish();
            }
        });

        mSearchLayout = (LinearLayout) findView(R.id.chatui_at_someone_search_layout);
        mSearchHintTv = (TextView) findView(R.id.chatui_at_someone_search_hint_tv);
        mSearchInputEt = (EditText) findView(R.id.chatui_at_someont_search_input_et);
        mSearchDeleteIv = (ImageView) findView(R.id.chatui_at_someone_search_delete_icon);
        mSearchDeleteIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9569, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Emptying the text fires afterTextChanged with an empty Editable. That hides this
                // icon and restores the full member list through showAllMember.
                mSearchInputEt.setText("");
            }
        });
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9570, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Replaces the hint label with the editable field and focuses it.
                mSearchHintTv.setVisibility(View.GONE);
                mSearchInputEt.setVisibility(View.VISIBLE);
                mSearchInputEt.requestFocus();
                // Showing the keyboard is posted to the field's message queue. It then runs after
                // the visibility and focus changes have been handled, not inside this click.
                mSearchInputEt.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9571, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        mImeHelper.showIme(mSearchInputEt);
                    }
                });
            }
        });
        mSearchInputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View view, boolean b) {
                if (PatchProxy.proxy(new Object[]{view, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9572, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Goes back to the hint only when focus is lost with no text. A non-empty query
                // stays visible, so the filtered list still matches what is shown.
                if (!b && TextUtils.isEmpty(mSearchInputEt.getText())) {
                    mSearchHintTv.setVisibility(View.VISIBLE);
                    mSearchInputEt.setVisibility(View.GONE);
                }
            }
        });
        mSearchInputEt.addTextChangedListener(new SimpleTextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 9573, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Every edit runs the search again over the whole member list. The delete icon is
                // visible exactly when the field holds text.
                if (!TextUtils.isEmpty(s)) {
                    mSearchDeleteIv.setVisibility(View.VISIBLE);
                    doSearch(s.toString());
                } else {
                    mSearchDeleteIv.setVisibility(View.GONE);
                    showAllMember();
                }
            }
        });

        ListView membersListView = (ListView) findView(R.id.lv_members);
        // The group config is passed to the adapter, which uses it to build each row's displayed
        // name.
        mAdapter = new AtSomeoneAdapter(this, mGroupConvConfig);
        membersListView.setAdapter(mAdapter);
        membersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 9574, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The position maps straight into mAtMembersItems, so the adapter must be showing
                // this list. Out-of-range positions and null entries are ignored.
                if (mAtMembersItems != null && mAtMembersItems.size() > position) {
                    ShortUserInfo atMember = mAtMembersItems.get(position);
                    if (atMember == null) {
                        return;
                    }
                    // Returns the chosen member to the caller and closes the screen. For the
                    // "everyone" row the returned ucid is AT_ALL_UCID.
                    Intent intent = new Intent();
                    intent.putExtra(USER_INFO_TO_AT, atMember);
                    setResult(RESULT_OK, intent);
                    AtSomeoneActivity.this.finish();
                }
            }
        });
    }

    /**
     * Rebuilds the unfiltered row list from mConvBean and hands it to the adapter. It does nothing
     * until the conversation detail has arrived.
     */
    private void showAllMember() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9559, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mConvBean == null) {
            return;
        }
        mAtMembersItems = new ArrayList<>(mConvBean.members.size());
        // Example: members [me, A, B] with mCanAtAll true give [everyone, A, B]; with mCanAtAll
        // false they give [A, B].
        if (mCanAtAll) {
            ShortUserInfo atAll = new ShortUserInfo();
            atAll.name = getString(R.string.chatui_at_some_all);
            atAll.ucid = AT_ALL_UCID;
            // The "everyone" row shows the conversation's avatar URL.
            atAll.avatar = mConvBean.avatarUrl;
            mAtMembersItems.add(atAll);
        }
        for (ShortUserInfo userInfo : mConvBean.members) {
            // The current user is never offered as a mention target.
            if (TextUtils.equals(mMyUserId, userInfo.ucid)) {
                continue;
            }
            mAtMembersItems.add(userInfo);
        }
        // A new list is handed over here. doSearch instead mutates this list and calls
        // notifyDataSetChanged, not setDatas.
        mAdapter.setDatas(mAtMembersItems);
    }

    /**
     * Filters mConvBean.members against key and refills mAtMembersItems. The result leaves out
     * both the "everyone" row and the current user.
     */
    private void doSearch(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 9560, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mConvBean == null) {
            return;
        }
        // The key is lowercased once here and each field is lowercased in the match helpers, so
        // matching ignores case.
        final String keys = key.toLowerCase();
        // The filter predicate runs on the computation scheduler. Clearing, adding and notifying
        // all happen on the main thread, which is where the text watcher calls doSearch.
        Observable.from(mConvBean.members).subscribeOn(Schedulers.computation())
                .filter(new Func1<ShortUserInfo, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(ShortUserInfo item) {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 9567, new Class[]{ShortUserInfo.class}, Boolean.class);
                        if (proxyResult.isSupported) {
                            return (Boolean) proxyResult.result;
                        }
                        if (TextUtils.equals(mMyUserId, item.ucid)) {
                            return false;
                        }
                        // A member matches if the key is a substring of its name, its pinyin name
                        // or its organisation. For example, the key "li" matches the name "Li Lei"
                        // or the pinyin "lilei".
                        return matchName(item, keys) || matchNamePinYin(item, keys) || matchOrg(item, keys);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9577, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Runs on the main thread when the search subscribes, before any match is
                // delivered, so old rows are removed before new ones are added.
                mAtMembersItems.clear();
            }
        }).subscribe(new Subscriber<ShortUserInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9575, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // onNext fills the list one item at a time, and the adapter is told to redraw only
                // once, after the last match.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ShortUserInfo shortUserInfo) {
                if (PatchProxy.proxy(new Object[]{shortUserInfo}, this, changeQuickRedirect, false, 9576, new Class[]{ShortUserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                mAtMembersItems.add(shortUserInfo);
            }
        });
    }

    private boolean matchName(ShortUserInfo info, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info, key}, this, changeQuickRedirect, false, 9561, new Class[]{ShortUserInfo.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String name = info.name;
        // A null or empty name never matches. The pinyin and org helpers below follow the same
        // rule for their fields.
        return !TextUtils.isEmpty(name) && name.toLowerCase().contains(key);
    }

    private boolean matchNamePinYin(ShortUserInfo info, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info, key}, this, changeQuickRedirect, false, 9562, new Class[]{ShortUserInfo.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String namePinyin = info.namePinyin;
        return !TextUtils.isEmpty(namePinyin) && namePinyin.toLowerCase().contains(key);
    }

    private boolean matchOrg(ShortUserInfo info, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info, key}, this, changeQuickRedirect, false, 9563, new Class[]{ShortUserInfo.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String org = info.org;
        return !TextUtils.isEmpty(org) && org.toLowerCase().contains(key);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9564, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops the conversation-detail request held in mCompositeSubscription before the
        // superclass teardown runs.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
