/*
 * Bundles what one address book page shows, filled by one of two constructors. A field that the
 * chosen constructor does not set stays null, so readers must know which shape they hold before
 * using the lists.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/**
 * Data of the address book page: either follow tags with group conversations, or contact group
 * categories with the organisation members and follow tags.
 */
public class ContactsInfo {
    public List<FollowTagBean> followTagList;
    public List<ConvBean> groupConvList;
    public List<ContactGroupCategory> categoryList;
    public List<ShortUserInfo> orgUserList;

    /**
     * Leaves categoryList and orgUserList null.
     */
    public ContactsInfo(List<FollowTagBean> followTagList, List<ConvBean> groupConvList) {
        this.followTagList = followTagList;
        this.groupConvList = groupConvList;
    }

    /**
     * Leaves groupConvList null; followTagList is the only field that both constructors set.
     */
    public ContactsInfo(List<ContactGroupCategory> categoryList, List<ShortUserInfo> orgUserList, List<FollowTagBean> followTagList) {
        this.categoryList = categoryList;
        this.orgUserList = orgUserList;
        this.followTagList = followTagList;
    }
}
