/*
 * Builds a paged emoticon panel from three parts: a horizontal tab strip, a ViewPager of grid
 * pages, and a row of page-indicator dots. initDatas rebuilds all three from EmoticonManager's
 * emoji list, an optional custom list whose first entry opens the management page, and each
 * sticker bag unless only simple emoticons are shown. Each tab's items are cut into per-page
 * adapters laid end to end in one flat page list, and page selection keeps the tab highlight and
 * dots in step with the tab that owns the current page. Taps are routed to the activity callback
 * by the item's pId, while a long press on a sticker starts a drag preview that onTouch follows
 * until the finger lifts. Event-bus events about added, deleted or collected emoticons rebuild the
 * panel, either at once or on the next resume.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem.EmotionItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.AddEmoticonEvent;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.CollectEmoticonEvent;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.DeleteEmoticonEvent;
import com.cydetec.sdk.chatui.conv.net.response.EmoticonBagInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.PageViewPointView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is the touch listener of every grid page, so the drag preview shares mIsMoving,
 * mPreviewEmoticonIndex and mCurrentAdapter across pages.
 */
public class ChatNewEmoticonFragment extends ChatUiBaseFragment implements View.OnTouchListener {
    /**
     * Compared against the stored custom-emoticon policy and against the argument of
     * initEmoticonPolicy.
     */
    private static final String POLICY_ENABLE = "enable";
    private static final String POLICY_DISABLE = "disable";
    private TouchInterceptViewPager mViewPager;
    private LinearLayout mIndicatorDotsView;
    /**
     * Holds one adapter per pager page, for all tabs in tab order, so an index in this list equals
     * a ViewPager position.
     */
    private final List<EmoticonNewAdapter> mEmoticonNewAdapterList = new ArrayList<>();
    private ChatEmoticonInteractions mActivityCallback;
    private ConvBean mConvBean;
    /**
     * Sized for the pages of the current tab only, not for all pages in the pager.
     */
    private PageViewPointView[] mIndicatorDots;
    /**
     * An emoji page holds 9 columns by 3 rows, which is 27 items and matches the per-page size
     * given to the emoji tab.
     */
    public final static int COLUMN_COUNT_EMOGJI = 9;
    /**
     * Custom and sticker pages hold 4 columns by 2 rows, which is 8 items; onTouch relies on this
     * 4x2 grid.
     */
    public final static int COLUMN_COUNT = 4, ROW_COUNT = 2;
    public final static int ROW_COUNT_EMOJI = 3;
    private EmoticonNewAdapter mCurrentAdapter;
    private RecyclerView mEmotionTabList;
    private EmotionTabAdapter mTabAdapter;
    private List<EmoticonTabBean> mEmoticonTabBeans = new ArrayList<>();
    private List<GifEmoticonManageBean> mCustomEmotionList = new ArrayList<>();
    private List<GifEmoticonManageBean> mEmojiEmotionList = new ArrayList<>();
    /**
     * True from a long press on a sticker until the gesture ends; onTouch ignores every event
     * while it is false.
     */
    private boolean mIsMoving = false;
    /**
     * Set to -1 when no item is previewed; it stops the same cell from being shown again while the
     * finger stays on it.
     */
    private int mPreviewEmoticonIndex = -1;
    private GifPreviewWindow mWindow;
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
    /**
     * Set by the add and delete events and consumed by onResume.
     */
    private boolean isNeedRefresh = false;
    /**
     * Also the index of the first page after the emoji tab, which refreshData(true) uses as its
     * jump target.
     */
    private int pageCountEmoji;
    private int pageCountCustom;
    /**
     * Must be set before the view is created, because onViewCreated reads it.
     */
    private boolean showOnlySimpleEmoticon = false;
    private boolean isOpenCustomEmoticon = false;

    public void setShowOnlySimpleEmoticon(boolean showOnlySimpleEmoticon) {
        this.showOnlySimpleEmoticon = showOnlySimpleEmoticon;
    }

