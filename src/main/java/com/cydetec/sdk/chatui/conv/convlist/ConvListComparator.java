/*
 * Sorts conversation list items by latest message time, newest first.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;

import java.util.Comparator;

public class ConvListComparator implements Comparator<IConvListItem> {

    @Override
    public int compare(IConvListItem lhs, IConvListItem rhs) {
        // 根据消息时间排序 大的排在上面
        int result;
        long lhsMsgTime = lhs.getLatestMsgTime();
        long rhsMsgTime = rhs.getLatestMsgTime();
        // Returns a fixed -1, 0 or 1 instead of subtracting the longs. For example, lhs 200 and
        // rhs 100 gives -1, so lhs sorts above rhs.
        if(rhsMsgTime > lhsMsgTime) {
            result = 1;
        } else {
            if(rhsMsgTime == lhsMsgTime) {
                result = 0;
            } else {
                result = -1;
            }
        }
        return result;
    }

}
