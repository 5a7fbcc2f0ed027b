/*
 * Gives the group detail grid its spans: avatar positions below mContactsCount take one column
 * each, the last avatar stretches to fill its row, and every later position is a decorative item
 * spanning the full row. Span index caching is off, so a count changed through setContactsCount
 * takes effect on the next layout.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 群会话详情 RecyclerView 的 SpanSize
 */
 class GroupDetailSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private int mContactsCount = 0;
    private int mContactsColumnCount;

     GroupDetailSpanSizeLookup(int contactsColumnCount) {
        mContactsColumnCount = contactsColumnCount;
        setSpanIndexCacheEnabled(false);
     }

    public void setContactsCount(int contactsCount) {
        mContactsCount = contactsCount;
    }

        @Override
        public int getSpanSize(int position) {
            if (position < mContactsCount - 1) {
                // 用于显示头像的非最后一项，只占一个
                return 1;

            } else if (position == mContactsCount - 1) {
                // 用于显示头像的最后一项，占满该行剩余的列
                int remainder = position % mContactsColumnCount;
                // With four columns and six contacts the last avatar is position 5, so the
                // remainder is 1 and it takes 3 spans, closing the row.
                return mContactsColumnCount - remainder;

            } else {
                // 用于修饰的假Item，占一整行
                return mContactsColumnCount;
            }
        }

        @Override
        public int getSpanIndex(int position, int spanCount) {
            if (position < mContactsCount) {
                // 正常头像
                return position % spanCount;
            } else {
                // 用于修饰的假Item的位置，都是 0
                return 0;
            }
        }

    @Override
    public int getSpanGroupIndex(int position, int spanCount) {
        if (position < mContactsCount) {
            // 正常头像

            int row = position / spanCount;
            return row;

        } else {
            // 用于修饰的假Item

            // 用于显示头像占的行数
            int contactRowCount = (mContactsCount + spanCount - 1) / spanCount;

            // 假Item的行号 = 头像占的行数 + 其在假Item中的序号
            return position - mContactsCount + contactRowCount;
        }
    }
}
