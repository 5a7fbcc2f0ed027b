/*
 * Drives a banner bar above the conversation list made of two auto-playing pagers: an items pager
 * whose row style, orientation and height follow the bar's ui type, and a related pager that is
 * always built in the single-line style. refresh turns a TopBarInfo into item views, installs a
 * fresh adapter and layout manager on each pager, then sets visibility, indicator dots and
 * autoplay; a weight check decides whether a new bar may replace the one on screen. Closing an
 * item first calls the server through the subscription set by setSubscription, then always removes
 * the item locally with an animation guarded by isDeleting. Page changes on the items pager move
 * the dots, and the fold icon shows or hides the items pager when there is no related content.
 * Built-in bars for lost connectivity, notification settings, unread messages, silent volume and
 * battery optimization reuse refresh with fixed negative weights.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.TopBarInfo;
import com.cydetec.sdk.chatui.conv.bean.UpdatePartialUiCmdBean;
import com.cydetec.sdk.chatui.conv.chat.event.TopBarFoldChangeEvent;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.FlyAnimator;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.ITopBarBanner;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.RecyclerPagerView;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.TopBarBannerAdapter;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.TopBarBaseItem;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.TopBarOneItem;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.TopBarThreeItem;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.TopBarTwoItem;
import com.cydetec.sdk.chatui.conv.chat.topbar.view.TopBarZeroItem;
import com.cydetec.sdk.chatui.conv.convlist.CategoricalConversationListFragment;
import com.cydetec.sdk.chatui.conv.net.api.ChatConvTopBarApi;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.PageViewPointView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 会话列表顶部Bar
 */
public class TopBarNewLayout extends FrameLayout implements ITopBarBanner, RecyclerPagerView.OnPageChangeListener {
    private static final String TAG = "TopBarNewLayout";
    /**
     * Ids matched against TopBarInfo.Item.id to find the locally built bars when closing or
     * clicking them.
     */
    public static final String ID_NPS_INVITE = "nps";
    public static final String ID_NO_NET = "no_net_item";
    public static final String ID_NOTIFY_SETTING = "notify_setting";
    public static final String ID_MESSAGE_NOREAD = "message_noread";
    public static final String ID_SILENT_VOLUME_CHECK = "silent_volume_check";
    public static final String ID_IGNORING_BATTERY_OPTIMIZATIONS_SETTING = "ignoring_battery_optimizations";
    public static final String SETTING_SILENT_VOLUME_CHECK = "android.settings.SILENT_VOLUME_CHECK";
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerPagerView mRelatedRv;
    private RecyclerPagerView mItemsRv;
    private TopBarBannerAdapter mRelatedAdapter;
    private TopBarBannerAdapter mItemsAdapter;
    private ImageView mFoldImg;
    private LinearLayout mPointLayout;
    private PageViewPointView[] mPoints;
    /**
     * Drawable pair handed to each PageViewPointView; it is set by the instance initializer below
     * before any constructor body runs, so initPoints always sees it non-null.
     */
    private int[] mPageViewPointRes = null;
    /**
     * Weight of the bar on screen; refresh accepts a new bar only when its weight is less than or
     * equal to this. Integer.MAX_VALUE means any bar is accepted, and hide and cleanWeight restore
     * it.
     */
    private int mWeight = Integer.MAX_VALUE;
    private int mUiType = 1;//默认为单行
    /**
     * Index into the items adapter of the page last selected; changeFoldState reads it to report
     * which item was on screen.
     */
    private int mCurItemPosition;
    /**
     * True while the related pager holds items; closeItem uses it to decide whether to post a fold
     * change event when the items list empties.
     */
    private boolean hasRelated = false;
    /**
     * Set while a removal animation runs and cleared 100 ms after it is posted; onCloseTopBarItem
     * drops any close request that arrives in that window.
     */
    private boolean isDeleting = false;
    private Fragment mHostFragment;
    private TopBarNotifyCallback mNotifyCallback;
    private int mConvType;
    private long mConvId;
    private ConvBean convBean;
    /**
     * Largest item height reported through setItemHeight since the last refresh; the items pager
     * height only grows toward it.
     */
    private int mMaxItemHeight;

