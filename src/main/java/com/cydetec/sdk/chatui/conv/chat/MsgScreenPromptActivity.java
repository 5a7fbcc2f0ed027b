/*
 * Shows a translucent, full-screen prompt for an incoming online viewing request. The prompt is
 * built from intent extras: avatar, display name, conversation id, message id and a house-card
 * JSON string. startActivity packs these through buildExtras, and onCreate validates them with
 * checkExtraExist before building the views. It then registers IM push and notice listeners, sets
 * the CallMgr prompt flag and starts a looping vibration, and onDestroy undoes all of these. The
 * screen closes when the 60-second timer ends, when the user taps respond (opening the chat), or
 * when an ending notice for the same conversation arrives. Meanwhile, type-2 pushes from other
 * conversations are counted into a prompt line.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.biz.handler.SecondHandHouseMsgHelper;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.view.corner.RoundCornerLinearLayout;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushBean;
import com.cydetec.sdk.im.bean.VRNoticeBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.itf.IMPushListener;
import com.cydetec.sdk.im.itf.NoticeListener;

/**
 * 在线带看请求的全屏提示
 */
public class MsgScreenPromptActivity extends ChatUiBaseActivity implements View.OnClickListener, IMPushListener, NoticeListener {
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_DISPLAYNAME = "displayName";
    private static final String EXTRA_CONVID = "convId";
    private static final String EXTRA_MSGID = "msgId";
    private static final String EXTRA_HOUSEINFO = "houseInfo";

    private String mAvatar;
    private String mDisplayName;
    private String mHouseInfo;
    private long mConvId;
    private long mMsgId;

    private ImageView mAvatarIv;
    private TextView mUserNameTv;
    private TextView mTitleTv;
    private TextView mCountdownTv;

    private RoundCornerLinearLayout mChatMsgCardContainer;
    private LinearLayout mResponseImmediatelyBtn;
    private TextView mPromptTv;
    /**
     * Counts type-2 pushes from conversations other than mConvId while this screen is open; it
     * only ever increases.
     */
    private int mCurrentOnlineDaikanNum = 0;

    /**
     * 振动模式
     */
    private long[] patter = {1000, 1000, 1000, 1000}; // OFF/ON/OFF/ON...
    /**
     * Assigned only after extras pass validation, so it is still null when onCreate finishes
     * early; onDestroy checks for that.
     */
    private Vibrator mVibrator;

    /**
     * True from a successful onCreate until onDestroy, so other code can tell whether a prompt is
     * already on screen.
     */
    public static boolean sIsShowing = false;

