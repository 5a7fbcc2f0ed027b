/*
 * Middle step of a fluent builder reached from IUserInfo: every method except presetText returns
 * this interface, so options and messages can be chained in any order. Because it extends IExtras,
 * get() may end the chain at any point. presetText returns only IExtras, leaving get() as the one
 * call allowed after it.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

import com.cydetec.sdk.chatui.biz.msg.CommunityCardBean;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.biz.msg.ScheduleCardBean;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.SystemNoticeBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;

import java.io.File;
import java.util.List;

/**
 * Second step of the chat page arguments builder: page options and the messages to send when the
 * chat opens.
 */
public interface IChatFragmentErtrasBuilderActions extends IExtras {

    IChatFragmentErtrasBuilderActions withoutConv();

    IChatFragmentErtrasBuilderActions sendToCurrentConv();

    /**
     * Takes two strings, a url and a scheme, in one call.
     */
    IChatFragmentErtrasBuilderActions redirect(String url, String scheme);

    IChatFragmentErtrasBuilderActions backScheme(String scheme);

    IChatFragmentErtrasBuilderActions scrollToMsg(long msgId);

    /**
     * Text put into the input box; ends the chain.
     */
    IExtras presetText(CharSequence text);

    IChatFragmentErtrasBuilderActions textMsg(String textMsg);

    /**
     * Two overloads: a local File, or an already built ImageMsgBean.
     */
    IChatFragmentErtrasBuilderActions imageMsg(File file);

    IChatFragmentErtrasBuilderActions imageMsg(ImageMsgBean msg);

    IChatFragmentErtrasBuilderActions scheduleCard(ScheduleCardBean msg);

    IChatFragmentErtrasBuilderActions urlCard(UrlCardBean msg);

    IChatFragmentErtrasBuilderActions fileMsg(FileMsgBean msg);

    IChatFragmentErtrasBuilderActions secondHandHouseCard(SecondHandHouseCardBean msg);

    /**
     * List variant of secondHandHouseCard, taking several cards in one call.
     */
    IChatFragmentErtrasBuilderActions secondHandHouseCardList(List<SecondHandHouseCardBean> houseCardList);

    IChatFragmentErtrasBuilderActions newHouseCard(NewHouseMsgBean msg);

    IChatFragmentErtrasBuilderActions communityCard(CommunityCardBean msg);

    IChatFragmentErtrasBuilderActions groupInvitationCardMsgCard(GroupInvitationCardMsgBean msg);

    IChatFragmentErtrasBuilderActions systemNoticeMsg(SystemNoticeBean msg);

    IChatFragmentErtrasBuilderActions secondHandHouseOnlineDaikanMsg(SecondHandHouseCardBean msg);

    IChatFragmentErtrasBuilderActions secondHandHouseRushiDaikanMsg(SecondHandHouseCardBean msg);

    /**
     * Generic form: an int message type and its content string.
     */
    IChatFragmentErtrasBuilderActions msg(int msgType, String msgContent);

    /**
     * Takes types and contents as two separate lists rather than as pairs.
     */
    IChatFragmentErtrasBuilderActions msg(List<Integer> msgTypes, List<String> msgContentList);
}
