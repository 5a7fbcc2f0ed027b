/*
 * Handles taps and long presses on chat messages. A tap is routed by the message's type code to a
 * handler. The handler parses the JSON content into a bean and opens a screen through the jump
 * dependency, the map activity or CallMgr, and the tap is then reported to analytics. A long press
 * asks a switch predicate per menu kind, builds the allowed items in a fixed order, and shows them
 * in a dialog whose row index selects the item's listener. The class keeps no instance state; it
 * reads shared singletons such as ChatUiSdk's dependencies, CallMgr, ChatFunctionCache,
 * EmoticonManager and UserConfigSP.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.biz.msg.ScheduleCardBean;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.chatui.component.location.LocationBean;
import com.cydetec.sdk.chatui.component.location.LocationDetailMapActivity;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.cydetec.sdk.chatui.component.voip.bean.AVVersionBean;
import com.cydetec.sdk.chatui.component.voip.bean.BizDataBean;
import com.cydetec.sdk.chatui.component.voip.bean.BizSrcBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionCache;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonManager;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.CollectEmoticonEvent;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatImageBrowseActivity;
import com.cydetec.sdk.chatui.conv.chat.speechinput.SpeechInputHelper;
import com.cydetec.sdk.chatui.conv.net.response.ChatFunctionInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.init.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.AudioMsgBean;
import com.cydetec.sdk.im.bean.msg.CommonStaticImageTextCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.LocationMsgBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.im.bean.msg.SecretCardMsgBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.UserConfigSP;

import java.util.ArrayList;
import java.util.List;

public class DefaultChatMsgOperationDependency implements IChatMsgOperationDependency {

    private static final String TAG = "DefaultChatMsgOperationDependency";

    /**
     * Two minutes in milliseconds: 1000 * 60 * 2 = 120000. switchWithdrawMenu offers withdrawal
     * only while the current time minus the message's send time is at most this value, so the
     * bound is inclusive.
     */
    public static final int MAX_WITHDRAW_INTERVAL = 1000 * 60 * 2;

    /**
     * Writes the string to the system clipboard and confirms with a toast. Devices at Honeycomb or
     * later use the content ClipboardManager and older ones use the text one. A SecurityException
     * from either path becomes the error toast instead of propagating; other exceptions are not
     * caught here. The copy menu calls this with the raw message content.
     */
    public static void copyText(Context context, String content) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                android.content.ClipboardManager android_cm = (android.content.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                android_cm.setText(content);
            } else {
                android.text.ClipboardManager cm = (android.text.ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(content);
            }
            ToastUtil.toast(context, R.string.chatui_copy_success);
        } catch (SecurityException e) {
            ToastUtil.toast(context, R.string.chatui_copy_error);
        }
    }

    /**
     * Dispatches a tap by the message's type code to its handler. Types with no case, such as 109
     * or -1, fall through and do nothing. The analytics click event is sent after the switch for
     * every tap, including taps whose handler returned early on bad content or was refused.
     */
    @Override
    public void onMsgClick(Context context, ConvBean convBean, Msg msg, View v) {
        switch (msg.getMsgType()) {
            case -9:
                onLocationMsgClicked(context, convBean, msg);
                break;
            case -8:
                onVideoMsgClicked(context, convBean, msg);
                break;
            case 125:
                onCommonStaticImageTextCardClicked(context, convBean, msg);
                break;
            case 126:
                onVoiceCallMsgClicked(context, convBean, msg);
                break;
            case 6:
                onNewHouseCardMsgClicked(context, convBean, msg);
                break;
            case 330: // 动态复杂卡片
                onUniversalCardMsgClicked(context, convBean, msg);
                break;
            case 331: // 静态复杂卡片
                onStaticUniversalCardMsgClicked(context, convBean, msg);
                break;
            case -6:
                onFileMsgClicked(context, convBean, msg);
                break;
            case 1:
                onSecondHandHouseCardMsgClicked(context, convBean, msg);
                break;
            case 2:
                onSecondHandHouseOnlineDaikanCardMsgClicked(context, convBean, msg);
                break;
            case 3:
                // Type 3 opens the same VR page as type 2, but while CallMgr reports a busy state
                // it is refused with a toast instead.
                if (CallMgr.getInstance().isBusyState()) {
                    ToastUtil.toast(context, R.string.chatui_voice_call_dialing_not_allow);
                } else {
                    onSecondHandHouseRushiDaikanCardMsgClicked(context, convBean, msg);
                }
                break;
            case 5:
                onScheduleCardMsgClicked(context, convBean, msg);
                break;
            case 99:
                onUrlCardMsgClicked(context, convBean, msg);
                break;
            case 310:
                onPublicCardMsgClicked(context, convBean, msg);
                break;
            case 7:
                onCommunityCardMsgClicked(context, convBean, msg);
                break;
            case 320:
                onSecretCardMsgClicked(context, convBean, msg);
                break;
        }
        ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemClickEvent(msg, convBean);
    }

    // 点击位置消息
    public void onLocationMsgClicked(Context context, ConvBean convBean, Msg msg) {
        // The network is checked before the null checks, so an offline tap shows the no-network
        // toast and stops. The content is then parsed into LocationMsgBean and copied field by
        // field into LocationBean; the bean's lon goes into lng.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.toast(context, R.string.chatui_chat_top_bar_no_network_tip);
            return;
        }
        if (context == null || convBean == null || msg == null) {
            return;
        }
        // A null bean means the content could not be parsed, and the tap is then ignored without
        // any message.
        LocationMsgBean bean = JsonUtil.fromJson(msg.getMsgContent(), LocationMsgBean.class);
        if (bean == null) {
            return;
        }

        LocationBean locationBean = new LocationBean();
        locationBean.name = bean.name;
        locationBean.address = bean.address;
        locationBean.city = bean.city;
        locationBean.province = bean.province;
        locationBean.district = bean.district;
        locationBean.lng = bean.lon;
        locationBean.lat = bean.lat;

        // The level travels separately from the LocationBean; buildIntentExtras packs both into
        // the one Bundle the map activity is started with.
        Bundle bundle = LocationDetailMapActivity.buildIntentExtras(bean.level, locationBean);
        Intent intent = new Intent(context, LocationDetailMapActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // 点击短视频消息
    public void onVideoMsgClicked(Context context, ConvBean convBean, Msg msg) {
        // Both url and thumbnail_url must be non-empty before the player opens.
        // switchTranspondMenu applies the same test to type -8, so a video that cannot be opened
        // here cannot be forwarded either.
        if (context == null || convBean == null || msg == null) {
            return;
        }
        VideoMsgBean videoMsgBean = JsonUtil.fromJson(msg.getMsgContent(), VideoMsgBean.class);
        if (videoMsgBean == null || TextUtils.isEmpty(videoMsgBean.url) || TextUtils.isEmpty(videoMsgBean.thumbnail_url)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToVideoPlayActivity(context, convBean, videoMsgBean);
    }

    // 点击攻略消息
    private void onCommonStaticImageTextCardClicked(Context context, ConvBean convBean, Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }
        CommonStaticImageTextCardBean bean = JsonUtil.fromJson(msg.getMsgContent(), CommonStaticImageTextCardBean.class);
        if (bean == null) {
            return;
        }
        // click_scheme and click_url are passed through with a null title, and neither is checked
        // for emptiness here, unlike in the web-page handlers further down.
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(context, bean.click_scheme, null, bean.click_url);
    }

    // 打开语音通话页面
    private void onVoiceCallMsgClicked(Context context, ConvBean convBean, Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }
        // While a call is in progress, makeCall is invoked with null arguments instead of a new
        // request, and the capability check below is skipped.
        if (CallMgr.getInstance().isBusyState()) {
            CallMgr.getInstance().makeCall(null, null);
            return;
        }
        // Dialing is allowed only when the cached function list for this conversation qualifies.
        // With no cache entry nothing happens and no toast is shown.
        if (!onCanVoiceCall(context, convBean)) {
            return;
        }

        ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
        BizSrcBean bizSrc = new BizSrcBean();
        bizSrc.port = "im_plus_menu";
        // The request carries the AV library version only when the RTC dependency returns one. It
        // also carries my user id and the peer's ucid, avatar and name. The biz source port is
        // fixed to im_plus_menu and the biz data is an empty bean.
        DialingRequestBean dialingRequestBean =
                new DialingRequestBean(ChatUiSdk.getChatRtcDependency().getAVLibVersion() == null ? null :
                        new AVVersionBean(ChatUiSdk.getChatRtcDependency().getAVLibVersion()),
                        ChatUiSdk.getMyInfo().userId, peerInfo.ucid, peerInfo.avatar, peerInfo.name, bizSrc, new BizDataBean());
        CallMgr.getInstance().makeCall(dialingRequestBean, null);
    }

    // 是否可语音通话
    private boolean onCanVoiceCall(Context context, ConvBean convBean) {
        // The result starts false and is decided only from the in-memory ChatFunctionCache, keyed
        // by the conversation id as a decimal string; no network lookup is made. Items are scanned
        // in list order, so a later type-11 item can change an earlier result. Example:
        // conversation 42 cached with one funcType 11 item whose url path is /voicecall gives
        // true; no entry for "42", or only other function types, gives false.
        boolean canVoiceCall = false;
        String convId = Long.toString(convBean.convId);
        // 从cache中拿数据
        ChatFunctionInfo functionInfo = ChatFunctionCache.get().get(convId);
        if (functionInfo != null) {
            List<ChatFunctionItem> functionItems = functionInfo.funcList;
            for (ChatFunctionItem item : functionItems) {
                // 只处理语音通话功能项
                if (item.funcType != 11) {
                    continue;
                }

                Uri uri = Uri.parse(item.url);
                if (!uri.getScheme().startsWith("cydetec")) {
                    canVoiceCall = false;
                }

                if (StringUtil.isBlanks(uri.getHost())) {
                    canVoiceCall = false;
                }

                // This test runs after the scheme and host tests for the same item, so a
                // /voicecall path sets the result to true regardless of what they set.
                if (TextUtils.equals(uri.getPath(), "/voicecall")) {
                    canVoiceCall = true;
                }
            }
        }
        return canVoiceCall;
    }

    // 点击动态复杂卡片消息
    public void onUniversalCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }
        // Type 330 content is a wrapper whose cardData field is itself a JSON string, so two
        // parses are needed, and a failure of either ignores the tap. Type 331, handled next,
        // stores the UniversalCardBean directly in the content.
        UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (universalCardMsgBean == null) {
            return;
        }
        UniversalCardBean bean = JsonUtil.fromJson(universalCardMsgBean.cardData, UniversalCardBean.class);
        if (bean == null) {
            return;
        }
        // nativeScheme and webScheme are handed over with a null title; the same call is used for
        // the 331 case.
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(context, bean.nativeScheme, null, bean.webScheme);
    }

    // 点击静态复杂卡片消息
    public void onStaticUniversalCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }
        UniversalCardBean bean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (bean == null) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(context, bean.nativeScheme, null, bean.webScheme);
    }

    // 点击文件消息
    public void onFileMsgClicked(Context context, ConvBean convBean, Msg msg) {
        // Unlike the handlers above, this one and the ones after it do not null-check their
        // arguments, so msg must be non-null because its content is read first. Each of them opens
        // a page only when the bean parsed and its URL field is non-empty.
        FileMsgBean bean = JsonUtil.fromJson(msg.getMsgContent(), FileMsgBean.class);
        if (bean == null || TextUtils.isEmpty(bean.previewUrl)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, bean.name, bean.previewUrl);
    }

    // 点击在线带看卡片消息
    public void onSecondHandHouseOnlineDaikanCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        SecondHandHouseCardBean bean = JsonUtil.fromJson(msg.getMsgContent(), SecondHandHouseCardBean.class);
        if (bean == null || TextUtils.isEmpty(bean.schemeUrl)) {
            return;
        }
        // Types 2 and 3 share this path: the card's schemeUrl opens in the VR web activity.
        ChatUiSdk.getChatJumpActivityDependency().jumpToVRWebActivity(context, bean.schemeUrl);
    }

    // 点击如视带看卡片消息
    public void onSecondHandHouseRushiDaikanCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        SecondHandHouseCardBean bean = JsonUtil.fromJson(msg.getMsgContent(), SecondHandHouseCardBean.class);
        if (bean == null || TextUtils.isEmpty(bean.schemeUrl)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToVRWebActivity(context, bean.schemeUrl);
    }

    // 日程卡片
    public void onScheduleCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        ScheduleCardBean bean = JsonUtil.fromJson(msg.getMsgContent(), ScheduleCardBean.class);
        if (bean == null || TextUtils.isEmpty(bean.shareUrl)) {
            return;
        }
        // The schedule's title becomes the page title and shareUrl becomes the address.
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, bean.title, bean.shareUrl);
    }

    // 点击链接消息
    public void onUrlCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        UrlCardBean bean = JsonUtil.fromJson(msg.getMsgContent(), UrlCardBean.class);
        if (bean == null || TextUtils.isEmpty(bean.url)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, bean.title, bean.url);
    }

    // 官方公告卡片
    public void onPublicCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        PublicCardMsgBean bean = JsonUtil.fromJson(msg.getMsgContent(), PublicCardMsgBean.class);
        if (bean == null) {
            return;
        }
        // The public card passes its scheme, title and url to the strategy jump; only a failed
        // parse stops it, not empty fields.
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(context, bean.scheme, bean.title, bean.url);
    }

    // 楼盘卡片消息，默认不处理点击
    public void onNewHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
    }

    // 小区卡片消息，默认不处理点击
    public void onCommunityCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
    }

    // 点击二手房卡片消息
    public void onSecondHandHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
    }

    // 点击私密卡片消息
    public void onSecretCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        // Only the url is checked; a null title is passed to the web page.
        SecretCardMsgBean bean = JsonUtil.fromJson(msg.getMsgContent(), SecretCardMsgBean.class);
        if (bean == null || TextUtils.isEmpty(bean.url)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, bean.url);
    }


    @Override
    public void onMsgLongClick(final Context activityContext, ConvBean convBean, final Msg msg, View view) {
        // An empty list means no menu applies, and then no dialog is shown at all.
        final List<MenuItem> itemList = buildMsgMenus(activityContext, convBean, msg);
        if (CollectionUtil.isEmpty(itemList)) {
            return;
        }
        showMenus(activityContext, itemList, view);
    }

    /**
     * Collects the menu items that apply to this message in a fixed order: copy, withdraw,
     * forward, useful expressions, collect emoticon, speech to text. The list order is also the
     * dialog order, because showMenus maps a tapped row back to its item by position.
     * switchUsefulExpressionsMenu always returns false, so the null item from
     * buildUsefulExpressionsMenu never enters the list.
     */
    public List<MenuItem> buildMsgMenus(final Context activityContext, final ConvBean convBean, final Msg msg) {
        List<MenuItem> list = new ArrayList<>();
        if (switchCopyMenu(msg)) {
            list.add(buildCopyMenu(activityContext, convBean, msg));
        }
        if (switchWithdrawMenu(msg)) {
            list.add(buildWithdrawMenu(activityContext, convBean, msg));
        }
        if (switchTranspondMenu(msg)) {
            list.add(buildTranspondMenu(activityContext, convBean, msg));
        }
        if (switchUsefulExpressionsMenu(msg)) {
            list.add(buildUsefulExpressionsMenu(activityContext, convBean, msg));
        }
        if (switchCollectEmotionMenu(msg)) {
            list.add(buildCollectEmotiondMenu(activityContext, convBean, msg));
        }
        // Speech to text needs type -3 and the user setting switched on in UserConfigSP. The item
        // is added only while the converted text is not yet on screen, that is, showText is false
        // or text is empty. The analytics event below fires when the menu is built on a long
        // press, not when the item is tapped.
        if (switchAudioMenu(msg) && UserConfigSP.getInstance(ContextHolder.appContext()).isAudio2textOpen()) {
            AudioMsgBean audioMsg = JsonUtil.fromJson(msg.getMsgContent(), AudioMsgBean.class);
            // 转换后的文字尚未展示
            if (audioMsg != null
                    && (!audioMsg.showText || TextUtils.isEmpty(audioMsg.text))) {
                list.add(buildAudioMenu(activityContext, convBean, msg));
                // 中间语音转文字埋点
                ChatUiSdk.getChatStatisticalAnalysisDependency().onAudioMsgItemLongClickEvent(msg, convBean);
            }
        }
        return list;
    }

    /**
     * 复制
     */
    @Override
    public MenuItem buildCopyMenu(final Context activityContext, final ConvBean convBean, final Msg msg) {
        // Copies the raw message content; switchCopyMenu limits this item to types -1 and 105.
        MenuItem item = new MenuItem();
        item.menu = R.string.chatui_menu_copy;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every item listener first asks AnalyticsEventsBridge about the click, and a
                // return of 1 drops the tap before the item's action runs. showMenus has already
                // made the same call with the same dialog and index.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                copyText(activityContext, msg.getMsgContent());
            }
        };
        return item;
    }

    /**
     * 语音转文字
     */
    public MenuItem buildAudioMenu(final Context activityContext, final ConvBean convBean, final Msg msg) {
        MenuItem item = new MenuItem();
        item.menu = R.string.chatui_menu_audio_2_text;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                // An offline tap only shows a toast. The content is parsed again at tap time
                // instead of reusing the parse from buildMsgMenus, so it reflects the message as
                // it is now.
                if (!NetworkUtil.isConnected(activityContext)) {
                    ToastUtil.toast(activityContext, R.string.chatui_audio2text_not_net);
                    return;
                }
                AudioMsgBean audioMsg = JsonUtil.fromJson(msg.getMsgContent(), AudioMsgBean.class);
                // When text is already stored, only the showText flag changes: the bean is written
                // back into the message content, saved locally through IM, and the list is
                // notified to redraw. Otherwise SpeechInputHelper fetches the text. The analytics
                // event after this block fires in both branches.
                if (audioMsg != null && !TextUtils.isEmpty(audioMsg.text)) {
                    // 已经有缓存，直接展示出来
                    audioMsg.showText = true;
                    msg.setMsgContent(JsonUtil.toJson(audioMsg));
                    IM.getInstance().updateLocalMsg(msg, null);
                    ChatUiSdk.notifyDataSetChangedMsgEvent(msg);
                } else {
                    // 没有就从网络中获取
                    SpeechInputHelper.audio2Text(activityContext, convBean, msg);
                }
                // 菜单中语音转文字埋点
                ChatUiSdk.getChatStatisticalAnalysisDependency().onAudio2TextMenuClickEvent(msg, convBean);
            }
        };
        return item;
    }

    /**
     * 撤回
     */
    public MenuItem buildWithdrawMenu(final Context activityContext, final ConvBean convBean, final Msg msg) {
        MenuItem item = new MenuItem();
        item.menu = R.string.chatui_menu_withdraw;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                // The two-minute window and the sender check run in switchWithdrawMenu when the
                // menu is built; the click itself does not repeat them.
                ChatUiSdk.withdrawMsg(msg);
                // 消息长按撤回埋点
                ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemWithdrawEvent(msg, convBean);
            }
        };
        return item;
    }

    /**
     * 转发
     */
    @Override
    public MenuItem buildTranspondMenu(final Context activityContext, final ConvBean convBean, final Msg msg) {
        MenuItem item = new MenuItem();
        item.menu = R.string.chatui_menu_transpond;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                // Forwarding normally sends the original message object. A type 310 public card is
                // instead rewritten into a new type 99 link message carrying the title, the
                // content, the first image as cover and the url. The new Msg has only its type and
                // content set.
                Msg relayMsg = msg;
                int msgType = msg.getMsgType();
                String msgContent = msg.getMsgContent();
                if (msgType == 310) {
                    PublicCardMsgBean bean = JsonUtil.fromJson(msgContent, PublicCardMsgBean.class);
                    if (bean == null) {
                        return;
                    }
                    UrlCardBean urlCardBean = new UrlCardBean();
                    urlCardBean.title = bean.title;
                    urlCardBean.content = bean.content;
                    // The cover is null when images is null or empty; otherwise only element 0 is
                    // kept and the rest are dropped.
                    urlCardBean.coverUrl = (bean.images == null || bean.images.length <= 0) ? null : bean.images[0];
                    urlCardBean.url = bean.url;
                    String msgContentRelay = JsonUtil.toJson(urlCardBean);
                    // 官方公告以链接消息转发
                    Msg msgRelay = new Msg();
                    msgRelay.setMsgType(99);
                    msgRelay.setMsgContent(msgContentRelay);
                    relayMsg = msgRelay;
                }
                ChatUiSdk.getChatJumpActivityDependency().jumpToReplayActivity(activityContext, convBean, relayMsg);
                // 消息长按转发埋点
                ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemRelayEvent(msg, convBean);
            }
        };
        return item;
    }

    /**
     * 常用语菜单
     */
    public MenuItem buildUsefulExpressionsMenu(final Context activityContext, final ConvBean convBean, final Msg msg) {
        return null;
    }

    /**
     * 收藏表情菜单
     */
    public MenuItem buildCollectEmotiondMenu(final Context activityContext, final ConvBean convBean, final Msg msg) {
        MenuItem item = new MenuItem();
        item.menu = R.string.chatui_chat_collect_emotion; // 收藏
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                // The emoticon is collected by its emoticonId; the switch already required type
                // 109 for this item to appear.
                GifEmoticonMsgBean gifEmoticonMsgBean = MsgContentUtils.getGifEmoticonMsgBean(msg);
                EmoticonManager.getInstance().collectEmotion(gifEmoticonMsgBean.emoticonId, new CallBackListener<GifEmoticonMsgBean>() {
                    @Override
                    public void onResponse(GifEmoticonMsgBean response) {
                        Logg.i(TAG, "collectEmotion success");

                        // On success the id taken from the response, not from the message, goes
                        // into the event posted on IMEventBus. On failure the error is only
                        // logged, with no toast.
                        CollectEmoticonEvent event = new CollectEmoticonEvent(response.emoticonId);
                        IMEventBus.get().post(event);
                    }

                    @Override
                    public void onError(IMException e) {
                        Logg.e(TAG, "collectEmotion error");
                    }
                });
            }
        };
        return item;
    }

    @Override
    public void showMenus(Context context, List<MenuItem> itemList, View v) {
        // Resolves each item's string resource into a row label. Row i of the dialog is item i of
        // the list, so the list must stay as it is between this call and the tap.
        CharSequence[] menus = new CharSequence[itemList.size()];
        for (int i = 0; i < menus.length; i++) {
            menus[i] = context.getString(itemList.get(i).menu);
        }
        MyAlertDialog mDialog = new MyAlertDialog(context);
        mDialog.setIcon(R.drawable.chatui_common_icon_alert_prompt)
                .setItems(menus, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The tapped index picks the item's own listener, which receives the same
                        // dialog and index.
                        DialogInterface.OnClickListener listener = itemList.get(which).onClickListener;
                        listener.onClick(dialog, which);
                    }
                }).show();
    }

    /**
     * Forwarding works from an allow list. Status 4, 6 or 1 refuses first, then only the listed
     * types return true, while -8, 330 and 331 depend on the content. Example: a type 330 message
     * whose cardData parses with forwardable false returns false. An unlisted type such as 109
     * reaches the default and returns false.
     */
    public boolean switchTranspondMenu(Msg msg) {
        int status = msg.getStatus();
        // 未发送完成的消息不可转发
        if (status == 4
                || status == 6
                || status == 1) {
            return false;
        }

        int msgType = msg.getMsgType();
        switch (msgType) {
            case -9:
            case -6:
            case 1:
            case 99:
            case 105:
            case 122:
            case 310:
            case -2:
            case -1:
            case 5:
            case 6:
            case 7:
                return true;
            case -8:
                VideoMsgBean videoMsgBean = JsonUtil.fromJson(msg.getMsgContent(), VideoMsgBean.class);
                if (videoMsgBean != null && !TextUtils.isEmpty(videoMsgBean.url) && !TextUtils.isEmpty(videoMsgBean.thumbnail_url)) {
                    return true;
                } else {
                    return false;
                }
            case 330:
                UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                if (universalCardMsgBean == null) {
                    return false;
                }
                UniversalCardBean bean = JsonUtil.fromJson(universalCardMsgBean.cardData, UniversalCardBean.class);
                if (bean == null || !bean.forwardable) {
                    return false;
                }
                return true;
            case 331:
                UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
                if (universalCardBean == null) {
                    return false;
                }
                return universalCardBean.forwardable;
            default:
                return false;
        }
    }

    /**
     * Withdrawal needs all three conditions at once: the time since getSendTime within
     * MAX_WITHDRAW_INTERVAL, a known own user, and the message sent from that user. Example: sent
     * 90 s ago gives 90000 <= 120000, so the type is checked next; sent 130 s ago gives 130000 >
     * 120000, which returns false. Unlike forwarding this is a deny list: the listed types and 160
     * to 164 return false, 330 and 331 follow the card's withdraw flag, and every other type
     * returns true.
     */
    public boolean switchWithdrawMenu(Msg msg) {
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        if (System.currentTimeMillis() - msg.getSendTime() <= MAX_WITHDRAW_INTERVAL && myInfo != null && TextUtils.equals(msg.getMsgFrom(), myInfo.userId)) {
            int msgType = msg.getMsgType();
            switch (msgType) {
                case -3:
                case 0:
                case 122:
                case 211:
                case 310:
                case 320:
                case 600:
                case 800:
                case 802:
                case 999:
                    return false;
                // The 330 and 331 cases mirror switchTranspondMenu's parsing, but they read the
                // withdraw flag instead of forwardable.
                case 330:
                    UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                    if (universalCardMsgBean == null) {
                        return false;
                    }
                    UniversalCardBean bean = JsonUtil.fromJson(universalCardMsgBean.cardData, UniversalCardBean.class);
                    if (bean == null || !bean.withdraw) {
                        return false;
                    }
                    return true;
                case 331:
                    UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
                    if (universalCardBean == null) {
                        return false;
                    }
                    return universalCardBean.withdraw;
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                    return false;
                default:
                    return true;
            }
        }
        return false;
    }

    /**
     * Collecting is offered only for type 109 with emoticonBagId 0, and only when no entry in
     * EmoticonManager's custom list has the same id. The check is a linear scan over that list.
     * Example: emoticon id 55 with bag id 0 and no custom entry with id 55 returns true.
     */
    public boolean switchCollectEmotionMenu(Msg msg) {
        if (msg.getMsgType() == 109) {
            GifEmoticonMsgBean gifEmoticonMsgBean = MsgContentUtils.getGifEmoticonMsgBean(msg);
            if (gifEmoticonMsgBean.emoticonBagId == 0) {// 仅支持不属于表情包的表情
                for (GifEmoticonManageBean bean : EmoticonManager.getInstance().getCustomList()) {
                    if (bean.id == gifEmoticonMsgBean.emoticonId) { // 是否已收藏
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Always false, which keeps the null item from buildUsefulExpressionsMenu out of the menu.
     */
    public boolean switchUsefulExpressionsMenu(Msg msg) {
        return false;

    }

    /**
     * Copy is offered only for types -1 and 105, the only types whose content copyText receives.
     */
    public boolean switchCopyMenu(Msg msg) {
        int msgType = msg.getMsgType();
        switch (msgType) {
            case -1:
            case 105:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only type -3 qualifies here; buildMsgMenus adds the user setting and the text-state checks
     * on top.
     */
    public boolean switchAudioMenu(Msg msg) {
        int msgType = msg.getMsgType();
        switch (msgType) {
            case -3:
                return true;
            default:
                return false;
        }
    }

    // 点击图片消息
    @Override
    public void onImageMsgClick(Context context, ConvBean convBean, Msg msg, View view, List<ChatImageBrowseBean> list, int index) {
        // 点击大图后埋点
        ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemClickEvent(msg, convBean);

        // The analytics event is sent before navigation. The browse extras carry the conversation,
        // the whole image list and the tapped index.
        Bundle mBundle = ChatImageBrowseActivity.buildIntentExtras(convBean, list, index);
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatImageBrowseActivity(context, mBundle);
    }

    // 点击链接
    @Override
    public void onUrlClick(Context context, String url) {
        // Links inside message text open in the common web page with a null title.
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, url);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. Any
     * failure, such as no activity able to handle the intent, is logged and swallowed, so the tap
     * then does nothing visible.
     */
    @Override
    public void onTelLinkClick(Context context, String telUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse(telUrl);
            intent.setData(data);
            context.startActivity(intent);
        } catch (Exception e) {
            Logg.e(TAG, "onTelLinkClick error", e);
        }
    }
}
