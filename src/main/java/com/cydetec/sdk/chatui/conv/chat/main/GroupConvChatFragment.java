/*
 * Extends the common chat screen with group behaviour. It fetches the group config whenever a
 * conversation is entered or its owner changes, and keeps it for the mention picker. Mentions come
 * from the picker result or from avatar long presses and are recorded by display name in
 * mPickedMentions. sendInputtedText resolves the names found in the input back to user ids, first
 * from that record and then from the conversation members, and attaches them to the message
 * attributes. The record is cleared after every send.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.at.AtSomeoneActivity;
import com.cydetec.sdk.chatui.conv.chat.event.AvatarLongClickEvent;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.view.ChatInputLayout;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat screen of a group conversation: loads the group config, lets the user mention members
 * (typing "@" picks one, a long press on an avatar inserts it) and sends the mentioned user ids with
 * the text.
 */
public class GroupConvChatFragment extends CommonConvChatFragment {

    private static final String LOG_TAG = "GroupConvChatFragment";

    /**
     * Mentions picked in this screen, by the name put into the text ("@all" included).
     */
    private final Map<String, String> mPickedMentions = new HashMap<>();
    /**
     * Last successfully fetched group config; it stays null, or keeps its old value, when a fetch
     * fails, since onError only logs.
     */
    private GroupConvConfig mGroupConvConfig;

    public static GroupConvChatFragment newInstance(Bundle bundle) {
        GroupConvChatFragment fragment = new GroupConvChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against registering twice, for example when onCreate runs again on the same
        // instance; onDestroy always unregisters.
        if (!IMEventBus.get().isRegistered(this)) {
            IMEventBus.get().register(this);
        }
    }

