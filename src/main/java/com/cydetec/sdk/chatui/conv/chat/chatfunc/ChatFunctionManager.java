/*
 * Supplies the function items offered in a conversation's chat panel by merging up to three
 * sources. The sources are a built-in set (send image, take picture, scan) created once in the
 * constructor, a server-provided list per conversation held in ChatFunctionCache, and temporary
 * items added at runtime and keyed by conversation id. onConversationEnter resets that
 * conversation's temporary list, then either uses a still-fresh cache entry and posts
 * ShowDefaultEvent, or fetches ChatFunctionInfo over the network and stores it in the cache
 * together with the caller's callback. getFunctionList returns the active list (customized if
 * loaded, otherwise built-in) followed by the temporary items, and the inner, quick and default
 * lookups filter that merged list. The singleton's fields are shared by all conversations, and
 * every getFunctionList call with a non-null conversation replaces mCustomizedChatFunctionItems.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.conv.chat.event.ShowDefaultEvent;
import com.cydetec.sdk.chatui.conv.net.api.ChatFunctionInfoApi;
import com.cydetec.sdk.chatui.conv.net.response.ChatFunctionInfo;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ChatFunctionManager {
    private static final String TAG = "ChatFunctionManager";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a reference
     * to a partly constructed instance.
     */
    private static volatile ChatFunctionManager sInstance;

    public static ChatFunctionManager getInstance() {
        // When PatchProxy reports the call as supported, its result is returned instead of running
        // the body; the same guard opens every method in this class.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9635, new Class[0], ChatFunctionManager.class);
        if (result.isSupported) {
            return (ChatFunctionManager) result.result;
        }
        if (sInstance == null) {
            synchronized (ChatFunctionManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatFunctionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Built once in the constructor and never rebuilt, so if no application context exists at the
     * first getInstance call it stays empty.
     */
    private List<ChatFunctionItem> mSdkChatFunctionItems;
    /**
     * Null means no customized list is active; both onConversationEnter and getFunctionList assign
     * it.
     */
    private List<ChatFunctionItem> mCustomizedChatFunctionItems;
    /**
     * Plain HashMap keyed by autoboxed convId; an entry is reset to an empty list on enter and
     * removed on exit.
     */
    private Map<Long, List<ChatFunctionItem>> mTempChatFunctionItemsMap = new HashMap<>();

    private ChatFunctionManager() {
        mSdkChatFunctionItems = getSdkFunctionListInner();
    }

    /**
     * Builds the three built-in items in a fixed order; MAX_DEFAULT_SIZE only sets the initial
     * capacity to match that count.
     */
    private List<ChatFunctionItem> getSdkFunctionListInner() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9636, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        Context context = ContextHolder.appContext();
        List<ChatFunctionItem> list = new ArrayList<>(MAX_DEFAULT_SIZE);
        if (context != null) {
            list.add(ChatFunctionItem.buildSendImageFunc(context));
            list.add(ChatFunctionItem.buildTakePictureFunc(context));
            list.add(ChatFunctionItem.buildScanFunc(context));
        }
        return list;
    }

    /**
     * Returns true only when an entry exists, its updateInterval is positive and its age in
     * seconds is below it. Example: an entry cached 600 s ago with updateInterval 300 gives 600 <
     * 300, false, so a refetch follows; at 120 s it is true. Integer division truncates, so 299.9
     * s counts as 299.
     */
    private boolean hasConvFuncItemsCache(ConvBean convBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 9637, new Class[]{ConvBean.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 如果有缓存，检查缓存是否过期
        ChatFunctionInfo cache = ChatFunctionCache.get().get(String.valueOf(convBean.convId));
        // convBean is dereferenced without a null check; the key is String.valueOf(convId), the
        // same key requestChatFunctionInfo writes under.
        if (cache != null && cache.updateInterval > 0) {
            // 缓存更新间隔为负数或0的时候，始终重新请求远程
            if ((System.currentTimeMillis() - cache.startCacheTime) / 1000L < cache.updateInterval) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the request on the IM scheduler and delivers the response on the main thread; nothing
     * is returned, and the result only reaches the caller through the cache put that receives the
     * callback.
     */
    public void requestChatFunctionInfo(final ConvBean convBean, String house_code, final ChatFunctionCache.Callback callback) {
        if (PatchProxy.proxy(new Object[]{convBean, house_code, callback}, this, changeQuickRedirect, false, 9638, new Class[]{ConvBean.class, String.class, ChatFunctionCache.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        IMNetManager.getInstance()
                .createApi(ChatFunctionInfoApi.class)
                .queryChatFunctionInfo(convBean.convId, StringUtil.trim(house_code))
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatFunctionInfo>>() {
                    @Override
                    public void call(BaseResponse<ChatFunctionInfo> response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9647, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null response, a non-zero errno or null data is dropped silently: the
                        // cache stays unchanged and the callback is never handed on.
                        if (response == null) {
                            return;
                        }
                        if (response.errno != 0) {
                            return;
                        }
                        if (response.data == null) {
                            return;
                        }
                        // The callback is passed to the cache's put rather than invoked here.
                        ChatFunctionCache.get().put(String.valueOf(convBean.convId), response.data, callback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 9648, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Failures are only logged at info level; the callback is not reached on
                        // this path.
                        Logg.i(TAG, "ChatFunctionManager fetch error", throwable);
                    }
                });
    }

    public void onConversationEnter(final ConvBean convBean, String house_code, final ChatFunctionCache.Callback callback) {
        if (PatchProxy.proxy(new Object[]{convBean, house_code, callback}, this, changeQuickRedirect, false, 9639, new Class[]{ConvBean.class, String.class, ChatFunctionCache.Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The temporary list is reset before the cache check, so items left from an earlier visit
        // are dropped on both the hit and the fetch paths.
        mTempChatFunctionItemsMap.put(convBean.convId, new ArrayList<ChatFunctionItem>());
        if (hasConvFuncItemsCache(convBean)) {
            // Reads the entry that hasConvFuncItemsCache just accepted, using the same key.
            mCustomizedChatFunctionItems = ChatFunctionCache.get().get(String.valueOf(convBean.convId)).funcList;
            // ShowDefaultEvent is posted only on a cache hit; the fetch path posts nothing here.
            IMEventBus.get().post(new ShowDefaultEvent());
        } else {
            requestChatFunctionInfo(convBean, house_code, callback);
        }
    }

    public void onConversationExit(final ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 9640, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the temporary items are dropped; mCustomizedChatFunctionItems keeps whatever was
        // last assigned.
        mTempChatFunctionItemsMap.remove(convBean.convId);
    }

    /**
     * Returns a new list on each call, with base items first and temporary items after. With a
     * null convBean, the previously set customized list is kept and no temporary items are added.
     */
    public List<ChatFunctionItem> getFunctionList(ConvBean convBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 9641, new Class[]{ConvBean.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        if (convBean != null) {
            // An expired entry still counts here; freshness is checked only in
            // hasConvFuncItemsCache.
            ChatFunctionInfo cache = ChatFunctionCache.get().get(String.valueOf(convBean.convId));
            if (cache != null) {
                // This overwrites shared state. Without a cache entry for this conversation, the
                // customized list is cleared so the built-in items are used.
                mCustomizedChatFunctionItems = cache.funcList;
            } else {
                mCustomizedChatFunctionItems = null;
            }
        }
        // The built-in items are used when no customized list is loaded.
        List<ChatFunctionItem> usedItems = mCustomizedChatFunctionItems == null ? mSdkChatFunctionItems : mCustomizedChatFunctionItems;
        List<ChatFunctionItem> resultList = new ArrayList<>();
        if (usedItems != null) {
            resultList.addAll(usedItems);
        }
        List<ChatFunctionItem> tempList = convBean != null ? mTempChatFunctionItemsMap.get(convBean.convId) : null;
        if (tempList != null) {
            resultList.addAll(tempList);
        }
        return resultList;
    }

    /**
     * Keeps the items whose place is "in" or "in_above", in their merged order; example: places
     * [in, above, in_above] give the first and third items.
     */
    public List<ChatFunctionItem> getInnerFunctionItems(final ConvBean convBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 9642, new Class[]{ConvBean.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ChatFunctionItem> list = new ArrayList<>();
        List<ChatFunctionItem> mainList = getFunctionList(convBean);
        for (ChatFunctionItem item : mainList) {
            if ("in".equals(item.place) ||
                    "in_above".equals(item.place)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Keeps "above" and "in_above"; an "in_above" item therefore appears in both this list and the
     * inner list.
     */
    public List<ChatFunctionItem> getQuickFunctionItems(final ConvBean convBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 9643, new Class[]{ConvBean.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ChatFunctionItem> list = new ArrayList<>();
        List<ChatFunctionItem> mainList = getFunctionList(convBean);
        for (ChatFunctionItem item : mainList) {
            if ("above".equals(item.place) ||
                    "in_above".equals(item.place)) {
                list.add(item);
            }
        }
        return list;
    }


    /**
     * Removes the first temporary item with a matching uniq_id (TextUtils.equals treats two nulls
     * as equal); returning straight after remove stops the loop from advancing over the modified
     * list, which would throw ConcurrentModificationException.
     */
    public void removeTempChatFunctionItem(long convId, String itemUniqId) {
        if (PatchProxy.proxy(new Object[]{new Long(convId), itemUniqId}, this, changeQuickRedirect, false, 9644, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        List<ChatFunctionItem> tempChatFunctionItems = mTempChatFunctionItemsMap.get(convId);
        if (tempChatFunctionItems == null || tempChatFunctionItems.size() == 0) {
            return;
        }
        for (ChatFunctionItem item : tempChatFunctionItems) {
            if (TextUtils.equals(item.uniq_id, itemUniqId)) {
                tempChatFunctionItems.remove(item);
                return;
            }
        }
    }

    /**
     * Creates the list when absent, for example before enter or after exit; an item whose uniq_id
     * matches an existing one is ignored, so each id is kept once.
     */
    public void addTempChatFunctionItem(long convId, ChatFunctionItem chatFunctionItem) {
        if (PatchProxy.proxy(new Object[]{new Long(convId), chatFunctionItem}, this, changeQuickRedirect, false, 9645, new Class[]{Long.TYPE, ChatFunctionItem.class}, Void.TYPE).isSupported) {
            return;
        }
        List<ChatFunctionItem> tempList = mTempChatFunctionItemsMap.get(convId);
        if (tempList == null) {
            tempList = new ArrayList<>();
            mTempChatFunctionItemsMap.put(convId, tempList);
        }
        for (ChatFunctionItem item : tempList) {
            if (TextUtils.equals(item.uniq_id, chatFunctionItem.uniq_id)) {
                return;
            }
        }
        tempList.add(chatFunctionItem);
    }

    /**
     * Returns the first item in the merged list whose action is "open", or null when none matches;
     * like every lookup here, it also reassigns mCustomizedChatFunctionItems through
     * getFunctionList.
     */
    public ChatFunctionItem isShowDefault(ConvBean convBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 9646, new Class[]{ConvBean.class}, ChatFunctionItem.class);
        if (result.isSupported) {
            return (ChatFunctionItem) result.result;
        }
        ChatFunctionItem defaultItem = null;
        List<ChatFunctionItem> mainList = getFunctionList(convBean);
        for (ChatFunctionItem item : mainList) {
            if ("open".equals(item.action)) {
                defaultItem = item;
                break;
            }
        }
        return defaultItem;
    }

    /**
     * Used only as the initial capacity of the built-in list.
     */
    private static final int MAX_DEFAULT_SIZE = 3;
}