    /**
     * Point margin passed to each PageViewPointView built in initPoints.
     */
    public static final int POINTS_MARGIN = 2;

    {
        mPageViewPointRes =new int[]{R.drawable.chatui_banner_selected_point_icon,
                R.drawable.chatui_banner_normal_point_icon};
    }

    /**
     * Must be set through setSubscription before any item is closed, because onCloseTopBarItem
     * adds its request to it without a null check.
     */
    private TrimOnAddCompositeSubscription mCompositeSubscription;

    /**
     * Every constructor hands off to initView, so the child views exist however the layout is
     * created.
     */
    public TopBarNewLayout(Context context) {
        super(context);
        initView();
    }

    public TopBarNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopBarNewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TopBarNewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Each method here starts with a PatchProxy check; when it reports isSupported, the method
        // returns at once (with the proxy's result where it returns a value) and its own body is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflating with attachToRoot true makes this FrameLayout the parent of the inflated
        // views, so the findViewById calls below look inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_chat_top_bar_layout, this, true);
        mRelatedRv = findViewById(R.id.related_rv);
        mItemsRv = findViewById(R.id.items_rv);
        mFoldImg = findViewById(R.id.iv_fold);
        mPointLayout = findViewById(R.id.ll_points);
        mRelatedRv.setItemAnimator(new FlyAnimator());
        mItemsRv.setItemAnimator(new FlyAnimator());
        // Only the items pager reports page changes, so the dots always follow the items pager and
        // never the related one.
        mItemsRv.setOnPageChangeListener(this);
    }

    public void setSubscription(TrimOnAddCompositeSubscription subscription) {
        this.mCompositeSubscription = subscription;
    }

    /**
     * Stores the conversation before drawing the bar; conv must not be null. mConvId is later sent
     * with close requests and convBean is attached to every built item and to fold statistics.
     */
    public void refresh(TopBarInfo topBarInfo, ConvBean conv) {
        if (PatchProxy.proxy(new Object[]{topBarInfo, conv}, this, changeQuickRedirect, false, 10940, new Class[]{TopBarInfo.class, ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        convBean = conv;
        mConvId = conv.convId;
        mConvType = conv.convType;
        this.refresh(topBarInfo);
    }

    /**
     * Rebuilds both pagers from topBarInfo when its weight does not exceed mWeight. Example: while
     * the no-network bar (weight Integer.MIN_VALUE) is shown, a server bar with weight 5 is
     * refused and logged, because MIN_VALUE < 5; after hide or cleanWeight it is accepted again.
     */
    public void refresh(TopBarInfo topBarInfo) {
        if (PatchProxy.proxy(new Object[]{topBarInfo}, this, changeQuickRedirect, false, 10941, new Class[]{TopBarInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reset even when the bar is refused below, so item heights measured afterwards start
        // again from zero.
        mMaxItemHeight = 0;
        if (mWeight < topBarInfo.weight) {
            Logg.e(TAG, "weight lesser than old");
            return;
        }
        boolean showItem = initItemRv(topBarInfo);
        boolean showRelatedItem = initRelatedItemRv(topBarInfo);
        Logg.i(TAG, "showItem" + " = " + showItem + ", showRelatedItem = " + showRelatedItem);
        // When neither pager has items the whole bar is hidden, and mWeight and mUiType keep their
        // old values.
        if (!showItem && !showRelatedItem) {
            this.setVisibility(GONE);
        } else {
            mWeight = topBarInfo.weight;
            mUiType = topBarInfo.ui_type;
            this.setVisibility(VISIBLE);
            // mUiType has just been updated, so initPoints decides on dots with the new ui type.
            initPoints();
            // The items pager autoplays only with two or more items, while the related pager
            // autoplays with one or more.
            if (showItem && topBarInfo.items.size() > 1) {
                mItemsRv.startPlay();
            } else {
                mItemsRv.stopPlay();
            }
            if (showRelatedItem && topBarInfo.related.size() > 0) {
                mRelatedRv.startPlay();
            } else {
                mRelatedRv.stopPlay();
            }
        }
    }

    /**
     * 初始化底部点
     */
    private void initPoints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10942, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mPointLayout.removeAllViews();
        // Single-line bars (ui type 1) never show dots, and mPoints is cleared so onPageSelection
        // stops updating them.
        if (mItemsAdapter == null || mUiType == 1) {
            mPointLayout.setVisibility(GONE);
            mPoints = null;
            return;
        }
        // One dot per item; the first dot starts selected because a fresh adapter starts at
        // position 0.
        int sum = mItemsAdapter.getDatas().size();
        if (sum <= 1) {
            mPointLayout.setVisibility(GONE);
            mPoints = null;
            return;
        }
        mPointLayout.setVisibility(VISIBLE);
        mPoints = new PageViewPointView[sum];
        for (int i = 0; i < sum; i++) {
            PageViewPointView pageViewPointView = mPageViewPointRes != null ? new PageViewPointView(getContext(), mPageViewPointRes, POINTS_MARGIN) : new PageViewPointView(getContext());
            mPoints[i] = pageViewPointView;
            if (i == 0) {
                mPoints[i].setPointSelected(true);
            } else {
                mPoints[i].setPointSelected(false);
            }
            mPointLayout.addView(mPoints[i]);
        }
    }

    /**
     * Builds the items pager and returns whether it has anything to show; returns false and hides
     * the pager when no item could be built.
     */
    private boolean initItemRv(TopBarInfo topBarInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{topBarInfo}, this, changeQuickRedirect, false, 10943, new Class[]{TopBarInfo.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Items use the bar's own ui type, which also chooses the layout manager orientation
        // below: vertical for type 1, horizontal for every other type.
        List<TopBarBaseItem> topBarBaseItems = buildTopBarItems(topBarInfo.items, topBarInfo.ui_type, false);
        if (CollectionUtils.isEmpty(topBarBaseItems)) {
            mItemsRv.stopPlay();
            mItemsRv.setVisibility(GONE);
            return false;
        }
        mItemsRv.setVisibility(VISIBLE);
        // The second argument tells the height rule whether there are several items, which only
        // matters for ui type 2.
        initItemRecyclerViewHeight(topBarInfo.ui_type, topBarBaseItems.size() > 1);
        mItemsAdapter = new TopBarBannerAdapter();
        // A new layout manager is created for each refresh so the overrides below capture this
        // call's topBarInfo and read the adapter assigned just above.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                topBarInfo.ui_type == 1 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL,
                false) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean canScrollVertically() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10962, new Class[0], Boolean.TYPE);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                } else {
                    // Both scroll directions are allowed whenever there are two or more items and
                    // blocked otherwise, so a single item cannot be dragged.
                    return mItemsAdapter.getDatas().size() > 1;
                }
            }

            @Override
            public boolean canScrollHorizontally() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10963, new Class[0], Boolean.TYPE);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                } else {
                    return mItemsAdapter.getDatas().size() > 1;
                }
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                if (PatchProxy.proxy(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 10964, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Returns milliseconds per pixel: 300/densityDpi for ui type 1 and
                    // 100/densityDpi otherwise. At 480 dpi that is 0.625 ms and about 0.21 ms per
                    // pixel, so single-line bars scroll three times slower.
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        //这里可以对速度进行控制
                        return topBarInfo.ui_type == 1 ? 300F / displayMetrics.densityDpi : 100F / displayMetrics.densityDpi;
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        // Ignores the snap preference and always moves the target's start edge
                        // onto the container's start edge; a view starting at 120 px in a box
                        // starting at 0 gives −120.
                        return (boxStart - viewStart);
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        };
        mItemsRv.setLayoutManager(linearLayoutManager);
        mItemsRv.setAdapter(mItemsAdapter);
        mItemsAdapter.setDatas(topBarBaseItems);
        mItemsRv.setInterval(topBarInfo.interval);
        return true;
    }

    /**
     * Builds the related pager, always in the single-line style, and returns whether it has
     * anything to show. With no related items it sets up the fold icon instead.
     */
    private boolean initRelatedItemRv(TopBarInfo topBarInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{topBarInfo}, this, changeQuickRedirect, false, 10944, new Class[]{TopBarInfo.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        List<TopBarBaseItem> topBarBaseItems = buildTopBarItems(topBarInfo.related, 1, true);
        if (CollectionUtils.isEmpty(topBarBaseItems)) {
            hasRelated = false;
            mRelatedRv.stopPlay();
            mRelatedRv.setVisibility(GONE);
            // Selected means unfolded. The first click calls changeFoldState with foldState true,
            // hiding the items pager, then flips the icon, so the next click unfolds.
            mFoldImg.setSelected(true);
            mFoldImg.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 10965, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    changeFoldState(true, mFoldImg.isSelected());
                    mFoldImg.setSelected(!mFoldImg.isSelected());
                }
            });
            // The fold icon is only shown when the bar allows collapsing, although the listener is
            // installed either way.
            mFoldImg.setVisibility(topBarInfo.collapse ? VISIBLE : GONE);
            return false;
        }
        hasRelated = true;
        mRelatedRv.setVisibility(VISIBLE);
        mRelatedAdapter = new TopBarBannerAdapter();
        mRelatedRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean canScrollVertically() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10966, new Class[0], Boolean.TYPE);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                } else {
                    // Scrolling is allowed only with two or more related items, and then only if
                    // the base manager allows it.
                    return mRelatedAdapter.getDatas().size() > 1 ? super.canScrollVertically() : false;
                }
            }

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                if (PatchProxy.proxy(new Object[]{recyclerView, state, new Integer(position)}, this, changeQuickRedirect, false, 10967, new Class[]{RecyclerView.class, RecyclerView.State.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        //这里可以对速度进行控制
                        return 300F / displayMetrics.densityDpi;
                    }

                    @Override
                    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                        return (boxStart - viewStart);
                    }
                };
                linearSmoothScroller.setTargetPosition(position);
                startSmoothScroll(linearSmoothScroller);
            }
        });
        mRelatedRv.setAdapter(mRelatedAdapter);
        mRelatedAdapter.setDatas(topBarBaseItems);
        mFoldImg.setVisibility(GONE);
        // With related content present the fold icon is hidden and a fold change event is posted
        // with both flags true and false as given.
        IMEventBus.get().post(new TopBarFoldChangeEvent(true, false));
        return true;
    }

    /**
     * Hides everything and resets the weight to Integer.MAX_VALUE and the ui type to single-line,
     * so the next refresh is accepted whatever its weight.
     */
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10945, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logg.i(TAG, "hide top bar");

        mWeight = Integer.MAX_VALUE;
        mUiType = 1;

        hasRelated = false;
        mRelatedRv.stopPlay();
        mItemsRv.stopPlay();
        mRelatedRv.setVisibility(GONE);
        mItemsRv.setVisibility(GONE);
        mFoldImg.setVisibility(GONE);
        // Posted on every hide, even when no related items were shown.
        IMEventBus.get().post(new TopBarFoldChangeEvent(false, false));
        setVisibility(GONE);
    }

    /**
     * 切换折叠状态
     */
    public void changeFoldState(boolean needUpdate, boolean foldState) {
        // Does nothing unless needUpdate is true. foldState true reports a fold and hides the
        // items pager and dots; false reports an unfold and shows them again, with dots only for
        // two or more items.
        if (PatchProxy.proxy(new Object[]{new Byte(needUpdate ? (byte) 1 : (byte) 0), new Byte(foldState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10946, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!needUpdate) {
            return;
        }
        TopBarInfo.Item item = null;
        // The position check keeps a stale mCurItemPosition from indexing past a shorter list; the
        // statistics call then gets null id and url.
        if (mItemsAdapter != null && mCurItemPosition < mItemsAdapter.getDatas().size()) {
            item = mItemsAdapter.getDatas().get(mCurItemPosition).mItem;
        }
        String id = item == null ? null : item.id;
        String url = item == null ? null : item.url;
        if (foldState) {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarFoldEvent(convBean, url, id);
            mPointLayout.setVisibility(GONE);
            mItemsRv.setVisibility(GONE);
        } else {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarUnFoldEvent(convBean, url, id);
            mItemsRv.setVisibility(VISIBLE);
            // The unfold branch reads mItemsAdapter directly, so it expects an items adapter to
            // exist by then.
            mPointLayout.setVisibility(mItemsAdapter.getDatas().size() > 1 ? VISIBLE : GONE);
        }
    }

    /**
     * 设置RecyclerView高度
     */
    private void initItemRecyclerViewHeight(int uiType, boolean more) {
        if (PatchProxy.proxy(new Object[]{new Integer(uiType), new Byte(more ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10947, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Caps the items pager height in dp: 44 for type 1, 84 for type 2 with several items or 80
        // with one, 84 for type 3 and 0 for type 0; any other type leaves the previous cap
        // untouched.
        switch (uiType) {
            case 1:
                mItemsRv.setMaxHeight(DpUtil.dip2px(getContext(), 44));
                break;
            case 2:
                if (more) {
                    mItemsRv.setMaxHeight(DpUtil.dip2px(getContext(), 84));
                } else {
                    mItemsRv.setMaxHeight(DpUtil.dip2px(getContext(), 80));
                }
                break;
            case 3: //走两行样式
                mItemsRv.setMaxHeight(DpUtil.dip2px(getContext(), 84));
                break;
            case 0:
                mItemsRv.setMaxHeight(DpUtil.dip2px(getContext(), 0));
                break;
            default:
                break;
        }
    }

    /**
     * 当网络断开时，显示无网络顶部Bar
     */
    public void updateNoConnectivityTopBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10948, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Builds a single-item, single-line, non-collapsible bar and passes it through the same
        // weight check as server bars.
        TopBarInfo topBarInfo = new TopBarInfo();
        topBarInfo.collapse = false;
        topBarInfo.ui_type = 1;
        // Integer.MIN_VALUE is the smallest weight possible, so this bar passes the check over any
        // bar on screen, and while it is shown only another bar with the same weight is accepted.
        topBarInfo.weight = Integer.MIN_VALUE;
        topBarInfo.items = new ArrayList<>(1);
        TopBarInfo.Item itemInstance = new TopBarInfo.Item();
        itemInstance.id = ID_NO_NET;
        topBarInfo.items.add(itemInstance);
        refresh(topBarInfo);
    }

    /**
     * 设置页提示顶部Bar
     */
    public void updateNotifySettingTopBar(boolean canClose) {
        if (PatchProxy.proxy(new Object[]{new Byte(canClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10949, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TopBarInfo topBarInfo = new TopBarInfo();
        topBarInfo.collapse = false;
        topBarInfo.ui_type = 1;
        // Integer.MIN_VALUE + 10. Built-in bars order as no network, then notify setting, then
        // unread (+15), battery (+20), silent volume (+30); each can replace a bar with a larger
        // weight but not one with a smaller weight.
        topBarInfo.weight = -2147483638;
        topBarInfo.items = new ArrayList<>(1);
        TopBarInfo.Item itemInstance = new TopBarInfo.Item();
        itemInstance.id = ID_NOTIFY_SETTING;
        itemInstance.canClose = canClose;
        topBarInfo.items.add(itemInstance);
        refresh(topBarInfo);
    }

    public void updateMessageNoReadNumber() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TopBarInfo topBarInfo = new TopBarInfo();
        topBarInfo.collapse = false;
        topBarInfo.ui_type = 1;
        // Integer.MIN_VALUE + 15; this bar is always closable.
        topBarInfo.weight = -2147483633;
        topBarInfo.items = new ArrayList<>(1);
        TopBarInfo.Item itemInstance = new TopBarInfo.Item();
        itemInstance.id = ID_MESSAGE_NOREAD;
        itemInstance.canClose = true;
        topBarInfo.items.add(itemInstance);
        refresh(topBarInfo);
    }

    /**
     * 静音音量检查顶部Bar
     */
    public void updateSilentVolumeCheckTopBar(boolean canClose) {
        if (PatchProxy.proxy(new Object[]{new Byte(canClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10951, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TopBarInfo topBarInfo = new TopBarInfo();
        topBarInfo.collapse = false;
        topBarInfo.ui_type = 1;
        // Integer.MIN_VALUE + 30, the largest of the built-in weights.
        topBarInfo.weight = -2147483618;
        topBarInfo.items = new ArrayList<>(1);
        TopBarInfo.Item itemInstance = new TopBarInfo.Item();
        itemInstance.id = ID_SILENT_VOLUME_CHECK;
        itemInstance.canClose = canClose;
        topBarInfo.items.add(itemInstance);
        refresh(topBarInfo);
    }

    /**
     * 忽略电池优化顶部Bar
     */
    public void updateIgnoringBatteryOptimizationsTopBar(boolean canClose) {
        if (PatchProxy.proxy(new Object[]{new Byte(canClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10952, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        TopBarInfo topBarInfo = new TopBarInfo();
        topBarInfo.collapse = false;
        topBarInfo.ui_type = 1;
        // Integer.MIN_VALUE + 20.
        topBarInfo.weight = -2147483628;
        topBarInfo.items = new ArrayList<>(1);
        TopBarInfo.Item itemInstance = new TopBarInfo.Item();
        itemInstance.id = ID_IGNORING_BATTERY_OPTIMIZATIONS_SETTING;
        itemInstance.canClose = canClose;
        topBarInfo.items.add(itemInstance);
        refresh(topBarInfo);
    }

    /**
     * 根据UiType和关联、通用TopBarItem集合创建相应Type的Item。
     */
    private List<TopBarBaseItem> buildTopBarItems(List<TopBarInfo.Item> items, int uiType, boolean isRelated) {
        // Wraps each raw item in the view item type for uiType. It also writes isRelated and the
        // current convBean into every raw item, changing the caller's list entries.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{items, new Integer(uiType), new Byte(isRelated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10953, new Class[]{List.class, Integer.TYPE, Boolean.TYPE}, List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        // Returns null for an empty or absent list; callers check the result with
        // CollectionUtils.isEmpty before using it.
        if (CollectionUtils.isEmpty(items)) {
            return null;
        }
        List<TopBarBaseItem> topBarBaseItems = new ArrayList<>(items.size());
        for (TopBarInfo.Item item : items) {
            item.isRelated = isRelated;
            item.convBean = convBean;
            TopBarBaseItem baseItem = null;
            switch (uiType) {
                case 1:
                    baseItem = new TopBarOneItem(item, this);
                    break;
                case 2:
                    // Only the ui type 2 item receives the notify callback, so setNotifyCallback
                    // has to be called before refresh for it to reach new items.
                    baseItem = new TopBarTwoItem(item, this, mNotifyCallback);
                    break;
                case 3:
                    baseItem = new TopBarThreeItem(item, this);
                    break;
                case 0: //走零行样式
                    baseItem = new TopBarZeroItem(item, this);
                    break;
                default:
                    break;
            }
            // Items with an unknown ui type are skipped, so the result can be an empty list even
            // when the input was not.
            if (baseItem == null) {
                continue;
            }
            topBarBaseItems.add(baseItem);
        }
        return topBarBaseItems;
    }

    /**
     * 顶部Bar通知点击回调
     */
    public static abstract class TopBarNotifyCallback<T> implements SchemeUtil.NotifyCallback<T> {
        /**
         * Command object that can be attached to the callback for whoever handles the notify
         * action.
         */
        public UpdatePartialUiCmdBean cmdBean;
    }

    /**
     * 设置顶部Bar的通知回调
     */
    public void setNotifyCallback(TopBarNotifyCallback callback) {
        this.mNotifyCallback = callback;
    }

    /**
     * Asks the server to close an item for mConvId on the IM executor and handles the reply on the
     * main thread. Every outcome (null reply, error code, success or exception) removes the item
     * locally, so the bar does not wait on the server.
     */
    @Override
    public void onCloseTopBarItem(final String id, final int visibleState, final boolean isRelated) {
        if (PatchProxy.proxy(new Object[]{id, new Integer(visibleState), new Byte(isRelated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10954, new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A close that arrives while a removal animation is running is dropped, not queued.
        if (isDeleting) {
            return;
        }
        mCompositeSubscription.add(IMNetManager.getInstance().createApi(ChatConvTopBarApi.class)
                .closeTopBarItem(mConvId, id).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponse baseResp) {
                        if (PatchProxy.proxy(new Object[]{baseResp}, this, changeQuickRedirect, false, 10968, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null reply is handled like success.
                        if (baseResp == null) {
                            closeItem(id, visibleState, isRelated);
                            return;
                        }
                        // A non-zero errno is logged and its message shown as a toast when it has
                        // text, but the item is still removed.
                        if (baseResp.errno != 0) {
                            Logg.e(TAG, "queryConvListTopBarInfo error[" + baseResp.error + "]");
                            if (!TextUtils.isEmpty(baseResp.error)) {
                                ToastUtil.toast(getContext(), baseResp.error);
                            }
                            closeItem(id, visibleState, isRelated);
                            return;
                        }
                        closeItem(id, visibleState, isRelated);
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 10969, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "queryConvListTopBarInfo error", throwable);
                        closeItem(id, visibleState, isRelated);
                    }
                }));
    }

    /**
     * 删除TopBarItem
     */
    private void closeItem(final String id, final int visibleState, boolean isRelated) {
        if (PatchProxy.proxy(new Object[]{id, new Integer(visibleState), new Byte(isRelated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10955, new Class[]{String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Removes the first entry whose id matches and stops there; an id not present does
        // nothing. The related branch reads mRelatedAdapter without a null check.
        if (isRelated) {
            if (CollectionUtil.isNotEmpty(mRelatedAdapter.getDatas())) {
                for (int i = 0; i < mRelatedAdapter.getDatas().size(); i++) {
                    if (TextUtils.equals(mRelatedAdapter.getDatas().get(i).mItem.id, id)) {
                        mRelatedAdapter.getDatas().remove(i);
                        closeItem(mRelatedAdapter, mRelatedRv, visibleState);
                        if (mRelatedAdapter.getDatas().size() == 0) {
                            // The whole bar hides only when both pagers are now empty.
                            if (mItemsAdapter == null || mItemsAdapter.getDatas().size() == 0) {
                                hide();
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            // The size is captured once, which is safe because the loop breaks right after its
            // single removal.
            if (CollectionUtil.isNotEmpty(mItemsAdapter.getDatas())) {
                int size = mItemsAdapter.getDatas().size();
                for (int i = 0; i < size; i++) {
                    TopBarInfo.Item item = mItemsAdapter.getDatas().get(i).mItem;
                    if (TextUtils.equals(item.id, id)) {
                        mItemsAdapter.getDatas().remove(i);
                        closeItem(mItemsAdapter, mItemsRv, visibleState);
                        // Dots are rebuilt from the shortened list so that mPoints stays the same
                        // length as the adapter data that onPageSelection indexes.
                        initPoints();
                        if (mItemsAdapter.getDatas().size() == 0) {
                            mFoldImg.setVisibility(GONE);
                            // With related items still shown, a fold change event with both flags
                            // false is posted once the items list empties.
                            if (hasRelated) {
                                IMEventBus.get().post(new TopBarFoldChangeEvent(false, false));
                            }
                            if (mRelatedAdapter == null || mRelatedAdapter.getDatas().size() == 0) {
                                hide();
                            }
                        }
                        // Closing the unread-messages item records that it was dismissed, and
                        // callers read that through isSkipShowUnread.
                        if (TextUtils.equals(item.id, ID_MESSAGE_NOREAD)) {
                            skipShowUnread = true;
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Animates a removal that has already been made in adapter's data. An empty list just hides
     * the pager; otherwise autoplay is paused and the notifications are posted to run after the
     * current frame.
     */
    private void closeItem(final TopBarBannerAdapter adapter, final RecyclerPagerView mRvPager, final int visibleState) {
        if (PatchProxy.proxy(new Object[]{adapter, mRvPager, new Integer(visibleState)}, this, changeQuickRedirect, false, 10956, new Class[]{TopBarBannerAdapter.class, RecyclerPagerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (adapter.getDatas().size() == 0) {
            mRvPager.setVisibility(GONE);
        } else {
            // Set only on the non-empty path, so when the last item is removed isDeleting stays as
            // it was.
            isDeleting = true;
            mRvPager.stopPlay();
            mRvPager.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10970, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // visibleState is used as the adapter position of the removed row.
                    adapter.notifyItemRemoved(visibleState);
                    // Rebinds from that position onward. Example: removing row 1 of 4 leaves 3
                    // items, giving notifyItemRangeChanged(1, 3).
                    adapter.notifyItemRangeChanged(visibleState, adapter.getDatas().size());
                    if (adapter.getDatas().size() > 1) {
                        mRvPager.startPlay();
                    }
                    // isDeleting clears 100 ms after the notifications run, so a second close is
                    // ignored for at least that long.
                    mRvPager.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10971, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            isDeleting = false;
                        }
                    }, 100L);
                }
            });
        }
    }

    /**
     * linkType 2 opens the link in the VR web activity; any other type goes to the scheme handler
     * with 0 as its id argument.
     */
    @Override
    public void onTopBarItemClick(String id, String link, int linkType) {
        if (PatchProxy.proxy(new Object[]{id, link, new Integer(linkType)}, this, changeQuickRedirect, false, 10957, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (linkType == 2) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToVRWebActivity(getContext(), link);
        } else {
            SchemeUtil.handUrlSchemeClick(getContext(), 0L, link);
        }
    }

    @Override
    public void onNativeTipBarClick(String id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 10958, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the unread-messages bar has a native action, and only when the host fragment is the
        // categorical conversation list, where it clears that list's filter info.
        if (TextUtils.equals(ID_MESSAGE_NOREAD, id)) {
            if (mHostFragment != null && mHostFragment instanceof CategoricalConversationListFragment) {
                CategoricalConversationListFragment listFragment = (CategoricalConversationListFragment) mHostFragment;
                listFragment.clearFileterInfo();
            }
        }
    }

    public void setHostFragment(Fragment fragment) {
        mHostFragment = fragment;
    }

    /**
     * Lets the next refresh through whatever its weight, without hiding the bar.
     */
    public void cleanWeight() {
        mWeight = Integer.MAX_VALUE;
    }

    public int getWeight() {
        return mWeight;
    }

    /**
     * False until an items adapter exists, then true only for two or more items.
     */
    @Override
    public boolean canItemScroll() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10959, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        } else if (mItemsAdapter == null) {
            return false;
        } else {
            return mItemsAdapter.getDatas().size() > 1;
        }
    }

    /**
     * Grows the items pager to the tallest item reported since the last refresh. Example: reports
     * of 100, 120 and 90 px leave the height at 120; smaller reports never shrink it.
     */
    @Override
    public void setItemHeight(int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 10960, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (height > mMaxItemHeight) {
            mMaxItemHeight = height;
            ViewGroup.LayoutParams layoutParams = mItemsRv.getLayoutParams();
            layoutParams.height = mMaxItemHeight;
            mItemsRv.setLayoutParams(layoutParams);
        }
    }

    /**
     * Ignored when there are no dots (single-line or single-item bars) or no items.
     */
    @Override
    public void onPageSelection(int position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 10961, new Class[]{Integer.TYPE}, Void.TYPE).isSupported
                || mPoints == null || CollectionUtils.isEmpty(mItemsAdapter.getDatas())) {
            return;
        }
        int count = mItemsAdapter.getDatas().size();
        if (count <= 1) {
            return;
        }
        // The pager position can go past the item count, so it is reduced modulo the count;
        // position 7 with 3 items selects index 1.
        mCurItemPosition = position % count;
        for (int i = 0; i < count; i++) {
            if (i == mCurItemPosition) {
                mPoints[i].setPointSelected(true);
            } else {
                mPoints[i].setPointSelected(false);
            }
        }
    }

    /**
     * Set by closeItem when the unread-messages item is closed; external code reads and resets it
     * through the accessors below.
     */
    private boolean skipShowUnread = false;

    public boolean isSkipShowUnread() {
        return skipShowUnread;
    }

    public void setSkipShowUnread(boolean skipShowUnread) {
        this.skipShowUnread = skipShowUnread;
    }
}
