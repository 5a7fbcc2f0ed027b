/*
 * Puts conversations into display order. It attaches each conversation's saved draft, drops
 * conversations that have neither a latest message nor a draft, and returns pinned conversations
 * first, followed by the rest. Drafts come from a single read of the draft table, indexed by
 * conversation id. Each group is sorted newest first by its own comparator, and the pinned
 * comparator also counts modifyTime. The input ConvBeans are changed in place when a draft is
 * attached.
 */
package com.cydetec.sdk.im.function;

import androidx.collection.LongSparseArray;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Draft;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Func1;

public class ConvBeanListFunc implements Func1<List<ConvBean>, List<ConvBean>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Orders unpinned conversations newest first. The key is the larger of the latest message's
     * send time and the draft time, and a missing one counts as 0. Example: a message at 100 with
     * a draft at 150 gives a key of 150, so this conversation sorts ahead of one whose message is
     * at 120 and has no draft.
     */
    private Comparator<ConvBean> mConvBeanComparator = new Comparator<ConvBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int compare(ConvBean lhs, ConvBean rhs) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 14420, new Class[]{ConvBean.class, ConvBean.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // Subtracting lhs from rhs gives descending order. Long.signum reduces the long
            // difference to -1, 0 or 1, which avoids narrowing a large gap to int, where its sign
            // could flip.
            return Long.signum(getMaxTime(rhs) - getMaxTime(lhs));
        }

        private long getMaxTime(ConvBean item) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 14419, new Class[]{ConvBean.class}, Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            long time = 0;
            if (item.latestMsg != null) {
                time = item.latestMsg.getSendTime();
            }
            if (item.draftBean != null) {
                return Math.max(time, item.draftBean.getTime());
            }
            return time;
        }
    };
    /**
     * Uses the same newest-first order for pinned conversations, but starts from modifyTime.
     * Example: modifyTime 300 with a message at 100 gives a key of 300, which ranks above a pinned
     * conversation whose only time is a message at 200.
     */
    private Comparator<ConvBean> mConvBeanTopStickComparator = new Comparator<ConvBean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int compare(ConvBean lhs, ConvBean rhs) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false, 14422, new Class[]{ConvBean.class, ConvBean.class}, Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return Long.signum(getMaxTime(rhs) - getMaxTime(lhs));
        }

        private long getMaxTime(ConvBean convBean) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 14421, new Class[]{ConvBean.class}, Long.TYPE);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
            long maxTime = convBean.modifyTime;
            if (convBean.latestMsg != null) {
                maxTime = Math.max(maxTime, convBean.latestMsg.getSendTime());
            }
            if (convBean.draftBean != null) {
                return Math.max(maxTime, convBean.draftBean.getTime());
            }
            return maxTime;
        }
    };

    /**
     * Returns null, not an empty list, for null or empty input. The result can also be empty when
     * every conversation is filtered out.
     */
    public List<ConvBean> call(List<ConvBean> convBeans) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{convBeans}, this, changeQuickRedirect, false, 14418, new Class[]{List.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else if (CollectionUtil.isEmpty(convBeans)) {
            return null;
        } else {
            List<Draft> draftList = DBManager.getInstance().getDraftDaoHelper().getDraftList();
            // A null from the draft table is turned into an empty list so the indexing loop below
            // still runs safely.
            if (draftList == null) {
                draftList = Collections.emptyList();
            }
            // Indexed by convId. If two drafts share a convId, the later one in the list wins.
            LongSparseArray<Draft> draftArray = new LongSparseArray<>(draftList.size());
            for (Draft draft : draftList) {
                draftArray.put(draft.getConvId(), draft);
            }
            List<ConvBean> result = new ArrayList<>();
            List<ConvBean> topList = new ArrayList<>();
            List<ConvBean> normalList = new ArrayList<>();
            for (ConvBean convBean : convBeans) {
                Draft draft = draftArray.get(convBean.convId);
                if (draft != null) {
                    // A found draft replaces any draftBean the conversation already had. When no
                    // draft is found, an existing draftBean is kept and still counts in the filter
                    // and sort below.
                    convBean.draftBean = new DraftBean(draft);
                }
                // A conversation with neither a latest message nor a draft is left out of the
                // result.
                if (convBean.latestMsg != null || convBean.draftBean != null) {
                    // Only a status of exactly 1 counts as pinned; every other value goes to the
                    // normal list.
                    if (convBean.stickyTopStatus == 1) {
                        topList.add(convBean);
                    } else {
                        normalList.add(convBean);
                    }
                }
            }
            // Collections.sort is stable, so conversations with equal keys keep their input order.
            Collections.sort(topList, this.mConvBeanTopStickComparator);
            Collections.sort(normalList, this.mConvBeanComparator);
            result.addAll(topList);
            result.addAll(normalList);
            return result;
        }
    }
}
