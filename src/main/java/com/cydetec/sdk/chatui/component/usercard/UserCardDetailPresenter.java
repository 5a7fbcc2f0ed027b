/*
 * Drives a screen that shows and edits the current user's card. loadData fetches the card list in
 * the background and hands the first card to the view on the main thread. The onEdit methods
 * change that cached card in place and mark it edited. saveUserCard validates phone and WeChat,
 * creates or updates the card on the server, then either sends it to the chat or switches to the
 * card display. The view is held weakly between attachView and detachView, and each network call
 * joins one composite subscription that detachView cancels; edit, save and switch calls read
 * mUserCard directly, so a card must have loaded first.
 */
package com.cydetec.sdk.chatui.component.usercard;

import android.content.Context;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.usercard.bean.ExtInfo;
import com.cydetec.sdk.chatui.component.usercard.bean.UserCard;
import com.cydetec.sdk.chatui.conv.net.api.UserCardApi;
import com.cydetec.sdk.chatui.conv.net.response.UserCardListInfo;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UserCardDetailPresenter<V extends IUserCardDetail.IView> implements IUserCardDetail.IPresenter {
    private static final String TAG = "UserCardDetailPresenter";

    /**
     * Weak, so the presenter does not keep a closed screen alive; null before attachView and after
     * detachView.
     */
    protected Reference<V> mView;
    /**
     * Collects in-flight request subscriptions so detachView can cancel them together.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * First card from the last successful load, replaced by the server's copy after each
     * successful save; edits mutate this object in place.
     */
    private UserCard mUserCard;
    /**
     * Stays -1 until loadData runs; isFromIM treats only positive ids as coming from a
     * conversation.
     */
    private long mConvId = -1;
    /**
     * Set by every onEdit call and cleared only by resetEdit; a successful save does not clear it.
     */
    private boolean mIsEdit;

    public void attachView(V view) {
        mView = new WeakReference<>(view);
    }

    public V getView() {
        // Needs attachView first, since mView is null until then; may return null once the view
        // has been collected.
        return mView.get();
    }

    public boolean isViewAttached() {
        return mView != null && mView.get() != null;
    }

    public void detachView() {
        // Cancelling first stops pending responses from calling back into a view that is going
        // away.
        if (mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }

        if (mView != null) {
            mView.clear();
            mView = null;
        }
    }

    @Override
    public void loadData(Context context, long convId) {
        mConvId = convId;
        // The request runs on the IM scheduler and its result is delivered on the Android main
        // thread, so the view callbacks run on the UI thread.
        mCompositeSubscription.add(IMNetManager.getInstance().createApi(UserCardApi.class)
                .queryUserCardList()
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<UserCardListInfo>>() {
                    @Override
                    public void call(BaseResponse<UserCardListInfo> response) {
                        if (response == null) {
                            mView.get().initUserCardDetail(null, false);
                        } else if (response.errno == 0 && response.data != null && !CollectionUtils.isEmpty(response.data.list)) {
                            mUserCard = response.data.list.get(0);
                            mView.get().initUserCardDetail(mUserCard, response.data.has_card);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request is shown the same way as a null response: no card and
                        // no has_card flag.
                        mView.get().initUserCardDetail(null, false);
                        Logg.e(TAG, "queryUserCardList error :", throwable);
                    }
                }));
    }

    @Override
    public boolean isEdit() {
        return mIsEdit;
    }

    @Override
    public boolean isFromIM() {
        // For example, the default -1 or a convId of 0 both give false.
        return mConvId > 0;
    }

    @Override
    public void resetEdit() {
        mIsEdit = false;
    }

    @Override
    public void onEditPhone(String phone) {
        mIsEdit = true;

        // Only the first entry whose id is "phone" is changed; without such an entry nothing is
        // stored, yet the flag is still set and the view still notified.
        for (ExtInfo extInfo : mUserCard.ext_info) {
            if (TextUtils.equals(extInfo.id, "phone")) {
                extInfo.content = phone;
                break;
            }
        }

        mView.get().onUserCardExtInfoChanged();
    }

    @Override
    public void onEditWeChat(String weChat) {
        mIsEdit = true;
        for (ExtInfo extInfo : mUserCard.ext_info) {
            if (TextUtils.equals(extInfo.id, "wechat")) {
                extInfo.content = weChat;
                break;
            }
        }
        mView.get().onUserCardExtInfoChanged();
    }

    @Override
    public void onEditIntroduce(String introduce) {
        mIsEdit = true;
        // The introduce text is never validated, here or in saveUserCard.
        mUserCard.introduce = introduce;
        mView.get().onUserCardIntroduceChanged();
    }

    @Override
    public boolean saveUserCard(Context context, boolean isFirstCreate, boolean sendMsg) {
        String phone = null;
        String weChat = null;
        // No break here, so if an id appears twice the later entry's content wins.
        for (ExtInfo extInfo : mUserCard.ext_info) {
            if (TextUtils.equals(extInfo.id, "wechat")) {
                weChat = extInfo.content;
            } else if (TextUtils.equals(extInfo.id, "phone")) {
                phone = extInfo.content;
            }
        }

        // Checks run in order (phone empty, phone format, WeChat empty, WeChat format); the first
        // failure shows its tip and returns false before any request is made.
        if (TextUtils.isEmpty(phone)) {
            mView.get().toast(R.string.chatui_input_empty_phone_tip);
            return false;
        }

        if (!UserCardHelper.isValidPhoneNumber(phone)) {
            mView.get().toast(R.string.chatui_input_error_phone_tip);
            return false;
        }

        if (TextUtils.isEmpty(weChat)) {
            mView.get().toast(R.string.chatui_input_empty_wechat_tip);
            return false;
        }

        if (!UserCardHelper.isValidWeChat(weChat)) {
            mView.get().toast(R.string.chatui_input_error_wechat_tip);
            return false;
        }

        // A new card has no id yet, so creation sends only the three fields; an existing card is
        // updated by id below.
        if (isFirstCreate) {
            mCompositeSubscription.add(IMNetManager.getInstance().createApi(UserCardApi.class)
                    .createUserCard(phone, weChat, mUserCard.introduce)
                    .subscribeOn(IMExecutor.getIMScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse<UserCard>>() {
                        @Override
                        public void call(BaseResponse<UserCard> response) {
                            // Storing the server's copy means later sends and updates use the id
                            // and fields the server returned.
                            if (response.errno == 0 && response.data != null) {
                                mUserCard = response.data;
                                // Outside a conversation a confirmation dialog is shown; inside
                                // one a short toast is enough.
                                if (!isFromIM()) {
                                    new MyAlertDialog(context).setMessage(R.string.chatui_create_user_card_success_tip)
                                            .setPositiveButton(R.string.chatui_i_get_it, null).show();
                                } else {
                                    mView.get().toast(R.string.chatui_save_success);
                                }

                                // With sendMsg the saved card goes straight to the chat instead of
                                // switching to the display fragment.
                                if (sendMsg) {
                                    sendUserCardMsg(context, mUserCard);
                                } else {
                                    mView.get().changeToMyUserCardFragment(mUserCard);
                                }
                            } else {
                                mView.get().toast(response.error);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logg.e(TAG, "queryUserCardList error :", throwable);
                            mView.get().toast(R.string.chatui_network_error_and_try_again);
                        }
                    }));

        } else {
            // The card id is sent as text, e.g. id 42 becomes "42".
            mCompositeSubscription.add(IMNetManager.getInstance().createApi(UserCardApi.class)
                    .updateUserCard(phone, weChat, mUserCard.introduce, String.valueOf(mUserCard.id))
                    .subscribeOn(IMExecutor.getIMScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse<UserCard>>() {
                        @Override
                        public void call(BaseResponse<UserCard> response) {
                            if (response.errno == 0 && response.data != null) {
                                mUserCard = response.data;
                                if (!isFromIM()) {
                                    new MyAlertDialog(context).setMessage(R.string.chatui_edit_user_card_success_tip)
                                            .setPositiveButton(R.string.chatui_i_get_it, null).show();
                                } else {
                                    mView.get().toast(R.string.chatui_save_success);
                                }
                                if (sendMsg) {
                                    sendUserCardMsg(context, mUserCard);
                                } else {
                                    mView.get().changeToMyUserCardFragment(mUserCard);
                                }
                            } else {
                                mView.get().toast(response.error);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logg.e(TAG, "queryUserCardList error :", throwable);
                            mView.get().toast(R.string.chatui_network_error_and_try_again);
                        }
                    }));
        }

        // True only means validation passed and the request started; success or failure is
        // reported later through the view.
        return true;
    }

    @Override
    public void sendUserCardMsg(Context context, UserCard userCard) {
        // Built as a non-preview card, so empty fields stay empty instead of showing placeholder
        // text.
        UniversalCardBean universalCard = UserCardHelper.transformToUniversalCard(context, userCard, false);
        // The helper returns null only for a null card, in which case nothing is sent.
        if (universalCard == null) {
            return;
        }
        mView.get().sendUserCardToChat(universalCard);
    }

    @Override
    public void switchToEditUserCard() {
        // Passes the cached card, which is still null if no load has succeeded.
        mView.get().changeToEditUserCardFragment(mUserCard);
    }

    @Override
    public void switchToMyUserCard() {
        mView.get().changeToMyUserCardFragment(mUserCard);
    }

}