    public static ChatNewEmoticonFragment newInstance(ConvBean convBean, ChatEmoticonInteractions callback) {
        ChatNewEmoticonFragment instance = new ChatNewEmoticonFragment();
        instance.setConvBean(convBean);
        instance.setChatEmoticonInteractions(callback);
        return instance;
    }

    public static ChatNewEmoticonFragment newInstance(ConvBean convBean, boolean showOnlySimpleEmoticon, ChatEmoticonInteractions callback) {
        ChatNewEmoticonFragment instance = new ChatNewEmoticonFragment();
        instance.setConvBean(convBean);
        instance.setShowOnlySimpleEmoticon(showOnlySimpleEmoticon);
        instance.setChatEmoticonInteractions(callback);
        return instance;
    }

    @Override
    public Context getPluginContext() {
        return getActivity();
    }

    public void setChatEmoticonInteractions(ChatEmoticonInteractions callback) {
        mActivityCallback = callback;
    }

    public void setConvBean(ConvBean convBean) {
        mConvBean = convBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.chatui_fragment_chat_emoticon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (TouchInterceptViewPager) ViewHelper.findView(view, R.id.vp_face);
        mIndicatorDotsView = (LinearLayout) ViewHelper.findView(view, R.id.ll_points);
        mEmotionTabList = (RecyclerView) ViewHelper.findView(view, R.id.list_functions);
        // "enable" turns the custom tab on, "disable" turns it off, and any other value keeps the
        // default of false.
        String customEmoticon = ChatUiSp.getInstance().getCustomEmoticonPolicy();
        if(TextUtils.equals(POLICY_ENABLE, customEmoticon)) {
            isOpenCustomEmoticon = true;
        } else if(TextUtils.equals(POLICY_DISABLE, customEmoticon)) {
            isOpenCustomEmoticon = false;
        }
        // Simple-only mode overrides the stored policy.
        if(showOnlySimpleEmoticon) {
            isOpenCustomEmoticon = false;
        }
        // The panel is first built from data already cached in EmoticonManager; the bag-list query
        // below rebuilds it again through its success callback.
        initDatas();
            // Set to the peer's ucid, or left empty when there is no conversation or no peer info.
            String ucid = "";
            if (mConvBean != null) {
                ShortUserInfo userInfo = ConvUiHelper.getPeerInfo(mConvBean);
                if (userInfo != null) {
                    ucid = userInfo.ucid;
                }
            }
            // Kept in mSubscriptions so that onDestroyView can unsubscribe before the response
            // arrives and touches destroyed views.
            mSubscriptions.add(EmoticonManager.getInstance().queryEmoticonBagList(mQueryEmotionCallback, ucid));
        // Registered only after the views exist, because the subscriber methods call refreshData,
        // which uses them.
        IMEventBus.get().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logg.i(TAG, "ChatNewEmoticonFragment : onResume");
        if (isNeedRefresh) {
            refreshData(true);
        }
    }

    /**
     * Rebuilds every tab, page and dot. With needJump set, it moves the pager to pageCountEmoji,
     * which is the first custom page, or the first sticker page when custom is off. It always
     * clears the pending-refresh flag.
     */
    private void refreshData(boolean needJump) {
        initDatas();
        if (needJump) {
            mViewPager.setCurrentItem(pageCountEmoji);
        }
        isNeedRefresh = false;
    }

    /**
     * On error the panel keeps the data it was built with in onViewCreated.
     */
    private CallBackListener<EmoticonInfo> mQueryEmotionCallback = new CallBackListener<EmoticonInfo>() {
        @Override
        public void onResponse(EmoticonInfo response) {
            refreshData(false);
        }

        @Override
        public void onError(IMException e) {
        }
    };

    @Override
    public void onDestroyView() {
        // Unsubscribing and unregistering come before super, so no late response or event can
        // rebuild views that are being torn down.
        mSubscriptions.unsubscribe();
        IMEventBus.get().unregister(this);
        super.onDestroyView();
    }

