/*
 * Hosts the IM tab as a two-page pager, with messages on page 0 and accounts on page 1, under a
 * top bar controller. It owns the message filter: it loads the filter saved for the current user,
 * shows it as the message tab title, and passes it to the message page. It also saves the filter
 * again whenever the filter panel confirms or the filter is cleared. Filter refresh events arrive
 * on the event bus from onCreate to onDestroy, while the unread listener is tied to the view. The
 * assistant floating button opens the conversation id most recently handed to updateXiaobeiConvId.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.option.SPManager;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.topbar.TopBarNewLayout;
import com.cydetec.sdk.chatui.conv.event.ConvFileterRefreshEvent;
import com.cydetec.sdk.chatui.conv.filter.ConvOnFilterView;
import com.cydetec.sdk.chatui.conv.filter.FilterHelper;
import com.cydetec.sdk.chatui.conv.filter.OnFilterListener;
import com.cydetec.sdk.chatui.conv.filter.bean.ConvListFilterInfo;
import com.cydetec.sdk.chatui.conv.filter.bean.FilterOptionBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.itf.MsgUnreadListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The IM tab: the conversations in two categories (messages: single and group chats; accounts:
 * official accounts), under the conversation list top bar. The message category can be filtered
 * with the filter panel; the assistant ("xiaobei") conversation is reached from a floating button.
 */
