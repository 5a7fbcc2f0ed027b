/*
 * Hosts one chat conversation screen. It reads the launch arguments into ChatIntentExtrasInfo and
 * fetches the conversation asynchronously; when the conversation arrives, onConversationEnter
 * builds the title bar, top bar, message list, input box and bottom panels, and onConversationQuit
 * tears them down again. User actions from the input box, the panel fragments and bus events are
 * routed to the message controller for sending, while server push commands and notify callbacks
 * adjust the top bar and temporary function items. mConvBean, mChatIntentExtrasInfo and isInit are
 * the shared state, and the bus is registered only between onResume and onPause.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bk.dynamic.DynamicManager;
import com.bk.dynamic.image.BaseImageLoader;
import com.bk.dynamic.image.BitmapLoader;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.common.utils.io.FileUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.component.camera.CameraActivity;
import com.cydetec.sdk.chatui.component.location.ChooseLocationMapActivity;
import com.cydetec.sdk.chatui.component.location.LocationBean;
import com.cydetec.sdk.chatui.component.option.event.CloseSRPromtActivityEvent;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.cydetec.sdk.chatui.component.voip.bean.AVVersionBean;
import com.cydetec.sdk.chatui.component.voip.bean.BizDataBean;
import com.cydetec.sdk.chatui.component.voip.bean.BizSrcBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardDialogModel;
import com.cydetec.sdk.chatui.conv.bean.FastReadPosition;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.bean.ImageItem;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.bean.NotifyUniversalMsgBean;
import com.cydetec.sdk.chatui.conv.bean.RecallApiBean;
import com.cydetec.sdk.chatui.conv.bean.UiNotifyResponseCallbackBean;
import com.cydetec.sdk.chatui.conv.bean.UpdatePartialUiCmdBean;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionCache;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionFragment;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionInteractions;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionManager;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatFragmentExtrasBuilder;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasAnalyser;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageInteractions;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageItem;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageNewFragment;
import com.cydetec.sdk.chatui.conv.chat.community.CommunityFragment;
import com.cydetec.sdk.chatui.conv.chat.emoticon.ChatEmoticonInteractions;
import com.cydetec.sdk.chatui.conv.chat.emoticon.ChatNewEmoticonFragment;
import com.cydetec.sdk.chatui.conv.chat.event.AudioPlayStateChangeEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ChatAdapterNotifyEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ChatImageClickEvent;
import com.cydetec.sdk.chatui.conv.chat.event.CommunityEvent;
import com.cydetec.sdk.chatui.conv.chat.event.NotifyDataSetChangedMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.OpenSendLocationEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ResendMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendAudioMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendSecondConfirmMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvInputBoxEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ShowDefaultEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.conv.chat.event.StartRecordVideoEvent;
import com.cydetec.sdk.chatui.conv.chat.event.TopBarFoldChangeEvent;
import com.cydetec.sdk.chatui.conv.chat.event.UpdateFunctionItemsEvent;
import com.cydetec.sdk.chatui.conv.chat.event.VoiceCallEvent;
import com.cydetec.sdk.chatui.conv.chat.event.WithdrawMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.gallery.GalleryActivity;
import com.cydetec.sdk.chatui.conv.chat.main.CMDArrivedListener;
import com.cydetec.sdk.chatui.conv.chat.main.IResetConversation;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.AudioMsgHelper;
import com.cydetec.sdk.chatui.conv.chat.main.controller.ChatMsgViewController;
import com.cydetec.sdk.chatui.conv.chat.main.controller.ChatMsgViewInteractions;
import com.cydetec.sdk.chatui.conv.chat.main.controller.ChatTitleBarController;
import com.cydetec.sdk.chatui.conv.chat.main.controller.ChatTopBarController;
import com.cydetec.sdk.chatui.conv.chat.main.controller.IChatMsgViewController;
import com.cydetec.sdk.chatui.conv.chat.main.controller.IChatTitleBarController;
import com.cydetec.sdk.chatui.conv.chat.media.ChatAudioController;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputEditFragment;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputEditInteractions;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputFragment;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputHelper;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputInteractions;
import com.cydetec.sdk.chatui.conv.chat.topbar.TopBarNewLayout;
import com.cydetec.sdk.chatui.conv.net.api.ChatFunctionInfoApi;
import com.cydetec.sdk.chatui.conv.net.response.ChatFunctionTimelyConfig;
import com.cydetec.sdk.chatui.net.response.NotifyCallbackInfo;
import com.cydetec.sdk.chatui.conv.redpoint.handler.FunctionItemRedPoint;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dv.IMAbsDynamicImageLoader;
import com.cydetec.sdk.chatui.init.dv.IMLocalImageGet;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.EvaluationHelper;
import com.cydetec.sdk.chatui.util.FileUtils;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.PermissionUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.action.PageInfo;
import com.cydetec.sdk.chatui.view.ChatInputLayout;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.chatui.view.SmoothInputLayout;
import com.cydetec.sdk.chatui.view.VoiceStateView;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.bean.VideoLocalCacheBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.bean.msg.ReadedMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.ConvChangeEvent;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.event.SendFirstMsgEvent;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.MsgSendWrapper;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.AccountMenuButtonInfo;
import com.cydetec.sdk.im.net.response.AccountMenuSubButtonInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.service.IMService;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.MsgPackParseUtil;
import com.cydetec.sdk.mars.MarsPushData;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Abstract base: the hooks that are empty or return false here (handleReceivedMsg,
 * onAccountMenuClicked and similar) are for subclasses, which may also override getPort or
 * setupInputMenu.
 */
public abstract class ChatFragment extends ChatUiBaseFragment implements ConversationChangedListener, IResetConversation {

    /**
     * Set in onPause when the audio controller reports isCasedByWakeLock. While it is set, onStop
     * keeps audio playing and the next onResume skips re-registering the sensor, then clears the
     * flag.
     */
    private boolean isCasedByWakeLock;
    private static final String TAG = "ChatFragment";
    /**
     * Unread threshold for the fast-read prompt: buildFastReadPosition inserts a read marker and
     * enables the prompt only when at least this many messages follow the last read one.
     */
    public static final int MIN_SIZE_OF_UNREAD_MSGS = 20;
    /**
     * Upper limit passed to the gallery picker for one selection.
     */
    private static final int MAX_SEND_PICTURE_COUNT = 9;

    /**
     * Output Uri handed to the system camera in takePhoto. On API 29 and later the photo lands
     * here rather than in mPhotograph, so onActivityResult copies it across.
     */
    private Uri mImageUri;

    protected View mView;
    protected IChatTitleBarController mChatTitleBarController;
    protected IChatMsgViewController mChatMsgViewController;
    protected ChatInputLayout mChatInputLayout;
    protected ConvBean mConvBean;
    /**
     * True from the end of onConversationEnter until resetConversation clears it. onDestroyView
     * and onRequestPermissionsResult use it to know whether the controllers and the input layout
     * exist.
     */
    protected boolean isInit;
    private ChatTopBarController mChatTopBarController;

    /**
     * Collects the async requests started here (conversation fetch, timely config, notify
     * callbacks); onDestroyView unsubscribes them all so no callback reaches a destroyed view.
     */
    protected final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    
    private ChatNewEmoticonFragment mEmoticonFragment;
    private CommunityFragment mCommunityFragment;

    private SmoothInputLayout mSmoothInputLayout;

    private FrameLayout mFunctionMoreLayout;
    private FrameLayout mEmoticonLayout;
    private FrameLayout mCommonLanguageLayout;
    private FrameLayout mCommunityLayout;
    private FrameLayout mSpeechInputLayout;
    private FrameLayout mSpeechInputEditLayout;
    /**
     * All six bottom panels. showPanelItem hides every entry other than the one it shows, so a
     * panel left out of this list would stay visible alongside the others.
     */
    private List<FrameLayout> mPanelItems;

    private ChatFunctionFragment mFunctionFragment;
    private SpeechInputFragment mSpeechInputFragment;
    private CommonLanguageNewFragment mCommonLanguageFragment;
    private SpeechInputEditFragment mSpeechInputEditFragment;

    /**
     * Target file created by takePhoto before the camera starts; it receives the picture directly
     * or, on API 29 and later, by copying from mImageUri.
     */
    private File mPhotograph;

    /**
     * Parsed launch extras. resetConversation replaces them or partly merges into them; enter,
     * quit, getPort, draft and preset-text logic read them.
     */
    protected ChatIntentExtrasInfo mChatIntentExtrasInfo;

    private ChatAudioController mChatAudioController;

    /**
     * Set by the first SendFirstMsgEvent; together with mFirstMsgSentTime it drives the leave-page
     * statistic in firstChatStatisticalAnalysis.
     */
    private boolean isSentFirstMsg = false;
    private long mFirstMsgSentTime;

    /**
     * Request codes count down from this base: location 996, at-someone 997, take photo 998, pick
     * picture 999. onActivityResult switches on these values.
     */
    public static final int REQUEST_CODE_FIRST = 1000;
    public static final int REQ_SEND_LOCATION = REQUEST_CODE_FIRST - 4;
    public static final int REQ_TAKE_PHOTO = REQUEST_CODE_FIRST - 2;
    public static final int REQ_PICK_PICTURE = REQUEST_CODE_FIRST - 1;
    public static final int REQ_AT_SOMEONE = REQUEST_CODE_FIRST - 3;

    /**
     * Image providers added to DynamicManager in onResume and removed in onPause, so they are
     * registered only while this page is in front.
     */
    BaseImageLoader loader;
    BitmapLoader  localImageGet;

    // 用于生成建立会话Intent
    public static IUserInfo buildIntentExtras(String argsJson) {
        return new ChatFragmentExtrasBuilder(argsJson);
    }

    // 用于生成建立会话Intent
    public static IUserInfo buildIntentExtras() {
        return new ChatFragmentExtrasBuilder();
    }

