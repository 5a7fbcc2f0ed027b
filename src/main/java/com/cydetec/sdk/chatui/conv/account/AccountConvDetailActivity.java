/*
 * Hosts the official-account conversation detail fragment and shows the account's name in the
 * title bar. Callers build an intent with one of the getStartIntent methods, which store the
 * account's ucid as an extra. onCreate hands the intent's extras to the fragment unchanged. It
 * then registers a callback so the fragment can push the loaded AccountDetailInfo back to set the
 * title.
 */
package com.cydetec.sdk.chatui.conv.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountDetailInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class AccountConvDetailActivity extends ChatUiBaseActivity implements View.OnClickListener {

    private AccountConvDetailFragment mFragment;
    private TextView mTitleTextView;

    public static Intent getStartIntent(Context context, String ucid) {
        Intent intent = new Intent(context, AccountConvDetailActivity.class);
        intent.putExtra("com.cydetec.sdk.chatui.conv.account.ucid", ucid);
        return intent;
    }

    /**
     * Returns an intent with no ucid extra when the current user is unknown or no peer can be
     * resolved from the conversation. The opened screen then gets no account id.
     */
    public static Intent getStartIntent(Context context, ConvBean convBean) {
        Intent intent = new Intent(context, AccountConvDetailActivity.class);
        // 公众号会话详情
        if (ChatUiSdk.getMyInfo() == null) {
            return intent;
        }
        // The peer is found from the current user's id and the conversation, so it is the other
        // side of the chat.
        ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(ChatUiSdk.getMyInfo().userId, convBean);
        if (peerInfo != null) {
            intent.putExtra("com.cydetec.sdk.chatui.conv.account.ucid", peerInfo.ucid);
        }
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_account_conv_detail);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = (TextView) findView(R.id.base_title_center_title);
        // The whole extras Bundle is passed through, so the fragment reads the same ucid key that
        // getStartIntent wrote.
        mFragment = AccountConvDetailFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().
                replace(R.id.chatui_fragment_account_conv_detail_container, mFragment).commitAllowingStateLoss();
        // The callback is set on the fragment object right after the transaction is committed. The
        // commit is not run immediately, so the callback is in place before the fragment starts
        // its work.
        mFragment.setGetAccountDetailCallback(new AccountConvDetailFragment.GetAccountDetailCallback() {
            @Override
            public void onAccountDetailGot(AccountDetailInfo accountDetailInfo) {
                // Until the detail arrives, the title keeps whatever text the layout gives it.
                mTitleTextView.setText(accountDetailInfo.name);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_title_action_back) {
            finish();
        }
    }
}
