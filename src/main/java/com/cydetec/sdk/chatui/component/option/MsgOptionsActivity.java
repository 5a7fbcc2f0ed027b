/*
 * Shows a translucent message-options screen whose rows show current states and open other
 * settings screens. initView binds the rows, the sound checkbox and the back button, and hides the
 * text-size and blocked-list rows unless page switch configs turn them on. Each onResume refreshes
 * the auto-reply, notification and forced-reminder labels. These come from MsgOptionsConfigSP, the
 * system notification state and UserConfigSP, so changes made on the screens this one opens appear
 * on return. Row taps go through onClick, which opens the target screen and reports the tap with
 * the row's current label; the sound checkbox writes straight to MsgOptionsConfigSP.
 */
package com.cydetec.sdk.chatui.component.option;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.net.response.StrongeRemindOptionBean;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * desc : 消息选项
 */
public class MsgOptionsActivity extends ChatUiBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Redirect consulted by every PatchProxy.proxy guard in this class; when a guard reports the
     * call as supported, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout mAutoReplyLinearLayout;
    private TextView mAutoReplyValueTextView;
    private LinearLayout mNotificationEnableLinearLayout;
    private TextView mNotificationEnableValueTextView;
    private LinearLayout mForceRemindLinearLayout;
    private TextView mForceRemindValueTextView;
    private CheckBox mCbvoice;
    /**
     * Cleared only after the enable-notifications dialog has been shown, so that dialog appears at
     * most once per activity instance, on the first resume that finds notifications off.
     */
    private boolean isFirstOnResume = true;
    private LinearLayout mTextSizeSettingLinearLayout;

    private LinearLayout mBlockedListLinearLayout;
    private LinearLayout mMyUserCardLinearLayout;

    /**
     * Launches this screen from the given activity with a plain explicit intent and no extras.
     */
    public static void startActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 8767, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.startActivity(new Intent(activity, MsgOptionsActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8768, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Theme and window settings come before super.onCreate and setContentView so the
        // translucent, untitled theme and the disabled window animation are in place when the
        // layout is inflated.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_msg_options);
        // initView must run after setContentView because it looks views up in the inflated layout,
        // and onResume relies on the fields it fills.
        initView();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8769, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Labels are refreshed on every resume rather than once in onCreate, so values changed on
        // the auto-reply, forced-reminder or system settings screens show when the user comes
        // back.
        updateReplyStatus();
        updateMsgNoticationsStatus();
        updateForceRemindStatus();
    }

    /**
     * Reads the system's notification permission for this app, not a stored option, sets the label
     * to opened or closed, and when closed may prompt the user once to open the app's system
     * details page.
     */
    private void updateMsgNoticationsStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8770, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean isOpen = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
        if (isOpen) {
            mNotificationEnableValueTextView.setText(getString(R.string.chatui_msg_options_switch_opened));
        } else {
            mNotificationEnableValueTextView.setText(getString(R.string.chatui_msg_options_switch_closed));
            // Only the first resume with notifications off shows the dialog; later resumes, such
            // as returning from system settings with notifications still off, only update the
            // label.
            if (isFirstOnResume) {
                // The negative button has no listener, so choosing it just dismisses the dialog.
                new MyAlertDialog(this)
                        .setMessage(R.string.chatui_open_notification_tips)
                        .setPositiveButton(R.string.chatui_msg_notification_to_open, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onClick(DialogInterface dialog, int which) {
                                // When the analytics bridge returns 1 the click is not handled
                                // further; the same check leads every click handler in this class.
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                    return;
                                }
                                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 8777, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                //跳转到应用的通知管理界面
                                try {
                                    Intent intent = new Intent();
                                    // Opens the system app-details settings page; the package: URI
                                    // picks this app, and a failure to start it is logged instead
                                    // of thrown.
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Logg.e(TAG, "set notification enabled error", e);
                                }
                            }
                        })
                        .setNegativeButton(R.string.chatui_msg_notification_not_to_open, null).show();
                isFirstOnResume = false;
            }

        }
        // The row takes taps only while notifications are off, so onClick is reached for it only
        // when there is a settings page to open.
        mNotificationEnableLinearLayout.setClickable(!isOpen);

    }

    /**
     * 更新自动回复状态
     */
    private void updateReplyStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8771, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With no signed-in user MsgOptionsConfigSP returns false here, so the label shows closed.
        boolean autoReplySwitcher = MsgOptionsConfigSP.getInstance().getAutoReplySwitcher();
        if (autoReplySwitcher) {
            mAutoReplyValueTextView.setText(getString(R.string.chatui_msg_options_switch_opened));
        } else {
            mAutoReplyValueTextView.setText(getString(R.string.chatui_msg_options_switch_closed));
        }
    }

    /**
     * 更新强制回执提醒状态
     */
    private void updateForceRemindStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8772, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StrongeRemindOptionBean strongeRemind = UserConfigSP.getInstance(this).getMsgConfigStrongeRemind();
        // A missing stored bean counts as off; only switch_status 1 shows opened, any other value
        // shows closed.
        if (strongeRemind != null && strongeRemind.switch_status == 1) {
            mForceRemindValueTextView.setText(getString(R.string.chatui_msg_options_switch_opened));
        } else {
            mForceRemindValueTextView.setText(getString(R.string.chatui_msg_options_switch_closed));
        }
    }

    /**
     * 初始化ui
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((TextView) findView(R.id.base_title_center_title)).setText(getString(R.string.chatui_conversation_menu_msg_options));
        // The title bar's back arrow just finishes this screen.
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8778, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        mAutoReplyLinearLayout = (LinearLayout) findView(R.id.chatui_msg_options_auto_reply);
        mAutoReplyValueTextView = (TextView) findView(R.id.chatui_msg_options_auto_reply_value);
        // The auto-reply, notification, forced-reminder, text-size, blocked-list and user-card
        // rows all share this activity's onClick, which tells them apart by view id.
        mAutoReplyLinearLayout.setOnClickListener(this);
        mCbvoice = (CheckBox) findView(R.id.cb_voice);
        mNotificationEnableLinearLayout = (LinearLayout) findView(R.id.chatui_msg_options_notification_enable);
        mNotificationEnableValueTextView = (TextView) findView(R.id.chatui_msg_options_notification_enable_value);
        mNotificationEnableLinearLayout.setOnClickListener(this);
        mForceRemindLinearLayout = (LinearLayout) findView(R.id.chatui_msg_options_stronge_remind);
        mForceRemindValueTextView = (TextView) findView(R.id.chatui_msg_options_force_remind_value);
        mForceRemindLinearLayout.setOnClickListener(this);
        // The listener is attached before setChecked, so if the stored value differs from the
        // box's state in the layout, restoring it fires onCheckedChanged, which saves the same
        // value back and reports a sound-switch click.
        mCbvoice.setOnCheckedChangeListener(this);
        mCbvoice.setChecked(MsgOptionsConfigSP.getInstance().getSoundSwitcher());
        mTextSizeSettingLinearLayout = (LinearLayout) findView(R.id.chatui_msg_options_set_text_size);
        mTextSizeSettingLinearLayout.setOnClickListener(this);
        //黑名单
        mBlockedListLinearLayout = (LinearLayout) findView(R.id.chatui_msg_options_blocked_list);
        mBlockedListLinearLayout.setOnClickListener(this);
        //我的名片
        mMyUserCardLinearLayout = (LinearLayout) findView(R.id.chatui_my_user_card);
        mMyUserCardLinearLayout.setOnClickListener(this);

        // 是否显示“聊天字体大小”配置
        boolean showChatTextSize = ChatUiSdk.getChatUiPageConfigDependency().getPageSwitchConfig("chatui.msg.option.textsize_setting_display", false);
        mTextSizeSettingLinearLayout.setVisibility(showChatTextSize ? View.VISIBLE : View.GONE);
        //是否显示黑名单
        boolean showBlockedList = ChatUiSdk.getChatUiPageConfigDependency().getPageSwitchConfig("chatui.msg.option.blocked_list_display", false);
        mBlockedListLinearLayout.setVisibility(showBlockedList ? View.VISIBLE : View.GONE);
        // The divider is hidden together with the blocked-list row so no stray separator remains.
        findView(R.id.chatui_blocked_list_divider).setVisibility(showBlockedList ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8774, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The branch is chosen by the clicked view's id; only the rows registered in initView
        // reach here.
        if (v.getId() == R.id.chatui_msg_options_notification_enable) {
            //跳转到应用的通知管理界面
            boolean isOpen = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
            if (!isOpen) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    Logg.e(TAG, "set notification enabled error", e);
                }
            }
            // Each report passes the row title and its label text at tap time, that is, the state
            // shown before the user changes anything on the opened screen; rows without a state
            // label pass empty strings.
            ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgOptionPageItemClick(getString(R.string.chatui_msg_options_notification_enable),
                    mNotificationEnableValueTextView.getText().toString(), "");
        } else if (v.getId() == R.id.chatui_msg_options_auto_reply) {//自动回复
            ChatUiSdk.getChatJumpActivityDependency().jumpToAutoReplySettingActivity(this);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgOptionPageItemClick(getString(R.string.chatui_msg_options_auto_reply),
                    mAutoReplyValueTextView.getText().toString(), "");
        } else if (v.getId() == R.id.chatui_msg_options_stronge_remind) {//强制回执消息提醒
            // The forced-reminder screen is started directly, while the other rows go through the
            // jump dependency.
            MsgStrongeRemindOptionsActivity.startActivity(this);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgOptionPageItemClick(getString(R.string.chatui_msg_options_stronge_remind),
                    mForceRemindValueTextView.getText().toString(), "");
        } else if (v.getId() == R.id.chatui_msg_options_blocked_list) {//黑名单
            ChatUiSdk.getChatJumpActivityDependency().jumpToBlockedListActivity(this);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgOptionPageItemClick(getString(R.string.chatui_msg_options_blocked_list),
                    "", "");
        } else if (v.getId() == R.id.chatui_msg_options_set_text_size) {//聊天文字大小
            ChatUiSdk.getChatJumpActivityDependency().jumpToTextSizeChangeActivity(this);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgOptionPageItemClick(getString(R.string.chatui_msg_options_text_size),
                    "", "");
        } else if (v.getId() == R.id.chatui_my_user_card) {//我的名片
            // The user-card row is the only one that opens a screen without reporting the tap.
            ChatUiSdk.getChatJumpActivityDependency().jumpToUserCardDetailActivity(this, -1L);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (1 == AnalyticsEventsBridge.onCompoundButtonCheckedChange(buttonView, isChecked)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8775, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the voice checkbox is given this listener, and the id check keeps any other button
        // from toggling the sound setting.
        if (buttonView.getId() == R.id.cb_voice) {
            // The new state is saved at once with no confirm step; MsgOptionsConfigSP drops it
            // when no user is signed in.
            MsgOptionsConfigSP.getInstance().setSoundSwitcher(isChecked);
            // Reported as old value, then new: checking the box sends getDigValue(false), then
            // getDigValue(true), which gives the closed string, then the opened one.
            ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgOptionPageItemClick(getString(R.string.chatui_msg_options_voice),
                    getDigValue(!isChecked), getDigValue(isChecked));
        }
    }


    /**
     * Maps a switch state to its display string: true gives chatui_opened, false gives
     * chatui_closed.
     */
    private String getDigValue(boolean ischecked) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(ischecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8776, new Class[]{boolean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return ischecked ? getString(R.string.chatui_opened) : getString(R.string.chatui_closed);
    }
}