    /**
     * Only "enable" maps to true, and every other value, including "disable", maps to false. The
     * panel is rebuilt only when the value actually changes.
     */
    public void initEmoticonPolicy(String emoticonPolicy) {
        boolean currentEmoticonPolicyBoolean = TextUtils.equals(POLICY_ENABLE, emoticonPolicy) ? true : (TextUtils.equals(POLICY_DISABLE, emoticonPolicy) ? false : false);
        if (currentEmoticonPolicyBoolean != isOpenCustomEmoticon) {
            isOpenCustomEmoticon = currentEmoticonPolicyBoolean;
            refreshData(false);
        }
    }

    /**
     * The order matters here. The lists are filled first and page counts are computed from them.
     * The tabs then fix each tab's start page from those counts, the pages are built from the
     * tabs, and the dots are sized for the emoji tab because the pager starts on its first page.
     */
    private void initDatas() {
        mEmoticonTabBeans.clear();
        mEmoticonNewAdapterList.clear();
        initStickerList();
        pageCountEmoji = calculatePageCount(mEmojiEmotionList, COLUMN_COUNT_EMOGJI * ROW_COUNT_EMOJI);
        if (isOpenCustomEmoticon) {
            pageCountCustom = calculatePageCount(mCustomEmotionList, COLUMN_COUNT * ROW_COUNT);
        } else {
            pageCountCustom = 0;
        }
        initTabRecyclerView();
        initViewPager();
        initPoint(pageCountEmoji);
    }

    /**
     * This is ceiling division with a minimum of one. With 27 per page, 27 items give 1 page and
     * 28 items give 28/27=1, then 1 more because 28>27, so 2. An empty list still gets one page,
     * so every tab owns at least one page.
     */
    private static int calculatePageCount(List<GifEmoticonManageBean> emoticons, int perPageSize) {
        if (CollectionUtil.isEmpty(emoticons)) {
            return 1;
        }
        int size = emoticons.size();
        int count = size / perPageSize;
        if (size > perPageSize * count) {
            count++;
        }
        // With a non-empty list the count is already at least 1 at this point.
        return count != 0 ? count : 1;
    }

    /**
     * Copies the emoji list from the manager. The custom list is filled only when enabled, with a
     * pId -3 placeholder first, so it always has at least one item, and that item is counted in
     * its pages.
     */
    private void initStickerList() {
        mEmojiEmotionList.clear();
        mCustomEmotionList.clear();
        mEmojiEmotionList.addAll(EmoticonManager.getInstance().getEmojiList());
        if (isOpenCustomEmoticon) {
            // first entry of the custom list opens the emoticon management page
            GifEmoticonManageBean emoticon = new GifEmoticonManageBean();
            emoticon.pId = -3;
            mCustomEmotionList.add(emoticon);
            mCustomEmotionList.addAll(EmoticonManager.getInstance().getCustomList());
        }
    }

