/*
 * Turns taps and long presses on chat messages into actions. onMsgClick switches on the message's
 * numeric type and calls a handler, and most handlers parse the message's JSON content into a bean
 * and hand its scheme or URL to the SDK's jump dependency. A long press builds a list of MenuItem
 * objects, each a string resource plus a listener, from paired switch and build methods, and
 * showMenus shows them in a dialog, passing the tapped index back to the matching item. Image, URL
 * and phone-link taps are handled directly. Handlers are mostly protected, and several are empty
 * so a subclass can fill them in.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.ClipboardManager;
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
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionCache;
import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonManager;
import com.cydetec.sdk.chatui.conv.chat.emoticon.event.CollectEmoticonEvent;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatImageBrowseActivity;
import com.cydetec.sdk.chatui.dependency.IChatMsgOperationDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.component.location.LocationBean;
import com.cydetec.sdk.chatui.component.location.LocationDetailMapActivity;
import com.cydetec.sdk.chatui.net.response.ChatFunctionInfo;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.cydetec.sdk.chatui.component.voip.bean.AVVersionBean;
import com.cydetec.sdk.chatui.component.voip.bean.BizDataBean;
import com.cydetec.sdk.chatui.component.voip.bean.DialingRequestBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.CommonStaticImageTextCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.bean.msg.LocationMsgBean;
import com.cydetec.sdk.im.bean.msg.PublicCardMsgBean;
import com.cydetec.sdk.chatui.biz.msg.ScheduleCardBean;
import com.cydetec.sdk.chatui.biz.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.bean.msg.SecretCardMsgBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DefaultChatMsgOperationDependency implements IChatMsgOperationDependency {

    /**
     * Log tag used when a phone-link intent fails and when collecting an emoticon succeeds or
     * fails.
     */
    private static final String TAG = "DefaultChatMsgOperationDependency";

    /**
     * Compared against the time since the message was sent, in milliseconds: 2 * 60 * 1000 =
     * 120000, so a message sent 119 s ago can still be withdrawn and one sent 121 s ago cannot.
     */
    public static final int MAX_WITHDRAW_INTERVAL = 2 * 60 * 1000;  // 2分钟

    @Override
    public void onMsgClick(Context context, ConvBean convBean, Msg msg, View view) {
        // msg must be non-null here, because getMsgType runs before any handler's own null check.
        // Types not listed reach default and open nothing, but they still get the click statistic
        // below.
        switch (msg.getMsgType()) {
            case 1:
                onSecondHandHouseCardMsgClicked(context, convBean, msg);
                break;
            case 2:
                onSecondHandHouseOnlineDaikanCardMsgClicked(context, convBean, msg);
                break;
            case 3:
                // For type 3 only, the page is not opened while CallMgr reports a busy state; a
                // toast is shown instead. Type 2 uses the same kind of card but has no such check.
                if (CallMgr.getInstance().isBusyState()) {
                    ToastUtil.toast(context, R.string.chatui_voice_call_dialing_not_allow);
                } else {
                    onSecondHandHouseRushiDaikanCardMsgClicked(context, convBean, msg);
                }
                break;
            case 6:
                onNewHouseCardMsgClicked(context, convBean, msg);
                break;
            case 7:
                onCommunityCardMsgClicked(context, convBean, msg);
                break;
            case 5:
                onScheduleCardMsgClicked(context, convBean, msg);
                break;
            case 99:
                onUrlCardMsgClicked(context, convBean, msg);
                break;
            case -6: {
                onFileMsgClicked(context, convBean, msg);
                break;
            }
            case 310:
                onPublicCardMsgClicked(context, convBean, msg);
                break;
            case 320:
                onSecretCardMsgClicked(context, convBean, msg);
                break;
            case 330:
                onUniversalCardMsgClicked(context, convBean, msg);
                break;
            case 331:
                onStaticUniversalCardMsgClicked(context, convBean, msg);
                break;
            case 126:
                onVoiceCallMsgClicked(context, convBean, msg);
                break;
            case 125:
                onCommonStaticImageTextCardClicked(context, convBean, msg);
                break;
            case -8:
                onVideoMsgClicked(context, convBean, msg);
                break;
            case -9:
                onLocationMsgClicked(context, convBean, msg);
                break;
            default:
                break;
        }

        // Runs after every branch, including default and the busy toast, so each tap routed
        // through here is counted exactly once whether or not anything opened.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemClickEvent(msg, convBean);
    }


    protected void onLocationMsgClicked(Context context, ConvBean convBean, Msg msg) {
        // The network check comes before the null checks, so with no connection the toast appears
        // even when the other arguments would have stopped the handler.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.toast(context, R.string.chatui_chat_top_bar_no_network_tip);
            return;
        }

        if (context == null || convBean == null || msg == null) {
            return;
        }

        // A null result means the content did not parse as a location; the handler then opens
        // nothing.
        LocationMsgBean locationMsgBean = JsonUtil.fromJson(msg.getMsgContent(), LocationMsgBean.class);
        if (locationMsgBean == null) {
            return;
        }

        // Copies the parsed fields into the map screen's own bean. Note that the source field lon
        // becomes lng here.
        LocationBean locationBean = new LocationBean();
        locationBean.name = locationMsgBean.name;
        locationBean.address = locationMsgBean.address;
        locationBean.city = locationMsgBean.city;
        locationBean.province = locationMsgBean.province;
        locationBean.district = locationMsgBean.district;
        locationBean.lng = locationMsgBean.lon;
        locationBean.lat = locationMsgBean.lat;

        // The zoom level travels as a separate argument to the extras builder rather than inside
        // LocationBean.
        Bundle bundle = LocationDetailMapActivity.buildIntentExtras(locationMsgBean.level, locationBean);
        Intent intent = new Intent(context, LocationDetailMapActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    protected void onVideoMsgClicked(Context context, ConvBean convBean, Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }

        VideoMsgBean videoMsgBean = JsonUtil.fromJson(msg.getMsgContent(), VideoMsgBean.class);
        // Both the video URL and the thumbnail URL must be present. switchTranspondMenu applies
        // the same test for type -8, so a video that cannot open here also cannot be forwarded.
        if (videoMsgBean == null
                || TextUtils.isEmpty(videoMsgBean.url)
                || TextUtils.isEmpty(videoMsgBean.thumbnail_url)) {
            return;
        }

        ChatUiSdk.getChatJumpActivityDependency().jumpToVideoPlayActivity(context, videoMsgBean);
    }

    private void onCommonStaticImageTextCardClicked(Context context, ConvBean convBean, Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }

        CommonStaticImageTextCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), CommonStaticImageTextCardBean.class);
        if (cardBean == null) {
            return;
        }

        // click_scheme goes in the native-scheme slot and click_url in the web slot, with no
        // title. The jump dependency decides which one is used.
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(context, cardBean.click_scheme, null, cardBean.click_url);
    }

    private void onVoiceCallMsgClicked(Context context, ConvBean convBean, Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }

        // While a call is busy, makeCall is invoked with no request; otherwise a new call is
        // started only if the conversation's cached functions allow voice calls.
        if (CallMgr.getInstance().isBusyState()) {
            CallMgr.getInstance().makeCall(null, null);
        } else {
            if (onCanVoiceCall(context, convBean)) {
                // Only the peer's ucid, avatar and name are read from the result and put into the
                // dialing request.
                ShortUserInfo peerInfo = ConvUiHelper.getPeerInfo(convBean);
                // The call log always records the port as im_plus_menu for calls started from this
                // message.
                HashMap<String, String> logParams = new HashMap<>();
                logParams.put("port", "im_plus_menu");
                // The AV version is wrapped only when the RTC dependency reports a non-null one;
                // otherwise the request carries null. The caller's own userId comes from
                // ChatUiSdk.getMyInfo.
                DialingRequestBean dialingRequestBean = new DialingRequestBean(
                        ChatUiSdk.getChatRtcDependency().getAVLibVersion() == null ? null : new AVVersionBean(ChatUiSdk.getChatRtcDependency().getAVLibVersion()),
                        ChatUiSdk.getMyInfo().userId,
                        peerInfo.ucid,
                        peerInfo.avatar,
                        peerInfo.name,
                        logParams,
                        new BizDataBean()
                );
                CallMgr.getInstance().makeCall(dialingRequestBean, null);
            }
        }
    }

    private boolean onCanVoiceCall(Context context, ConvBean convBean) {
        // The function cache is keyed by the conversation id as a decimal string; for example,
        // convId 12345 looks up "12345".
        String convIdStr = Long.toString(convBean.convId);

        ChatFunctionInfo chatFunctionInfo = ChatFunctionCache.get().get(convIdStr);
        boolean canVoiceCall = false;
        // Without a cached entry for the conversation the result stays false, so no call is made.
        if (chatFunctionInfo != null) {
            List<ChatFunctionItem> funcList = chatFunctionInfo.funcList;
            for (ChatFunctionItem chatFunctionItem : funcList) {
                // 11: voice call function entry
                if (chatFunctionItem.funcType == 11) {
                    Uri uri = Uri.parse(chatFunctionItem.url);
                    if (!uri.getScheme().startsWith("cydetec")) {
                        canVoiceCall = false;
                    }
                    if (StringUtil.isBlanks(uri.getHost())) {
                        canVoiceCall = false;
                    }
                    // The path test runs after the scheme and host tests, so it sets the flag to
                    // true whenever the path is exactly /voicecall.
                    if (TextUtils.equals(uri.getPath(), "/voicecall")) {
                        canVoiceCall = true;
                    }
                }
            }
        }
        return canVoiceCall;
    }


    protected void onUniversalCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }
        // Type 330 content is parsed in two stages: the outer bean holds cardData, a JSON string
        // that is parsed again into the card. A failure at either stage opens nothing.
        UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
        if (universalCardMsgBean == null) {
            return;
        }
        UniversalCardBean cardBean = JsonUtil.fromJson(universalCardMsgBean.cardData, UniversalCardBean.class);
        if (cardBean == null) {
            return;
        }

        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(context, cardBean.nativeScheme, null, cardBean.webScheme);
    }

    /**
     * Type 331 stores the card bean directly as the message content, so it needs only one parse.
     * The jump that follows is the same as for 330.
     */
    protected void onStaticUniversalCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        if (context == null || convBean == null || msg == null) {
            return;
        }
        UniversalCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (cardBean == null) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(context, cardBean.nativeScheme, null, cardBean.webScheme);
    }

    /**
     * Opens the file's preview URL in the common web page, titled with the file name. Files
     * without a preview URL do nothing.
     */
    protected void onFileMsgClicked(Context context, ConvBean convBean, Msg msg) {
        FileMsgBean fileMsgBean = JsonUtil.fromJson(msg.getMsgContent(), FileMsgBean.class);
        if (fileMsgBean == null || TextUtils.isEmpty(fileMsgBean.previewUrl)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, fileMsgBean.name, fileMsgBean.previewUrl);
    }

    /**
     * Empty hook for type 1; a tap does nothing until a subclass overrides it.
     */
    protected void onSecondHandHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
    }

    /**
     * Types 2 and 3 parse the same SecondHandHouseCardBean and both open schemeUrl in the VR web
     * page. They differ only in the busy-call check made in onMsgClick.
     */
    protected void onSecondHandHouseOnlineDaikanCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        SecondHandHouseCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), SecondHandHouseCardBean.class);
        if (cardBean == null || TextUtils.isEmpty(cardBean.schemeUrl)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToVRWebActivity(context, cardBean.schemeUrl);
    }

    protected void onSecondHandHouseRushiDaikanCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        SecondHandHouseCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), SecondHandHouseCardBean.class);
        if (cardBean == null || TextUtils.isEmpty(cardBean.schemeUrl)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToVRWebActivity(context, cardBean.schemeUrl);
    }

    /**
     * Empty hook for type 6.
     */
    protected void onNewHouseCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
    }

    /**
     * Empty hook for type 7.
     */
    protected void onCommunityCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
    }

    protected void onScheduleCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        // Opens the schedule's shareUrl, using the card title as the page title.
        ScheduleCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), ScheduleCardBean.class);
        if (cardBean == null || TextUtils.isEmpty(cardBean.shareUrl)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, cardBean.title, cardBean.shareUrl);
    }

    protected void onUrlCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        // Type 99 opens its url with the card's title. An empty url opens nothing.
        UrlCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), UrlCardBean.class);
        if (cardBean == null || TextUtils.isEmpty(cardBean.url)) {
            return;
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, cardBean.title, cardBean.url);
    }

    protected void onPublicCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        PublicCardMsgBean publicCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), PublicCardMsgBean.class);
        if (publicCardMsgBean == null) {
            return;
        }
        // No field is checked for emptiness here; scheme, title and url are passed as they are,
        // and the jump dependency chooses which to use.
        ChatUiSdk.getChatJumpActivityDependency().jumpToStrategyActivity(context, publicCardMsgBean.scheme, publicCardMsgBean.title, publicCardMsgBean.url);
    }

    protected void onSecretCardMsgClicked(Context context, ConvBean convBean, Msg msg) {
        SecretCardMsgBean secretCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), SecretCardMsgBean.class);
        if (secretCardMsgBean == null || TextUtils.isEmpty(secretCardMsgBean.url)) {
            return;
        }
        // Opened without a title, unlike the URL and schedule cards.
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, secretCardMsgBean.url);
    }


    @Override
    public void onMsgLongClick(Context activityContext, ConvBean convBean, Msg msg, View view) {
        // An empty list means no action applies to this message, and then no dialog is shown at
        // all.
        List<MenuItem> menus = buildMsgMenus(activityContext, convBean, msg);
        if (CollectionUtil.isEmpty(menus)) {
            return;
        }
        showMenus(activityContext, menus, view);
    }

    @Override
    public void onImageMsgClick(Context context, ConvBean convBean, Msg msg, View view, List<ChatImageBrowseBean> chatImageBrowseBeans, int defaultShowPosition) {
        // Image taps do not pass through onMsgClick, so the click statistic is recorded here,
        // before the browser opens.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemClickEvent(msg, convBean);
        // The whole list of browsable images is passed along, together with the index shown first.
        Bundle bundle = ChatImageBrowseActivity.buildIntentExtras(chatImageBrowseBeans, defaultShowPosition);
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatImageBrowseActivity(context, bundle);
    }

    @Override
    public void onUrlClick(Context context, String url) {
        // Any link in message text opens in the common web page, with no title.
        ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, url);
    }

    @Override
    public void onTelLinkClick(Context context, String tel) {
        // Parsing the number and starting the dial activity share one try block, so any exception
        // from either is logged and then swallowed.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(tel));
            context.startActivity(intent);
        } catch (Exception e) {
            Logg.e(TAG, "onTelLinkClick error", e);
        }
    }

    /**
     * Menu order is fixed: copy, withdraw, transpond, useful expressions, collect emoticon.
     * showMenus uses the list index as the dialog item index, so this order is the order on
     * screen. The useful-expressions builder returns null, so a subclass that turns on its switch
     * must also override the builder.
     */
    protected List<MenuItem> buildMsgMenus(final Context activityContext, final ConvBean convBean, final Msg msg) {
        List<MenuItem> menus = new ArrayList<>();
        if (switchCopyMenu(msg)) {
            menus.add(buildCopyMenu(activityContext, convBean, msg));
        }
        if (switchWithdrawMenu(msg)) {
            menus.add(buildWithdrawMenu(activityContext, convBean, msg));
        }
        if (switchTranspondMenu(msg)) {
            menus.add(buildTranspondMenu(activityContext, convBean, msg));
        }
        if (switchUsefulExpressionsMenu(msg)) {
            menus.add(buildUsefulExpressionsMenu(activityContext, convBean, msg));
        }
        if (switchCollectEmotionMenu(msg)) {
            menus.add(buildCollectEmotiondMenu(activityContext, convBean, msg));
        }
        return menus;
    }

    protected MenuItem buildCopyMenu(final Context activityContext, final ConvBean convBean, final Msg msg) {
        MenuItem menuItem = new MenuItem();
        menuItem.menu = R.string.chatui_menu_copy;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the analytics bridge returns 1, the click is consumed and no copy happens.
                // Every listener in this class starts with the same check.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                // Copies the raw stored content string of the message, without parsing it.
                DefaultChatMsgOperationDependency.copyText(activityContext, msg.getMsgContent());
            }
        };
        return menuItem;
    }

    protected MenuItem buildWithdrawMenu(final Context context, final ConvBean convBean, final Msg msg) {
        MenuItem menuItem = new MenuItem();
        menuItem.menu = R.string.chatui_menu_withdraw;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                // The withdraw request is issued first, and the withdraw statistic is recorded
                // afterwards.
                ChatUiSdk.withdrawMsg(msg);
                ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemWithdrawEvent(msg, convBean);
            }
        };
        return menuItem;
    }

    protected MenuItem buildUsefulExpressionsMenu(final Context context, final ConvBean convBean, final Msg msg) {
        return null;
    }

    protected MenuItem buildTranspondMenu(final Context activityContext, final ConvBean convBean, final Msg msg) {
        MenuItem menuItem = new MenuItem();
        menuItem.menu = R.string.chatui_menu_transpond;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                int msgType = msg.getMsgType();
                String msgContent = msg.getMsgContent();
                // For public cards, a UrlCardBean is filled from the card and serialised. Its
                // cover is the first image, or null when the image array is null or empty.
                if (msgType == 310) {
                    PublicCardMsgBean publicCardMsgBean = JsonUtil.fromJson(msgContent, PublicCardMsgBean.class);
                    // An unparseable public card stops the whole action, so neither the relay page
                    // nor the statistic runs.
                    if (publicCardMsgBean == null) {
                        return;
                    }
                    UrlCardBean urlCardBean = new UrlCardBean();
                    urlCardBean.title = publicCardMsgBean.title;
                    urlCardBean.content = publicCardMsgBean.content;
                    String coverUrl = null;
                    if (publicCardMsgBean.images != null && publicCardMsgBean.images.length > 0) {
                        coverUrl = publicCardMsgBean.images[0];
                    }
                    urlCardBean.coverUrl = coverUrl;
                    urlCardBean.url = publicCardMsgBean.url;
                    JsonUtil.toJson(urlCardBean);
                }
                // The relay page receives the original message for every type.
                ChatUiSdk.getChatJumpActivityDependency().jumpToReplayActivity(activityContext, msg);
                ChatUiSdk.getChatStatisticalAnalysisDependency().onMsgItemRelayEvent(msg, convBean);
            }
        };
        return menuItem;
    }

    protected MenuItem buildCollectEmotiondMenu(final Context context, final ConvBean convBean, final Msg msg) {
        MenuItem menuItem = new MenuItem();
        menuItem.menu = R.string.chatui_chat_collect_emotion;
        menuItem.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i))
                    return;
                // Collecting is asynchronous, and the menu closes before the result arrives.
                GifEmoticonMsgBean gifEmoticonMsgBean = MsgContentUtils.getGifEmoticonMsgBean(msg);
                EmoticonManager emoticonManager = EmoticonManager.getInstance();
                emoticonManager.collectEmotion(gifEmoticonMsgBean.emoticonId, new CallBackListener<GifEmoticonMsgBean>() {
                    @Override
                    public void onResponse(GifEmoticonMsgBean response) {
                        Logg.i(TAG, "collectEmotion success");
                        // On success, the collected emoticon's id is posted on the default
                        // EventBus so that listeners can refresh. A failure is only logged.
                        EventBus.getDefault().post(new CollectEmoticonEvent(response.emoticonId));
                    }

                    @Override
                    public void onError(IMException e) {
                        Logg.e(TAG, "collectEmotion error");
                    }
                });
            }
        };
        return menuItem;
    }

    protected void showMenus(final Context context, final List<MenuItem> menus, View anchorView) {
        // Each item's string resource becomes its label, in list order, so dialog index i always
        // refers to menus.get(i).
        CharSequence[] items = new CharSequence[menus.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = context.getString(menus.get(i).menu);
        }
        MyAlertDialog alertDialog = new MyAlertDialog(context);
        alertDialog.setIcon(R.drawable.chatui_common_icon_alert_prompt)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The bridge is consulted here first and then again inside each item's own
                        // listener, with the same dialog and index.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which))
                            return;
                        // Forwards the tapped index to the matching item's listener.
                        menus.get(which).onClickListener.onClick(dialog, which);
                    }
                }).show();
    }

    protected boolean switchTranspondMenu(Msg msg) {
        int status = msg.getStatus();
        // Status 4, 6 or 1 blocks forwarding for every message type, before the type is looked at.
        if (status == 4 || status == 6 || status == 1) {
            return false;
        } else {
            // Only the listed types can be forwarded; any other type falls to default and returns
            // false.
            switch (msg.getMsgType()) {
                case -1:
                case -2:
                case -6:
                case 105:
                case 122:
                case 310:
                case 99:
                case 1:
                case 5:
                case 6:
                case 7:
                case -9:
                    return true;
                // Forwarding is allowed only when the video would also open on tap, that is, when
                // both the URL and the thumbnail URL are present.
                case -8: {
                    VideoMsgBean videoMsgBean = JsonUtil.fromJson(msg.getMsgContent(), VideoMsgBean.class);
                    return !(videoMsgBean == null
                            || TextUtils.isEmpty(videoMsgBean.url)
                            || TextUtils.isEmpty(videoMsgBean.thumbnail_url));
                }
                // For type 330, after the same two-stage parse used on tap, the card's own
                // forwardable flag decides.
                case 330: {
                    UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                    if (universalCardMsgBean == null) {
                        return false;
                    }
                    UniversalCardBean cardBean = JsonUtil.fromJson(universalCardMsgBean.cardData, UniversalCardBean.class);
                    return cardBean != null && cardBean.forwardable;
                }
                case 331: {
                    // For type 331, the single-parse card's forwardable flag decides.
                    UniversalCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
                    return cardBean != null && cardBean.forwardable;
                }
                default:
                    return false;
            }
        }
    }

    protected boolean switchWithdrawMenu(Msg msg) {
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        // The || short-circuit guarantees myInfo.userId is read only when myInfo is non-null. Too
        // old, no local user, or a sender other than the local user each rule out withdrawing.
        if ((System.currentTimeMillis() - msg.getSendTime()) > MAX_WITHDRAW_INTERVAL || myInfo == null
                || !TextUtils.equals(msg.getMsgFrom(), myInfo.userId)) {
            return false;
        }
        // Unlike forwarding, which defaults to false, withdrawing defaults to true: any type not
        // listed below can be withdrawn by its sender within the time limit.
        switch (msg.getMsgType()) {
            case -3:
            case 0:
            case 122:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 211:
            case 310:
            case 320:
            case 600:
            case 800:
            case 802:
            case 999:
                return false;
            // For type 330, a parse failure at either stage denies withdrawing; otherwise the
            // card's withdraw flag decides.
            case 330: {
                UniversalCardMsgBean universalCardMsgBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardMsgBean.class);
                if (universalCardMsgBean == null) {
                    return false;
                }
                UniversalCardBean cardBean = JsonUtil.fromJson(universalCardMsgBean.cardData, UniversalCardBean.class);
                return cardBean != null && cardBean.withdraw;
            }
            case 331: {
                // For type 331, the single-parse card's withdraw flag decides.
                UniversalCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
                return cardBean != null && cardBean.withdraw;
            }
            default:
                return true;
        }
    }

    protected boolean switchCollectEmotionMenu(Msg msg) {
        // Only type 109 can be collected, and only when emoticonBagId is 0 and the id is not
        // already in the custom list. For example, with a custom list holding ids 7 and 42,
        // emoticon 42 gets no menu item and emoticon 8 does.
        if (msg.getMsgType() == 109) {
            GifEmoticonMsgBean gifEmoticonMsgBean = MsgContentUtils.getGifEmoticonMsgBean(msg);
            if (gifEmoticonMsgBean.emoticonBagId == 0) {
                List<GifEmoticonManageBean> customEmoticonList = EmoticonManager.getInstance().getCustomList();
                for (GifEmoticonManageBean gifEmoticonManageBean : customEmoticonList) {
                    if (gifEmoticonManageBean.id == gifEmoticonMsgBean.emoticonId) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    protected boolean switchUsefulExpressionsMenu(Msg msg) {
        // Off by default, which keeps the null from buildUsefulExpressionsMenu out of the menu
        // list.
        return false;
    }

    protected boolean switchCopyMenu(Msg msg) {
        int msgType = msg.getMsgType();
        // Copy is offered only for types -1 and 105.
        if (msgType == -1 || msgType == 105) {
            return true;
        }
        return false;
    }

    /**
     * 复制内容
     */
    public static void copyText(Context context, String content) {
        // On API level 11 and above, the android.content clipboard is used; older levels fall back
        // to the android.text one. Both store the same plain string, and the success toast is
        // shown in either case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
        ToastUtil.toast(context, R.string.chatui_copy_success);
    }
}
