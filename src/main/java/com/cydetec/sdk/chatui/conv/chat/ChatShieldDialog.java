/*
 * A dialog with a prompt text and two buttons, which the caller fills after onCreate has looked up
 * the views. It cannot be cancelled by the user, so closing it is left to the listeners passed to
 * the setters.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//此处的Dialog仅限于 聊天屏蔽用户时使用
public class ChatShieldDialog  extends  Dialog{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These views stay null until initView runs during onCreate, so the setters must not be called
     * before the dialog is first shown.
     */
    TextView mCancelBtn;
    TextView mConfirmBtn;
    TextView mtv_ProMtp;

    public ChatShieldDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9482, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_chat_shield_dialog);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9483, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Neither the back key nor a touch outside dismisses the dialog.
        setCancelable(false);
        mtv_ProMtp=(TextView) findViewById(R.id.tv_ProMtp);
        mCancelBtn = (TextView)findViewById(R.id.btn_cancel);
        mConfirmBtn = (TextView)findViewById(R.id.btn_confirm);
    }

    /**
     * msgId is a string resource id; because the dialog is not cancelable, this listener or the
     * confirm one must dismiss it.
     */
    public void setmCancel(int msgId, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgId), listener}, this, changeQuickRedirect, false, 9484, new Class[]{int.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mCancelBtn.setText(msgId);
        mCancelBtn.setOnClickListener(listener);
    }

    public void setmConfirmBtn(int msgId, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgId), listener}, this, changeQuickRedirect, false, 9485, new Class[]{int.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mConfirmBtn.setText(msgId);
        mConfirmBtn.setOnClickListener(listener);
    }

    /**
     * Despite the parameter name, this takes literal text, not a resource id like the two setters
     * above.
     */
    public void setMtv_ProMtp(String msgId) {
        if (PatchProxy.proxy(new Object[]{msgId}, this, changeQuickRedirect, false, 9486, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mtv_ProMtp.setText(msgId);
    }
}
