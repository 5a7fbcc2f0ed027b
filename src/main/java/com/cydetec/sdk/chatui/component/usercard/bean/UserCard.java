/*
 * Data holder for a user card. createMemo and restore let a caller take a snapshot of the
 * introduction and extra-info list and later roll the card back to it.
 */
package com.cydetec.sdk.chatui.component.usercard.bean;

import java.util.ArrayList;
import java.util.List;

public class UserCard {

    public long id;
    public long sort_num;
    public String name;
    public String pos_title;
    public String introduce;
    public String ext;
    public List<ExtInfo> ext_info;
    public Location location;
    public String ucid;
    public long update_time;
    public Style style;

    /**
     * Each ExtInfo is cloned, so later edits to the card's items do not change the snapshot. A
     * null ext_info gives an empty list.
     */
    public UserCardMemo createMemo() {
        UserCardMemo memo = new UserCardMemo();
        memo.introduce = introduce;
        memo.extInfo = new ArrayList<>();
        if (ext_info != null) {
            for (ExtInfo extInfo : ext_info) {
                try {
                    memo.extInfo.add((ExtInfo) extInfo.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        return memo;
    }

    /**
     * ext_info is refilled in place, so the card keeps the same list object. If memo.extInfo is
     * null the list is left as it is, but introduce is still overwritten.
     */
    public void restore(UserCardMemo memo) {
        introduce = memo.introduce;
        if (memo.extInfo != null) {
            if (ext_info == null) {
                ext_info = new ArrayList<>();
            } else {
                ext_info.clear();
            }
            // Adds the memo's own ExtInfo objects, so after this the card and the memo share them.
            ext_info.addAll(memo.extInfo);
        }
    }
}
