/*
 * A dialog without window animation that shows a tips string. The text is stored at construction
 * and set into the layout in onCreate. Tapping the close button or the content area dismisses it.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;

public class AbnormalUserTipsDialog extends Dialog {

    private String mTips;

    public AbnormalUserTipsDialog(Context context, String tips) {
        super(context, R.style.chatui_dialog_no_animation);
        mTips = tips;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chatui_dialog_abnormal_user_tips);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The content area dismisses too, so a tap on the body of the dialog closes it as well.
        findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView textTips = (TextView) findViewById(R.id.tv_tips);
        textTips.setText(mTips);
    }
}