    /**
     * Creates a fresh tab adapter on each rebuild. Each tab bean carries a type id, its first page
     * index, page count, per-page size, cover and items. Emoji uses type -1 from page 0, custom
     * uses type 0 from pageCountEmoji, and each bag uses its id from the next free page.
     */
    private void initTabRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getPluginContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEmotionTabList.setLayoutManager(layoutManager);
        mTabAdapter = new EmotionTabAdapter(getPluginContext(), new EmotionTabClickCallBack() {
            @Override
            public void onEmotionTabClick(int position) {
                // The position from the callback is used directly as a pager page index.
                if (mConvBean != null) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onEmoticonTabClickEvent(mConvBean);
                }
                mViewPager.setCurrentItem(position);
            }
        });
        mEmotionTabList.setAdapter(mTabAdapter);

        mEmoticonTabBeans.add(new EmoticonTabBean(-1, 0, pageCountEmoji, 27, null, mEmojiEmotionList));
        if (isOpenCustomEmoticon) {
            mEmoticonTabBeans.add(new EmoticonTabBean(0, pageCountEmoji, pageCountCustom, 8, null, mCustomEmotionList));
        }
        if (!showOnlySimpleEmoticon) {
            // Example: with 2 emoji pages and 1 custom page, the first bag starts at page 3. If
            // that bag has 10 stickers it takes 2 pages, so the next bag starts at page 5.
            int pageStartIndex = pageCountEmoji + pageCountCustom;
            for (EmoticonBagInfo bagInfo : EmoticonManager.getInstance().getEmoticonBagList()) {
                List<GifEmoticonManageBean> emotionList = EmoticonManager.getInstance().getStickerList(bagInfo.id);
                // A bag whose sticker list is null gets no tab and no pages, and the start indices
                // of the remaining bags stay contiguous.
                if (emotionList != null) {
                    int perPageSize = 8;
                    int pageCount = calculatePageCount(emotionList, perPageSize);
                    mEmoticonTabBeans.add(new EmoticonTabBean(bagInfo.id, pageStartIndex, pageCount, perPageSize, bagInfo.cover, emotionList));
                    pageStartIndex = pageStartIndex + pageCount;
                }
            }
        }
        mTabAdapter.setDatas(mEmoticonTabBeans);
    }

    /**
     * Builds one adapter per page of each tab over a subList view of that tab's items. Each
     * adapter records its tab's page count, type and start page, so onEmotionPageSelected can map
     * a pager position back to its tab.
     */
    private void initViewPager() {
        for(EmoticonTabBean tab : mEmoticonTabBeans) {
            for (int i = 0, len = tab.pageCount; i < len; i++) {
                EmoticonNewAdapter adapter = new EmoticonNewAdapter(getContext(), getSubEmoticonList(tab.lianStickerList, i, tab.perPageSize));
                adapter.setPageCount(tab.pageCount);
                adapter.setEmotionType(tab.emotionType);
                adapter.setPageStartIndex(tab.pageStartIndex);
                mEmoticonNewAdapterList.add(adapter);
            }
        }
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onEmotionPageSelected(position);
            }
        });
        EmoticonPagerAdapter viewPagerAdapter = new EmoticonPagerAdapter(mEmoticonNewAdapterList.size());
        mViewPager.setAdapter(viewPagerAdapter);
        // The first page always exists, because the emoji tab has at least one page.
        mCurrentAdapter = mEmoticonNewAdapterList.get(0);
    }

    /**
     * Replaces all existing dots and marks the first one selected.
     */
    private void initPoint(int pointSize) {
        mIndicatorDotsView.removeAllViews();
        mIndicatorDots = new PageViewPointView[pointSize];
        for (int i = 0, len = mIndicatorDots.length; i < len; i++) {
            PageViewPointView pointView = new PageViewPointView(getContext());
            pointView.setPointSelected(i == 0);
            mIndicatorDots[i] = pointView;
            mIndicatorDotsView.addView(mIndicatorDots[i]);
        }
    }

    /**
     * When the new page belongs to a tab of a different type, the dots are rebuilt for that tab
     * and the tab highlight moves. The dot at position minus pageStartIndex is then selected; a
     * custom tab starting at page 2 with 3 pages selects dot 1 for position 3. Single-page tabs
     * skip the loop and keep the one dot that initPoint selected.
     */
    private void onEmotionPageSelected(int position) {
        Logg.i(TAG, "onPageSelected : " + position);
        if (mCurrentAdapter != null && mCurrentAdapter.emotionType != mEmoticonNewAdapterList.get(position).emotionType) {
            initPoint(mEmoticonNewAdapterList.get(position).pageCount);
            mTabAdapter.setTabSelected(mEmoticonNewAdapterList.get(position).emotionType);
        }
        mCurrentAdapter = mEmoticonNewAdapterList.get(position);
        if (mCurrentAdapter.pageCount > 1) {
            for (int i = 0; i < mCurrentAdapter.pageCount; i++) {
                mIndicatorDots[i].setPointSelected(i == (position - mCurrentAdapter.pageStartIndex));
            }
        }
    }

    /**
     * Takes the slice from page*pageSize up to the smaller of that start plus pageSize and the
     * list size. For example, 30 emoji at 27 per page give items 27 to 29 on page 1. A page
     * starting past the end gets an immutable empty list.
     */
    private List<GifEmoticonManageBean> getSubEmoticonList(List<GifEmoticonManageBean> emotions, int page, int pageSize) {
        int pageSubStart = pageSize * page;
        int totalSize = emotions.size();
        if (pageSubStart >= totalSize) {
            return Collections.emptyList();
        }
        int maxPageLength = Math.min(pageSubStart + pageSize, totalSize);
        return emotions.subList(pageSubStart, maxPageLength);
    }

    /**
     * Acts only during a long-press drag. Returning false otherwise lets the GridView handle taps
     * and long presses normally. It maps the finger position to a cell of the 4x2 sticker grid.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (!mIsMoving) {
            return false;
        }

        int action = event.getActionMasked();
        float x = event.getX();
        float y = event.getY();

        // Cell height is the view height over 2 and cell width is the view width over 4, both in
        // integer division. A finger outside the grid is clamped to the first or last row and
        // column.
        int row = (int) (y / (v.getHeight() / 2));
        int col = (int) (x / (v.getWidth() / 4));
        if (row <= 0) {
            row = 0;
        }
        if (row >= ROW_COUNT) {
            row = 1;
        }

        if (col <= 0) {
            col = 0;
        }
        if (col >= COLUMN_COUNT) {
            col = 3;
        }

        int itemCount = mCurrentAdapter.getCount();


        int maxRows = itemCount / 4;

        if (row >= maxRows) {
            int maxColumns = itemCount % 4;
            if (col >= maxColumns) {
                row = maxRows - 1;
                col = maxColumns;
            }
        }

        // The index runs row-major over four columns. A negative result is later ignored by
        // updatePreviewEmoticon.
        int previewEmoticonIndex = row * 4 + col;
        if (previewEmoticonIndex >= itemCount) {
            previewEmoticonIndex = itemCount - 1;
        }

        // Lifting or cancelling ends the drag: the index is cleared, touch handling goes back to
        // the pager, and the preview is hidden.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mPreviewEmoticonIndex = -1;
            mViewPager.setShouldPassTouchEventToChild(false);
            mIsMoving = false;
            dismissPreviewWindow();
        } else if (mIsMoving) {
            updatePreviewEmoticon((GridView) v, previewEmoticonIndex);
        } else {
            mPreviewEmoticonIndex = -1;
        }
        // Consuming the event during a drag keeps the grid from scrolling or firing a click.
        return true;
    }

    /**
     * Creates the preview window lazily. The index is recorded before the placeholder check, so
     * hovering the management entry shows nothing and is not retried, and any window already shown
     * stays as it is.
     */
    private void showPreview(View view, int previewEmoticonIndex) {
        if (mWindow == null) {
            mWindow = new GifPreviewWindow(getContext());
        }
        mPreviewEmoticonIndex = previewEmoticonIndex;

        GifEmoticonManageBean emoticonBean = mCurrentAdapter.getItem(previewEmoticonIndex).getBean();
        if(emoticonBean.pId == -3) {
            return;
        }
        mWindow.showOrUpdate(view, emoticonBean);
    }

    /**
     * Updates only when the finger has moved to a different cell with a non-negative index.
     */
    private void updatePreviewEmoticon(GridView view, int previewEmoticonIndex) {
        if (previewEmoticonIndex != mPreviewEmoticonIndex && previewEmoticonIndex >= 0) {
            showPreview(view.getChildAt(previewEmoticonIndex), previewEmoticonIndex);
        }
    }

    private void dismissPreviewWindow() {
        if (mWindow != null) {
            mWindow.dismiss();
        }
    }

    /**
     * Marks the panel as needing a refresh. The rebuild waits for the next onResume, which jumps
     * the pager to pageCountEmoji.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEmotion(DeleteEmoticonEvent event) {
        Logg.i(TAG, "DeleteEmoticonEvent");
        isNeedRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddEmotion(AddEmoticonEvent event) {
        Logg.i(TAG, "AddEmotion");
        isNeedRefresh = true;
    }

    /**
     * Unlike add and delete, a collect event rebuilds the panel at once and jumps to the page
     * after the emoji tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEmotion(CollectEmoticonEvent event) {
        Logg.i(TAG, "onCollectEmotion");
        refreshData(true);
    }

    /**
     * The page count is fixed when the adapter is built. Each page is a new GridView over the
     * adapter at the same index in mEmoticonNewAdapterList, and initDatas rebuilds that list
     * together with this adapter.
     */
    private class EmoticonPagerAdapter extends PagerAdapter {

        private final int mPageCount;
        /**
         * Read through getContext() at construction, so the adapter must be built while the
         * fragment is attached.
         */
        private final int mBackgroundColor = ContextCompat.getColor(getContext(), R.color.chatui_chat_emoticon_panel_bg);

        public EmoticonPagerAdapter(int pageCount) {
            mPageCount = pageCount;
        }

        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            EmoticonNewAdapter adapter = mEmoticonNewAdapterList.get(position);
            GridView gridView = new GridView(getContext());
            // Emoji pages (type -1) use 9 columns and all others use 4, matching the per-page
            // sizes of 27 and 8.
            gridView.setNumColumns(adapter.emotionType == -1 ? COLUMN_COUNT_EMOGJI : COLUMN_COUNT);
            gridView.setSelector(new ColorDrawable(0));
            gridView.setBackgroundColor(mBackgroundColor);
            gridView.setAdapter(adapter);
            // Every page shares the fragment's touch listener, which drives the drag preview.
            gridView.setOnTouchListener(ChatNewEmoticonFragment.this);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dispatches on the item's pId. Any value other than the three special ones is
                    // treated as a package sticker and sent as a GIF message.
                    GifEmoticonManageBean bean = ((EmotionItem)parent.getItemAtPosition(position)).getBean();
                    switch (bean.pId) {
                        case -2: // backspace
                            if (mActivityCallback != null) {
                                mActivityCallback.delete();
                            }
                            break;
                        case -3: // emoticon management entry
                            startActivity(new Intent(getPluginContext(), EmoticonManageActivity.class));
                            break;
                        case -1: // emoji
                            if (mActivityCallback != null) {
                                mActivityCallback.sendEmoji(bean);
                                // For emoji, analytics receives the grid position, whereas
                                // stickers report their id together with the package name.
                                ChatUiSdk.getChatStatisticalAnalysisDependency().onConvChatCustomEmojClick(mConvBean,
                                        String.valueOf(position), String.valueOf(bean.pId), bean.pName, bean.name);
                            }
                            break;
                        default:
                            if (mActivityCallback != null) {
                                mActivityCallback.sendGifEmoticon(new GifEmoticonMsgBean(bean.id, bean.name, bean.pId, bean.url));

                                String titleStr = EmoticonManager.getInstance().getEmotionPackageName( bean.pId);

                                ChatUiSdk.getChatStatisticalAnalysisDependency().onConvChatCustomEmojClick(mConvBean,
                                        String.valueOf(bean.id), String.valueOf(bean.pId), titleStr, bean.name);
                            }
                            break;
                    }
                }
            });
            // Only stickers start a drag; the placeholders and emoji are ignored. Setting
            // mIsMoving switches onTouch into drag mode for the rest of this gesture, and the long
            // click is returned unconsumed.
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    GifEmoticonManageBean bean = ((EmotionItem)parent.getItemAtPosition(position)).getBean();
                    switch (bean.pId) {
                        case -2:
                        case -3:
                        case -1:
                            break;
                        default:
                            mViewPager.setShouldPassTouchEventToChild(true);
                            mIsMoving = true;
                            showPreview(view, position);
                            break;
                    }
                    return false;
                }
            });
            // Each page fills the whole pager.
            parent.addView(gridView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; its adapter stays in the list so the page can be built
            // again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
