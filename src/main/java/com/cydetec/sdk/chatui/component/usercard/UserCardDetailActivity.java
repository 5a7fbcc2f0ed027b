/*
 * Hosts the user card screens for one conversation, switching among the create, edit and own-card
 * fragments in one container. startActivity passes the conversation id as the "convId" extra.
 * onCreate reads it and hands it to a UserCardDetailPresenter, with this activity attached as its
 * view. The IView methods choose which fragment to show, pass change notices to the fragment on
 * screen, show toasts, or send the finished card into the chat and close. mCurrentFragment holds
 * the fragment last shown, and each fragment is created once and given fresh data on every switch.
 */
package com.cydetec.sdk.chatui.component.usercard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.component.usercard.bean.UserCard;
import com.cydetec.sdk.chatui.component.usercard.fragment.CreateUserCardFragment;
import com.cydetec.sdk.chatui.component.usercard.fragment.EditUserCardFragment;
import com.cydetec.sdk.chatui.component.usercard.fragment.MyUserCardFragment;
import com.cydetec.sdk.chatui.component.usercard.fragment.UserCardFragment;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCardDetailActivity extends ChatUiBaseActivity implements IUserCardDetail.IView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = UserCardDetailActivity.class.getSimpleName();
    private UserCardDetailPresenter<UserCardDetailActivity> mPresenter;
    private UserCardFragment mCreateUserCardFragment;
    private UserCardFragment mMyUserCardFragment;
    private UserCardFragment mEditUserCardFragment;
    private UserCardFragment mCurrentFragment;
    /**
     * Stays -1 when the activity starts without extras or without a "convId" entry, and that value
     * is still passed to the presenter and the fragments.
     */
    private long mConvId = -1;

    public static void startActivity(Context activity, long convId) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(convId)}, null, changeQuickRedirect, true, 8874, new Class[]{Context.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent it = new Intent(activity, UserCardDetailActivity.class);
        it.putExtra("convId", convId);
        activity.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8875, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The theme and window settings are applied before super.onCreate and before any content
        // view is set.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_user_card_detail);
        // The id has to be read before loadData, which receives it.
        initBundle();
        mPresenter = new UserCardDetailPresenter<UserCardDetailActivity>();
        // The view is attached before loadData is called, so the presenter already holds this
        // activity when loading starts.
        mPresenter.attachView(this);
        mPresenter.loadData(this, mConvId);
    }

    private void initBundle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        mConvId = extras.getLong("convId", -1);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8877, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // mCompositeSubscription comes from the base activity. Its subscriptions are cancelled
        // before the presenter is detached, and the base class then does its own teardown.
        mCompositeSubscription.unsubscribe();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Until a fragment has been shown, back closes the screen. After that, the current
        // fragment decides what back does through onBackClick.
        if (mCurrentFragment != null) {
            mCurrentFragment.onBackClick();
        } else {
            finish();
        }
    }

    @Override
    public void initUserCardDetail(UserCard userCard, boolean isShowMyCard) {
        if (PatchProxy.proxy(new Object[]{userCard, new Byte(isShowMyCard ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8879, new Class[]{UserCard.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null card gets the query-failure message, and the screen closes without showing any
        // fragment.
        if (userCard == null) {
            ToastUtil.toast(this, getResources().getString(R.string.chatui_query_user_card_list_fail));
            finish();
            return;
        }
        // The flag picks the own-card fragment; otherwise the create fragment is shown.
        if (isShowMyCard) {
            changeToMyUserCardFragment(userCard);
        } else {
            changeToCreateUserCardFragment(userCard);
        }
    }

    @Override
    public void changeToCreateUserCardFragment(UserCard userCard) {
        if (PatchProxy.proxy(new Object[]{userCard}, this, changeQuickRedirect, false, 8880, new Class[]{UserCard.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fragment is created on first use and reused afterwards. setInitInfo runs on every
        // switch so the reused fragment gets the latest card, presenter and conversation id before
        // replace puts it in fr_detail.
        if (mCreateUserCardFragment == null) {
            mCreateUserCardFragment = new CreateUserCardFragment();
        }
        mCreateUserCardFragment.setInitInfo(userCard, mPresenter, mConvId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_detail, mCreateUserCardFragment).commit();
        // Recorded so that later back presses and change notices reach this fragment.
        mCurrentFragment = mCreateUserCardFragment;
    }

    @Override
    public void changeToEditUserCardFragment(UserCard userCard) {
        if (PatchProxy.proxy(new Object[]{userCard}, this, changeQuickRedirect, false, 8881, new Class[]{UserCard.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same pattern as the create view (create once, refresh, replace), here for the edit
        // fragment.
        if (mEditUserCardFragment == null) {
            mEditUserCardFragment = new EditUserCardFragment();
        }
        mEditUserCardFragment.setInitInfo(userCard, mPresenter, mConvId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_detail, mEditUserCardFragment).commit();
        mCurrentFragment = mEditUserCardFragment;
    }

    @Override
    public void changeToMyUserCardFragment(UserCard userCard) {
        if (PatchProxy.proxy(new Object[]{userCard}, this, changeQuickRedirect, false, 8882, new Class[]{UserCard.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same pattern again, for the user's own card fragment.
        if (mMyUserCardFragment == null) {
            mMyUserCardFragment = new MyUserCardFragment();
        }
        mMyUserCardFragment.setInitInfo(userCard, mPresenter, mConvId);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_detail, mMyUserCardFragment).commit();
        mCurrentFragment = mMyUserCardFragment;
    }

    @Override
    public void sendUserCardToChat(UniversalCardBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 8883, new Class[]{UniversalCardBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The card is serialized to JSON and passed, with 331, to the extras builder for this
        // conversation. The chat screen then opens with those extras and this screen closes.
        IChatFragmentErtrasBuilderActions actions = ChatFragment.buildIntentExtras().convId(mConvId).msg(331, JsonUtil.toJson(bean));
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(this, actions.get());
        finish();
    }

    @Override
    public void onUserCardExtInfoChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // If no fragment is on screen yet, the change notice is dropped.
        if (mCurrentFragment != null) {
            mCurrentFragment.onUserCardExtInfoChange();
        }
    }

    @Override
    public void onUserCardIntroduceChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.onUserCardIntroduceChange();
        }
    }

    @Override
    public void toast(int resId) {
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 8886, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ToastUtil.toast(this, getResources().getString(resId));
    }

    @Override
    public void toast(String toast) {
        if (PatchProxy.proxy(new Object[]{toast}, this, changeQuickRedirect, false, 8887, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty text shows nothing, unlike the resource-id overload, which has no such
        // check.
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        ToastUtil.toast(this, toast);
    }
}
