/*
 * Shows a chat preview to a user who is not logged in, hosting PostLoginChatFragment with the
 * incoming intent extras, and reports an exposure event on creation. Each time the screen resumes
 * it checks login again, so after the user returns from the login flow it forwards the same extras
 * to the real chat screen, flagged as coming from post-login, and closes itself.
 */
package com.cydetec.sdk.chatui.conv.chat.postlogin;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;

public class PostLoginChatActivity extends ChatUiBaseActivity {

    private boolean isLogin;
    private Bundle mIntentExtras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_chat);

        mIntentExtras = getIntent().getExtras();
        // If the user is already logged in at creation, the first onResume redirects at once.
        isLogin = ChatUiSdk.isLogin();
        initPostLoginChatFragment();

        ChatUiSdk.getChatStatisticalAnalysisDependency().onPostLoginExposureEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a false snapshot is refreshed; once true it stays true and triggers the redirect.
        if (!isLogin) {
            isLogin = ChatUiSdk.isLogin();
        }
        if (isLogin) {
            mIntentExtras.putBoolean("com.cydetec.sdk.chatui.conv.is_from_post_login", true);
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(this, mIntentExtras);
            // Finishing keeps this preview off the back stack behind the real chat screen.
            finish();
        }
    }

    private void initPostLoginChatFragment() {
        PostLoginChatFragment postLoginChatFragment = PostLoginChatFragment.newInstance(mIntentExtras);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.replace(R.id.chatui_fragment_container, postLoginChatFragment);
        beginTransaction.commitAllowingStateLoss();
    }
}
