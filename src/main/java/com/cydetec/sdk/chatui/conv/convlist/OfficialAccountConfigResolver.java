/*
 * Turns the raw conversation list into the items the conversation list shows, using the official
 * account configuration to fold some chats into group items. resolve walks a copy of the list once
 * and sends each conversation, by type, to a plain item, a typed account item or a folded item.
 * Folded items first created from a pinned conversation wait in pending lists until a later
 * unpinned conversation is older than them. getSortedConvList then moves pinned items to the front
 * of that same stored list. The singleton keeps the last result and the folded account beans
 * between calls, so resolve must run before the getters.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConvBaseItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListConversationListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListFoldedAbnormalUserListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListFoldedAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListNotifyAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSubscriptionAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.ConvListSystemAccountListItem;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.response.AccountCollapseInfo;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfficialAccountConfigResolver {
    private static final String TAG = "OfficialAccountConfigResolver";
    //没有经过过滤的原始会话列表
    private List<ConvBean> mOriginalList = null;
    // 解析后的会话列表项（包括折叠项）
    private List<IConvListItem> mResolvedList = null;

    /**
     * Beans of folded account items created by resolve. The list is cleared at the start of
     * resolve only in auto-refresh mode, so with autoRefreshMode false the beans from earlier runs
     * stay and new ones are appended. Abnormal-user folded items are never recorded here.
     */
    private List<ConvListFoldedAccountBean> mFoldedItemList = new ArrayList<>();


    public static OfficialAccountConfigResolver getInstance() {
        return InnerClass.instance;
    }

    private OfficialAccountConfigResolver() {

    }

    /**
     * Holder class: the instance is built when getInstance first touches InnerClass, and JVM class
     * initialization makes that happen once.
     */
    private static class InnerClass {
        private static OfficialAccountConfigResolver instance = new OfficialAccountConfigResolver();
    }


    /**
     * Shorthand for auto-refresh mode, which also drops the folded beans from earlier runs.
     */
    public void resolve(List<ConvBean> originalList, IChatConvListDependency chatConvListDependency) {
        resolve(originalList, true, chatConvListDependency);
    }

    public void resolve(final List<ConvBean> originalList, boolean autoRefreshMode, IChatConvListDependency chatConvListDependency) {

        this.mOriginalList = originalList;
        // A null list returns early and leaves the previous resolved list and folded beans
        // untouched.
        if (mOriginalList == null) {
            return;
        }
        //重置resolvedList
        if (mResolvedList != null) {
            // Clears in place. A list returned earlier by getSortedConvList is this same object,
            // so a caller holding it sees it emptied; the new result is a different list assigned
            // at the end.
            mResolvedList.clear();
        }
        if (mFoldedItemList != null) {
            if (autoRefreshMode) mFoldedItemList.clear();
        }

        long st = System.currentTimeMillis();
        //使用浅拷贝，替换引用
        ArrayList<ConvBean> tmpList = new ArrayList<>(mOriginalList);
        OfficialAccountConfigManager manager = OfficialAccountConfigManager.getInstance();
        List<IConvListItem> resolvedList = new ArrayList<>(mOriginalList.size());//要显示的会话列表

        String myUcid = ConvUiHelper.getMyUserId();
        Map<String, AccountInfo> systemList = manager.getSystemUserIdMap();
        Map<String, AccountInfo> subscribeList = manager.getSubscriptionUserIdMap();
        Map<String, AccountInfo> notifyList = manager.getNotifyUserIdMap();
        Map<String, AccountCollapseInfo> foldList = manager.getFoldedUseIdMap();
        Map<String, ConvUserFoldGroupInfo> abnormalUserIdMap = manager.getAbnormalUserIdMap();
        Map<String, ConvUserFoldGroupInfo> abnormalFoldedUseIdMap = manager.getFoldedAbnormalUseIdMap();
        // Pending folded items: created while handling a pinned conversation, they wait here until
        // the check calls in the loop place them, or until they are appended after the loop.
        ArrayList<ConvListFoldedAccountListItem> foldedItemList = new ArrayList<>();
        ArrayList<ConvListFoldedAbnormalUserListItem> foldedAbnormalUserListItemList = new ArrayList<>();

        //折叠信息到折叠项的映射
        HashMap<AccountCollapseInfo, ConvListFoldedAccountListItem> foldedItemHashMap = new HashMap<>();
        // Maps each fold group to its single item, so every conversation of the same group joins
        // that one item instead of creating another.
        HashMap<ConvUserFoldGroupInfo, ConvListFoldedAbnormalUserListItem> foldedAbnormalUserListItemHashMap = new HashMap<>();

        // Example of placement: pinned conversation A opens fold F, which waits. The next unpinned
        // conversation B has latest time 90 and F has time 100, so F goes in just before B. Had
        // B's time been 120, F would keep waiting.
        for (ConvBean convBean : tmpList) {
            //将最新消息时间晚于当前会话的待加入折叠项先加入列表
            checkUnAddedFoldAccountItem(resolvedList, foldedItemList, convBean);
            checkUnAddedFoldAbnormalUserListItem(resolvedList, foldedAbnormalUserListItemList, convBean);
            // 普通会话
            if (convBean.convType == 1) {
                ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(myUcid, convBean);
                // A single chat whose peer info cannot be found gets no item.
                if (shortUserInfo != null) {
                    // A peer in the abnormal map goes only into fold groups whose ucid lists name
                    // it. If no group names it, the conversation is left out of the list.
                    if (abnormalUserIdMap.containsKey(shortUserInfo.ucid)) {
                        parseToFoldedAbnormalUserListItem(resolvedList, abnormalFoldedUseIdMap, foldedAbnormalUserListItemList, convBean, shortUserInfo, foldedAbnormalUserListItemHashMap, chatConvListDependency);
                    } else {
                        resolvedList.add(new ConvListConversationListItem(convBean, chatConvListDependency));
                    }
                }
                //群会话
            } else if (convBean.convType == 2) {
                resolvedList.add(new ConvListConversationListItem(convBean, chatConvListDependency));
                //公众号会话
            } else if (convBean.convType == 3) {
                ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(myUcid, convBean);
                if (shortUserInfo != null && !isAccountWithNoMember(convBean)) {
                    // The maps are checked notify, then system, then subscription, so an account
                    // in several maps takes the first match. An account in none of them, like any
                    // convType other than 1, 2 or 3, produces no item.
                    if (notifyList.containsKey(shortUserInfo.ucid)) {
                        //通知公众号items
                        if (foldList.containsKey(shortUserInfo.ucid)) {//被折叠
                            parseToFoldedAccountListItem(resolvedList, notifyList, foldList, foldedItemList, foldedItemHashMap, convBean, shortUserInfo, chatConvListDependency);
                        } else {
                            resolvedList.add(new ConvListNotifyAccountListItem(convBean, notifyList.get(shortUserInfo.ucid), chatConvListDependency));
                        }
                    } else if (systemList.containsKey(shortUserInfo.ucid)) {
                        //系统公众号items
                        if (foldList.containsKey(shortUserInfo.ucid)) {//被折叠
                            parseToFoldedAccountListItem(resolvedList, systemList, foldList, foldedItemList, foldedItemHashMap, convBean, shortUserInfo, chatConvListDependency);
                        } else {
                            resolvedList.add(new ConvListSystemAccountListItem(convBean, systemList.get(shortUserInfo.ucid), chatConvListDependency));
                        }
                    } else if (subscribeList.containsKey(shortUserInfo.ucid)) {
                        //订阅公众号items
                        if (foldList.containsKey(shortUserInfo.ucid)) {//被折叠
                            parseToFoldedAccountListItem(resolvedList, subscribeList, foldList, foldedItemList, foldedItemHashMap, convBean, shortUserInfo, chatConvListDependency);
                        } else {
                            resolvedList.add(new ConvListSubscriptionAccountListItem(convBean, subscribeList.get(shortUserInfo.ucid), chatConvListDependency));
                        }
                    }
                }
            }
        }
        //剩余的待加入折叠项放到列表末尾
        resolvedList.addAll(foldedItemList);
        // Pending items still waiting go to the end, account folds before abnormal-user folds.
        resolvedList.addAll(foldedAbnormalUserListItemList);
        if (ChatUiSdk.getChatUiDependency().isDebug()) {
            // Logs the field rather than the local lists. With autoRefreshMode false, the field
            // also holds beans from earlier runs.
            Logg.i(TAG, "foldedItemList: " + mFoldedItemList);
        }
        Logg.i(TAG, "resolve cost" + (System.currentTimeMillis() - st));
        // Assigned only after the loop, so the field never holds a half-built list from this run.
        this.mResolvedList = resolvedList;
    }

    /**
     * Walks every fold group in the folded map and adds the conversation to each group whose ucid
     * list contains the peer, so a peer listed in two groups appears in two items. Groups with an
     * empty ucid list are skipped. A new item is placed by its first conversation: pinned
     * (stickyTopStatus 1) puts it in the pending list, otherwise it goes straight into
     * resolvedList at the current position.
     */
    private void parseToFoldedAbnormalUserListItem(List<IConvListItem> resolvedList, Map<String, ConvUserFoldGroupInfo> foldedUserIdMap, List<ConvListFoldedAbnormalUserListItem> foldedItemList, ConvBean convBean,
                                                   ShortUserInfo shortUserInfo, Map<ConvUserFoldGroupInfo, ConvListFoldedAbnormalUserListItem> foldedItemHashMap, IChatConvListDependency chatConvListDependency) {

        Set<Map.Entry<String, ConvUserFoldGroupInfo>> entrySet = foldedUserIdMap.entrySet();
        for (Map.Entry<String, ConvUserFoldGroupInfo> entry : entrySet) {
            ConvUserFoldGroupInfo value = entry.getValue();
            if (!CollectionUtil.isEmpty(value.ucid_list)) {
                if (value.ucid_list.contains(shortUserInfo.ucid)) {
                    ConvListFoldedAbnormalUserListItem convListFoldedAbnormalUserListItem = foldedItemHashMap.get(value);
                    if (convListFoldedAbnormalUserListItem == null) {
                        convListFoldedAbnormalUserListItem = new ConvListFoldedAbnormalUserListItem(value, chatConvListDependency);
                        //已置顶的会话先放入待加入的折叠项列表
                        if (convBean.stickyTopStatus == 1) {
                            foldedItemList.add(convListFoldedAbnormalUserListItem);
                        } else {
                            //未置顶放入解析后的resolveList中
                            resolvedList.add(convListFoldedAbnormalUserListItem);

                        }
                    }
                    convListFoldedAbnormalUserListItem.addConvBean(convBean);
                    // For an existing item this put changes nothing; it matters only when the item
                    // was just created.
                    foldedItemHashMap.put(value, convListFoldedAbnormalUserListItem);
                }
            }
        }
    }

    //解析为公众号折叠项
    private void parseToFoldedAccountListItem(List<IConvListItem> resolvedList, Map<String, AccountInfo> accountMap, Map<String, AccountCollapseInfo> foldedAccountMap, List<ConvListFoldedAccountListItem> foldedItemList, Map<AccountCollapseInfo, ConvListFoldedAccountListItem> foldedItemHashMap, ConvBean convBean, ShortUserInfo shortUserInfo, IChatConvListDependency chatConvListDependency) {

        // Accounts that map to the same collapse info share one folded item. A new item is placed
        // by its first conversation: pinned puts it in the pending list, otherwise it goes into
        // resolvedList at the current position.
        AccountCollapseInfo accountCollapseInfo = foldedAccountMap.get(shortUserInfo.ucid);
        ConvListFoldedAccountListItem convListFoldedAccountListItem;

        if (foldedItemHashMap.containsKey(accountCollapseInfo)) {
            convListFoldedAccountListItem = foldedItemHashMap.get(accountCollapseInfo);
        } else {
            convListFoldedAccountListItem = new ConvListFoldedAccountListItem(accountCollapseInfo, chatConvListDependency);
            //已置顶的会话先放入待加入的折叠项列表
            if (convBean.stickyTopStatus == 1) {

                foldedItemList.add(convListFoldedAccountListItem);

            } else {

                //未置顶放入解析后的resolveList中
                resolvedList.add(convListFoldedAccountListItem);
            }
            //仅在第一次add的时候，记录被折叠的item
            foldedItemHashMap.put(accountCollapseInfo, convListFoldedAccountListItem);
            // Only newly created items add a bean here; later conversations of the same fold only
            // add account beans to the existing item.
            mFoldedItemList.add(convListFoldedAccountListItem.getConvListFoldedAccountBean());

        }
        // Pairs the conversation with its account info taken from the same map that matched it.
        ConvListAccountBean convListAccountBean = new ConvListAccountBean(convBean, accountMap.get(shortUserInfo.ucid));
        convListFoldedAccountListItem.addAccountBean(convListAccountBean);
    }

    //将最新消息时间晚于当前会话的待加入公众号折叠项加入列表
    private void checkUnAddedFoldAccountItem(List<IConvListItem> resolvedList, List<ConvListFoldedAccountListItem> foldedItemList, ConvBean newConvBean) {
        // Runs only before an unpinned conversation, so folds opened by pinned conversations stay
        // pending through the pinned part of the list. Each pending fold whose latest time is
        // newer than this conversation is placed now, just ahead of it, and leaves the pending
        // list.
        if (CollectionUtil.isNotEmpty(foldedItemList) && newConvBean.stickyTopStatus == 0) {
            Iterator<ConvListFoldedAccountListItem> iterator = foldedItemList.iterator();
            while (iterator.hasNext()) {
                ConvListFoldedAccountListItem foldedAccountListItem = iterator.next();
                //当前会话的最新时间早于折叠项的最新消息时间时，将折叠项加入列表
                if (foldedAccountListItem.getLatestMsgTime() > ConvUiHelper.getLatestMsgTime(newConvBean)) {
                    resolvedList.add(foldedAccountListItem);
                    // 遍历中须用迭代器删除
                    iterator.remove();
                }

            }


        }
    }


    /**
     * Same placement rule as for account folds, applied to the pending abnormal-user fold items.
     */
    private void checkUnAddedFoldAbnormalUserListItem(List<IConvListItem> resolvedList, List<ConvListFoldedAbnormalUserListItem> foldedItemList, ConvBean newConvBean) {
        if (CollectionUtil.isNotEmpty(foldedItemList) && newConvBean.stickyTopStatus == 0) {
            Iterator<ConvListFoldedAbnormalUserListItem> iterator = foldedItemList.iterator();
            while (iterator.hasNext()) {
                ConvListFoldedAbnormalUserListItem foldedAbnormalUserListItem = iterator.next();

                //当前会话的最新时间早于折叠项的最新消息时间时，将折叠项加入列表
                if (foldedAbnormalUserListItem.getLatestMsgTime() > ConvUiHelper.getLatestMsgTime(newConvBean)) {
                    resolvedList.add(foldedAbnormalUserListItem);
                    iterator.remove();
                }

            }
        }
    }

    //将置顶项与置顶的折叠项移到列表前部
    public List<IConvListItem> getSortedConvList() {
        // When nothing is resolved, a fresh empty list is returned rather than the stored one.
        if (CollectionUtils.isEmpty(mResolvedList)) return new ArrayList<>();

        List<IConvListItem> foldedTopList = new ArrayList<>();
        List<IConvListItem> stickyList = new ArrayList<>();
        // Reorders mResolvedList in place and returns that same list, so later calls see the new
        // order. Calling again keeps the order, because moved items are collected in their current
        // order.
        Iterator<IConvListItem> iterator = mResolvedList.iterator();
        while (iterator.hasNext()) {
            IConvListItem entity = iterator.next();
            // Pinned conversation items are checked first, and folded account items whose bean is
            // marked top go after them. Example: [X, P1, F(top), P2] becomes [P1, P2, F, X].
            if ((entity instanceof ConvListConvBaseItem) && ((ConvListConvBaseItem) entity).isStickTop()) {
                stickyList.add((ConvListConvBaseItem) entity);
                iterator.remove();
            } else if (entity instanceof ConvListFoldedAccountListItem && ((ConvListFoldedAccountListItem) entity).getConvListFoldedAccountBean().mFoldedAccountBean.is_top) {
                //置顶的折叠项排在置顶会话之后
                foldedTopList.add(entity);
                iterator.remove();
            }
        }

        //处理 折叠item置顶项，放在置顶列表里
        stickyList.addAll(foldedTopList);
        mResolvedList.addAll(0, stickyList);
        return mResolvedList;
    }

    /**
     * Returns the live list, not a copy; the next resolve in auto-refresh mode clears it.
     */
    public List<ConvListFoldedAccountBean> getFoldedItemList() {
        return mFoldedItemList;
    }

    private boolean isAccountWithNoMember(ConvBean convBean) {
        // resolve leaves out an account conversation with no members; members must be non-null for
        // this call.
        return convBean.members.isEmpty();
    }
}
