/*
 * A dialog fixed to the bottom edge at full width, showing three buttons whose text and click
 * listeners the caller supplies. onCreate inflates the layout and looks up the buttons, so the
 * three setters only work after onCreate has run, which Dialog does on the first show(); before
 * that the button fields are null.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatReportUsersDialog extends Dialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Button mBtnMicroBusiness;
    private Button mBtnPeer;
    private Button mBtnHarassment;

    public ChatReportUsersDialog(Context context) {
        super(context, R.style.chatui_Report_MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9477, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_chat_report_dialog);
        initView();

        // Done after setContentView: gravity BOTTOM pins the window to the bottom edge,
        // MATCH_PARENT spans the screen width and WRAP_CONTENT sizes the height to the buttons.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


    private void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9478, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The back key can cancel this dialog, unlike the shield dialog.
        setCancelable(true);
        mBtnMicroBusiness = (Button) findViewById(R.id.btn_MicroBusiness);
        mBtnPeer = (Button) findViewById(R.id.btn_Peer);
        mBtnHarassment = (Button) findViewById(R.id.btn_Harassment);
    }

    /**
     * msgId is a string resource id for setText(int); the listener is only attached, so closing
     * the dialog after a click is up to the listener.
     */
    public void setmBtnMicroBusiness(int msgId, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgId), listener}, this, changeQuickRedirect, false, 9479, new Class[]{int.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mBtnMicroBusiness.setText(msgId);
        mBtnMicroBusiness.setOnClickListener(listener);
    }

    /**
     * Same contract as setmBtnMicroBusiness, applied to mBtnPeer.
     */
    public void setmBtnPeer(int msgId, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgId), listener}, this, changeQuickRedirect, false, 9480, new Class[]{int.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mBtnPeer.setText(msgId);
        mBtnPeer.setOnClickListener(listener);
    }

    /**
     * Same contract as setmBtnMicroBusiness, applied to mBtnHarassment.
     */
    public void setmBtnHarassment(int msgId, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(msgId), listener}, this, changeQuickRedirect, false, 9481, new Class[]{int.class, View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mBtnHarassment.setText(msgId);
        mBtnHarassment.setOnClickListener(listener);
    }
}
