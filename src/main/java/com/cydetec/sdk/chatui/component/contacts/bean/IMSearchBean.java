/*
 * Holds every section of one global search in five lists. The constructor sets them once with no
 * null checks, so a null argument stays null.
 */
package com.cydetec.sdk.chatui.component.contacts.bean;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.MsgRecordSearchBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.List;

/**
 * Global search result: contacts, groups, official accounts and message records.
 */
public class IMSearchBean {
    /**
     * Single conversations; group conversations go in groupConvList, even though both lists hold
     * ConvBean.
     */
    public List<ConvBean> commonConvList;
    public List<FollowTagBean> followTagList;
    public List<ConvBean> groupConvList;
    public List<AccountDetailInfo> accountList;
    public List<MsgRecordSearchBean> msgRecordSearchList;

    /**
     * Argument order matters: commonConvList and groupConvList have the same type, so swapping
     * them still compiles and silently mixes up the sections.
     */
    public IMSearchBean(List<ConvBean> commonConvList, List<FollowTagBean> followTagList, List<ConvBean> groupConvList,
                        List<AccountDetailInfo> accountList, List<MsgRecordSearchBean> msgRecordSearchList) {
        this.commonConvList = commonConvList;
        this.followTagList = followTagList;
        this.groupConvList = groupConvList;
        this.accountList = accountList;
        this.msgRecordSearchList = msgRecordSearchList;
    }
}
