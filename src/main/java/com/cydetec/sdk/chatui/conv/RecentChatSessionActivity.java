/*
 * Shows the user's recent conversations so they can pick one to forward a message to. The caller
 * supplies a message type and content in the launch extras, built with buildIntentExtras. onCreate
 * reads them through getParams and closes the screen at once if either is missing. Otherwise it
 * hosts a RecentContactsFragment, configured by the overridable configConvTypes and
 * configUserTypes, and registers itself as the fragment's row-click listener. Tapping a
 * conversation opens a confirmation dialog. Confirming packs the conversation id and the message
 * into chat extras, hands them to the SDK's chat-jump dependency, and finishes this screen.
 */
package com.cydetec.sdk.chatui.conv;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnItemClickListener;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 最近聊天，用作选择聊天窗口
 */
public class RecentChatSessionActivity extends ChatUiBaseActivity implements OnItemClickListener<ConvBean> {
    /**
     * Keys shared by buildIntentExtras and getParams; both sides must use these exact strings or
     * getParams rejects the launch.
     */
    public static final String EXTRA_MSG_TYPE = "com.cydetec.sdk.chatui.conv.msgType";
    public static final String EXTRA_MSG_CONTENT = "com.cydetec.sdk.chatui.conv.msgContent";
    protected int mMsgType;
    protected String mMsgContent;

    /**
     * Callers must pass a nonzero msgType and non-empty content, otherwise getParams returns false
     * and the activity finishes before showing anything.
     */
    public static Bundle buildIntentExtras(int msgType, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_MSG_TYPE, msgType);
        bundle.putString(EXTRA_MSG_CONTENT, content);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initTitleBar();

        // getExtras() is null when the activity was started without extras, and getParams treats
        // that as invalid.
        boolean ok = getParams(getIntent().getExtras());
        if (!ok) {
            finish();
            return;
        }

        initRecentContactsFragment();
    }

    public boolean getParams(Bundle extras) {
        if (extras == null) {
            return false;
        }
        // getInt yields 0 when the key is absent, so a missing type reads as 0 and fails the check
        // below.
        mMsgType = extras.getInt(EXTRA_MSG_TYPE);
        mMsgContent = extras.getString(EXTRA_MSG_CONTENT);
        // For example, type 0 or null or "" content returns false, and onCreate then finishes
        // without creating the fragment.
        if (mMsgType == 0 || TextUtils.isEmpty(mMsgContent)) {
            return false;
        }
        return true;
    }

    /**
     * Public so a subclass can swap the layout, but the layout must still contain
     * base_title_action_back, base_title_center_title and chatui_fragment_container, which the
     * methods below look up.
     */
    public void setContentView() {
        setContentView(R.layout.chatui_activity_simple);
    }

    public void initTitleBar() {
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTextView = findView(R.id.base_title_center_title);
        titleTextView.setText(R.string.chatui_group_create_contacts_recent_contacts);
    }

    public void initRecentContactsFragment() {
        // A null from either config method is stored as a null argument. The fragment then falls
        // back to conversation types 1 and 2 and shows every user type.
        RecentContactsFragment fragment = RecentContactsFragment.newInstance(configConvTypes(), configUserTypes());
        fragment.setOnItemClickListener(this);
        // commitAllowingStateLoss lets the replace go ahead even if the activity state has already
        // been saved, accepting that the transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.chatui_fragment_container, fragment).commitAllowingStateLoss();
    }

    /**
     * 配置允许展示的会话类型
     * return value:
     *
     * @return 如果返回值为 null：使用默认的
     */
    public ArrayList<Integer> configConvTypes() {
        return null;
    }

    /**
     * 配置允许展示的会话 user type
     * return value:
     *
     * @return 如果返回值为 null：展示所有user type
     */
    public ArrayList<Integer> configUserTypes() {
        return null;
    }

    /**
     * Invoked by the fragment's list; relies on mMsgType and mMsgContent having passed getParams
     * in onCreate.
     */
    @Override
    public void onItemClick(int position, ConvBean convBean, View view) {
        transpondMsg(this, convBean, mMsgType, mMsgContent);
    }

    /**
     * The prompt resource is an HTML template filled with the conversation's display name. Nothing
     * is sent unless the positive button is pressed; cancel only closes the dialog.
     */
    public void transpondMsg(final Context activityContext, final ConvBean convBean, final int msgType,
                                final String msgContent) {
        new MyAlertDialog(activityContext)
                .setIcon(R.drawable.chatui_common_icon_alert_prompt)
                .setMessage(StringUtil.getFromHtmlString(getString(R.string.chatui_transpond_to_someone_prompt),
                        new String[]{ConvUiHelper.getDisplayAgentName(activityContext, convBean)}))
                .setNegativeButton(R.string.chatui_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.chatui_chat_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The single entry is serialized to JSON and passed as the first argument
                        // of ChatFragment.buildIntentExtras; capacity 1 matches that one entry.
                        Map<String, String> openParams = new HashMap<>(1);
                        openParams.put("port", "im_zhuanfa");

                        Bundle bundle = ChatFragment.buildIntentExtras(JsonUtil.toJson(openParams))
                                .convId(convBean.convId)
                                .msg(msgType, msgContent)
                                .get();
                        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(activityContext, bundle);
                        // Closes the picker after the jump, so going back from the chat does not
                        // return to this list.
                        finish();
                    }
                })
                .show();
    }
}
