/*
 * Opens the screen for one user fold group. It reads a ConvUserFoldGroupInfo from the launch
 * intent and, if it is missing, shows a toast and closes. Otherwise it sets a simple layout, fills
 * the title bar from the group and places an AbnormalUserConvListFragment built from the same
 * group into the container. The group object is the only state passed between these steps.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

public class AbnormalUserConvListActivity extends ChatUiBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra key is the fragment's constant, so callers can launch this screen with the
        // bundle from AbnormalUserConvListFragment.buildIntentExtras.
        ConvUserFoldGroupInfo userFoldGroupInfo = getIntent().getParcelableExtra(AbnormalUserConvListFragment.PARAM_CONV_USER_FOLD_GROUP);
        if (userFoldGroupInfo == null) {
            ToastUtil.toast(this, R.string.chatui_chat_wrong_argument);
            finish();
            return;
        }
        // The layout has to be set before the title bar and fragment steps, because both look up
        // views inside it.
        setContentView();
        initTitleBar(userFoldGroupInfo);
        initAbnormalUserConvListFragment(userFoldGroupInfo);
    }

    public void setContentView() {
        setContentView(R.layout.chatui_activity_simple);
    }


    public void initTitleBar(final ConvUserFoldGroupInfo userFoldGroupInfo) {
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textTile = findView(R.id.base_title_center_title);
        textTile.setText(userFoldGroupInfo.name);

        // The tips button is shown and wired only when the group has tip text. Otherwise it keeps
        // the visibility the layout gives it.
        if (!TextUtils.isEmpty(userFoldGroupInfo.tips)) {
            ImageButton btnTips = findView(R.id.base_title_right_image_btn);
            btnTips.setVisibility(View.VISIBLE);
            btnTips.setImageResource(R.drawable.chatui_icon_tips);
            btnTips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AbnormalUserTipsDialog dialog = new AbnormalUserTipsDialog(AbnormalUserConvListActivity.this, userFoldGroupInfo.tips);
                    dialog.show();
                }
            });
        }
    }

    public void initAbnormalUserConvListFragment(ConvUserFoldGroupInfo userFoldGroupInfo) {
        AbnormalUserConvListFragment fragment = AbnormalUserConvListFragment.newInstance(userFoldGroupInfo);
        // replace swaps out any fragment already in the container rather than stacking a second
        // one. commitAllowingStateLoss lets the commit proceed even after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chatui_fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