    @Override
    public void onDestroy() {
        IMEventBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConversationEnter(ConvBean convBean) {
        super.onConversationEnter(convBean);
        fetchGroupConvConfig(convBean);
    }

    private void fetchGroupConvConfig(ConvBean convBean) {
        if (convBean == null) {
            return;
        }
        // The request's subscription goes into the inherited composite, so it is tracked together
        // with the screen's other requests.
        mCompositeSubscription.add(IM.getInstance().fetchGroupConvConfig(convBean.convId,
                new CallBackWithEventListener<GroupConvConfig>() {
                    @Override
                    public void onProcessMessageEvent(MessageProcessEvent event, Object... extra) {
                    }

                    @Override
                    public void onResponse(GroupConvConfig response) {
                        // The response can arrive after the fragment left its activity; isAdded()
                        // and the controller check keep a late answer from touching a detached
                        // screen.
                        if (response != null && mChatMsgViewController != null && isAdded()) {
                            mGroupConvConfig = response;
                            mChatMsgViewController.setupGroupConvConfig(response);
                        }
                    }

                    @Override
                    public void onError(IMException e) {
                        Logg.e(LOG_TAG, "fetchGroupConvConfig error", e);
                    }
                }));
    }

    /**
     * "@" was typed: pick the member to mention.
     */
    @Override
    public void onAtCharacterInput() {
        // Without a conversation or an attached activity there is nothing to pick from, so the
        // typed "@" simply stays in the text.
        if (mConvBean == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), AtSomeoneActivity.class);
        intent.putExtra(AtSomeoneActivity.EXTRA_CONV_ID, mConvBean.convId);
        // Passes the cached config, which is null when no fetch has succeeded yet.
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.conv_config", mGroupConvConfig);
        startActivityForResult(intent, REQ_AT_SOMEONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results are fully handled here and never reach the superclass; all other request
        // codes are passed on.
        if (requestCode == REQ_AT_SOMEONE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ShortUserInfo userInfo = data.getParcelableExtra(AtSomeoneActivity.USER_INFO_TO_AT);
                if (userInfo != null) {
                    // The "@" is already in the box; only the name and the closing space are added.
                    mPickedMentions.put(getMentionName(userInfo), userInfo.ucid);
                    mChatInputLayout.append(getMentionName(userInfo) + ChatInputLayout.SPACE_UNICODE_8197);
                }
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A long press on a member's avatar mentions the member.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarLongClicked(AvatarLongClickEvent event) {
        // Every instance of this fragment is subscribed; isResumed() lets only the visible screen
        // react to the long press.
        if (event == null || event.userInfo == null || mChatInputLayout == null || !isResumed()) {
            return;
        }
        mPickedMentions.put(getMentionName(event.userInfo), event.userInfo.ucid);
        // Unlike the picker path, no "@" was typed here, so it is added in front of the name.
        mChatInputLayout.append("@" + getMentionName(event.userInfo) + ChatInputLayout.SPACE_UNICODE_8197);
    }

    /**
     * The group owner changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranfserOwnerEvent(GroupConvTransferEvent event) {
        // Owner changes for other conversations are ignored by comparing conv ids.
        if (event == null || mConvBean == null || event.convId != mConvBean.convId) {
            return;
        }
        // Updates the local copy first, then refetches the config so that owner-dependent settings
        // are reloaded.
        mConvBean.admin = event.newAdminId;
        fetchGroupConvConfig(mConvBean);
    }

    /**
     * Sends the text with the ids of the members it mentions ("@all" mentions everybody).
     */
    @Override
    public void sendInputtedText(String msg, String msgAttr) {
        MsgAttrBean bean = null;
        if (!TextUtils.isEmpty(msgAttr)) {
            // A malformed msgAttr is only logged; bean stays null and the message is still sent,
            // with mentions only if any are found.
            try {
                bean = JsonUtil.fromJson(msgAttr, MsgAttrBean.class);
                if (bean != null) {
                    bean.isBizForcibleReplace = new Object();
                }
            } catch (Exception e) {
                Logg.e(LOG_TAG, "sendInputtedText parse msgAttr json exception = " + e.getMessage());
            }
        }
        // The names come from the input layout's own mention list; the boolean argument's meaning
        // is defined by ChatInputLayout.
        List<String> atUcids = findMentionedUcids(mChatInputLayout.getAtList(true));
        // Without mentions, a null bean is passed on unchanged, so plain text without attributes
        // is sent with none.
        if (!atUcids.isEmpty()) {
            if (bean == null) {
                bean = new MsgAttrBean();
            }
            bean.at = atUcids;
        }
        mChatMsgViewController.sendMessage(-1, msg, null, bean);
        // Cleared after every send so picks from this message cannot resolve names in the next
        // one.
        mPickedMentions.clear();
    }

    /**
     * Resolves each name to a user id, in input order and without duplicates, and returns an empty
     * list for null or empty input. Example: names ["Ann", "Bob"] with Ann→u1 picked and a member
     * Bob with ucid u7 give [u1, u7].
     */
    private List<String> findMentionedUcids(List<String> names) {
        List<String> ucids = new ArrayList<>();
        if (names == null || names.isEmpty()) {
            return ucids;
        }
        for (String name : names) {
            // The input layout ends each mention with the special space, so it is stripped before
            // the lookup, because the record keys are plain names.
            name = name.replace(ChatInputLayout.SPACE_UNICODE_8197, "");
            String picked = mPickedMentions.get(name);
            if (picked != null) {
                if (!ucids.contains(picked)) {
                    ucids.add(picked);
                }
                continue;
            }
            // For names that were typed by hand rather than picked, the member list is the only
            // fallback; without members the name is skipped.
            if (mConvBean == null || mConvBean.members == null) {
                continue;
            }
            for (ShortUserInfo member : mConvBean.members) {
                // Every member whose display name matches is added, so a hand-typed name shared by
                // two members mentions both.
                if (member != null && TextUtils.equals(name, getMentionName(member)) && !ucids.contains(member.ucid)) {
                    ucids.add(member.ucid);
                }
            }
        }
        return ucids;
    }

    /**
     * Requires a non-null userInfo; when the display name is empty, the ucid is used, so the key
     * and the inserted text are never empty as long as the ucid is non-empty.
     */
    private static String getMentionName(ShortUserInfo userInfo) {
        String name = ConvUiHelper.getPeerDisplayName(userInfo);
        return TextUtils.isEmpty(name) ? userInfo.ucid : name;
    }
}