public class CategoricalConversationListFragment extends ChatUiBaseFragment implements
        FastPositionUnreadConvInterface, OnFilterListener, MsgUnreadListener {

    /**
     * These page indexes are also used in makeTag, so they must match the adapter's positions when
     * restored fragments are looked up.
     */
    private static final int TAB_MESSAGE = 0;
    private static final int TAB_ACCOUNT = 1;

    private TopBarNewLayout mTopBarLayout;
    private ConvListTopBarController mTopBarController;
    private ViewPager mViewPager;
    private TextView mMessageTabView;
    private TextView mAccountTabView;
    private ConvOnFilterView mFilterView;
    private ImageView mXiaobeiFloatView;

    private ConversationListFragment mMessageFragment;
    private AccountConversationListFragment mAccountFragment;
    private ConvListFilterInfo mFilterInfo;
    /**
     * Stays 0 until updateXiaobeiConvId is called; the button click does nothing while it is 0 or
     * less.
     */
    private long mXiaobeiConvId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration lasts until onDestroy, not onDestroyView, so filter refresh events are
        // delivered for the whole fragment lifetime.
        IMEventBus.get().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getPluginLayoutInflater().inflate(R.layout.chatui_fragment_categorical_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopBarLayout = view.findViewById(R.id.chatui_conv_list_top_bar);
        mTopBarLayout.setHostFragment(this);
        mTopBarController = new ConvListTopBarController(getPluginContext(), mTopBarLayout, true);

        mMessageTabView = view.findViewById(R.id.chatui_conv_list_tab_message);
        mAccountTabView = view.findViewById(R.id.chatui_conv_list_tab_account);
        mViewPager = view.findViewById(R.id.chatui_conv_list_view_pager);
        mFilterView = view.findViewById(R.id.chatui_conv_list_filter_view);
        mXiaobeiFloatView = view.findViewById(R.id.chatui_conv_list_xiaobei_float);

        initPager();
        initTabs();
        initFilter();
        initXiaobeiFloatView();
        // This listener is paired with the unregister call in onDestroyView, because its callback
        // uses the top bar controller created together with the view.
        IM.getInstance().registerMsgUnreadListener(this);
    }

    private void initPager() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // After the fragment is recreated, the child FragmentManager already holds the restored
        // pages. Reusing them here keeps the adapter from handing out second copies that the pager
        // would never attach.
        Fragment message = fragmentManager.findFragmentByTag(makeTag(TAB_MESSAGE));
        Fragment account = fragmentManager.findFragmentByTag(makeTag(TAB_ACCOUNT));
        // A new message page shows only conversation types 1 and 2, so type 3 from the default set
        // is left out of it.
        mMessageFragment = message instanceof ConversationListFragment
                ? (ConversationListFragment) message : ConversationListFragment.newInstance(1, 2);
        mAccountFragment = account instanceof AccountConversationListFragment
                ? (AccountConversationListFragment) account : new AccountConversationListFragment();
        mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return position == TAB_ACCOUNT ? mAccountFragment : mMessageFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The filter panel only applies to the message page, so any page change closes it.
                updateTabState(position);
                hideFilterWindow();
            }
        });
    }

    /**
     * The tag FragmentPagerAdapter gives its fragments, so restored fragments are found again.
     */
    private String makeTag(int position) {
        return "android:switcher:" + R.id.chatui_conv_list_view_pager + ":" + position;
    }

    private void initTabs() {
        mMessageTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the message tab while it is already selected opens or closes the filter
                // panel; from the account page the same tap only switches pages.
                if (mViewPager.getCurrentItem() == TAB_MESSAGE) {
                    toggleFilterWindow();
                } else {
                    mViewPager.setCurrentItem(TAB_MESSAGE);
                }
            }
        });
        mAccountTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(TAB_ACCOUNT);
            }
        });
        // onPageSelected does not fire for the page shown first, so the selected state of the tabs
        // is set once here.
        updateTabState(mViewPager.getCurrentItem());
    }

    private void updateTabState(int position) {
        mMessageTabView.setSelected(position == TAB_MESSAGE);
        mAccountTabView.setSelected(position == TAB_ACCOUNT);
    }

    private void initFilter() {
        mFilterView.setFilterListener(this);
        mFilterView.setVisibility(View.GONE);
        // initPager has to run before this point, because applyFilter needs mMessageFragment to
        // exist.
        loadFilterInfo();
        applyFilter(false);
    }

    /**
     * Reads the filter saved for the current user; null when there is none.
     */
    private void loadFilterInfo() {
        String json = ChatUiSp.getInstance().getConvListFilterConfig(ConvUiHelper.getMyUserId());
        // A blank stored value gives no filter at all (null), and every later step treats null as
        // "no filter".
        mFilterInfo = TextUtils.isEmpty(json) ? null : JsonUtil.fromJson(json, ConvListFilterInfo.class);
        if (mFilterInfo != null && mFilterInfo.categories != null) {
            // The selected options are only worked out again when the categories are present.
            FilterHelper.improveSelectedOption(getPluginContext(), mFilterInfo);
        }
        updateMessageTabTitle();
    }

    private void saveFilterInfo() {
        if (mFilterInfo != null) {
            ChatUiSp.getInstance().setConvListFilterConfig(ConvUiHelper.getMyUserId(), JsonUtil.toJson(mFilterInfo));
        }
    }

    private void updateMessageTabTitle() {
        if (FilterHelper.isNoFilter(mFilterInfo)) {
            mMessageTabView.setText(R.string.chatui_conversation_list_tab_msg);
        } else {
            mMessageTabView.setText(FilterHelper.getFilterTitle(getPluginContext(), mFilterInfo));
        }
    }

    private void applyFilter(boolean isFiltering) {
        // Once the page is attached, the filter goes through its onFilterConfirm. Before that, the
        // filter is only stored on the page's field and no list refresh is asked for.
        if (mMessageFragment != null && mMessageFragment.isAdded()) {
            mMessageFragment.onFilterConfirm(mFilterInfo, isFiltering);
        } else if (mMessageFragment != null) {
            mMessageFragment.mFilterInfo = mFilterInfo;
        }
    }

    private void toggleFilterWindow() {
        if (mFilterView.getVisibility() == View.VISIBLE) {
            hideFilterWindow();
            return;
        }
        // The panel opens only when a filter exists, is marked to appear, and has at least one
        // category; otherwise the tap does nothing.
        if (mFilterInfo == null || !mFilterInfo.is_appear || mFilterInfo.categories == null
                || mFilterInfo.categories.isEmpty()) {
            return;
        }
        mFilterView.refresh(mFilterInfo);
        mFilterView.setVisibility(View.VISIBLE);
        mFilterView.startEnterAnim();
    }

    /**
     * Drops the chosen filter options, so all conversations show again.
     */
    public void clearFileterInfo() {
        if (mFilterInfo == null) {
            return;
        }
        // Setting the selection to null lets improveSelectedOption pick the options again from the
        // categories. The title is then cleared so that updateMessageTabTitle can fall back to the
        // plain tab text when no filter remains.
        mFilterInfo.selectedOptions = null;
        if (mFilterInfo.categories != null) {
            FilterHelper.improveSelectedOption(getPluginContext(), mFilterInfo);
        }
        mFilterInfo.filterTitle = null;
        saveFilterInfo();
        updateMessageTabTitle();
        applyFilter(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterInfoRefresh(ConvFileterRefreshEvent event) {
        // Another screen changed the stored filter, so it is read again and passed on with
        // isFiltering false.
        loadFilterInfo();
        applyFilter(false);
    }

    @Override
    public void onFilterOptionChange(FilterOptionBean item) {
        // The panel toggles its own options.
    }

    @Override
    public void hideFilterWindow() {
        if (mFilterView != null) {
            mFilterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterConfirm(ConvListFilterInfo convListFilterInfo, boolean refresh) {
        // The confirmed filter replaces the current one and is saved even when refresh is false.
        // In that case the tab title changes but the message page is not filtered again.
        mFilterInfo = convListFilterInfo;
        saveFilterInfo();
        updateMessageTabTitle();
        hideFilterWindow();
        if (refresh) {
            applyFilter(true);
        }
    }

    private void initXiaobeiFloatView() {
        mXiaobeiFloatView.setVisibility(View.GONE);
        mXiaobeiFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mXiaobeiConvId <= 0) {
                    return;
                }
                // The statistics hook is called before the chat opens, and it is given null.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onXiaoBeiFloatViewClick(null);
                Intent intent = new Intent(getPluginContext(), ChatActivity.class);
                intent.putExtras(ChatActivity.buildExtras().convId(mXiaobeiConvId).get());
                startActivity(intent);
            }
        });
    }

    /**
     * The assistant conversation was found in the list (and taken out of it); the floating button
     * opens it when the assistant is switched on.
     */
    public void updateXiaobeiConvId(long convId) {
        mXiaobeiConvId = convId;
        if (mXiaobeiFloatView != null) {
            // The button shows only when the "xiao_bei_switch" preference is true and the id is
            // positive. The id is stored even before the view exists, but the visibility is only
            // set when the view is there.
            boolean open = SPManager.getInstance().getBoolean("xiao_bei_switch", false);
            mXiaobeiFloatView.setVisibility(open && convId > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateMsgUnreadCount(int unreadCount) {
        if (mTopBarController != null) {
            // The count passed in is not used; the top bar controller is just told that the unread
            // count changed.
            mTopBarController.onUnReadCountChange(false);
        }
    }

    @Override
    public boolean notifyPositionEvent() {
        if (mViewPager == null) {
            return false;
        }
        // The fast-jump-to-unread request goes to whichever page is showing. It returns false when
        // there is no pager yet or the page has not been created.
        FastPositionUnreadConvInterface current = mViewPager.getCurrentItem() == TAB_ACCOUNT
                ? mAccountFragment : mMessageFragment;
        return current != null && current.notifyPositionEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTopBarController != null) {
            // The connectivity receiver is only registered between onResume and onPause, and the
            // top bar data is reset on every resume.
            mTopBarController.registerConnectivityChangeReceiver();
            mTopBarController.resetAndUpdateData();
        }
    }

    @Override
    public void onPause() {
        if (mTopBarController != null) {
            mTopBarController.unregisterConnectivityChangeReceiver();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        IM.getInstance().unregisterMsgUnreadListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        IMEventBus.get().unregister(this);
        Logg.d(TAG, "onDestroy");
        super.onDestroy();
    }
}
