/*
 * Runs an abstract fragment in which a user edits a user card: a read-only card preview at the
 * top, optional phone and WeChat fields taken from the card's ext_info entries, an optional
 * self-introduction editor, and a footer with two buttons. setInitInfo must supply the card and
 * callback before the view exists, because onViewCreated binds every view, lets the subclass set
 * the title, and renders the preview through initDetail, finishing the activity if that fails. A
 * section is only listened to if it is visible when onResume runs, which then attaches
 * EditCardTextListener instances that report edits to the callback; onPause detaches them. The two
 * change hooks rebuild the card and refresh only the preview body or footer, and clicks are
 * dispatched to the abstract handlers.
 */
package com.cydetec.sdk.chatui.component.usercard.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.usercard.EditCardTextListener;
import com.cydetec.sdk.chatui.component.usercard.UserCardHelper;
import com.cydetec.sdk.chatui.component.usercard.UserCardOperateCallback;
import com.cydetec.sdk.chatui.component.usercard.bean.ExtInfo;
import com.cydetec.sdk.chatui.component.usercard.bean.UserCard;
import com.cydetec.sdk.chatui.conv.bean.CardModelThirteen;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.UniversalCardThirteenMsgHandler;
import com.cydetec.sdk.chatui.util.ImeHelper;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.RoundTextView;
import com.cydetec.sdk.chatui.view.WithNumEditTextView;
import com.cydetec.sdk.chatui.view.corner.RoundCornerLinearLayout;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class UserCardFragment extends ChatUiBaseFragment implements View.OnClickListener {
    /** change quick redirect flag */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds subscriptions whose lifetime ends with the view; onDestroyView unsubscribes all of
     * them at once.
     */
    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    /**
     * The three text listeners exist only between onResume and onPause and are null otherwise, so
     * the null checks in onPause tell which ones to detach.
     */
    private EditCardTextListener mEditPhoneListener;
    private EditCardTextListener mEditWeChatListener;
    private EditCardTextListener mEditIntroListener;

    private ImeHelper mImeHelper;
    /**
     * View holder wrapped around mPreviewItem; the preview refresh methods write into its body
     * list and footer text.
     */
    private UniversalCardThirteenMsgHandler.UniversalCardThirteenViewHolder mPreviewHolder;
    protected TextView mTitleTv;
    protected View mPreviewItem;
    //ext_info
    protected RoundCornerLinearLayout mExtInfoItem;
    protected LinearLayout mPhoneLl;
    protected TextView mLabelPhone;
    protected TextView mNeedPhone;
    protected EditText mInputPhone;
    protected LinearLayout mWeChatLl;
    protected TextView mLabelWeChat;
    protected TextView mNeedWeChat;
    protected EditText mInputWeChat;
    //introduce
    protected WithNumEditTextView mIntroEdititem;
    //footer
    protected RoundTextView mLeftBtn;
    protected RoundTextView mRightBtn;

    /**
     * Card being edited, supplied through setInitInfo; initDetail, the ext-info setup and both
     * refresh hooks all read it.
     */
    protected UserCard mUserCard;
    protected UserCardOperateCallback mCallback;
    /**
     * -1 until setInitInfo supplies a conversation id.
     */
    protected long mConvId = -1;

    /**
     * Must be called before the view is created, since onViewCreated immediately renders the
     * preview from these values.
     */
    public void setInitInfo(UserCard userCard, UserCardOperateCallback usercardOperateCallback, long convId) {
        this.mUserCard = userCard;
        this.mCallback = usercardOperateCallback;
        this.mConvId = convId;
    }

    public abstract void onBackClick();

    public abstract void onLeftBtnClick();

    public abstract void onRightBtnClick();

    public abstract void initTitle();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When an installed patch reports it supports this call, the patch's result is returned
        // and the rest of the body is skipped; every method below starts with the same check.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8928, new Class[]{
                LayoutInflater.class, ViewGroup.class, Bundle.class
        }, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        return inflater.inflate(R.layout.chatui_fragment_user_card_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8929, new Class[]{
                View.class, Bundle.class
        }, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Kept so onDestroyView can hide the soft keyboard for this activity.
        mImeHelper = new ImeHelper(getActivity());
        mTitleTv = findView(view, R.id.base_title_center_title);
        findView(view, R.id.base_title_action_back).setOnClickListener(this);
        mPreviewItem = findView(view, R.id.preview_user_card_item);

        mExtInfoItem = findView(view, R.id.ext_info_item);
        mPhoneLl = findView(view, R.id.ll_phone);
        mLabelPhone = findView(view, R.id.label_phone);
        mNeedPhone = findView(view, R.id.need_phne);
        mInputPhone = findView(view, R.id.input_phone);
        mWeChatLl = findView(view, R.id.ll_wechat);
        mLabelWeChat = findView(view, R.id.label_wechat);
        mNeedWeChat = findView(view, R.id.need_wechat);
        mInputWeChat = findView(view, R.id.input_wechat);
        mIntroEdititem = findView(view, R.id.intro_edit_item);

        mLeftBtn = findView(view, R.id.footer_left_btn);
        mRightBtn = findView(view, R.id.footer_right_btn);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        // Built after mPreviewItem is found, because initDetail renders into this holder.
        mPreviewHolder = new UniversalCardThirteenMsgHandler.UniversalCardThirteenViewHolder(mPreviewItem);
        //标题
        initTitle();
        // A card that cannot be turned into a displayable bean makes the whole screen unusable, so
        // the hosting activity is closed.
        if (!initDetail()) {
            Logg.e(TAG, "init UserCardDetail fail");
            getActivity().finish();
        }
    }

    /**
     * Converts mUserCard into a universal card bean and fills the preview with it, passing null
     * for the three trailing arguments; returns false only when the conversion yields null.
     */
    public boolean initDetail() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8930, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        UniversalCardBean bean = UserCardHelper.transformToUniversalCard(getActivity(), mUserCard, true);
        if (bean == null) {
            return false;
        }
        UniversalCardThirteenMsgHandler.setupCardThirteenView(getActivity(), mPreviewHolder, bean, null, null, null);
        return true;
    }

    /**
     * Reveals the ext-info block and sets up a row for each known entry; does nothing when the
     * card is null or has no ext_info entries.
     */
    public void initExtInfoItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8931, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mUserCard == null || CollectionUtils.isEmpty(mUserCard.ext_info)) {
            return;
        }
        mExtInfoItem.setVisibility(View.VISIBLE);
        for (ExtInfo e : mUserCard.ext_info) {
            // Only ids "phone" and "wechat" have rows; any other id is ignored, and a repeated id
            // simply reconfigures the same row with its later values.
            switch (e.id) {
                case "phone":
                    initPhoneInput(e);
                    break;
                case "wechat":
                    initWeChatInput(e);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8932, new Class[]{
                Bundle.class
        }, Void.TYPE).isSupported) {
            return;
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8933, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Listeners are attached only to sections already made visible, so the init methods must
        // have run before this point for their edits to reach the callback.
        if (mPhoneLl.getVisibility() == View.VISIBLE) {
            mEditPhoneListener = new EditCardTextListener("phone", mCallback);
            // Because attaching happens here, text put in by the init methods before resume does
            // not trigger the callback.
            mInputPhone.addTextChangedListener(mEditPhoneListener);
        }
        if (mWeChatLl.getVisibility() == View.VISIBLE) {
            mEditWeChatListener = new EditCardTextListener("wechat", mCallback);
            mInputWeChat.addTextChangedListener(mEditWeChatListener);
        }

        if (mIntroEdititem.getVisibility() == View.VISIBLE) {
            // The introduction listener is built without a field id, unlike the phone and WeChat
            // ones.
            mEditIntroListener = new EditCardTextListener(mCallback);
            mIntroEdititem.addTextChangedListener(mEditIntroListener);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8934, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Detaching here, and creating new listeners in onResume, keeps a field from holding two
        // listeners after a pause and resume.
        if (mEditWeChatListener != null) {
            mInputWeChat.removeTextChangedListener(mEditWeChatListener);
            mEditWeChatListener = null;
        }
        if (mEditPhoneListener != null) {
            mInputPhone.removeTextChangedListener(mEditPhoneListener);
            mEditPhoneListener = null;
        }
        if (mEditIntroListener != null) {
            mIntroEdititem.removeTextChangedListener();
            mEditIntroListener = null;
        }
        super.onPause();
    }

    /**
     * Shows the phone row with the entry's label, shows the required marker only when the entry is
     * marked necessary, and pre-fills its content.
     */
    private void initPhoneInput(ExtInfo extInfo) {
        if (PatchProxy.proxy(new Object[]{extInfo}, this, changeQuickRedirect, false, 8935, new Class[]{ExtInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        mPhoneLl.setVisibility(View.VISIBLE);
        mLabelPhone.setText(extInfo.name);
        mNeedPhone.setVisibility(extInfo.necessary ? View.VISIBLE : View.GONE);
        // The length filter truncates input to 11 characters, so pasting 15 digits keeps only the
        // first 11.
        mInputPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mInputPhone.setHint(getActivity().getResources().getString(R.string.chatui_input_empty_phone_tip));
        mInputPhone.setText(extInfo.content);
    }

    /**
     * Same setup as the phone row, but with a 20-character limit and the WeChat hint text.
     */
    private void initWeChatInput(ExtInfo extInfo) {
        if (PatchProxy.proxy(new Object[]{extInfo}, this, changeQuickRedirect, false, 8936, new Class[]{ExtInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        mWeChatLl.setVisibility(View.VISIBLE);
        mLabelWeChat.setText(extInfo.name);
        mNeedWeChat.setVisibility(extInfo.necessary ? View.VISIBLE : View.GONE);
        mInputWeChat.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mInputWeChat.setHint(getActivity().getResources().getString(R.string.chatui_input_empty_wechat_tip));
        mInputWeChat.setText(extInfo.content);
    }

    /**
     * Shows the introduction editor, capped at 20 characters, and pre-fills it with the card's
     * trimmed introduction.
     */
    public void initIntroduceItem() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8937, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mIntroEdititem.setVisibility(View.VISIBLE);
        // Turns off the editor's own save control, since the footer buttons act on the card here.
        mIntroEdititem.setSaveEnable(false);
        mIntroEdititem.setEditBackground(getActivity().getResources().getDrawable(R.drawable.chatui_bg_content_without_stroke));
        mIntroEdititem.setHint(getActivity().getResources().getString(R.string.chatui_input_invite_self_introduce));
        mIntroEdititem.setEditMarginAndHeight(0, 0, 0, 0, 80);
        mIntroEdititem.setMaxLength(20);
        mIntroEdititem.setEditPadding(10, 10, 10, 10);
        mIntroEdititem.setInitPhrase(StringUtil.trim(mUserCard.introduce));
    }

    /**
     * Rebuilds the card bean from the current mUserCard and redraws only the preview's body item
     * list, leaving the rest of the preview as it is.
     */
    public void onUserCardExtInfoChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8938, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UniversalCardBean bean = UserCardHelper.transformToUniversalCard(getActivity(), mUserCard, true);
        if (bean == null) {
            return;
        }
        // White is the fallback text colour when the model gives none or gives one that cannot be
        // parsed.
        int textColor = getActivity().getResources().getColor(R.color.chatui_white);
        CardModelThirteen cardModel13 = JsonUtil.fromJson(bean.uiModel, CardModelThirteen.class);
        if (cardModel13 == null) {
            return;
        }
        if (!TextUtils.isEmpty(cardModel13.bg_struct.text_color)) {
            // Color.parseColor accepts values such as "#FF0000" and throws on anything it cannot
            // read; the exception is swallowed so the white fallback stays.
            try {
                textColor = Color.parseColor(cardModel13.bg_struct.text_color);
            } catch (Exception ignored) {
            }
        }
        UniversalCardThirteenMsgHandler.initContentList(getActivity(), mPreviewHolder.mBodyContentList,
                cardModel13.body.items, textColor);
    }

    /**
     * Rebuilds the card bean and updates only the preview footer text with the trimmed footer
     * content; returns early if the bean, the model or its footer is missing.
     */
    public void onUserCardIntroduceChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8939, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UniversalCardBean bean = UserCardHelper.transformToUniversalCard(getActivity(), mUserCard, true);
        if (bean == null) {
            return;
        }
        CardModelThirteen cardModel13 = JsonUtil.fromJson(bean.uiModel, CardModelThirteen.class);
        if (cardModel13 == null || cardModel13.footer == null) {
            return;
        }
        mPreviewHolder.mFooterTv.setText(StringUtil.trim(cardModel13.footer.content));
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8940, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ends pending work in mCompositeSubscription before the views it could update are torn
        // down.
        mCompositeSubscription.unsubscribe();
        // Hides the soft keyboard, which may still be open from one of the edit fields.
        mImeHelper.hideIme();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click counts as consumed and nothing else runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8941, new Class[]{
                View.class
        }, Void.TYPE).isSupported) {
            return;
        }
        // Ids other than back and the two footer buttons are ignored.
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            onBackClick();
        } else if (id == R.id.footer_left_btn) {
            onLeftBtnClick();
        } else if (id == R.id.footer_right_btn) {
            onRightBtnClick();
        }
    }
}
