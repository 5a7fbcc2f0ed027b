/*
 * Shows a group conversation's name card (group name, id, avatar and a share QR code) and lets the
 * user save the card as an image or forward it as a group invitation message. getStartIntent
 * passes only the conversation id. onCreate reads the id back and fetches the conversation detail.
 * On success showData renders the detail and fetches the share info. The save and forward buttons
 * get their click listener only once that share info arrives, since both actions read mConvBean
 * and forwarding also reads mConvShareResult. Every method here, including the anonymous
 * callbacks, first offers its call to changeQuickRedirect and returns at once if that call is
 * handled there.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.LifecycleCallbackListener;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ConvShareResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class GroupConvNameCardActivity extends ChatUiBaseActivity {

    private static final String TAG = GroupConvNameCardActivity.class.getSimpleName();

    /**
     * Upper bound on how many member names replayNameCard lists in the invitation content; the
     * total member count is still shown in full.
     */
    public static final int MAX_CONTENT_MEMBER_SIZE = 10;

    /**
     * Static hook consulted by every PatchProxy.proxy call in this class; when a call is reported
     * as supported, the method body is skipped and the proxy result is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private MyInfoBean mMyInfoBean;
    private ModalLoadingView mLoadingView;
    private TextView mGroupNameTv;
    private TextView mGroupIdTv;
    private TextView mSaveTv, mReplayTv;
    private ImageView mQrCodeIv;
    private ImageView mGroupAvatar;
    /**
     * Conversation id taken from the launch intent; 0 means the extra was missing and makes
     * onCreate close the screen.
     */
    private long mConvId;
    /**
     * Set only by a successful detail fetch; showData, saveQrToDcim and replayNameCard all read
     * it, so none of them may run before that fetch succeeds.
     */
    private ConvBean mConvBean;
    /**
     * Set only when the share response carries a non-empty QR code URL; replayNameCard reads its
     * card sign and timestamp.
     */
    private ConvShareResult mConvShareResult;
    private ViewGroup mNameCardLayout;


    /**
     * Holds the conversation detail request so onDestroy can unsubscribe it.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * Reads only convBean.convId, so the caller needs no other field filled; the extra key must
     * match the one onCreate reads.
     */
    public static Intent getStartIntent(Context context, ConvBean convBean) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, convBean}, null, changeQuickRedirect, true, 11698, new Class[]{Context.class, ConvBean.class}, Intent.class);
        if (proxyResult.isSupported) {
            return (Intent) proxyResult.result;
        }
        Intent starter = new Intent(context, GroupConvNameCardActivity.class);
        starter.putExtra("com.cydetec.sdk.chatui.conv.group.convId", convBean.convId);
        return starter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11699, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_conv_name_card);
        initViews();
        Bundle bundle = getIntent().getExtras();
        mMyInfoBean = ChatUiSdk.getMyInfo();
        // Without extras the id falls back to 0, which fails the check below just like an explicit
        // 0.
        mConvId = bundle != null ? bundle.getLong("com.cydetec.sdk.chatui.conv.group.convId")
                : 0;
        // Loading needs launch extras, a non-zero id and the current user's info; if any is
        // missing, a toast is shown and the activity finishes without a request.
        if (bundle != null && mConvId != 0 && mMyInfoBean != null) {
            //获取会话详情
            mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {

                @Override
                public void onResponse(ConvBean convBean) {
                    if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 11705, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null bean is handled like a request error: toast and close, so showData
                    // never sees a null mConvBean.
                    if (convBean != null) {
                        mConvBean = convBean;
                        showData();
                    } else {
                        String errorMsg = getString(R.string.chatui_chat_wrong_argument);
                        ToastUtil.toast(GroupConvNameCardActivity.this, errorMsg);
                        finish();
                    }
                }

                @Override
                public void onError(IMException e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11706, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    String errorMsg = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(GroupConvNameCardActivity.this, errorMsg);
                    Logg.w(TAG, errorMsg, e);
                    finish();
                }
            }));
        } else {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11700, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Modal overlay shown by showData while the share info loads and dismissed by both of its
        // callbacks.
        mLoadingView = new ModalLoadingView(this);
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_chat_group_detail_group_name_card);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11707, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        mNameCardLayout = (ViewGroup) findViewById(R.id.name_card_layout);
        mGroupNameTv = (TextView) findViewById(R.id.name_card_group_name);
        mGroupIdTv = (TextView) findViewById(R.id.name_card_group_id);
        mSaveTv = (TextView) findViewById(R.id.name_card_save);
        mReplayTv = (TextView) findViewById(R.id.name_card_relay);
        mQrCodeIv = (ImageView) findViewById(R.id.name_card_qr_code);
        mGroupAvatar = (ImageView) findViewById(R.id.namr_card_avatar);

        // Lets saveQrToDcim take a bitmap of the whole card layout (name, id, avatar and QR code),
        // not just the QR image.
        mNameCardLayout.setDrawingCacheEnabled(true);

    }


    /**
     * One listener for both action buttons, dispatched by view id; it is attached only in the
     * share info success path, so neither action can run before mConvShareResult is set.
     */
    private View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11708, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            int id = v.getId();
            if (id == R.id.name_card_save) {
                saveQrToDcim();
            } else if (id == R.id.name_card_relay) {
                replayNameCard();
            }
        }
    };

    private void saveQrToDcim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11701, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // getDrawingCache can return null, for example when the layout cannot be rendered into a
        // bitmap; that case gets the failure toast instead of an insert attempt.
        Bitmap bitmapCache = mNameCardLayout.getDrawingCache();
        if (bitmapCache == null) {
            ToastUtil.toast(this, R.string.chatui_group_name_card_save_qr_code_failed);
        } else {
            try {
                // Inserts the bitmap into the media store with a title and description formatted
                // from the group name, and returns the new entry's URL as a string.
                String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmapCache, getString(R.string.chatui_group_name_card_file_name, mConvBean.name), getString(R.string.chatui_group_name_card_description, mConvBean.name));
                // Sends a media scanner request for the inserted entry's URI after the insert.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                Uri uri = Uri.parse(url);
                intent.setData(uri);
                sendBroadcast(intent);
                ToastUtil.toast(this, R.string.chatui_group_name_card_save_qr_code_success);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.toast(this, R.string.chatui_group_name_card_save_qr_code_failed);
            }
        }
    }

    private void replayNameCard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11702, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Combines the conversation detail with the share card; sign and ts come from
        // mConvShareResult, which is why this is reachable only after the share info loaded.
        GroupInvitationCardMsgBean groupInvitationCardMsgBean = new GroupInvitationCardMsgBean();
        groupInvitationCardMsgBean.avatar = mConvBean.avatarUrl;
        groupInvitationCardMsgBean.name = mConvBean.name;
        groupInvitationCardMsgBean.convId = mConvBean.convId;
        // The sharer is the current user, read fresh from ChatUiSdk rather than from mMyInfoBean.
        groupInvitationCardMsgBean.shareUcid = ChatUiSdk.getMyInfo().userId;
        groupInvitationCardMsgBean.sign = mConvShareResult.card.sign;
        groupInvitationCardMsgBean.ts = mConvShareResult.card.ts;
        groupInvitationCardMsgBean.desc = getString(R.string.chatui_chat_msg_display_type_group_invitation_card_msg);
        // Content is filled only when there are members; with a null or empty list the bean's
        // content is left unset.
        if (CollectionUtil.isNotEmpty(mConvBean.members)) {
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.chatui_group_invitation_content, mConvBean.members.size()));
            int size = mConvBean.members.size();
            // With 12 members, size becomes 10: the header reports 12, and only the first 10 names
            // follow.
            if (size > MAX_CONTENT_MEMBER_SIZE) {
                size = MAX_CONTENT_MEMBER_SIZE;
            }
            for (int i = 0; i < size; i++) {
                builder.append(mConvBean.members.get(i).name);
                builder.append("、");
            }
            // Drops the separator appended after the last name, so 3 names A, B, C give "A、B、C".
            // The list is non-empty here, so at least one separator exists.
            builder.deleteCharAt(builder.length() - 1);
            groupInvitationCardMsgBean.content = builder.toString();
        }
        Msg msg = new Msg();
        msg.setMsgType(122);
        msg.setMsgContent(MsgContentUtils.formatGroupInvitationCardBean(groupInvitationCardMsgBean));
        // The serialized card travels as the message content, and the jump dependency opens the
        // forwarding screen with the conversation and this message.
        ChatUiSdk.getChatJumpActivityDependency().jumpToReplayActivity(this, mConvBean, msg);
    }

    private void showData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11703, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Loading stays visible until the share info request ends in either callback.
        mLoadingView.show();
        mGroupNameTv.setText(mConvBean.name);
        // The numeric id is concatenated with "" to turn it into the string argument of the
        // formatted label.
        mGroupIdTv.setText(getString(R.string.chatui_group_name_card_id, mConvBean.convId + ""));
        ConvUiHelper.loadAvatar(this, mConvBean.avatarUrl, mGroupAvatar, R.dimen.chatui_dimen_64dp, R.dimen.chatui_dimen_64dp, false);
        IM.getInstance().fetchGroupConvShareInfo(mConvBean.convId, new LifecycleCallbackListener<BaseResponse<ConvShareResult>>(this) {
            @Override
            public void onResponseImpl(BaseResponse<ConvShareResult> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11709, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                mLoadingView.dismiss();
                // A missing response, data, qrcode object or an empty URL all count as failure;
                // the screen closes rather than showing a card without a QR code.
                if (response == null || response.data == null || response.data.qrcode == null || TextUtils.isEmpty(response.data.qrcode.url)) {
                    ToastUtil.toast(GroupConvNameCardActivity.this, R.string.chatui_chat_detail_get_info_failed);
                    finish();
                } else {
                    mConvShareResult = response.data;
                    CydetecImageLoader.loadCenterInside(GroupConvNameCardActivity.this,
                            mConvShareResult.qrcode.url,
                            R.drawable.chatui_image_group_name_card_qr_placeholder,
                            R.drawable.chatui_image_group_name_card_qr_placeholder,
                            mQrCodeIv);
                    // Attaching the listeners only here enforces the order shown in the overview:
                    // neither action works until both the detail and the share info are present.
                    mSaveTv.setOnClickListener(mOnclickListener);
                    mReplayTv.setOnClickListener(mOnclickListener);
                }
            }

            @Override
            public void onErrorImpl(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11710, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The loading view is dismissed before finishing, matching the success path.
                mLoadingView.dismiss();
                ToastUtil.toast(GroupConvNameCardActivity.this, R.string.chatui_chat_detail_get_info_failed);
                finish();
            }
        });
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11704, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unsubscribes the pending detail request before the base class teardown, so its callback
        // is not kept tied to this destroyed activity.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

}
