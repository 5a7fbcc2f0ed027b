/*
 * Shows a conversation list screen. onCreate sets the simple layout, makes the title bar's back
 * button close the activity, sets the title text, and then puts a new
 * CategoricalConversationListFragment into the fragment container. The layout has to be set before
 * initTitleBar, because findView looks up views in the inflated content.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;

public class CategoricalConversationListActivity extends ChatUiBaseActivity {
    private TextView mTitleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initTitleBar();
        initConversationListFragment();
    }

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

        mTitleTextView = ((TextView) findView(R.id.base_title_center_title));
        mTitleTextView.setText(R.string.chatui_conv_list_title);


    }

    public void initConversationListFragment() {
        CategoricalConversationListFragment fragment = new CategoricalConversationListFragment();
        // replace swaps out any fragment already in the container, including one restored after
        // recreation. commitAllowingStateLoss lets the commit run even after state has been saved,
        // but the change may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chatui_fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