    /**
     * Re-targets the page from a new argument bundle. With no previous extras, the new ones are
     * adopted. A jump-to-current bundle keeps the conversation and swaps only the message and
     * expand extras. Otherwise a zero convId is ignored, the same convId swaps the message and
     * expand extras, and a different convId replaces everything. The method then redirects and
     * fetches the conversation again, which re-runs onConversationEnter.
     */
    @Override
    public void resetConversation(Bundle bundle) {
        ChatIntentExtrasInfo newChatExtras = ChatIntentExtrasAnalyser.analyseIntentExtras(bundle);
        // A loaded conversation is quit before an accepted bundle enters it again.
        if (isInit && (newChatExtras.convInfoExtras.isJumpToCurrentConv || newChatExtras.convInfoExtras.convId != 0)) {
            onConversationQuit(mConvBean);
            isInit = false;
        }
        // 为空
        if (mChatIntentExtrasInfo == null) {
            mChatIntentExtrasInfo = newChatExtras;
        }
        // 带有跳转到当前会话不刷新当前会话标识
        else if (newChatExtras.convInfoExtras.isJumpToCurrentConv) {
            mChatIntentExtrasInfo.msgInfoExtras = newChatExtras.msgInfoExtras;
            mChatIntentExtrasInfo.chatExpandExtras = newChatExtras.chatExpandExtras;
        }
        // 刷新当前新会话
        else {
            long convId = newChatExtras.convInfoExtras.convId;
            // A zero convId without the jump flag names no target, so the current conversation
            // stays as it is and nothing is refetched; the quit step above was skipped for this
            // case as well.
            if (convId == 0) {
                return;
            }
            // 刷新当前会话消息
            if (convId == mChatIntentExtrasInfo.convInfoExtras.convId) {
                mChatIntentExtrasInfo.msgInfoExtras = newChatExtras.msgInfoExtras;
                mChatIntentExtrasInfo.chatExpandExtras = newChatExtras.chatExpandExtras;
            }
            // 切换到另外新会话
            else {
                mChatIntentExtrasInfo = newChatExtras;
            }
        }
        // Runs for every accepted bundle, so a redirect URL or scheme in the new extras fires even
        // when the conversation itself is unchanged.
        redirect(mChatIntentExtrasInfo.convInfoExtras.convId,
                mChatIntentExtrasInfo.chatExpandExtras.redirectUrl,
                mChatIntentExtrasInfo.chatExpandExtras.redirectScheme);
        // fetchConv is asynchronous: isInit was cleared above and becomes true again only when
        // onConversationEnter finishes.
        fetchConv(mChatIntentExtrasInfo.convInfoExtras.convId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chatui_fragment_chat, container, false);
    }

    /**
     * Releases audio and cancels pending requests before quitting, so a late conversation fetch
     * cannot call onConversationEnter on a torn-down view. The quit step runs only if a
     * conversation was entered, because it needs the controllers built there.
     */
    @Override
    public void onDestroyView() {
        mChatAudioController.destroy();
        AudioMsgHelper.clear();
        mCompositeSubscription.unsubscribe();
        super.onDestroyView();
        if (!isInit) {
            return;
        }
        onConversationQuit(mConvBean);
    }

    /**
     * Reports the time in milliseconds between the latest SendFirstMsgEvent and leaving; e.g. a
     * message sent at 10000 and a quit at 40000 reports 30000. Nothing is reported if no such
     * event arrived.
     */
    private void firstChatStatisticalAnalysis(ConvBean convBean) {
        if (!isSentFirstMsg) {
            return;
        }
        ChatUiSdk.getChatStatisticalAnalysisDependency().onUserLeaveConvPageEvent(convBean, System.currentTimeMillis() - mFirstMsgSentTime);
    }

    /**
     * Creates the audio controller and image loaders before the argument checks, so onDestroyView,
     * onResume and onPause find them even when the activity is being finished early. With no
     * arguments or no login it finishes the activity. Otherwise it parses the extras, handles any
     * redirect and starts the asynchronous fetch that leads to onConversationEnter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mChatAudioController = new ChatAudioController(getActivity());
        loader  =  new IMAbsDynamicImageLoader(getActivity());
        localImageGet = new IMLocalImageGet(getActivity());
        if (getArguments() == null) {
            ToastUtil.toast(getPluginContext(), R.string.chatui_chat_wrong_argument);
            getActivity().finish();
            return;
        }
        if (!ChatUiSdk.isLogin()) {
            getActivity().finish();
            return;
        }
        mChatIntentExtrasInfo = ChatIntentExtrasAnalyser.analyseIntentExtras(getArguments());
        redirect(mChatIntentExtrasInfo.convInfoExtras.convId,
                mChatIntentExtrasInfo.chatExpandExtras.redirectUrl,
                mChatIntentExtrasInfo.chatExpandExtras.redirectScheme);
        fetchConv(mChatIntentExtrasInfo.convInfoExtras.convId);
    }

    @Override
    public void onResume() {
        // Each return to the front registers for bus events, asks the IM service to sync messages,
        // re-arms the audio sensor and re-checks the not-allowed notice.
        super.onResume();
        registerEventBus();
        syncMsg();
        registerSensorManager();
        checkAddNotAllowMsgNotice();
        
        PageInfo info = new PageInfo(PageInfo.Page.CHAT_PERSONAL);
        info.setmPageContext(getContext());
        // The extras are null when onViewCreated finished early, so the page info then carries no
        // conversation id.
        if (mChatIntentExtrasInfo != null && mChatIntentExtrasInfo.convInfoExtras != null) {
            info.setObj1(mChatIntentExtrasInfo.convInfoExtras.convId);
        }
        ChatUiSdk.getPageStateManager().setCurrentPage(info);

        DynamicManager.getInstance().addImageProvider(loader);
        DynamicManager.getInstance().addBitmapCreator(localImageGet);
    }

    @Override
    public void onPause() {
        // Mirrors onResume: bus handlers stop firing while paused, and the image providers are
        // removed so DynamicManager does not hold this page's loaders in the background.
        super.onPause();
        unregisterEventBus();
        unregisterSensorManager();
        DynamicManager.getInstance().removeImageProvider(loader);
        DynamicManager.getInstance().removeBitmapCreator(localImageGet);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops voice playback once the page is no longer visible, except in the wake-lock case
        // that stopPlayAudio checks.
        stopPlayAudio();
    }

    /**
     * Guards against double registration, which the EventBus library rejects with an exception;
     * onResume can run many times for one instance.
     */
    private void registerEventBus() {
        if (IMEventBus.get().isRegistered(this)) {
            return;
        }
        IMEventBus.get().register(this);
    }

    /**
     * The check keeps a pause without a matching registration from unregistering a second time.
     */
    private void unregisterEventBus() {
        if (!IMEventBus.get().isRegistered(this)) {
            return;
        }
        IMEventBus.get().unregister(this);
    }

    private void stopPlayAudio() {
        if (isCasedByWakeLock) {
            return;
        }
        AudioMsgHelper.stopPlay();
    }

    /**
     * Pairs with unregisterSensorManager. If the last pause kept the sensor registered because of
     * the wake lock, this resume only clears the flag instead of registering a second time.
     */
    private void registerSensorManager() {
        if (isCasedByWakeLock) {
            isCasedByWakeLock = false;
            return;
        }
        mChatAudioController.register();
    }

    /**
     * When the controller reports the wake-lock state, the sensor stays registered across the
     * pause, and the flag is recorded for the next resume and for stopPlayAudio.
     */
    private void unregisterSensorManager() {
        if (mChatAudioController.isCasedByWakeLock()) {
            isCasedByWakeLock = true;
            return;
        }
        mChatAudioController.unRegister();
    }

    private void syncMsg() {
        // Prefers the plugin context and falls back to the plain IM context when none is set.
        Context context = IMManager.getInstance().getPluginContext() == null ?
                IMManager.getInstance().getContext() : IMManager.getInstance().getPluginContext();
        IMService.sendSyncMsgBroadcastReceiver(context);
    }

