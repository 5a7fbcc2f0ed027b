/*
 * Builds the fallback text for an unrecognized message. A description from MsgContentUtils is
 * inserted into a formatted string resource; otherwise the plain fallback string is used.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.db.table.Msg;

public class UnknownTypeMsgHelper {

    UnknownTypeMsgHelper(){}

    static void setupView(Context context, TextView textView, Msg msg) {
        String unknowMsgDesc = MsgContentUtils.getUnknowMsgDesc(msg);
        // A null description and an empty one both take the plain branch.
        if (TextUtils.isEmpty(unknowMsgDesc)) {
            textView.setText(context.getString(R.string.chatui_chat_unknown_type_msg_description));
        } else {
            textView.setText(context.getString(R.string.chatui_chat_unknown_type_msg_description_with_desc, unknowMsgDesc));
        }
    }


}
