/*
 * Turns a raw conversation list into the rows the conversation list adapter shows, and clears the
 * adapter's remembered clicked row. Sorting happens here on a copy. Grouping into conversation,
 * official account and folded rows is left to the shared OfficialAccountConfigResolver singleton,
 * and its result is copied out so the caller gets its own list.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.im.bean.ConvBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the rows of the conversation list from conversations, and resets the clicked row.
 */
public class ConversationListHelper {

    /**
     * Only static helpers; no instances.
     */
    private ConversationListHelper() {
    }

    /**
     * Same as {@link #getSortedConvList(List, boolean, IChatConvListDependency)} with the folded
     * account groups rebuilt.
     */
    public static List<IConvListItem> getSortedConvList(List<ConvBean> convList,
                                                        IChatConvListDependency chatConvListDependency) {
        return getSortedConvList(convList, true, chatConvListDependency);
    }

    /**
     * Orders the conversations (sticky first, then newest message first), turns them into rows
     * (conversations, official accounts, folded groups) and moves sticky rows to the top. Returns
     * an empty list for no conversations.
     *
     * @param refreshFoldedAccounts whether the folded account groups are rebuilt from scratch
     */
    public static List<IConvListItem> getSortedConvList(List<ConvBean> convList, boolean refreshFoldedAccounts,
                                                        IChatConvListDependency chatConvListDependency) {
        if (convList == null || convList.isEmpty()) {
            return new ArrayList<>();
        }
        // Sorts a copy so the caller's list keeps its order.
        List<ConvBean> sorted = new ArrayList<>(convList);
        Collections.sort(sorted, new Comparator<ConvBean>() {
            @Override
            public int compare(ConvBean o1, ConvBean o2) {
                // Only stickyTopStatus 1 counts as sticky; any other value sorts with the unsticky
                // conversations.
                boolean top1 = o1.stickyTopStatus == 1;
                boolean top2 = o2.stickyTopStatus == 1;
                if (top1 != top2) {
                    return top1 ? -1 : 1;
                }
                long t1 = ConvUiHelper.getLatestMsgTime(o1);
                long t2 = ConvUiHelper.getLatestMsgTime(o2);
                // Descending by time: for t1 = 100 and t2 = 200 this returns 1, so o2 comes first.
                // Equal times return 0, and the stable sort keeps their input order.
                return t2 > t1 ? 1 : (t2 == t1 ? 0 : -1);
            }
        });
        OfficialAccountConfigResolver resolver = OfficialAccountConfigResolver.getInstance();
        // The resolver is a shared singleton, so resolve must run before getSortedConvList reads
        // its result.
        resolver.resolve(sorted, refreshFoldedAccounts, chatConvListDependency);
        // A new list is returned, so the caller can change it without changing the list the
        // resolver holds.
        return new ArrayList<>(resolver.getSortedConvList());
    }

    /**
     * Forgets the highlighted (last clicked) row, e.g. when the list shows again.
     */
    public static void clearConvListItemClickState(RecyclerView recyclerView, ConversationListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        int clicked = adapter.getCurrentClickedPosition();
        // Reset before notifying so the rebound row draws as unclicked.
        adapter.setCurrentClickedPosition(-1);
        // Skips -1 (nothing clicked) and positions past the end after the list shrank.
        if (clicked >= 0 && clicked < adapter.getItemCount()) {
            adapter.notifyItemChanged(clicked);
        }
    }
}