    private void checkAddNotAllowMsgNotice() {
        // Both are null until a conversation has been entered, so an early onResume does nothing
        // here.
        if (mConvBean != null && mChatMsgViewController != null) {
            mChatMsgViewController.checkAddNotAllowMsgNotice(mConvBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the audio-recording permission result is forwarded, and only after
        // onConversationEnter has created mChatInputLayout.
        if (!isInit) {
            return;
        }
        // 录音权限申请结果
        if (requestCode == VoiceStateView.REQUEST_AUDIO_PERMISSION_CODE) {
            mChatInputLayout.onRecordVoiceRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Handles results from the camera, gallery and location picker started here. Everything is
     * ignored until the message controller exists, and each request code ignores results that are
     * not RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mChatMsgViewController == null) {
            return;
        }
        switch (requestCode) {
            case REQ_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Three sources are tried in order: a video recorded by CameraActivity; a
                    // photo written straight to mPhotograph (in-app camera or the API 24–28
                    // MediaStore path); and finally the content Uri used on API 29 and later,
                    // which is copied into mPhotograph before sending.
                    VideoLocalCacheBean videoBean = CameraActivity.getVideoLocalCacheBean(data);
                    boolean isPhotoReady = this.mPhotograph != null && this.mPhotograph.exists();
                    if (videoBean != null) {
                        mChatMsgViewController.sendVideoMessage(
                                videoBean.local_video_path, videoBean.local_thumbnail_path);
                    } else if (isPhotoReady) {
                        mChatMsgViewController.sendImageMessage(this.mPhotograph.getAbsolutePath());
                    } else if(mImageUri !=null)  {
                        InputStream is = null;
                        try {
                            is = getActivity().getContentResolver().openInputStream(mImageUri);
                            FileUtil.copy(is, mPhotograph);
                            mChatMsgViewController.sendImageMessage(this.mPhotograph.getAbsolutePath());
                        } catch (Exception e) {
                            Logg.e(TAG, "takePhoto create image error", e);
                        }finally {
                            CloseableUtil.close(is, 3);
                        }
                    }
                }
                break;
            case ChatFragment.REQ_PICK_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // Each picked item is sent by its type: 0 as an image that honours the
                    // original-image flag, 1 as a video with its thumbnail. Any other type is
                    // skipped.
                    List<ImageItem> imageItemList = GalleryActivity.getData(data);
                    boolean isApplyOriginPic = data.getBooleanExtra("is_send_original_image", false);
                    if (!CollectionUtil.isEmpty(imageItemList)) {
                        for (ImageItem imageItem : imageItemList) {
                            if (imageItem.getType() == 0) {
                                mChatMsgViewController.sendImageMessage(imageItem.getImagePath(), isApplyOriginPic);
                            } else if (imageItem.getType() == 1) {
                                mChatMsgViewController.sendVideoMessage(imageItem.getImagePath(), imageItem.getThumbPath());
                            }
                        }
                    }
                }
                break;
            case REQ_SEND_LOCATION:
                // The zoom level defaults to 0 when the extra is absent; the thumbnail path and
                // the location may be null and are passed through as they are.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int mapZoomLevel = data.getIntExtra("extra_map_level", 0);
                    String thumbnailMapPath = data.getStringExtra("extra_map_thumbnail_path");
                    LocationBean locationBean = data.getParcelableExtra("extra_location_bean");
                    mChatMsgViewController.sendLocationMessage(mapZoomLevel, thumbnailMapPath, locationBean);
                }
                break;
        }
    }

    /**
     * Builds the whole UI for one conversation in a fixed order. mConvBean is set first because
     * later steps read it. initExpandPanel must follow initChatInput, since it binds the input's
     * edit text. The timely-config request comes after the panels because its callback uses
     * mEmoticonFragment. isInit is set last, so the quit path runs only once everything here
     * exists.
     */
    @Override
    public void onConversationEnter(ConvBean convBean) {
        ConversationChangedListener conversationChangedListener = ChatUiSdk.getConversationChangedListener();
        if (conversationChangedListener != null) {
            conversationChangedListener.onConversationEnter(convBean);
        }
        mConvBean = convBean;

        // Cancels a notification posted with this conversation id as tag and 1 as id, so an open
        // chat does not leave its own notification in the tray.
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(String.valueOf(mConvBean.convId), 1);
        // 如果有小贝卡片提示页面，关闭页面
        IMEventBus.get().post(new CloseSRPromtActivityEvent(convBean.convId));
        initTitleBar(convBean);
        initTopBar(convBean);
        initMsgContentView(convBean);
        initChatInput(convBean);
        initExpandPanel(convBean);
        requestChatFuncTimelyConfig(convBean);

        restoreDraftContent(convBean);

        // The callback refreshes the quick-function row and the more-panel fragment once the
        // function list is ready; mFunctionFragment was created by initExpandPanel above.
        ChatFunctionManager.getInstance().onConversationEnter(mConvBean, getPort(), new ChatFunctionCache.Callback() {
            @Override
            public void work() {
                mChatInputLayout.showQuickFunction();
                mFunctionFragment.refreshData();
            }
        });
        subscribeMarsePushDataListener();
        // The source map is serialized as a MsgAttrBean only when it has entries; a missing or
        // empty map sends null.
        Map<String, String> srcMap = mChatIntentExtrasInfo.msgInfoExtras.srcMap;
        IM.getInstance().enterConv(mConvBean.convId,
                (srcMap != null && srcMap.size() > 0) ? JsonUtil.toJson(new MsgAttrBean(srcMap)) : null, null);
        isInit = true;
    }

    /**
     * 子类扩展，获取业务port
     *
     * @return 业务port
     */
    public String getPort() {
        // Returns null when the source map is missing or has no port key.
        Map<String, String> srcMap = mChatIntentExtrasInfo.msgInfoExtras.srcMap;
        return srcMap != null ? srcMap.get("port") : null;
    }

    /**
     * Undoes onConversationEnter. The draft is saved while the input text is still there; then the
     * panels and keyboard close, controllers and receivers are released, push listeners are
     * removed and the server is told the conversation was left. A back scheme from the launch
     * extras is also handled here. Every controller built by onConversationEnter is needed.
     */
    @Override
    public void onConversationQuit(ConvBean convBean) {
        ConversationChangedListener conversationChangedListener = ChatUiSdk.getConversationChangedListener();
        if (conversationChangedListener != null) {
            conversationChangedListener.onConversationQuit(convBean);
        }
        ChatFunctionManager.getInstance().onConversationExit(convBean);
        updateDraftContent(convBean);
        changeBottomView(1);
        mSmoothInputLayout.closeInputPane();
        mChatTitleBarController.onDestoryView();
        mChatMsgViewController.onDestoryView();
        mChatTopBarController.unregisterConnectivityChangeReceiver();
        backScheme(mChatIntentExtrasInfo.chatExpandExtras.backScheme);
        firstChatStatisticalAnalysis(convBean);
        unSubscribeMarsePushDataListener();
        IM.getInstance().leaveConv(convBean.convId, null);
    }

    /**
     * Held in fields so the same instances can be passed to unSubscribeCMDListener. Each listener
     * decodes the push payload into its bean and hands it to the matching handler.
     */
    private CMDArrivedListener CMD_ID_UNIVERSAL_MSG_NOTIFY = new CMDArrivedListener() {
        @Override
        public void onCmdArrived(int cmdId, MarsPushData data) {
            notifyUniversalMsg(MsgPackParseUtil.parseMsgPack(data.data, new NotifyUniversalMsgBean()));
        }
    };

    private CMDArrivedListener CMD_ID_DATA_REFRESH = new CMDArrivedListener() {

        @Override
        public void onCmdArrived(int cmdId, MarsPushData data) {
            recallApi(MsgPackParseUtil.parseMsgPack(data.data, new RecallApiBean()));
        }
    };

    private CMDArrivedListener CMD_ID_UI_CONTROL = new CMDArrivedListener() {

        @Override
        public void onCmdArrived(int cmdId, MarsPushData data) {
            updatePartialUiByCmd(data);
        }
    };

    /**
     * Applies a UI-control push. Unparseable, expired and other-conversation commands are dropped,
     * and removal actions are handled locally. Every remaining command goes to the notify
     * callback, whose response decides the new top bar or menu item.
     */
    private void updatePartialUiByCmd(MarsPushData data) {
        UpdatePartialUiCmdBean sampleCmdBean = new UpdatePartialUiCmdBean();
        UpdatePartialUiCmdBean cmdBean = MsgPackParseUtil.parseMsgPack(data.data, sampleCmdBean);
        if (cmdBean == null) {
            Logg.i(TAG, "parse cmd_id_ui_control data null");
            return;
        }
        Logg.i(TAG, "updatePartialUiByCmd:biz_name=" + cmdBean.biz_name + ";biz_data=" + cmdBean.biz_data);
        Logg.i(TAG, "updatePartialUiByCmd:" + JsonTools.toJson(cmdBean));
        // expire_time is multiplied by 1000L, which keeps the product in long arithmetic, and
        // compared in milliseconds; e.g. expire_time 1700 becomes 1700000, and the command is
        // dropped once the calibrated local time passes that.
        if (cmdBean.expire_time * 1000L < IMManager.getInstance().getLocalCalibrationTime()) {
            Logg.i(TAG, "discard ui control cmd because timeout");
            return;
        }
        if (mConvBean == null || cmdBean.conv_id != mConvBean.convId) {
            Logg.i(TAG, "discard ui control cmd because not current conv");
            return;
        }
        // Action 1 clears the top bar, or removes the temporary menu item with this uniq_id,
        // without a network round trip. Any other action, or any other ui_location, falls through
        // to the notify callback below.
        if (TextUtils.equals(cmdBean.ui_location, "top_bar")) {
            if (mChatTopBarController == null) {
                return;
            }
            if (cmdBean.action == 1) {
                mChatTopBarController.update(null);
                return;
            }
        } else if (TextUtils.equals(cmdBean.ui_location, "menu_action")) {
            if (cmdBean.action == 1) {
                ChatFunctionManager.getInstance().removeTempChatFunctionItem(mConvBean.convId, cmdBean.uniq_id);
                mChatInputLayout.showQuickFunction();
                mFunctionFragment.refreshData();
                return;
            }
        }
        doUICommandNotifyCallback(cmdBean);
    }

    /**
     * The request's subscription goes into mCompositeSubscription, so onDestroyView cancels a
     * response still pending.
     */
    private void doUICommandNotifyCallback(final UpdatePartialUiCmdBean updatePartialUiCmdBean) {
        mCompositeSubscription.add(SchemeUtil.requestNotifyCallback(getActivity(), JsonTools.toJson(updatePartialUiCmdBean), null, new SchemeUtil.NotifyCallback<UiNotifyResponseCallbackBean>() {
            @Override
            public void notifyUpdate(UiNotifyResponseCallbackBean data) {
                if (data == null) {
                    Logg.e(TAG, "doUICommandNotifyCallback response null");
                    return;
                }
                updateNotifyCallbackAction(data.callbackInfo, updatePartialUiCmdBean);
            }
        }));
    }

    /**
     * Shared by push commands and top-bar clicks. A top_bar payload refreshes the bar. A
     * menu_action payload becomes a temporary function item stamped with the command's uniq_id,
     * the same key that the action-1 branch of updatePartialUiByCmd passes to
     * removeTempChatFunctionItem. Both parts skip work once the activity is destroyed.
     */
    private void updateNotifyCallbackAction(NotifyCallbackInfo notifyCallbackInfo, UpdatePartialUiCmdBean partialUiCmdBean) {
        if (notifyCallbackInfo.top_bar != null) {
            if (mChatTopBarController != null && !getActivity().isDestroyed()) {
                mChatTopBarController.update(notifyCallbackInfo.top_bar);
            }
        }
        if (notifyCallbackInfo.menu_action != null) {
            if (getActivity().isDestroyed()) {
                return;
            }
            notifyCallbackInfo.menu_action.uniq_id = partialUiCmdBean.uniq_id;
            ChatFunctionManager.getInstance().addTempChatFunctionItem(mConvBean.convId, notifyCallbackInfo.menu_action);
            mChatInputLayout.showQuickFunction();
            mFunctionFragment.refreshData();
        }
    }

    /**
     * Only a notice for the conversation on screen triggers a full list refresh. mConvBean is not
     * null-checked because these listeners are subscribed only after onConversationEnter has set
     * it.
     */
    private void notifyUniversalMsg(NotifyUniversalMsgBean notifyUniversalMsgBean) {
        if (notifyUniversalMsgBean == null) {
            return;
        }
        if (mConvBean.convId != notifyUniversalMsgBean.conv_id) {
            return;
        }
        mChatMsgViewController.notifyDataSetChanged();
    }

    /**
     * Reacts only to api_name ConvMenuGet for the current conversation. It fetches the function
     * menu again and refreshes the quick-function row and the panel when the menu arrives.
     */
    private void recallApi(RecallApiBean recallApiBean) {
        if (recallApiBean == null) {
            return;
        }
        if (mConvBean.convId != recallApiBean.conv_id) {
            return;
        }
        if (TextUtils.equals("ConvMenuGet", recallApiBean.api_name)) {
            ChatFunctionManager.getInstance().requestChatFunctionInfo(mConvBean, getPort(), new ChatFunctionCache.Callback() {
                @Override
                public void work() {
                    mChatInputLayout.showQuickFunction();
                    mFunctionFragment.refreshData();
                }
            });
        }
    }

    /**
     * Does nothing when both url and scheme are empty. A scheme is first offered to the SDK's own
     * handler, and the jump is skipped if the handler consumes it; otherwise the host's jump
     * dependency receives both scheme and url.
     */
    private void redirect(long convId, String url, String scheme) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(scheme)) {
            return;
        }
        if (!TextUtils.isEmpty(scheme)) {
            if (SchemeUtil.interceptUrlSchemeInSDK(getActivity(), convId, scheme)) {
                return;
            }
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(getActivity(), scheme, null, url);
    }

    /**
     * Called on quit, so the launch extras can name a scheme to open when the user leaves the
     * conversation.
     */
    private void backScheme(String backScheme) {
        if (TextUtils.isEmpty(backScheme)) {
            return;
        }
        SchemeUtil.handUrlSchemeClick(getActivity(), backScheme);
    }

    private void initTitleBar(ConvBean convBean) {
        // Rebuilt on every enter; onConversationQuit calls onDestoryView on the instance made
        // here.
        mChatTitleBarController = new ChatTitleBarController(getActivity(), mView, mChatIntentExtrasInfo);
        mChatTitleBarController.setupConvBean(convBean);
    }

    /**
     * The click callback reuses updateNotifyCallbackAction and takes the command bean from the
     * response itself. The connectivity receiver registered here is unregistered in
     * onConversationQuit.
     */
    private void initTopBar(ConvBean convBean) {
        mChatTopBarController = new ChatTopBarController(getPluginContext(), (TopBarNewLayout) findView(mView, R.id.chat_top_bar_layout),
                new TopBarNewLayout.TopBarNotifyCallback<UiNotifyResponseCallbackBean>() {

                    @Override
                    public void notifyUpdate(UiNotifyResponseCallbackBean data) {
                        if (data == null) {
                            Logg.e(TAG, "topbar btn click cased notice/callback response null");
                            return;
                        }
                        updateNotifyCallbackAction(data.callbackInfo, data.cmdBean);
                    }
                });
        mChatTopBarController.registerConnectivityChangeReceiver();
        mChatTopBarController.setConvBean(convBean);
    }

    private void initMsgContentView(ConvBean convBean) {
        // The controller calls back through these interactions. The message hooks delegate to
        // overridable methods of this class, so subclasses can customize received messages,
        // history and fast-read positions.
        mChatMsgViewController = new ChatMsgViewController(getPluginContext(), mView, mChatIntentExtrasInfo.msgInfoExtras, new ChatMsgViewInteractions() {

            @Override
            public void hideKeyboardAndPanel() {
                mSmoothInputLayout.closeKeyboard(true);
                mSmoothInputLayout.closeInputPane();
            }

            @Override
            public void onAudioPolicyChanged() {
                mChatInputLayout.updateAudioPolicy(4);
            }

            @Override
            public void hideAccountMenuClickLoading() {
                ChatFragment.this.hideAccountMenuClickLoading();
            }

            @Override
            public boolean handleReceivedMsg(ConvBean convBean, Msg msg) {
                return ChatFragment.this.handleReceivedMsg(convBean, msg);
            }

            @Override
            public boolean handleMsgRecord(ConvBean convBean, List<Msg> msg) {
                return ChatFragment.this.handleMsgRecord(convBean, msg);
            }

            @Override
            public List<FastReadPosition> buildFastReadPosition(ConvBean convBean, List<Msg> msgList) {
                return ChatFragment.this.buildFastReadPosition(convBean, msgList);
            }
        });

        mChatMsgViewController.setupConvBean(convBean);
    }

    /**
     * Finds the last read message by walking the list from the end and matching
     * convBean.readedMsgId against messages not sent by the current user. If at least
     * MIN_SIZE_OF_UNREAD_MSGS messages follow it, a type 101 read marker is inserted right after
     * it, so msgList itself is modified. Returns null when nothing is unread. Example: 50 messages
     * with the match at index 10 leave 39 after it; the marker goes in at 11, the list grows to
     * 51, and the result is (11, 31, "39" plus the prompt, true).
     */
    public List<FastReadPosition> buildFastReadPosition(ConvBean convBean, List<Msg> msgList) {
        // 1 初始化
        int firstUnReadMsgIndex = 0;
        // 2 未读为空不产品快速读(没有快速读引导)
        if (convBean.unReadCount == 0) {
            return null;
        }
        // 3 查找第一条未读消息索引
        {
            ListIterator<Msg> iterator = msgList.listIterator(msgList.size());
            if (convBean.readedMsgId != 0) {
                // With a read id, the index starts at -1 and stays there if no match is found.
                // With readedMsgId 0 it stays 0, and no marker is ever inserted.
                firstUnReadMsgIndex = -1;
                while (iterator.hasPrevious()) {
                    Msg msg = iterator.previous();
                    if (!TextUtils.equals(msg.getMsgFrom(), ChatUiSdk.getMyInfo().userId)) {
                        if (convBean.readedMsgId == msg.getMsgId()) {
                            firstUnReadMsgIndex = msgList.indexOf(msg);
                            break;
                        }
                    }
                }
            }
        }
        // 4 产生快速读面板
        if (convBean.readedMsgId > 0 && firstUnReadMsgIndex > -1
                && msgList.size() - firstUnReadMsgIndex - 1 >= MIN_SIZE_OF_UNREAD_MSGS) {
            ReadedMsgBean readedMsgBean = new ReadedMsgBean();
            readedMsgBean.msg_id = msgList.get(firstUnReadMsgIndex).getMsgId();
            readedMsgBean.time = msgList.get(firstUnReadMsgIndex).getMarkReadedTime();
            Msg msg = new MsgSendWrapper(ChatUiSdk.getMyInfo().userId).buildMsg(convBean.convId, 101,
                    JsonUtil.toJson(readedMsgBean));
            firstUnReadMsgIndex++;
            msgList.add(firstUnReadMsgIndex, msg); // 在准备构建fastReadPosition的时候，添加已读消息
        }
        List<FastReadPosition> fastReadPositionList = new ArrayList<>();
        // The label adds an int to a string, so the count is concatenated as text. With no match
        // in a 30-message list, the result is (-1, 10, "30" plus the prompt, false); the count
        // covers the whole list because the index is -1.
        fastReadPositionList.add(new FastReadPosition(firstUnReadMsgIndex, msgList.size() - MIN_SIZE_OF_UNREAD_MSGS,
                msgList.size() - firstUnReadMsgIndex - 1 + getActivity().getString(R.string.chatui_fast_read_prompt_unread),
                firstUnReadMsgIndex > -1 && msgList.size() - firstUnReadMsgIndex - 1 >= MIN_SIZE_OF_UNREAD_MSGS));
        return fastReadPositionList;
    }

    /**
     * Default hooks return false. Subclasses override them, and the message controller receives
     * the result through ChatMsgViewInteractions.
     */
    public boolean handleMsgRecord(ConvBean convBean, List<Msg> msg) {
        return false;
    }

    public boolean handleReceivedMsg(ConvBean convBean, Msg msg) {
        return false;
    }

    /**
     * Wires the input-box callbacks to the bottom-panel switcher and the send path, then prepares
     * the box for this conversation and applies any preset text from the extras.
     */
    private void initChatInput(ConvBean convBean) {
        mChatInputLayout = (ChatInputLayout) findView(mView, R.id.chatui_input_text_layout);
        mChatInputLayout.setChatInputCallback(new ChatInputLayout.ChatInputCallback() {

            @Override
            public void onAtCharacterInput() {
                ChatFragment.this.onAtCharacterInput();
            }

            @Override
            public void onAccountMenuClicked(AccountMenuButtonInfo accountMenuButtonInfo) {
                ChatFragment.this.onAccountMenuClicked(accountMenuButtonInfo);
            }

            @Override
            public void onAccountSubMenuClicked(AccountMenuSubButtonInfo accountMenuSubButtonInfo) {
                ChatFragment.this.onAccountSubMenuClicked(accountMenuSubButtonInfo);
            }

            @Override
            public void onMoreButtonClicked() {
                changeBottomView(3);
            }

            @Override
            public void onEditTextTouched() {

            }

            @Override
            public void onSendButtonClicked() {
                String inputText = mChatInputLayout.getText().toString();
                // Blank input, whitespace included, sends nothing and leaves the text in place.
                if (StringUtil.isBlanks(inputText)) {
                    return;
                }

                // The pending message attribute is read for this send and then cleared, so it
                // cannot attach to the next message.
                sendInputtedText(inputText, mChatInputLayout.getmMsgAttr());
                mChatInputLayout.setmMsgAttr(null);
                //智能推荐发送拦截
                SmartAssistantNoticeItemClickEvent smartAssistantNoticeItemClickEvent = mChatInputLayout.getSmartAssistantNoticeItemClickEvent();
                // If the text came from a smart-assistant suggestion, the send is reported with
                // the suggestion's data and the source card is folded. The stored event is then
                // cleared, so each suggestion is reported once.
                if (smartAssistantNoticeItemClickEvent != null) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeSendEvent(smartAssistantNoticeItemClickEvent.send_event_id, mConvBean, smartAssistantNoticeItemClickEvent.position, smartAssistantNoticeItemClickEvent.id, smartAssistantNoticeItemClickEvent.payload, inputText, smartAssistantNoticeItemClickEvent.massage_id, smartAssistantNoticeItemClickEvent.answer_type, smartAssistantNoticeItemClickEvent.type, smartAssistantNoticeItemClickEvent.msg_attr, smartAssistantNoticeItemClickEvent.view_type, smartAssistantNoticeItemClickEvent.business_id);
                    mChatMsgViewController.foldXiaobeiCardMsg(smartAssistantNoticeItemClickEvent.sourceMsgPosition);
                    mChatInputLayout.setSmartAssistantNoticeItemClickEvent(null);
                }
                // Cleared last, after the text has been read for sending and for the statistic.
                mChatInputLayout.setText("");
            }

            @Override
            public void onEmotionButtonClicked() {
                changeBottomView(2);
            }

            @Override
            public void onShowInputButtonClicked(boolean voiceInputViewShow) {
                if (voiceInputViewShow) {
                    changeBottomView(4);
                } else {
                    changeBottomView(1);
                }
            }

            @Override
            public void onQuickFunctionItemClicked(ChatFunctionItem chatFunctionItem) {
                ChatFragment.this.onQuickFunctionItemClicked(chatFunctionItem);
            }
        });
        mChatInputLayout.onConvEnter(convBean, getPort());
        setupInputMenu(convBean);
        presetText();
    }

    private void presetText() {
        // restoreDraftContent runs after this in onConversationEnter, so a saved text draft
        // replaces the preset text.
        CharSequence presetText = mChatIntentExtrasInfo.msgInfoExtras.presetText;
        if (presetText == null) {
            return;
        }
        mChatInputLayout.setText(presetText);
    }

    public void onAtCharacterInput() {
    }

    public void setupInputMenu(ConvBean convBean) {
        // Overridable. By default the input layout is refreshed with a flag that is true only for
        // convType 3.
        mChatInputLayout.refreshInputLayout(convBean.convType == 3, null);
    }

    public void onAccountMenuClicked(AccountMenuButtonInfo accountMenuButtonInfo) {

    }

    public void onAccountSubMenuClicked(AccountMenuSubButtonInfo accountMenuSubButtonInfo) {

    }

    /**
     * Sends typed text with message type -1, the same code that generateDraftBean stores for text
     * drafts. A non-empty attribute string is parsed into MsgAttrBean and marked with a non-null
     * isBizForcibleReplace. If parsing throws, the error is logged and the text is sent without
     * attributes.
     */
    public void sendInputtedText(String msg, String msgAttr) {
        MsgAttrBean bean = null;
        if (!TextUtils.isEmpty(msgAttr)) {
            try {
                bean = JsonUtil.fromJson(msgAttr, MsgAttrBean.class);
                if (bean != null) {
                    bean.isBizForcibleReplace = new Object();
                }
            } catch (Exception e) {
                Logg.e(TAG, "sendInputtedText parse msgAttr json exception = " + e.getMessage());
            }
        }
        mChatMsgViewController.sendMessage(-1, msg, null, bean);
    }

    public void hideAccountMenuClickLoading() {

    }

    private void onQuickFunctionItemClicked(ChatFunctionItem chatFunctionItem) {
        onChatFunctionItemClick(chatFunctionItem);
    }

    /**
     * Ignored until a conversation is loaded. An item marked new is first recorded as read and the
     * red points are refreshed. The item's funcType then selects the action: 1 gallery, 2 camera,
     * 7 common phrases, 11 evaluation dialog or scheme, 12 speech input. Any other type closes the
     * panel and opens the item's page through the host.
     */
    private void onChatFunctionItemClick(ChatFunctionItem chatFunctionItem) {
        if (mConvBean == null) {
            return;
        }
        if (chatFunctionItem.needMarkNew) {
            new FunctionItemRedPoint(chatFunctionItem.itemId).setHasRead();
            mChatInputLayout.notifyRedPointUpdate();
            if (mFunctionFragment != null) {
                mFunctionFragment.refreshData();
            }
        }
        switch (chatFunctionItem.funcType) {
            case 1:
                selectPicsFromGallery();
                changeBottomView(5);
                break;
            case 2:
                takePhoto();
                changeBottomView(5);
                break;
            case 7:
                mChatInputLayout.resetTextInputMode();
                changeBottomView(6);
                break;
            case 11:
                changeBottomView(5);
                // Case 11 tries three routes in order and stops at the first that applies: the
                // evaluation dialog built from action_data, a scheme the SDK handles itself, and
                // finally the host's page jump.
                if (SchemeUtil.isShowEvaluationScheme(chatFunctionItem.url)) {
                    EvaluationHelper.showNPSEvaluationDialog(getActivity(), JsonTools.fromJson(chatFunctionItem.action_data, CardDialogModel.class));
                    break;
                }
                if (SchemeUtil.interceptUrlSchemeInSDK(getActivity(), mConvBean.convId, chatFunctionItem.url)) {
                    break;
                }
                changeBottomView(5);
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatFunctionItemActivity(getActivity(), mConvBean, chatFunctionItem);
                break;
            case 12:
                changeBottomView(8);
                break;
            default:
                changeBottomView(5);
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatFunctionItemActivity(getActivity(), mConvBean, chatFunctionItem);
                break;
        }
    }

    /**
     * Requests storage read and write permissions. On any denial it shows a non-cancelable dialog
     * that offers the settings page; otherwise it opens the gallery for up to
     * MAX_SEND_PICTURE_COUNT items under REQ_PICK_PICTURE. Exceptions from the permission helper
     * are logged, and the click then does nothing.
     */
    private void selectPicsFromGallery() {
        try {
            String[] permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            com.homelink.ljpermission.LjPermissionUtil.with(getActivity())
                    .requestPermissions(permissions).onCallBack(new com.homelink.ljpermission.LjPermissionUtil.PermissionListener() {
                @Override
                public void onPermissionResult(List<String> authorized, List<String> unauthorized) {
                    if (unauthorized != null && unauthorized.size() > 0) {
                        // The rationale text is built from the read permission alone, whichever of
                        // the two was denied.
                        List<String> text = PermissionUtil.transformText(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        String message = getActivity().getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", text));
                        new AlertDialog.Builder(getActivity())
                                .setCancelable(false)
                                .setTitle(R.string.chatui_permission_tips)
                                .setMessage(message)
                                .setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        com.homelink.ljpermission.LjPermissionUtil.goToSettings(getActivity());
                                    }
                                })
                                .setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        Intent intent = GalleryActivity.buildStartIntent(getActivity(), mConvBean, MAX_SEND_PICTURE_COUNT);
                        startActivityForResult(intent, REQ_PICK_PICTURE);
                    }
                }
            }).begin();
        } catch (Exception e) {
            Logg.e(TAG, "selectPicsFromGallery error : ", e);
        }
    }

    /**
     * Requests camera and microphone permissions and shows the settings dialog for any that are
     * denied. When both are granted it creates mPhotograph first and then chooses the capture
     * route; onActivityResult handles the result under REQ_TAKE_PHOTO.
     */
    private void takePhoto() {
        try {
            String[] permissions1 = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
            com.homelink.ljpermission.LjPermissionUtil.with(getActivity())
                    .requestPermissions(permissions1).onCallBack(new com.homelink.ljpermission.LjPermissionUtil.PermissionListener() {
                @Override
                public void onPermissionResult(List<String> authorized, List<String> unauthorized) {
                    if (unauthorized != null && unauthorized.size() > 0) {
                        List<String> text = PermissionUtil.transformText(getActivity(), unauthorized);
                        String message = getActivity().getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", text));
                        new AlertDialog.Builder(getActivity())
                                .setCancelable(false)
                                .setTitle(R.string.chatui_permission_tips)
                                .setMessage(message)
                                .setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        com.homelink.ljpermission.LjPermissionUtil.goToSettings(getActivity());
                                    }
                                })
                                .setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        mPhotograph = FileUtils.buildPhotoFile();
                        Logg.i(TAG, "takePicture, path: " + mPhotograph);
                        Intent takePictureIntent;
                        // The video policy is the value stored by requestChatFuncTimelyConfig.
                        // Only "enable" selects the in-app CameraActivity, which is given
                        // mPhotograph's path and may return a video instead.
                        if (TextUtils.equals(ChatUiSp.getInstance().getVideoPolicy(), "enable")) {
                            takePictureIntent = new Intent(getActivity(), CameraActivity.class);
                            takePictureIntent.putExtras(CameraActivity.buildIntentExtras(mPhotograph.getAbsolutePath()));
                        } else {
                            // From API 29, the system camera writes into a new MediaStore entry
                            // named after the current time under DCIM/Pictures, not into
                            // mPhotograph; that is why onActivityResult copies from mImageUri.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
                                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Pictures");
                                values.put(MediaStore.Images.Media.MIME_TYPE,"image/JPEG");
                                mImageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                ContentValues contentValues = new ContentValues(1);
                                contentValues.put(MediaStore.Images.Media.DATA, mPhotograph.getAbsolutePath());
                                mImageUri = getActivity().getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            } else {
                                // Before API 24 the camera app is given a plain file Uri for
                                // mPhotograph.
                                mImageUri = Uri.fromFile(mPhotograph);
                            }

                            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        }
                        startActivityForResult(takePictureIntent, REQ_TAKE_PHOTO);
                    }
                }
            }).begin();
        } catch (Exception e) {
            Logg.e(TAG, "takePhoto error : ", e);
        }
    }

    /**
     * Must run after initChatInput, because the smooth input layout is bound to the input's edit
     * text. The emoticon, function and common-phrase fragments are created here; the speech-input
     * and community fragments are created on demand by changeBottomView(8) and by CommunityEvent.
     */
    private void initExpandPanel(ConvBean convBean) {
        mSmoothInputLayout = (SmoothInputLayout) findView(mView, R.id.fragment_chat_main);
        mFunctionMoreLayout = (FrameLayout) findView(mView, R.id.panel_function_more);
        mEmoticonLayout = (FrameLayout) findView(mView, R.id.panel_emoticon);
        mCommonLanguageLayout = (FrameLayout) findView(mView, R.id.panel_common_language);
        mCommunityLayout = (FrameLayout) findView(mView, R.id.panel_community);
        mSpeechInputLayout = (FrameLayout) findView(mView, R.id.panel_speechinput);
        mSpeechInputEditLayout = (FrameLayout) findView(mView,R.id.panel_speechinput_edit);
        mPanelItems = new ArrayList<>(4);
        mPanelItems.add(mFunctionMoreLayout);
        mPanelItems.add(mEmoticonLayout);
        mPanelItems.add(mCommonLanguageLayout);
        mPanelItems.add(mCommunityLayout);
        mPanelItems.add(mSpeechInputLayout);
        mPanelItems.add(mSpeechInputEditLayout);

        mSmoothInputLayout.setInputView(mChatInputLayout.getEditText());

        initChatNewEmoticonFragment(convBean);
        initChatFunctionFragment(convBean);
        initCommonLanguageFragment(convBean);
    }

    /**
     * Single switch for the bottom area: 1 closes panel and keyboard, 2 toggles emoticons, 3
     * toggles the more-functions panel, 4 shows the keyboard, 5 closes only the panel, 6 toggles
     * common phrases, 7 opens the community panel, 8 opens speech input, 9 shows the speech-input
     * editor. Other values do nothing.
     */
    public void changeBottomView(int index) {
        switch (index) {
            case 1:
                mSmoothInputLayout.closeInputPane();
                mSmoothInputLayout.closeKeyboard(true);
                break;
            case 2:
                togglePanel(mEmoticonLayout);
                break;
            case 3:
                togglePanel(mFunctionMoreLayout);
                break;
            case 4:
                mSmoothInputLayout.showKeyboard();
                break;
            case 5:
                mSmoothInputLayout.closeInputPane();
                break;
            case 6:
                togglePanel(mCommonLanguageLayout);
                break;
            case 7:
                mSmoothInputLayout.showInputPane(false);
                showPanelItem(mCommunityLayout);
                break;
            case 8:
                // Speech input needs the network. Without it, a toast is shown and the panel stays
                // as it was. Each successful open builds a fresh SpeechInputFragment.
                if (!NetworkUtil.isConnected(getPluginContext())){
                    ToastUtil.toast(getPluginContext(), R.string.chatui_speechinput_not_net);
                    break;
                }
                showPanelItem(mSpeechInputLayout);
                initSpeechInputFragment(mConvBean);
                SpeechInputHelper.checkAudioPermission(getActivity());
                break;
            case 9:
                showPanelItem(mSpeechInputEditLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the button of the panel that is already open deselects it and switches back to the
     * keyboard; in any other case the pane opens and shows this panel. The selected flag on each
     * FrameLayout is what tells the two cases apart.
     */
    private void togglePanel(FrameLayout frameLayout) {
        if (mSmoothInputLayout.isInputPaneOpen() && frameLayout.isSelected()) {
            frameLayout.setSelected(false);
            mSmoothInputLayout.showKeyboard();
        } else {
            mSmoothInputLayout.showInputPane(true);
            showPanelItem(frameLayout);
        }
    }

    /**
     * Shows and selects one panel, then hides and deselects every other entry of mPanelItems.
     * Before initExpandPanel has filled the list, only the given panel changes.
     */
    private void showPanelItem(FrameLayout frameLayout) {
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.setSelected(true);

        if (CollectionUtils.isEmpty(mPanelItems)) {
            return;
        }
        for (FrameLayout panelItem : mPanelItems) {
            if (panelItem == frameLayout) {
                continue;
            }
            panelItem.setSelected(false);
            panelItem.setVisibility(View.GONE);
        }
    }

    private void initChatNewEmoticonFragment(ConvBean convBean) {
        // GIF emoticons are sent at once as message type 109 with the bean serialized as JSON,
        // while emoji insert their pngPath text at the cursor.
        mEmoticonFragment = ChatNewEmoticonFragment.newInstance(convBean, new ChatEmoticonInteractions() {
            @Override
            public void sendGifEmoticon(GifEmoticonMsgBean gifEmoticonMsgBean) {
                mChatMsgViewController.sendMessage(109,
                        JsonUtil.toJson(gifEmoticonMsgBean), null, null);
            }

            @Override
            public void sendEmoji(GifEmoticonManageBean gifEmoticonManageBean) {
                String pngPath = gifEmoticonManageBean.pngPath;
                if (TextUtils.isEmpty(pngPath)) {
                    return;
                }
                // The cursor moves past the inserted text; e.g. a cursor at 5 and a path of 8
                // characters leave it at 13. An empty path inserts nothing.
                int index = mChatInputLayout.getSelectionStart();
                mChatInputLayout.getText().insert(index, pngPath);
                mChatInputLayout.setSelection(index + pngPath.length());
            }

            @Override
            public void delete() {
                mChatInputLayout.deleteText();
            }

        });
        replaceFragment(mEmoticonFragment, R.id.panel_emoticon);
    }

    private void initChatFunctionFragment(ConvBean convBean) {
        mFunctionFragment = ChatFunctionFragment.newInstance(convBean, new ChatFunctionInteractions() {
            @Override
            public void onFunctionClicked(ChatFunctionItem chatFunctionItem) {
                onChatFunctionItemClick(chatFunctionItem);
            }
        });
        replaceFragment(mFunctionFragment, R.id.panel_function_more);
    }

    private void initSpeechInputFragment(ConvBean convBean) {
        // The speech fragment can close itself, send recognized text directly, or hand its state
        // to the editor panel; the editor's close path gives that state back.
        mSpeechInputFragment = SpeechInputFragment.newInstance(convBean, new SpeechInputInteractions() {
            @Override
            public void onClose() {
                changeBottomView(1);
                mSpeechInputLayout.setVisibility(View.GONE);
                mSpeechInputLayout.setSelected(false);
                if (mSpeechInputFragment.getView() != null) {
                    mSpeechInputFragment.getView().setVisibility(View.GONE);
                }
            }

            @Override
            public void send(String msg) {
                mChatMsgViewController.sendMessage(-1, msg, null, null);
            }

            @Override
            public void showSpeechInputEditView(String text, StringBuffer sb, String bizID, String sessionId, String lastAudioName) {
                // Switches to panel 9 before building the editor, then hides the speech fragment's
                // view while the editor is up.
                changeBottomView(9);
                initSpeechInputEditFragment(text, sb, bizID, sessionId, lastAudioName, convBean);
                if (mSpeechInputFragment != null && mSpeechInputFragment.getView() != null) {
                    mSpeechInputFragment.getView().setVisibility(View.GONE);
                }
            }
        });
        replaceFragment(mSpeechInputFragment, R.id.panel_speechinput);
    }

    /**
     * Closing the editor returns to the speech-input panel and passes the editor's text, business
     * id, buffer, session id and last audio name back to the speech fragment. Sending posts the
     * text, reuses onClose with null state and then resets the speech fragment.
     */
    private void initSpeechInputEditFragment(String text, StringBuffer sb, String bizID, String sessionId, String lastAudioName, ConvBean conversation) {

        mSpeechInputEditFragment = SpeechInputEditFragment.newInstance(text, sb, bizID, sessionId, lastAudioName, conversation, new SpeechInputEditInteractions() {
            @Override
            public void onClose(String text, StringBuffer sb, String bizID, String sessionId, String lastAudioName) {
                mSmoothInputLayout.showInputPane(false);
                mSmoothInputLayout.closeKeyboard(true);
                mSpeechInputEditLayout.setVisibility(View.GONE);
                mSpeechInputEditLayout.setSelected(false);

                if (mSpeechInputEditFragment != null && mSpeechInputEditFragment.getView() != null) {
                    mSpeechInputEditFragment.getView().setVisibility(View.GONE);
                }
                showPanelItem(mSpeechInputLayout);
                if (mSpeechInputFragment != null && mSpeechInputFragment.getView() != null) {
                    mSpeechInputFragment.getView().setVisibility(View.VISIBLE);
                }
                if (mSpeechInputFragment != null) {
                    mSpeechInputFragment.setContent(text);
                    mSpeechInputFragment.setBusinesId(bizID);
                    mSpeechInputFragment.setLastContentIntegritySb(sb);
                    mSpeechInputFragment.setLastSessionId(sessionId);
                    mSpeechInputFragment.setLastAudioName(lastAudioName);
                }
            }

            @Override
            public void send(String text) {
                mChatMsgViewController.sendMessage(-1, text, null, null);
                // onClose receives nulls here, so the speech fragment gets the sent text and empty
                // session values before reSetState runs.
                onClose(text, null, null, null, null);
                mSpeechInputFragment.reSetState();
            }
        });
        replaceFragment(mSpeechInputEditFragment, R.id.panel_speechinput_edit);

    }

    private void initCommonLanguageFragment(ConvBean convBean) {
        // Picking a phrase fills the input, attaches an attribute carrying the phrase id and the
        // conversation id, and shows the keyboard; nothing is sent until the user presses send.
        // Items that are null or have an empty phrase are ignored.
        mCommonLanguageFragment = CommonLanguageNewFragment.newInstance(convBean, mChatIntentExtrasInfo.msgInfoExtras.srcMap, new CommonLanguageInteractions() {
            @Override
            public void onCommonLanguageItemClick(CommonLanguageItem commonLanguageItem) {
                if (commonLanguageItem == null || TextUtils.isEmpty(commonLanguageItem.phrase)) {
                    return;
                }
                mChatInputLayout.setText(commonLanguageItem.phrase);
                Map<String, String> additionValue = new HashMap<>();
                additionValue.put("commonWordsId", commonLanguageItem.id);
                if (convBean != null) {
                    additionValue.put("convId", String.valueOf(convBean.convId));
                }
                MsgAttrBean msgAttrBean = new MsgAttrBean(additionValue);
                mChatInputLayout.setMsgAttr(JsonUtil.toJson(msgAttrBean), true);
                changeBottomView(4);

                // 常用语点击统计
                ChatUiSdk.getChatStatisticalAnalysisDependency().onCommonLanguageItemClick(mConvBean, commonLanguageItem.phrase);
            }

            @Override
            public void onShowCommmonLanguage() {
                changeBottomView(6);
            }

            @Override
            public void onRefreshCommonLanguage() {
                if (mCommonLanguageFragment != null) {
                    mCommonLanguageFragment.requestCommonLanguage();
                }
            }
        });
        replaceFragment(mCommonLanguageFragment, R.id.panel_common_language);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommunityClickEvent(CommunityEvent communityEvent) {
        initCommunityFragment(mConvBean, communityEvent);
    }

    /**
     * A hide event closes the panel whatever conversation it names. A show event applies only to
     * the conversation on screen and builds a new CommunityFragment for its url each time.
     */
    private void initCommunityFragment(ConvBean convBean, CommunityEvent communityEvent) {
        boolean status = communityEvent.isShow;
        if (!status) {
            changeBottomView(5);
            return;
        }
        if (convBean.convId != communityEvent.convId) {
            return;
        }
        mCommunityFragment = CommunityFragment.newInstance(convBean.convType, convBean.convId, convBean.convAttr, communityEvent.url);
        replaceFragment(mCommunityFragment, R.id.panel_community);
        changeBottomView(7);
    }

    /**
     * Drafts are stored as type -1 with the current time; restoreDraftContent accepts only that
     * type.
     */
    public DraftBean generateDraftBean(String text) {
        DraftBean bean = new DraftBean();
        bean.setConvId(mConvBean.convId);
        bean.setContent(text);
        bean.setMsgType(-1);
        bean.setTime(System.currentTimeMillis());
        return bean;
    }

    /**
     * Only a non-empty text draft of type -1 is restored, and restoring it also opens the keyboard
     * so typing can continue.
     */
    public void restoreDraftContent(ConvBean convBean) {
        DraftBean draftBean = convBean.draftBean;
        if (draftBean == null) {
            return;
        }
        String content = draftBean.getContent();
        if (draftBean.getMsgType() != -1 || TextUtils.isEmpty(content)) {
            return;
        }
        mChatInputLayout.setText(content);
        changeBottomView(4);
        Logg.d(TAG, "restored draft, text: " + content);
    }

    /**
     * Compares the input with the stored draft. New non-empty text that differs from the old draft
     * is saved; empty text over a non-empty draft deletes it; any other case (same text, or both
     * empty) writes nothing. E.g. an old draft "hi" with input "hi" leaves storage untouched,
     * while input "" deletes the "hi" draft.
     */
    private void updateDraftContent(ConvBean convBean) {
        String text = mChatInputLayout.getText().toString();
        String oldDraft = "";
        if (convBean.draftBean != null) {
            oldDraft = convBean.draftBean.getContent();
        }
        if (!TextUtils.isEmpty(text) && !text.equals(oldDraft)) {
            DraftBean bean = generateDraftBean(text);
            mConvBean.draftBean = bean;
            IM.getInstance().insertOrUpdateDraft(bean, null);
        } else if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(oldDraft)) {
            mConvBean.draftBean = null;
            IM.getInstance().deleteDraftByConvId(mConvBean.convId, null);
        }
    }

    /**
     * Loads the conversation asynchronously and enters it on success. A null result or an error
     * only shows a toast, leaving isInit false and the page without controllers.
     */
    private void fetchConv(long convId) {
        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(convId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                if (convBean == null) {
                    ToastUtil.toast(getPluginContext(), R.string.chatui_chat_did_not_get_conv_detail);
                    return;
                }
                onConversationEnter(convBean);
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "fetchConvDetail error", e);
                ToastUtil.toast(getPluginContext(), R.string.chatui_chat_fail_to_get_conv_detail);
            }
        }));
    }

    /**
     * Each push command id maps to one listener: 337 to data refresh, 336 to UI control, 338 to
     * universal notify. They are subscribed on enter and removed on quit, so their handlers run
     * only while a conversation is loaded.
     */
    private void subscribeMarsePushDataListener() {
        ChatUiSdk.getMarsPushDataListener().subscribeCMDListener(337, CMD_ID_DATA_REFRESH);
        ChatUiSdk.getMarsPushDataListener().subscribeCMDListener(336, CMD_ID_UI_CONTROL);
        ChatUiSdk.getMarsPushDataListener().subscribeCMDListener(338, CMD_ID_UNIVERSAL_MSG_NOTIFY);
    }

    private void unSubscribeMarsePushDataListener() {
        ChatUiSdk.getMarsPushDataListener().unSubscribeCMDListener(CMD_ID_DATA_REFRESH);
        ChatUiSdk.getMarsPushDataListener().unSubscribeCMDListener(CMD_ID_UI_CONTROL);
        ChatUiSdk.getMarsPushDataListener().unSubscribeCMDListener(CMD_ID_UNIVERSAL_MSG_NOTIFY);
    }

    /**
     * Puts the audio UI into its initial state at once, then queries the per-conversation config
     * off the main thread and applies it on the main thread. Only a response with errno 0 and data
     * is applied: the video and emoticon policies are persisted, the recorder and emoticon panel
     * are configured, and the profile avatar URL goes to the message list and the title bar.
     * Errors are only logged, leaving the initial audio UI.
     */
    public void requestChatFuncTimelyConfig(ConvBean convBean) {
        mChatInputLayout.initAudioPolicyUI();

        ChatFunctionInfoApi api = IMNetManager.getInstance().createApi(ChatFunctionInfoApi.class);
        mCompositeSubscription.add(api.queryChatFunctionimelyConfig(convBean.convId)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<ChatFunctionTimelyConfig>>() {
                    @Override
                    public void call(BaseResponse<ChatFunctionTimelyConfig> response) {
                        if (response != null && response.errno == 0 && response.data != null) {
                            int audioPolicy = response.data.audio_policy;
                            String videoPolicy = response.data.video_policy;
                            ChatUiSp.getInstance().setVideoPolicy(videoPolicy);
                            String emoticonPolicy = response.data.emoticon_policy;
                            Logg.i(TAG, "audioPolicy:" + audioPolicy);
                            Logg.i(TAG, "emoticonPolicy:" + emoticonPolicy);
                            ChatUiSp.getInstance().setCustomEmoticonPolicy(emoticonPolicy);
                            mChatInputLayout.initAudioPolicy();
                            mChatInputLayout.updateAudioPolicy(audioPolicy);
                            mChatInputLayout.updateRecorderConfig(response.data.arec_version, response.data.audio_codec);
                            mEmoticonFragment.initEmoticonPolicy(emoticonPolicy);
                            if (mChatMsgViewController != null) {
                                mChatMsgViewController.setupUserProfilePageUrl(response.data.buser_avatar_url);
                            }
                            if (mChatTitleBarController != null) {
                                mChatTitleBarController.setupUserProfileUrl(response.data.buser_avatar_url);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logg.e(TAG, "requestChatFuncTimelyConfig error", e);
                    }
                }));
    }

    /**
     * This and the bus handlers below delegate to the message controller, which is created by
     * onConversationEnter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecondConfirmMsgClicked(SendSecondConfirmMsgEvent event) {
        mChatMsgViewController.onSecondConfirmMsgClicked(event.mMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendAskPhoneCardMessage(SendMsgEvent event) {
        mChatMsgViewController.sendMessage(event.mMsgType, event.mMsgContent, null, event.mMsgAttrBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendAudioMessage(SendAudioMsgEvent event) {
        mChatMsgViewController.sendMessage(event.mMsgType, event.mMsgContent,
                event.mFilePath, event.mMsgAttrBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopBarFoldChanged(TopBarFoldChangeEvent event) {
        // Passes the same show and fold flags to both the title bar and the top bar, keeping the
        // two in step.
        mChatTitleBarController.setUpTopBarFoldConfig(mConvBean, getActivity(), event.needShow, event.isFold);
        mChatTopBarController.setFoldState(event.needShow, event.isFold);
    }

    /**
     * Sends a message described by the url's im_msg_data query parameter, read as JSON for
     * MsgKernelElement, but only for the conversation on screen. The item's own type and payload
     * are used, and a parsed msg_attr gets the same isBizForcibleReplace marker as typed text.
     * Unlike the annotated handlers, this is a plain public method.
     */
    public void onSendTextToCurrentConvEvent(SendTextToCurrentConvEvent event) {
        if (mConvBean == null || event == null || TextUtils.isEmpty(event.url)) {
            return;
        }
        if (event.conv_id != mConvBean.convId) {
            return;
        }
        Uri uri = Uri.parse(event.url);
        String bodyData = uri.getQueryParameter("im_msg_data");
        if (bodyData == null) {
            Logg.w(TAG, "onSendTextToCurrentConvEvent data null");
            return;
        }
        MsgKernelElement item = JsonUtil.fromJson(bodyData, MsgKernelElement.class);
        if (item == null) {
            Logg.w(TAG, "onSendTextToCurrentConvEvent item null");
            return;
        }
        MsgAttrBean attrBean = null;
        if (!TextUtils.isEmpty(item.msg_attr)) {
            attrBean = JsonUtil.fromJson(item.msg_attr, MsgAttrBean.class);
            if (attrBean != null) {
                attrBean.isBizForcibleReplace = new Object();
            }
        }
        mChatMsgViewController.sendMessage(item.msg_type, item.msg_payload, null, attrBean);
    }

    /**
     * Returns true whenever the event targets the current conversation, changed or not, and false
     * otherwise. A new avatar also updates the peer's cached info when the peer ucid matches. The
     * title bar is rebuilt only if the avatar or the name actually changed.
     */
    public boolean onConvChangeEvent(ConvChangeEvent event) {
        if (mConvBean == null || mConvBean.convId != event.convId) {
            return false;
        }
        boolean isChanged = false;
        if (!TextUtils.isEmpty(event.newAvatar) && !TextUtils.equals(mConvBean.avatarUrl, event.newAvatar)) {
            mConvBean.avatarUrl = event.newAvatar;
            isChanged = true;
            ShortUserInfo userInfo = ConvUiHelper.getPeerInfo(mConvBean);
            if (userInfo != null) {
                if (!TextUtils.isEmpty(event.peerUcid) && TextUtils.equals(userInfo.ucid, event.peerUcid)) {
                    userInfo.avatar = event.newAvatar;
                }
            }
        }
        if (!TextUtils.isEmpty(event.newTitle) && !TextUtils.equals(mConvBean.name, event.newTitle)) {
            mConvBean.name = event.newTitle;
            isChanged = true;
        }
        if (isChanged) {
            mChatTitleBarController.setupConvBean(mConvBean);
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResendMessage(ResendMsgEvent event) {
        mChatMsgViewController.resendMessage(event.msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withdrawMessage(WithdrawMsgEvent event) {
        mChatMsgViewController.withdrawMessage(event.msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDataSetChanged(NotifyDataSetChangedMsgEvent event) {
        mChatMsgViewController.notifyDataSetChanged(event.msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirstMsgSent(SendFirstMsgEvent event) {
        // Every event overwrites the timestamp, so the leave statistic measures from the latest
        // one.
        isSentFirstMsg = true;
        mFirstMsgSentTime = System.currentTimeMillis();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatImageClicked(ChatImageClickEvent event) {
        mChatMsgViewController.onImageMessageClicked(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoStardRecord(StartRecordVideoEvent event) {
        if (mConvBean == null) {
            return;
        }
        ChatUiSdk.getChatStatisticalAnalysisDependency().onVideoStartRecord(mConvBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDefaultFragment(ShowDefaultEvent event) {
        // Only a default item of funcType 7 has an effect; it opens the common-phrases panel the
        // same way a click on that item would.
        ChatFunctionItem chatFunctionItem = ChatFunctionManager.getInstance().isShowDefault(mConvBean);
        if (chatFunctionItem != null) {
            if (chatFunctionItem.funcType == 7) {
                changeBottomView(6);
            }
        }
    }

    /**
     * Places a suggested message from the url's im_msg_data into the input box instead of sending
     * it. An optional im_dig_data parameter carries the suggestion's statistics event, which the
     * send button later reports.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTextToCurrentConvInputBoxEvent(SendTextToCurrentConvInputBoxEvent event) {
        Uri uri = Uri.parse(event.url);
        String bodyData = uri.getQueryParameter("im_msg_data");
        String digData = uri.getQueryParameter("im_dig_data");
        if (bodyData == null) {
            Logg.w(TAG, "onSendTextToCurrentConvInputBoxEvent data null");
            return;
        }
        MsgKernelElement item = JsonUtil.fromJson(bodyData, MsgKernelElement.class);
        if (item == null) {
            Logg.w(TAG, "onSendTextToCurrentConvInputBoxEvent item null");
            return;
        }
        SmartAssistantNoticeItemClickEvent digDataObj = null;
        if (!TextUtils.isEmpty(digData)) {
            digDataObj = JsonUtil.fromJson(digData, SmartAssistantNoticeItemClickEvent.class);
        }
        String currContent = mChatInputLayout.getText().toString();
        //  新文本与输入框文本完全相同
        if (TextUtils.equals(item.msg_payload, currContent)) {
            if (digDataObj != null) {
                mChatInputLayout.setSmartAssistantNoticeItemClickEvent(digDataObj);
            }
            mChatInputLayout.setmMsgAttr(item.msg_attr);
        }
        //  空值
        else if (StringUtil.isBlanks(currContent)) {
            mChatInputLayout.setText(item.msg_payload);
            if (digDataObj != null) {
                mChatInputLayout.setSmartAssistantNoticeItemClickEvent(digDataObj);
            }
            mChatInputLayout.setmMsgAttr(item.msg_attr);
            mChatInputLayout.setSelection(mChatInputLayout.length());
        }
        // 输入框已经有文字
        else {
            SmartAssistantNoticeItemClickEvent finalDigDataObj = digDataObj;
            new MyAlertDialog(getActivity())
                    .setMessage(R.string.chatui_chat_input_prompt)
                    .setPositiveButton(R.string.chatui_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mChatInputLayout.setText(item.msg_payload);
                            mChatInputLayout.setmMsgAttr(item.msg_attr);
                            if (finalDigDataObj != null) {
                                mChatInputLayout.setSmartAssistantNoticeItemClickEvent(finalDigDataObj);
                            }
                            mChatInputLayout.setSelection(mChatInputLayout.length());
                        }
                    })
                    .setNegativeButton(R.string.chatui_cancel, null)
                    .show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayStateChangeCallback(AudioPlayStateChangeEvent event) {
        mChatAudioController.setAudioPlaying(event.isPlaying);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatAdapterNotify(ChatAdapterNotifyEvent event) {
        mChatMsgViewController.notifyDataSetChanged();
    }

    /**
     * Starts a call to the peer of the current conversation, tagged with port im_plus_menu and
     * including the AV library version when the host reports one. Events for other conversations,
     * and calls made before the SDK has the user's info, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doVoiceCall(VoiceCallEvent event) {
        if (mConvBean == null) {
            return;
        }
        if (event.convId != mConvBean.convId) {
            return;
        }
        ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(mConvBean);
        BizSrcBean bizSrcBean = new BizSrcBean();
        bizSrcBean.port = "im_plus_menu";
        if (ChatUiSdk.getMyInfo() == null) {
            Logg.w(TAG, "doVoiceCall invalid, because not init");
            return;
        }
        DialingRequestBean dialingRequestBean = new DialingRequestBean(
                ChatUiSdk.getChatRtcDependency().getAVLibVersion() == null ? null : new AVVersionBean(ChatUiSdk.getChatRtcDependency().getAVLibVersion()),
                ChatUiSdk.getMyInfo().userId,
                peerInfo.ucid,
                peerInfo.avatar,
                peerInfo.name,
                bizSrcBean,
                new BizDataBean());
        CallMgr.getInstance().makeCall(dialingRequestBean, null);
    }

    /**
     * Checks the network before asking for location permissions. When they are granted it opens
     * the map picker with the event's conversation id plus this conversation's type, attributes
     * and tracking data; onActivityResult then sends the choice under REQ_SEND_LOCATION.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doOpenSendLocation(OpenSendLocationEvent event) {
        if (!NetworkUtil.isConnected(getActivity())) {
            ToastUtil.toast(getActivity(), R.string.chatui_chat_top_bar_no_network_tip);
            return;
        }
        try {
            com.homelink.ljpermission.LjPermissionUtil.with(getActivity())
                    .requestPermissions(PermissionUtil.Group.LOCATION)
                    .onCallBack(new com.homelink.ljpermission.LjPermissionUtil.PermissionListener() {
                        @Override
                        public void onPermissionResult(List<String> authorized, List<String> unauthorized) {
                            Logg.i(TAG, "onPermissionResult");
                            if (unauthorized != null && unauthorized.size() > 0) {
                                List<String> text = PermissionUtil.transformText(getActivity(), unauthorized);
                                String message = getActivity().getString(R.string.chatui_message_permission_rationale, TextUtils.join("\n", text));
                                new AlertDialog.Builder(getActivity())
                                        .setCancelable(false)
                                        .setTitle(R.string.chatui_permission_tips)
                                        .setMessage(message)
                                        .setPositiveButton(R.string.chatui_permission_setting_tosetting, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                com.homelink.ljpermission.LjPermissionUtil.goToSettings(getActivity());
                                            }
                                        })
                                        .setNegativeButton(R.string.chatui_permission_setting_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChooseLocationMapActivity.class);
                                intent.putExtra("conv_id", event.conv_id);
                                intent.putExtra("conv_type", mConvBean.convType);
                                intent.putExtra("conv_attr", mConvBean.convAttr);
                                intent.putExtra("im_track", event.im_track);
                                startActivityForResult(intent, REQ_SEND_LOCATION);
                            }
                        }
                    }).begin();
        } catch (Exception e) {
            Logg.e(TAG, "doOpenSendLocation error : ", e);
        }
    }

    /**
     * Re-requests the function menu for the current conversation when the event's scheme has
     * action=actionRequest. Any other action, another conversation or a missing scheme is ignored.
     */
    public void onUpdateFunctionItems(UpdateFunctionItemsEvent event) {
        if (mConvBean == null || event == null || TextUtils.isEmpty(event.scheme)) {
            return;
        }
        if (event.convId != mConvBean.convId) {
            return;
        }
        Uri uri = Uri.parse(event.scheme);
        if (uri == null) {
            return;
        }
        String actionStr = uri.getQueryParameter("action");
        if (!TextUtils.equals(actionStr, "actionRequest")) {
            return;
        }
        ChatFunctionManager.getInstance().onConversationEnter(mConvBean, getPort(), new ChatFunctionCache.Callback() {
            @Override
            public void work() {
                mChatInputLayout.showQuickFunction();
                mFunctionFragment.refreshData();
            }
        });
    }
}
