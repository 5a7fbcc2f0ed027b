/*
 * Hosts one ChatFragment in chatui_fragment_container, built by the subclass through
 * initConvChatFrgment from the intent extras. It keeps the conversation id and type parsed from
 * the extras. While visible, it publishes the id as ChatActivity.sCurrentConvId with a
 * ChatStatesEvent, and it clears the id on stop. A new intent either resets the existing fragment
 * or, when the conversation type changes, builds a new one. It stays registered with IMEventBus
 * from creation to destruction and forwards three UI events to the fragment on the main thread.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasAnalyser;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ConvInfoExtras;
import com.cydetec.sdk.chatui.conv.chat.event.ChatStatesEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvEvent;
import com.cydetec.sdk.chatui.conv.chat.event.UpdateFunctionItemsEvent;
import com.cydetec.sdk.im.event.ConvChangeEvent;
import com.cydetec.sdk.im.event.IMEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseConvChatActivity extends ChatUiBaseActivity {

    private Bundle mIntentExtras;
    private long mConvId;
    private int mConvType;

    private ChatFragment mChatFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_chat);

        // Registered before the extras check, so the unregister in onDestroy, which still runs
        // after finish, has a matching registration.
        IMEventBus.get().register(this);

        ChatActivity.CHAT_ACTIVITY_TASK.add(getClass().getSimpleName());
        mIntentExtras = getIntent().getExtras();
        if (mIntentExtras == null) {
            // Without extras there is no conversation to show; the activity ends and no fragment
            // is created.
            finish();
            return;
        }
        ConvInfoExtras convInfoExtras = ChatIntentExtrasAnalyser.analyseConvInfoExtras(mIntentExtras);
        mConvId = convInfoExtras.convId;
        mConvType = convInfoExtras.convType;
        initChatFragment();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Removing then re-adding records the class name afresh for the new intent.
        ChatActivity.CHAT_ACTIVITY_TASK.remove(getClass().getSimpleName());
        ChatActivity.CHAT_ACTIVITY_TASK.add(getClass().getSimpleName());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mIntentExtras = extras;
            ConvInfoExtras convInfoExtras = ChatIntentExtrasAnalyser.analyseConvInfoExtras(mIntentExtras);
            boolean resetConv = false;
            // When the intent targets the current conversation, the id and type are kept and only
            // the new extras are passed on.
            if (!convInfoExtras.isJumpToCurrentConv) {
                mConvId = convInfoExtras.convId;
                if (mConvType != convInfoExtras.convType) {
                    // A type change needs a new fragment, because the subclass may pick a
                    // different fragment class by type: type 1 to 2 rebuilds, while 1 to 1 reuses
                    // the fragment.
                    resetConv = true;
                }
                mConvType = convInfoExtras.convType;
            }
            // onStart is not called again while the activity stays visible, so publish the id here.
            if (mConvId > 0) {
                ChatActivity.sCurrentConvId = mConvId;
                IMEventBus.get().post(new ChatStatesEvent(mConvId));
            }
            // A fresh fragment is also built when none exists yet.
            if (mChatFragment != null && !resetConv) {
                mChatFragment.resetConversation(extras);
            } else {
                initChatFragment();
            }
        }
    }

    /**
     * 记录前台会话Id。
     */
    @Override
    public void onStart() {
        super.onStart();
        // Only positive ids are published. onStop resets the value to 0, meaning no
        // conversation is in the foreground, when it still holds this activity's id.
        if (mConvId > 0) {
            ChatActivity.sCurrentConvId = mConvId;
            IMEventBus.get().post(new ChatStatesEvent(mConvId));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared only if the value is still this activity's: if chat activity B published id 9 in
        // onStart before A (id 5) stops, A leaves 9 in place.
        if (ChatActivity.sCurrentConvId == mConvId) {
            ChatActivity.sCurrentConvId = 0;
            IMEventBus.get().post(new ChatStatesEvent(0));
        }
    }

    @Override
    public void onDestroy() {
        IMEventBus.get().unregister(this);
        super.onDestroy();
        ChatActivity.CHAT_ACTIVITY_TASK.remove(getClass().getSimpleName());
    }

    public void initChatFragment() {
        mChatFragment = initConvChatFrgment(mIntentExtras);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.chatui_fragment_container, mChatFragment);
        // Allowing state loss lets this run from onNewIntent, which can arrive after the state has
        // been saved, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFunctionItems(UpdateFunctionItemsEvent event) {
        // Each forwarder drops the event when no fragment exists, as after finishing for missing
        // extras.
        if (mChatFragment != null) {
            mChatFragment.onUpdateFunctionItems(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTextToCurrentConvEvent(SendTextToCurrentConvEvent event) {
        if (mChatFragment != null) {
            mChatFragment.onSendTextToCurrentConvEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConvChangeEvent(ConvChangeEvent event) {
        if (mChatFragment != null) {
            mChatFragment.onConvChangeEvent(event);
        }
    }

    /**
     * 获取ChatFragment
     *
     * @param bundle bundle
     * @return chat fragment
     */
    public abstract ChatFragment initConvChatFrgment(Bundle bundle);

}
