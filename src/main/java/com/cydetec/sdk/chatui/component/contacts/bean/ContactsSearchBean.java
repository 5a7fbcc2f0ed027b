/*
 * Holds the two result lists of a contacts search, set once by the constructor without checks, so
 * a null argument stays null.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

import com.cydetec.sdk.im.bean.ConvBean;

import java.util.List;

/**
 * Contacts search result: followed users by tag and common single conversations.
 */
public class ContactsSearchBean {
    public List<FollowTagBean> followTagList;
    public List<ConvBean> commonConvList;

    public ContactsSearchBean(List<FollowTagBean> followTagList, List<ConvBean> commonConvList) {
        this.followTagList = followTagList;
        this.commonConvList = commonConvList;
    }
}