    //倒计时60s
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long l) {
            // Shows the whole seconds left after "00:", e.g. 59000 ms left gives "00:59".
            mCountdownTv.setText("00:"+(l/1000));
        }

        @Override
        public void onFinish() {
            // Closes the prompt unanswered once the 60 seconds run out.
            finish();
        }
    };


    public static Bundle buildExtras(String avatar, String displayName,
                                        long convId, long msgId,
                                        String houseInfo) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_AVATAR, avatar);
        extras.putString(EXTRA_DISPLAYNAME, displayName);
        extras.putLong(EXTRA_CONVID, convId);
        extras.putLong(EXTRA_MSGID, msgId);
        extras.putString(EXTRA_HOUSEINFO,houseInfo);
        return extras;
    }

    public static void startActivity(Context context, String avatar, String displayName,
                                     long convId, long msgId, String houseInfo) {
        Intent intent = new Intent(context, MsgScreenPromptActivity.class);
        Bundle extras = buildExtras(avatar, displayName, convId, msgId, houseInfo);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    /**
     * Copies the extras into fields and accepts them only if both ids and the house JSON are
     * present; avatar and name may be null.
     */
    private boolean checkExtraExist(Bundle extras) {
        if (extras == null) {
            return false;
        }

        mAvatar = extras.getString(EXTRA_AVATAR);
        mDisplayName = extras.getString(EXTRA_DISPLAYNAME);
        mHouseInfo = extras.getString(EXTRA_HOUSEINFO);
        // A missing key yields -1, so a Bundle without convId or msgId fails the check below.
        mConvId = extras.getLong(EXTRA_CONVID, -1);
        mMsgId = extras.getLong(EXTRA_MSGID, -1);
        if (mConvId == -1 || mMsgId == -1) {
            return false;
        }
        if (mHouseInfo == null) {
            return false;
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applies the translucent theme before super.onCreate so that the window is created
        // without a title bar or opaque background.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_msg_screen_prompt);
        // Without valid extras the prompt closes at once, before any listener, flag or vibration
        // is set up.
        if (!checkExtraExist(getIntent().getExtras())) {
            finish();
            return;
        }
        initView();
        IM.getInstance().registerIMPushListener(this);
        CallMgr.getInstance().setVrScreenPrompt(true);
        IM.getInstance().registerNoticeListener(this);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 0 loops the pattern (1 s off, 1 s on) until cancel() in onDestroy.
        mVibrator.vibrate(patter, 0);
        sIsShowing = true;
    }

    @Override
    public void onDestroy() {
        // Runs even when onCreate finished early, so each cleanup call must tolerate state that
        // was never set up.
        sIsShowing = false;
        if (mVibrator != null)
            mVibrator.cancel();
        mCountDownTimer.cancel();
        IM.getInstance().unregisterIMPushListener(this);
        CallMgr.getInstance().setVrScreenPrompt(false);
        IM.getInstance().unregisterNoticeListener(this);
        super.onDestroy();
    }
    private void initView(){
        mAvatarIv = findView(R.id.iv_avatar);
        mUserNameTv = findView(R.id.tv_user_name);
        mTitleTv = findView(R.id.tv_title);
        mCountdownTv = findView(R.id.tv_countdown);

        mChatMsgCardContainer = findView(R.id.chat_msg_card_container);
        mResponseImmediatelyBtn = findView(R.id.ll_response_immediately);

        mPromptTv = findView(R.id.tv_prompt);

        if (!TextUtils.isEmpty(mAvatar)) {
            ConvUiHelper.loadAvatar(this, mAvatar,
                    mAvatarIv, R.dimen.chatui_dimen_50dp,
                    R.dimen.chatui_dimen_50dp, false);
        }

        if (!TextUtils.isEmpty(mDisplayName)) {
            mUserNameTv.setText(mDisplayName);
        }
        initMsgCardView();

        mResponseImmediatelyBtn.setOnClickListener(this);
        // The timer starts only after the views exist, because onTick writes into mCountdownTv.
        mCountDownTimer.start();
        ChatUiSdk.getChatStatisticalAnalysisDependency().onVrOnlinePromptAppearEvent(2,mMsgId, mConvId);
    }
    private void initMsgCardView() {
        mTitleTv.setText(R.string.chatui_request_online_daikan);
        initSecondHandCardView();
    }

    private void initSecondHandCardView() {
        // If the JSON does not parse, the card area is left unfilled, but the rest of the prompt
        // still shows.
        SecondHandHouseCardBean bean = JsonUtil.fromJson(mHouseInfo,SecondHandHouseCardBean.class);
        if(bean == null)
            return;
        SecondHandHouseMsgHelper.setupHouseCardView(this,
                new SecondHandHouseMsgHelper.ViewHolder(this),
                bean, null, null,
                UiConstant.getHouseDefaultImageLong());
    }

    /**
     * If a new intent reaches this instance, its extras are not read, so the prompt keeps its
     * original request.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click, so nothing is
        // dispatched.
        if(1 == AnalyticsEventsBridge.onViewClick(v, this)){
            return;
        }
        int id = v.getId();
        if(id == R.id.ll_response_immediately){
            immediately();
        }
    }

    private void immediately() {

        // The chat is opened on this prompt's conversation, and a redirect to the card's schemeUrl
        // is added when the house JSON parses.
        IChatFragmentErtrasBuilderActions ertrasBuilder = new ChatFragmentExtrasBuilder()
                .convId(this.mConvId);
        SecondHandHouseCardBean bean = JsonUtil.fromJson(mHouseInfo,SecondHandHouseCardBean.class);
        if(bean != null)
            ertrasBuilder.redirect(bean.schemeUrl,null);
        ChatUiSdk.getChatStatisticalAnalysisDependency().onVrOnlinePromptClickEvent(2,mMsgId, mConvId,  bean != null ? bean.schemeUrl : null);
        Bundle bundle = ertrasBuilder.get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(this, bundle);
        // Finishing after the jump keeps the prompt from staying behind the chat screen.
        finish();

    }


    /**
     * Back is ignored, so the prompt closes through the timer, the response button or an ending
     * notice.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public int initThemeResId() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onIMPushArrived(IMPushBean imPushBean) {
        ConvBean convBean = imPushBean.convBean;
        Msg msg = imPushBean.msg;
        // 消息类型2: 二手房在线带看
        if(convBean != null && msg != null && msg.getMsgType() == 2){
            handleSecondHandHouseOnlineDiakanMsg(convBean);
        }

    }

    private void handleSecondHandHouseOnlineDiakanMsg(ConvBean convBean) {
        // Pushes for the conversation already shown do not count as extra requests.
        if(mConvId == convBean.convId){
            return;
        }
        mCurrentOnlineDaikanNum++;
        // After the increment the count is at least 1, so the first push from another conversation
        // reveals the prompt with count 1, the next updates it to 2.
        if(mCurrentOnlineDaikanNum > 0){
            mPromptTv.setVisibility(View.VISIBLE);
            mPromptTv.setText(getString(R.string.chatui_request_online_daikan_prompt,mCurrentOnlineDaikanNum));
        }


    }

    @Override
    public void onVRNoticeArrived(VRNoticeBean vrNoticeBean) {

        // Notices are matched by conversation, so an end for any other conversation leaves this
        // prompt open.
        if(vrNoticeBean == null){
            return;
        }
        if(vrNoticeBean.conv_id != mConvId){
            return;
        }
        if(vrNoticeBean.action == 2){ //结束
            finish();
        }
    }
}
