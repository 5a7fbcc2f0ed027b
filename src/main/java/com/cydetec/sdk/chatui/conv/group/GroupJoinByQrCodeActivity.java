/*
 * Shows a confirmation dialog for joining a group from a scanned QR code link, then joins through
 * the IM client and opens the group's chat. The link arrives as an Intent extra built by
 * getStartIntent, and its "s" query parameter is the only value sent to the server. The activity
 * has no layout of its own: the translucent theme makes the dialog appear over the previous
 * screen. Each exit path (cancel, dismiss, join success or failure, missing input) calls finish,
 * and onDestroy unsubscribes the join request held in mCompositeSubscription.
 */
package com.cydetec.sdk.chatui.conv.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ConvInfoResult;

/**
 * 扫码二维码加群页面
 */
public class GroupJoinByQrCodeActivity extends ChatUiBaseActivity {
    /**
     * Intent extra key holding the full scanned URL; getStartIntent writes it and onCreate reads
     * it.
     */
    public static final String QR_CODE_URL = "com.cydetec.sdk.chatui.conv.group.qr_code";

    /**
     * Holds the join request's subscription so onDestroy can unsubscribe it if the screen closes
     * while the request is still pending.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    public static Intent getStartIntent(Context context, String url) {
        Intent intent = new Intent(context, GroupJoinByQrCodeActivity.class);
        intent.putExtra(QR_CODE_URL, url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme and window settings come before super.onCreate so the screen starts
        // transparent and without a window animation, leaving only the dialog visible.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(QR_CODE_URL);
        // A missing or empty URL closes the screen at once, with no dialog and no message.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            final String sign = uri.getQueryParameter("s");
            if (TextUtils.isEmpty(sign)) {
                finish();
                return;
            }
            MyAlertDialog dialog = new MyAlertDialog(this);
            dialog.setMessage(R.string.chatui_group_invitation_confirm_msg);
            dialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The positive button does not call finish itself; the screen stays open until
                    // one of the two callbacks below finishes it.
                    mCompositeSubscription.add(IM.getInstance().joinGroupConvByQrcode(
                            sign, new CallBackListener<BaseResponse<ConvInfoResult>>() {

                                @Override
                                public void onResponse(BaseResponse<ConvInfoResult> response) {
                                    // A result opens the chat only if the response, its data and
                                    // conv_info are all non-null; any null along that chain shows
                                    // the same failure toast as a network error.
                                    if (response != null && response.data != null && response.data.conv_info != null) {
                                        IChatFragmentErtrasBuilderActions fragmentExtraBuilder = ChatFragment.buildIntentExtras().convId(response.data.conv_info.conv_id);
                                        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(GroupJoinByQrCodeActivity.this, fragmentExtraBuilder.get());
                                    } else {
                                        ToastUtil.toast(GroupJoinByQrCodeActivity.this, getString(R.string.chatui_group_invitation_join_failed));
                                    }
                                    // Finishes after both outcomes, so the chat screen opened
                                    // above replaces this one rather than stacking on top of it.
                                    finish();
                                }

                                @Override
                                public void onError(IMException e) {
                                    ToastUtil.toast(GroupJoinByQrCodeActivity.this, getString(R.string.chatui_group_invitation_join_failed));
                                    finish();
                                }
                            }));
                }
            });
            dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Dismissing the dialog any other way, for example by tapping outside it, also closes
            // the otherwise empty transparent screen.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.setAutoDismiss(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before super.onDestroy, so a join still pending when the screen goes away
        // is released.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
