/*
 * Pairs the card screen's view and presenter. The presenter loads a card for a conversation and
 * acts on operations, while the view switches among the create, edit and my-card fragments and
 * shows the outcome.
 */
package com.cydetec.sdk.chatui.component.usercard;

import android.content.Context;

import com.cydetec.sdk.chatui.component.usercard.bean.UserCard;
import com.cydetec.sdk.im.bean.UniversalCardBean;

/**
 * View and presenter contract of the business card screen.
 */
public interface IUserCardDetail {

    interface IView {
        void initUserCardDetail(UserCard userCard, boolean isShowMyCard);

        void changeToCreateUserCardFragment(UserCard userCard);

        void changeToEditUserCardFragment(UserCard userCard);

        void changeToMyUserCardFragment(UserCard userCard);

        void sendUserCardToChat(UniversalCardBean bean);

        void onUserCardExtInfoChanged();

        void onUserCardIntroduceChanged();

        /**
         * Two overloads: one takes a string resource id, the other ready text.
         */
        void toast(int resId);

        void toast(String toast);
    }

    /**
     * Extends UserCardOperateCallback, so the card fragments can reach the presenter through that
     * narrower interface.
     */
    interface IPresenter extends UserCardOperateCallback {
        void loadData(Context context, long convId);
    }
}
