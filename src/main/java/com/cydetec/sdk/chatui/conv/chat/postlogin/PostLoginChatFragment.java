/*
 * Builds the read-only chat preview shown before login. The arguments are parsed into
 * ChatIntentExtrasInfo, which feeds both the title (the trimmed conversation user name) and the
 * message list, where each message type and content pair from the extras becomes a chat item for
 * PostLoginChatAdapter. Taps on the bottom function bar or the overlay view open the login flow,
 * and an overlay tap also reports a click event.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.biz.msg.NewHouseMsgBean;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasAnalyser;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.IPostLoginChatItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginNewHouseCardMsgItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginOnlineDaikanHouseCardMsgItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginPromptItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginRushiHouseCardMsgItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginSecondhandHouseCardMsgItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginStaticUniversalCardItem;
import com.cydetec.sdk.chatui.conv.chat.postlogin.item.PostLoginTextMsgItem;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

import java.util.ArrayList;
import java.util.List;

public class PostLoginChatFragment extends ChatUiBaseFragment {
    private RecyclerView mRecyclerView;
    private View mOverlayView;

    private LinearLayoutManager mLinearLayoutManager;
    private PostLoginChatAdapter mPostLoginChatAdapter;
    private ChatIntentExtrasInfo mChatIntentExtrasInfo;
    protected TextView mBackView;
    protected TextView mTitleTextView;
    protected ImageButton mRightImageButton;
    protected ImageButton mRightImageButton1;

    /**
     * The bundle is attached unchanged as arguments and only parsed later, in onViewCreated.
     */
    public static PostLoginChatFragment newInstance(Bundle extras) {
        PostLoginChatFragment fragment = new PostLoginChatFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public Context getPluginContext() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.chatui_fragment_post_login_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before initTitleBar and getPostLoginChatItems, since both read fields of
        // the parsed extras.
        mChatIntentExtrasInfo = ChatIntentExtrasAnalyser.analyseIntentExtras(getArguments());

        initTitleBar(view);
        mRecyclerView = ViewHelper.findView(view, R.id.chat_list_view);
        mOverlayView = ViewHelper.findView(view, R.id.overlay_view);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mPostLoginChatAdapter = new PostLoginChatAdapter();
        mRecyclerView.setAdapter(mPostLoginChatAdapter);

        // The list always holds at least one item, so setItems never skips it as empty.
        List<IPostLoginChatItem> items = getPostLoginChatItems();
        mPostLoginChatAdapter.setItems(items);

        LinearLayout bottomLinearLayout = ViewHelper.findView(view, R.id.ll_bottom_function);
        bottomLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUiSdk.goToLogin(getActivity());
            }
        });

        mOverlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login jump as the bottom bar, plus a click statistic that the bottom bar
                // does not send.
                ChatUiSdk.goToLogin(getActivity());
                ChatUiSdk.getChatStatisticalAnalysisDependency().onPostLoginClickEvent();
            }
        });
    }

    private void initTitleBar(View view) {
        mBackView = ViewHelper.findView(view, R.id.base_title_action_back);
        mTitleTextView = ViewHelper.findView(view, R.id.base_title_center_title);
        mRightImageButton = ViewHelper.findView(view, R.id.base_title_right_image_btn);
        mRightImageButton1 = ViewHelper.findView(view, R.id.base_title_right_image_btn1);

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        mTitleTextView.setText(StringUtil.trim(mChatIntentExtrasInfo.convInfoExtras.userName));
    }

    /**
     * Walks the message types and contents in parallel by index and creates one item per
     * recognised type. Card types are parsed from JSON into their bean, and a null result drops
     * that message. Unknown types are skipped silently. For example, types [1, 99, -1] give a
     * secondhand card item and a text item, with 99 skipped. If nothing survives, as with [6]
     * whose JSON fails to parse, the list holds only the prompt item.
     */
    private List<IPostLoginChatItem> getPostLoginChatItems() {
        List<IPostLoginChatItem> items = new ArrayList<>();
        // Created up front but added only when no message produced an item.
        PostLoginPromptItem promptItem = new PostLoginPromptItem();

        if (mChatIntentExtrasInfo.msgInfoExtras.msgs != null) {
            Pair<List<Integer>, List<String>> typeContentsPair = mChatIntentExtrasInfo.msgInfoExtras.msgs.parseToMsgTypeListAndMsgContentList();
            List<Integer> msgTypes = typeContentsPair.first;
            List<String> msgContentList = typeContentsPair.second;
            // Both lists are read with the same index, so the contents list must be at least as
            // long as the types list.
            for (int index = 0; index < msgTypes.size(); index++) {
                int msgType = msgTypes.get(index);
                String msgContent = msgContentList.get(index);
                if (msgType == 1) {
                    SecondHandHouseCardBean secondHandHouseCardBean = JsonUtil.fromJson(msgContent, SecondHandHouseCardBean.class);
                    if (secondHandHouseCardBean != null) {
                        PostLoginSecondhandHouseCardMsgItem postLoginChatItem = new PostLoginSecondhandHouseCardMsgItem(secondHandHouseCardBean);
                        items.add(postLoginChatItem);
                    }
                } else if (msgType == 6) {
                    NewHouseMsgBean newHouseMsgBean = JsonUtil.fromJson(msgContent, NewHouseMsgBean.class);
                    if (newHouseMsgBean != null) {

                        PostLoginNewHouseCardMsgItem postLoginChatItem = new PostLoginNewHouseCardMsgItem(newHouseMsgBean);
                        items.add(postLoginChatItem);
                    }
                } else if (msgType == 3) {
                    // Types 3 and 2 parse into the same SecondHandHouseCardBean as type 1 and
                    // differ only in the item class chosen.
                    SecondHandHouseCardBean secondHandHouseCardBean = JsonUtil.fromJson(msgContent, SecondHandHouseCardBean.class);
                    if (secondHandHouseCardBean != null) {
                        PostLoginRushiHouseCardMsgItem postLoginChatItem = new PostLoginRushiHouseCardMsgItem(secondHandHouseCardBean);
                        items.add(postLoginChatItem);
                    }
                } else if (msgType == 2) {
                    SecondHandHouseCardBean secondHandHouseCardBean = JsonUtil.fromJson(msgContent, SecondHandHouseCardBean.class);
                    if (secondHandHouseCardBean != null) {
                        PostLoginOnlineDaikanHouseCardMsgItem postLoginChatItem = new PostLoginOnlineDaikanHouseCardMsgItem(secondHandHouseCardBean);
                        items.add(postLoginChatItem);
                    }
                } else if (msgType == 331) {
                    UniversalCardBean universalCardBean = JsonUtil.fromJson(msgContent, UniversalCardBean.class);
                    if (universalCardBean != null) {
                        // The universal card item receives both a Msg carrying the raw content and
                        // type, and the parsed bean.
                        Msg msg = new Msg();
                        msg.setMsgContent(msgContent);
                        msg.setMsgType(msgType);
                        PostLoginStaticUniversalCardItem postLoginChatItem = new PostLoginStaticUniversalCardItem(msg, universalCardBean);
                        items.add(postLoginChatItem);
                    }
                } else if (msgType == -1) {
                    // Text content is not parsed, so there is no null check, and every type -1
                    // entry becomes an item.
                    Msg msg = new Msg();
                    msg.setMsgContent(msgContent);
                    msg.setMsgType(msgType);
                    PostLoginTextMsgItem postLoginChatItem = new PostLoginTextMsgItem(msg);
                    items.add(postLoginChatItem);
                }
            }
        }
        // Placing the prompt only here means it never appears alongside real messages.
        if (CollectionUtil.isEmpty(items)) {
            items.add(promptItem);
        }
        return items;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
