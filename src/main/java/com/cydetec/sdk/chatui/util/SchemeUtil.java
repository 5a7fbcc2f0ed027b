/*
 * Classifies URL strings clicked in the chat UI and either handles them inside the SDK or passes
 * them to the host's jump dependency. Every handUrlSchemeClick overload funnels into the
 * five-argument version. That version first asks interceptUrlSchemeInSDK, which parses the URL,
 * keeps only schemes starting with SCHEME_CYDETEC or SCHEME_LIANJIAIM, maps the path to a small
 * integer type and dispatches to event-bus posts, activity launches, dialogs or network calls. The
 * network helpers run on the IM scheduler and deliver on the main thread, and they may feed a
 * returned action URL back into handUrlSchemeClick, so handling can recurse. Separate predicates
 * and a builder recognise or construct strong-reminder and evaluation URLs.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.option.StrongeRemindPromptActivity;
import com.cydetec.sdk.chatui.component.voip.CallMgr;
import com.cydetec.sdk.chatui.component.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.account.AccountConvDetailActivity;
import com.cydetec.sdk.chatui.conv.bean.BizActionResult;
import com.cydetec.sdk.chatui.conv.bean.CardButtonBean;
import com.cydetec.sdk.chatui.conv.bean.DialogUiModel;
import com.cydetec.sdk.chatui.conv.bean.MarkAbnormalUserParamBean;
import com.cydetec.sdk.chatui.conv.bean.SimpleMsg;
import com.cydetec.sdk.chatui.conv.bean.UiNotifyResponseCallbackBean;
import com.cydetec.sdk.chatui.conv.bean.UpdatePartialUiCmdBean;
import com.cydetec.sdk.chatui.conv.chat.AmplifyConcelDialog;
import com.cydetec.sdk.chatui.conv.chat.ChatActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.MarkAbnormalUserDialog;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.conv.chat.event.CommunityEvent;
import com.cydetec.sdk.chatui.conv.chat.event.OpenSendLocationEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ReportUserEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SearchChatMsgEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvEvent;
import com.cydetec.sdk.chatui.conv.chat.event.SendTextToCurrentConvInputBoxEvent;
import com.cydetec.sdk.chatui.conv.chat.event.ShieldUserEvent;
import com.cydetec.sdk.chatui.conv.chat.event.UpdateFunctionItemsEvent;
import com.cydetec.sdk.chatui.conv.chat.event.VoiceCallEvent;
import com.cydetec.sdk.chatui.conv.chat.topbar.TopBarNewLayout;
import com.cydetec.sdk.chatui.conv.common.CommonConvSetTagActivity;
import com.cydetec.sdk.chatui.conv.net.api.AmplifyApi;
import com.cydetec.sdk.chatui.conv.net.api.BizActionApi;
import com.cydetec.sdk.chatui.conv.net.api.UiControllerApi;
import com.cydetec.sdk.chatui.conv.net.response.ChatDataInfo;
import com.cydetec.sdk.chatui.net.response.NotifyCallbackInfo;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.ContextHolder;
import com.cydetec.sdk.chatui.init.dependency.impl.DefaultChatMsgOperationDependency;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.IMManager;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.cydetec.sdk.im.util.IMExecutor;
import com.cydetec.sdk.im.util.IMSchemaUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static-only holder; apart from the constants, the only shared state is the static
 * changeQuickRedirect field consulted by every method and callback.
 */
public class SchemeUtil {

    /**
     * interceptUrlSchemeInSDK compares with startsWith, so any scheme that begins with one of
     * these two strings passes its first filter; the scheme-specific table further down needs an
     * exact match with SCHEME_LIANJIAIM.
     */
    public static final String SCHEME_CYDETEC = "cydetec";
    public static final String SCHEME_LIANJIAIM = "lianjiaim";

    public static final String SCHEME_SEND_MSG_DIALOG = "lianjiaim://ljim/sendMsgDialog";
    public static final String SCHEME_BUBBLE_CLICK = "lianjiaim://ljim/bubbleclick";

    public static final String SCHEME_SENDMSGTOCURRENTCONV = "lianjiaim://ljim/sendMsgToCurrentConv";

    public static final String SCHEME_SENDTEXTTOCURRENTINPUTBOX = "lianjiaim://ljim/sendTextToCurrentInputBox";

    public static final String SCHEME_LIANJIALUKE = "lianjiaim://lianjialuke/httpreq";

    /**
     * A value for the Uri host, without slashes; handleLJIMHost is reached only through
     * parseOtherPath when the host equals HOST_LJIM exactly.
     */
    public static final String HOST_LIANJIALUKE = "lianjialuke";

    /**
     * The second dispatch table in interceptUrlSchemeInSDK is entered when the host equals this
     * value, whatever the scheme prefix is.
     */
    public static final String HOST_LJIM = "ljim";


    public static final String SCHEME_COPY_TEXT = "lianjiaim://ljim/copyText";



    /**
     * Path constants are compared with Uri.getPath(), which keeps the leading slash; for a URL of
     * SCHEME_LIANJIAIM, "://", HOST_LJIM and "/httpreq", the host is "ljim" and the path is
     * "/httpreq", so the match is on the path alone.
     */
    public static final String PATH_HTTPREQ = "/httpreq";

    /**
     * A longer path that is its own case: the switch compares whole strings, so
     * "/httpreq/sendaction" never falls into the PATH_HTTPREQ branch.
     */
    public static final String PATH_HTTPREQ_SENDACTION = "/httpreq/sendaction";

    public static final String PATH_KEYUANLUKE = "/keyuanluke";

    public static final String PATH_REPOET = "/report";

    public static final String PATH_SHIELD = "/shield";

    public static final String PATH_PHONECALL = "/phonecall";

    public static final String PATH_VOICECALL = "/voicecall";

    public static final String PATH_ASKPHONE = "/askphone";

    /**
     * A two-segment path; the URL's full path must equal it for the amplify-cancel case to be
     * chosen.
     */
    public static final String PATH_AMPLIFY = "/keyuanamplify/cancel";

    public static final String PATH_COMMUNITY = "/conv_menu_dropdown";

    /**
     * PARAM_MENU_TITLE, PARAM_MENU and PARAM_EVENTID are the query keys read by showDialog;
     * PARAM_MENU holds a JSON array of CardButtonBean.
     */
    public static final String PARAM_MENU_TITLE = "menuTitle";

    public static final String PARAM_MENU = "menu";

    public static final String PARAM_EVENTID = "eventId";

    public static final String PATH_HTTPNOTICE = "/httpnotice";

    public static final String PATH_SEARCH_CONV_MSG_CONTENT = "/searchConvMsgContent";

    public static final String SCHEME_HIDE_BCLIENT_FLOAT = "lianjiaim://platform/method/hideFloatView?imRouterType=method";

    public static final String SCHEME_SHOW_BCLIENT_FLOAT = "lianjiaim://platform/method/showFloatView?imRouterType=method";

    public static final String PATH_EXCEPTIONMARK = "/exceptionMark";

    public static final String PATH_GOTOGROUPCHAT = "/gotoGroupChat";

    public static final String PATH_GOTOCHAT = "/gotochat";

    public static final String PATH_GOTOCHAT_V2 = "/gotochat_v2";

    public static final String PATH_SENDLOCATION = "/location";

    public static final String PATH_SENDMSGTOCURRENTCONV = "/sendMsgToCurrentConv";

    public static final String PATH_SENDTEXTTOCURRENTCONV = "/sendTextToCurrentConv";

    public static final String PATH_SHOWORIGINALIMAGE = "/showOriginalImage";

    public static final String PATH_UPDATEFUNCTIONITEMS = "/updateFunctionItems";

    public static final String PATH_SENDTEXTTOCURRENTINPUTBOX = "/sendTextToCurrentInputBox";


    /**
     * Query key read by gotoUserCard, gotoGroupChat and gotoSetUserTagPage; each of them parses
     * its value as a long.
     */
    public static final String PARAM_CONVID = "convId";

    public static final String PARAM_HINT = "hint";

    public static final String PARAM_ACTION = "action";

    public static final String PARAM_USERNAME = "userName";

    public static final String PARAM_SOURCE = "source";

    public static final String PARAM_UCID = "ucid";

    /**
     * PARAM_MSGTYPE and PARAM_MSGPAYLOAD are read together by gotoChat; they take priority over
     * PARAM_MSG_LIST when both are present.
     */
    public static final String PARAM_MSGTYPE = "msgType";

    public static final String PARAM_MSGPAYLOAD = "msgPayload";

    /**
     * Query key whose value is a JSON array of SimpleMsg objects; gotoChat splits it into parallel
     * type and payload lists.
     */
    public static final String PARAM_MSG_LIST = "msgList";

    /**
     * Parsed as an int by gotoChat; when it is absent or empty, gotoChat uses a convType of 1.
     */
    public static final String PARAM_CONV_TYPE = "convType";

    public static final String PATH_COPY_TEXT = "/copyText";

    public static final String PARAM_CONTENT = "content";

    private static final String TAG = "SchemeUtil";

    public static final String PATH_USER_CARD = "/userCard";

    /**
     * Two-segment path; when matched it opens the guidance screen via OptionUtil.openGuidance with
     * false.
     */
    public static final String PATH_SHOWGUIDE = "/menu/guide";

    public static final String PATH_SHOW_MARK_ABNORMAL_DIALOG = "/showMarkAbnormalDialog";

    /**
     * Query key whose value is JSON for a DialogUiModel, consumed by showMarkAbnormalUserDialog.
     */
    public static final String PARAM_UI_MODEL = "uiModel";

    public static final String PATH_SHOW_ALERT_DIALOG = "/showAlertDialog";

    public static final String PARAM_TYPE = "type";

    /**
     * 系统帐号私信会话设置页
     */
    public static final String PATH_ACCOUNT_DETAIL = "/chatui/accountConvDetail";

    /**
     * Handled by updateUserRemark, which needs both PARAM_UCID and PARAM_REMARK to be non-blank.
     */
    public static final String PATH_UPDATEUSERREMARK = "/updateUserRemark";

    public static final String PARAM_REMARK = "remark";

    public static final String PARAM_URL = "url";


    /**
     * Recognised by isShowEvaluationScheme; interceptUrlSchemeInSDK has no case for this path, so
     * such a URL falls through both tables and returns false there.
     */
    public static final String PATH_SHOW_EVALUATION_DIALOG = "/showEvaluationDialog";

    /**
     * The path has two segments; SCHEME_SETCUSTOMERTAG is the same path under host HOST_LJIM and
     * leads to gotoSetUserTagPage.
     */
    public static final String PATH_SETCUSTOMER_TAG = "/tag/setCustomerTag";

    public static final String SCHEME_SETCUSTOMERTAG = "lianjiaim://ljim/tag/setCustomerTag";

    public static final String PATH_VOIP_UI_UPLOAD  = "/voipUiClick";

    public static final String PATH_SHOW_DIALOG = "/showDialog";

    public static final String SCHEME_SHOW_DIALOG = "lianjiaim://ljim/showDialog";



    public static final String PARAM_STATE = "state";

    public static final int PARAM_ADDREPORT = 1;

    public static final int PARAM_RELEASEREPORT = 2;

    public static final String PARAM_PHONE = "phone";

    public static final String PARAM_SAORAO = "SAORAO";

    public static final String PARAM_TONGYE = "TONGYE";

    public static final String PARAM_WEISHANG = "WEISHANG";

    /**
     * PARAM_CALLID, PARAM_TARGETSCHEME, PARAM_BUTTONID and PARAM_ENDCALL are the query keys
     * voipUiUpload forwards to CallMgr.
     */
    public static final String PARAM_CALLID = "callId";

    public static final String PARAM_TARGETSCHEME = "targetScheme";

    public static final String PARAM_BUTTONID = "buttonId";

    public static final String PARAM_ENDCALL = "endCall";

    /**
     * The key of the one-entry JSON map built as the chat "source" in goToChatActivity and
     * gotoGroupChat; in gotoGroupChat it is also read from the URL.
     */
    public static final String PARAM_PORT = "port";

    public static final String SCHEME_MENU_CONTACTS = "lianjiaim://ljim/menu/contacts";

    public static final String SCHEME_MENU_CREATE_GROUP = "lianjiaim://ljim/menu/createGroup";

    public static final String SCHEME_MENU_GUIDE = "lianjiaim://ljim/menu/guide";

    public static final String SCHEME_MENU_OPTION = "lianjiaim://ljim/menu/option";

    /**
     * When non-null, each method first hands its arguments and a numeric id to PatchProxy; if the
     * returned result isSupported, that result is returned in place of the method body. Anonymous
     * callbacks pass themselves as the target and false instead of null and true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the outcome of asynchronous work started from a URL click. Depending on the path,
     * the payload is a UniversalCardBean, a UiNotifyResponseCallbackBean or null on failure, so
     * implementations must accept null. The raw type is used in the signatures below.
     */
    public interface NotifyCallback<T> {
        void notifyUpdate(T payload);
    }

    /**
     * Returns true only for the two "send text" paths when the URL lacks an im_msg_data parameter.
     * For a URL with path PATH_SENDTEXTTOCURRENTCONV and the query "a=1", the result is true; with
     * the query "im_msg_data=x" it is false.
     */
    public static boolean needAppendMsgData(String scheme) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scheme}, null,
                    changeQuickRedirect, true, 12513,
                    new Class[]{String.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Empty or null input short-circuits before Uri.parse.
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        if (!TextUtils.equals(path, PATH_SENDTEXTTOCURRENTCONV)
                && !TextUtils.equals(path, PATH_SENDTEXTTOCURRENTINPUTBOX)) {
            return false;
        }
        // getQueryParameter returns null only when the key is absent, so a present but empty
        // im_msg_data still yields false.
        return uri.getQueryParameter("im_msg_data") == null;
    }





    /**
     * Dispatches on the host the caller extracted, not on dataUri's own host; only HOST_LJIM leads
     * anywhere, and every other host is ignored.
     */
    public static void parseOtherPath(Context context, Uri dataUri, String host) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, dataUri, host}, null,
                    changeQuickRedirect, true, 12514,
                    new Class[]{
                            Context.class,
                            Uri.class,
                            String.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        // A blank host returns early, and the check also keeps a null host away from the string
        // switch, which would throw NullPointerException on null.
        if (StringUtil.isBlanks(host)) {
            return;
        }
        switch (host) {
            case HOST_LJIM:
                handleLJIMHost(context, dataUri);
                break;
            default:
                break;
        }
    }

    /**
     * Handles only PATH_EXCEPTIONMARK, opening the user-mark detail page through the jump
     * dependency; other paths do nothing.
     */
    private static void handleLJIMHost(Context context, Uri dataUri) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, dataUri}, null,
                    changeQuickRedirect, true, 12515,
                    new Class[]{
                            Context.class,
                            Uri.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        String act = dataUri.getPath();
        // Guards the string switch below against a null or blank path.
        if (StringUtil.isBlanks(act)) {
            return;
        }
        switch (act) {
            case PATH_EXCEPTIONMARK:
                // The ucid is passed on as-is, so it is null when the query has no ucid key.
                String ucid = dataUri.getQueryParameter("ucid");
                ChatUiSdk.getChatJumpActivityDependency().jumpToUserMarkDetailActivity(context, ucid);
                break;
            default:
                break;
        }
    }

    /**
     * Convenience overload with convId 0 and no message or callback; it returns the five-argument
     * version's result.
     */
    public static boolean handUrlSchemeClick(Context context, String url) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, url}, null,
                    changeQuickRedirect, true, 12516,
                    new Class[]{
                            Context.class,
                            String.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        return handUrlSchemeClick(context, 0, null, url, null);
    }

    /**
     * Overload for callers that know the conversation but have no message, such as
     * sendActionServer's re-dispatch of a returned action.
     */
    public static boolean handUrlSchemeClick(Context context, long convId, String url) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(convId), url},
                    null, changeQuickRedirect, true, 12517,
                    new Class[]{
                            Context.class,
                            Long.TYPE,
                            String.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        return handUrlSchemeClick(context, convId, null, url, null);
    }

    /**
     * @param curMsg 可以传null
     * @param notifyCallback 在弹框中可能有些操作可回调
     */
    public static boolean handUrlSchemeClick(Context context, Msg curMsg, String url
            , NotifyCallback notifyCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(
                    new Object[]{context, curMsg, url, notifyCallback}, null,
                    changeQuickRedirect, true, 12518,
                    new Class[]{
                            Context.class,
                            Msg.class,
                            String.class,
                            NotifyCallback.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // The conversation id comes from the message, so a null curMsg gives convId 0.
        long convId = curMsg == null ? 0 : curMsg.getConvId();
        return handUrlSchemeClick(context, convId, curMsg, url, notifyCallback);
    }

    /**
     * Main entry point: it returns false only for an empty URL or when the host's scheme jump
     * reports failure. Otherwise it returns true, whether the SDK consumed the URL or a web page
     * was opened.
     */
    public static boolean handUrlSchemeClick(Context context, final long convId, Msg curMsg, String url
            , NotifyCallback notifyCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                    context, new Long(convId), curMsg, url, notifyCallback}, null,
                    changeQuickRedirect, true, 12519,
                    new Class[]{
                            Context.class,
                            Long.TYPE,
                            Msg.class,
                            String.class,
                            NotifyCallback.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Empty input is rejected before any parsing or dispatch.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The SDK gets the first chance; when it consumes the URL, no activity jump or web page
        // follows.
        boolean consume = interceptUrlSchemeInSDK(context, convId, curMsg, url, notifyCallback);
        //SDK未处理时，非网页地址按scheme跳转，网页地址打开网页
        if (!consume) {
            // Patterns.WEB_URL must match the whole string, so anything it rejects, such as a
            // custom-scheme URL, goes to jumpToSchemeActivity, and that call's boolean becomes the
            // result.
            if (!Patterns.WEB_URL.matcher(url).matches()) {
                return ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(context, url);
            } else {
                // Web addresses open in the common web activity with a null title argument; this
                // branch always reaches the final return true.
                ChatUiSdk.getChatJumpActivityDependency().jumpToCommonWebActivity(context, null, url);
            }
        }
        return true;
    }

    /**
     * 按url检测是否是需要在本地处理的方案
     */
    public static boolean interceptUrlSchemeInSDK(Context context, final long convId,
                                                  String url) {
        // Convenience overload with no message and no callback; the paths that need curMsg
        // (httpreq, accountConvDetail) then do nothing but still count as consumed.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                    context, new Long(convId), url}, null,
                    changeQuickRedirect, true, 12520,
                    new Class[]{
                            Context.class,
                            Long.TYPE,
                            String.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Delegates with null curMsg and null notifyCallback.
        return interceptUrlSchemeInSDK(context, convId, null, url, null);
    }

    /**
     * Returns true when the URL was handled here. Dispatch runs in two stages: an exact
     * SCHEME_LIANJIAIM scheme is looked up in the first table, and if the path is not found there
     * and the host is HOST_LJIM, the second table is tried. For SCHEME_LIANJIAIM with host ljim
     * and path "/report", the first table gives -1 and the second gives 3, which posts a
     * ReportUserEvent.
     */
    public static boolean interceptUrlSchemeInSDK(Context context, final long convId, Msg curMsg,
                                                  String url, NotifyCallback notifyCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                    context, new Long(convId), curMsg, url, notifyCallback}, null,
                    changeQuickRedirect, true, 12521,
                    new Class[]{
                            Context.class,
                            Long.TYPE,
                            Msg.class,
                            String.class,
                            NotifyCallback.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        // Empty input is rejected before Uri.parse.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final Uri dataUri = Uri.parse(url);
        // A URL without a scheme, such as a bare path, cannot be one of the SDK's URLs.
        if (dataUri == null || dataUri.getScheme() == null) {
            return false;
        }
        // startsWith, so a scheme that only begins with one of the two prefixes still passes this
        // filter.
        if (!dataUri.getScheme().startsWith(SCHEME_CYDETEC) && !dataUri.getScheme().startsWith(SCHEME_LIANJIAIM)) {
            return false;
        }
        // The scheme, host and path are read once here and reused by both dispatch tables below.
        String host = dataUri.getHost();
        String scheme = dataUri.getScheme();
        final String act = dataUri.getPath();
        //host为空时视为已处理
        if (StringUtil.isBlanks(host)) {
            return true;
        }
        // Exact equality here, unlike the startsWith filter above, so a SCHEME_CYDETEC-prefixed
        // URL skips this table and can only match by host.
        if (TextUtils.equals(scheme, SCHEME_LIANJIAIM)) {
            // Each table first maps the path string to an int and then switches on that int; -1
            // means the path was not found and falls through to the host check.
            int type = -1;
            switch (act) {
                case PATH_HTTPREQ:
                    type = 0;
                    break;
                case PATH_HTTPREQ_SENDACTION:
                    type = 1;
                    break;
                case PATH_ACCOUNT_DETAIL:
                    type = 2;
                    break;
                case PATH_HTTPNOTICE:
                    type = 3;
                    break;
                case "/chat":
                    type = 4;
                    break;
                case "/strongreminder":
                    type = 5;
                    break;
                default:
                    break;
            }
            switch (type) {
                case -1:
                    break;
                case 0:
                    // requestCardServer returns immediately when curMsg is null, yet the URL is
                    // still reported as consumed.
                    requestCardServer(context, convId, curMsg, url, notifyCallback);
                    return true;
                case 1:
                    sendActionServer(context, convId, url);
                    return true;
                case 2:
                    //系统帐号会话设置页
                    if (curMsg != null) {
                        // The message sender's ucid identifies the system account; without a
                        // message nothing opens, but true is still returned.
                        gotoAccountConvSetting(context, curMsg.getMsgFrom());
                    }
                    return true;
                case 3:
                    // The method argument is null; the whole URL goes to the server as the notify
                    // scheme.
                    requestNotifyCallback(context, null, url, notifyCallback);
                    return true;
                case 4:
                    // The result of goToChatActivity is passed through, so a push URL that fails
                    // to parse returns false and handUrlSchemeClick falls back to a scheme jump.
                    return goToChatActivity(context, dataUri);
                case 5:
                    // Returns false whenever the reminder is suppressed or lacks required fields,
                    // which again lets the caller fall back.
                    return goToStrongReminderActivity(context, dataUri);
            }
        }
        // Reached when the scheme is not exactly SCHEME_LIANJIAIM or its path had no case in the
        // first table.
        if (TextUtils.equals(host, HOST_LJIM)) {
            int type = -1;
            switch (act) {
                case PATH_EXCEPTIONMARK:
                    type = 0;
                    break;
                case PATH_ASKPHONE:
                    type = 1;
                    break;
                case PATH_KEYUANLUKE:
                    type = 2;
                    break;
                case PATH_REPOET:
                    type = 3;
                    break;
                case PATH_SHIELD:
                    type = 4;
                    break;
                case PATH_VOICECALL:
                    type = 5;
                    break;
                case PATH_PHONECALL:
                    type = 6;
                    break;
                case PATH_COMMUNITY:
                    type = 7;
                    break;
                case PATH_AMPLIFY:
                    type = 8;
                    break;
                case PATH_GOTOCHAT:
                    type = 9;
                    break;
                case PATH_GOTOCHAT_V2:
                    type = 10;
                    break;
                case PATH_GOTOGROUPCHAT:
                    type = 11;
                    break;
                case PATH_SENDLOCATION:
                    type = 12;
                    break;
                case PATH_SENDTEXTTOCURRENTCONV:
                    type = 13;
                    break;
                case PATH_SENDMSGTOCURRENTCONV:
                    type = 14;
                    break;
                case PATH_SENDTEXTTOCURRENTINPUTBOX:
                    type = 15;
                    break;
                case PATH_SHOWORIGINALIMAGE:
                    type = 16;
                    break;
                case PATH_UPDATEFUNCTIONITEMS:
                    type = 17;
                    break;
                case PATH_SHOWGUIDE:
                    type = 18;
                    break;
                case PATH_SHOW_MARK_ABNORMAL_DIALOG:
                    type = 19;
                    break;
                case PATH_USER_CARD:
                    type = 20;
                    break;
                case PATH_COPY_TEXT:
                    type = 21;
                    break;
                case PATH_SHOW_DIALOG:
                    type = 22;
                    break;
                case PATH_SHOW_ALERT_DIALOG:
                    type = 23;
                    break;
                case PATH_UPDATEUSERREMARK:
                    type = 24;
                    break;
                case PATH_VOIP_UI_UPLOAD:
                    type = 25;
                    break;
                case PATH_SEARCH_CONV_MSG_CONTENT:
                    type = 26;
                    break;
                case PATH_SETCUSTOMER_TAG:
                    type = 27;
                    break;
                default:
                    break;
            }
            switch (type) {
                case -1:
                    break;
                case 0:
                    // Same action as handleLJIMHost's exceptionMark case, here reached through the
                    // interception path.
                    String ucid = dataUri.getQueryParameter(PARAM_UCID);
                    ChatUiSdk.getChatJumpActivityDependency().jumpToUserMarkDetailActivity(context, ucid);
                    return true;
                case 1:
                    // DelegationHelper receives the whole URL and the conversation id and reads
                    // its own parameters.
                    DelegationHelper.handlerAskPhone(context, convId, url);
                    return true;
                case 2:
                    DelegationHelper.handlerLuKe(context, convId, url);
                    return true;
                case 3:
                    // Events carry convId and the full URL, so the subscribers parse the query
                    // parameters they need.
                    IMEventBus.get().post(new ReportUserEvent(convId, url));
                    return true;
                case 4:
                    IMEventBus.get().post(new ShieldUserEvent(convId, url));
                    return true;
                case 5:
                    IMEventBus.get().post(new VoiceCallEvent(convId, url));
                    return true;
                case 6:
                    // doPhoneCall ignores a missing or blank phone value, so this case still
                    // returns true.
                    String phone = dataUri.getQueryParameter(PARAM_PHONE);
                    doPhoneCall(context, phone);
                    return true;
                case 7:
                    // The first argument to CommunityEvent is true for this path.
                    IMEventBus.get().post(new CommunityEvent(true, convId, url));
                    return true;
                case 8:
                    // The message's receipt time is used as the creation time for the 30-second
                    // window in jumpConcelAmplify; with no message it is 0, which sends the
                    // request directly.
                    final long receiptTime = curMsg == null ? 0 : curMsg.getReceiptTime();
                    jumpConcelAmplify(context, convId, receiptTime);
                    return true;
                case 9:
                // Both chat paths share gotoChat, and the URL counts as consumed whatever gotoChat
                // returns.
                case 10:
                    gotoChat(context, dataUri);
                    return true;
                case 11:
                    gotoGroupChat(context, dataUri);
                    return true;
                case 12:
                    // Only the im_track parameter is forwarded; the event subscriber opens the
                    // location sending flow.
                    String im_track = dataUri.getQueryParameter("im_track");
                    IMEventBus.get().post(new OpenSendLocationEvent(convId, im_track));
                    return true;
                case 13:
                // Both paths post the same event carrying the full URL; the subscriber reads the
                // text from it.
                case 14:
                    IMEventBus.get().post(new SendTextToCurrentConvEvent(convId, url));
                    return true;
                case 15:
                    // This event carries only the URL, not convId, so it targets whichever input
                    // box listens.
                    IMEventBus.get().post(new SendTextToCurrentConvInputBoxEvent(url));
                    return true;
                case 16:
                    // Returns true with no other work, which stops handUrlSchemeClick from opening
                    // it as a scheme or web page.
                    return true;
                case 17:
                    IMEventBus.get().post(new UpdateFunctionItemsEvent(convId, url));
                    return true;
                case 18:
                    OptionUtil.openGuidance(context, false);
                    return true;
                case 19:
                    // Raw JSON string; an absent parameter gives null, which
                    // showMarkAbnormalUserDialog rejects only when curMsg is also null.
                    String uiModel = dataUri.getQueryParameter(PARAM_UI_MODEL);
                    showMarkAbnormalUserDialog(context, convId, curMsg, uiModel, notifyCallback);
                    return true;
                case 20:
                    gotoUserCard(context, dataUri);
                    return true;
                case 21:
                    // The literal "content" is the same key as PARAM_CONTENT.
                    String text = dataUri.getQueryParameter("content");
                    DefaultChatMsgOperationDependency.copyText(context, text);
                    return true;
                case 22:
                    showDialog(context, convId, curMsg, dataUri);
                    return true;
                case 23:
                    showAlertDialog(context, convId, curMsg, dataUri, notifyCallback);
                    return true;
                case 24:
                    updateUserRemark(dataUri);
                    return true;
                case 25:
                    voipUiUpload(context, dataUri);
                    return true;
                case 26:
                    IMEventBus.get().post(new SearchChatMsgEvent(convId));
                    return true;
                case 27:
                    gotoSetUserTagPage(context, dataUri);
                    return true;
                default:
                    break;
            }
        }
        // Reached for URLs with a matching scheme prefix but no known path, and for a
        // SCHEME_LIANJIAIM path found in the first table with type -1 and a host other than
        // HOST_LJIM.
        return false;
    }

    /**
     * Opens a chat from a push-style URL parsed by IMSchemaUtil. A conv_type of 3 whose from_ucid
     * is a known system account opens the system account page instead. Returns false only when
     * parsing yields null.
     */
    private static boolean goToChatActivity(Context context, Uri dataUri) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                    context, dataUri}, null, changeQuickRedirect, true, 12522,
                    new Class[]{
                            Context.class,
                            Uri.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        IMPushInfo action = IMSchemaUtil.parserChatSchemaUri(dataUri);
        if (action == null) {
            return false;
        }
        // If the account is not found in OfficialAccountConfigManager's map, execution falls
        // through to the ordinary chat launch below.
        if (action.conv_type == 3) {
            AccountInfo accountInfo = OfficialAccountConfigManager.getInstance().
                    getSystemUserIdMap().get(action.from_ucid);
            if (accountInfo != null) {
                ChatUiSdk.getChatJumpActivityDependency()
                        .jumpToSystemAccountActivity(context, accountInfo, null, action.conv_id);
                return true;
            }
        }
        // The source JSON here is {"port":"im_outpush"}, serialised by JsonUtil.
        Map<String, String> map = new HashMap<>(1);
        map.put(PARAM_PORT, "im_outpush");
        String source = JsonUtil.toJson(map);
        // The extras builder chains the conversation, the redirect target and the message to
        // scroll to, then produces the Bundle.
        Bundle bundle = ChatFragment.buildIntentExtras(source).convInfo(
                action.conv_id, action.conv_type, null)
                .redirect(action.redirect_url, action.redirect_scheme)
                .scrollToMsg(action.msg_id).get();
        Intent chatIntent = new Intent(context, ChatActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from a
        // non-Activity Context, which this method may receive.
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chatIntent.putExtras(bundle);
        context.startActivity(chatIntent);
        return true;
    }

    /**
     * Shows a prominent reminder screen built from the query parameters. title, desc and pushInfo
     * are required and icon is optional. It is suppressed when the target conversation is already
     * open or when any of the state flags below hold.
     */
    private static boolean goToStrongReminderActivity(Context context, Uri dataUri) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                    context, dataUri}, null, changeQuickRedirect, true, 12523,
                    new Class[]{
                            Context.class,
                            Uri.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }

        Set<String> parameterNames = dataUri.getQueryParameterNames();
        // No query parameters at all means nothing to show; this is logged as an error.
        if (CollectionUtils.isEmpty(parameterNames)) {
            Logg.e(TAG, "goToStrongReminderActivity failed,parameterNames is null");
            return false;
        }
        // Each value is read only when its key is present, so absent keys become null and fail the
        // emptiness check below.
        String title = parameterNames.contains("title")
                ? dataUri.getQueryParameter("title") : null;
        String desc = parameterNames.contains("desc")
                ? dataUri.getQueryParameter("desc") : null;
        String icon = parameterNames.contains("icon")
                ? dataUri.getQueryParameter("icon") : null;
        String pushInfoStr = parameterNames.contains("pushInfo")
                ? dataUri.getQueryParameter("pushInfo") : null;
        Logg.i(TAG, "goToStrongReminderActivity,title:%s,desc:%s,icon:%s,pushInfo:%s"
                , title, desc, icon, pushInfoStr);
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(pushInfoStr)) {
            return false;
        }
        // pushInfo carries JSON for IMPushInfo, as written by buildFullStrongReminderScheme.
        IMPushInfo imPushInfo = JsonUtil.fromJson(pushInfoStr, IMPushInfo.class);
        if (imPushInfo == null) {
            return false;
        }
        // ChatActivity.sCurrentConvId is compared with the push's conversation; equality means
        // that chat is in front, so no reminder is shown.
        if (ChatActivity.sCurrentConvId == imPushInfo.conv_id) {
            //当前会话在前台，不显示
            Logg.i(TAG, "goToStrongReminderActivity cancel,in current conv now");
            return false;
        }
        // Returns false while the VR prompt flag or the live flag is set, or while
        // VoiceCallActivity.isStarted holds and the RTC dependency reports idle.
        if (ChatUiSdk.gIsVrScreenPrompt || ChatUiSdk.sIsLive
                || (VoiceCallActivity.isStarted
                && ChatUiSdk.getChatRtcDependency().isIdleState())) {
            //vr全屏时，VoiceCall未结束，直播 暂不显示
            Logg.i(TAG, "goToStrongReminderActivity cancel,vrScreenPrompt or isLive is voicecall");
            return false;
        }
        // The raw pushInfo string is passed on, not the parsed object.
        StrongeRemindPromptActivity.startActivity(context,title,desc,icon,pushInfoStr);
        return true;
    }

    /**
     * True only for a scheme starting with SCHEME_CYDETEC, host "im" and path "/strongreminder".
     * This differs from interceptUrlSchemeInSDK, which dispatches "/strongreminder" only under an
     * exact SCHEME_LIANJIAIM scheme.
     */
    public static boolean isStrongReminderScheme(String scheme) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                    scheme}, null, changeQuickRedirect, true, 12524,
                    new Class[]{
                            String.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        Uri dataUri = Uri.parse(scheme);
        if (dataUri == null || dataUri.getScheme() == null) {
            return false;
        }
        if (!dataUri.getScheme().startsWith(SCHEME_CYDETEC)) {
            return false;
        }
        if (!TextUtils.equals(dataUri.getHost(), "im")) {
            return false;
        }
        String act = dataUri.getPath();
        return TextUtils.equals(act, "/strongreminder");
    }


    public static String buildFullStrongReminderScheme(String scheme, String title, String desc,
                                                       String icon, IMPushInfo imPushInfo) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scheme, title,
                            desc, icon, imPushInfo}, null,
                    changeQuickRedirect, true, 12525,
                    new Class[]{
                            String.class,
                            String.class,
                            String.class,
                            String.class,
                            IMPushInfo.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (TextUtils.isEmpty(scheme)) {
            return null;
        }
        StringBuilder builder = new StringBuilder(scheme);
        // A scheme that already has a query gets "&" so the existing parameters are kept;
        // otherwise "?" starts the query.
        if (!scheme.contains("?")) {
            builder.append("?");
        } else {
            builder.append("&");
        }
        // Title and desc are always appended, trimmed and then encoded, so
        // goToStrongReminderActivity can later read them back decoded.
        builder.append("title")
                .append("=")
                .append(Uri.encode(StringUtil.trim(title)));
        builder.append("&")
                .append("desc")
                .append("=")
                .append(Uri.encode(StringUtil.trim(desc)));
        if (!TextUtils.isEmpty(icon)) {
            builder.append("&")
                    .append("icon")
                    .append("=")
                    .append(Uri.encode(icon));
        }
        // Uri.encode escapes the JSON's braces, quotes and commas, so getQueryParameter in
        // goToStrongReminderActivity yields the original JSON.
        if (imPushInfo != null) {
            builder.append("&")
                    .append("pushInfo")
                    .append("=")
                    .append(Uri.encode(JsonUtil.toJson(imPushInfo)));
        }
        return builder.toString();
    }

    /**
     * 展示标记异常用户弹框
     */
    private static void showMarkAbnormalUserDialog(final Context context, final long convId, final Msg curMsg,
                                                   String uiModelJson, final NotifyCallback notifyCallback) {
        // Builds a MarkAbnormalUserDialog from DialogUiModel JSON. Submitting the dialog sends a
        // callback scheme through requestCardServer, and exposure, submit, toggle and close are
        // each reported to the statistics dependency.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(convId),
                    curMsg, uiModelJson, notifyCallback}, null, changeQuickRedirect, true,
                    12526,
                    new Class[]{Context.class, Long.TYPE, Msg.class, String.class,
                            NotifyCallback.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        // Returns without showing anything for a null context, or when there is neither model JSON
        // nor a message.
        if (context == null || (TextUtils.isEmpty(uiModelJson) && curMsg == null)) {
            return;
        }
        // A null model, such as one from missing JSON, ends the method without showing a dialog.
        DialogUiModel dialogUiModel = JsonUtil.fromJson(uiModelJson, DialogUiModel.class);
        if (dialogUiModel == null) {
            return;
        }
        // The peer's ucid is appended here when fetchConvDetail responds; the listeners read
        // sb.toString() later, so they report an empty string if no response has arrived or the
        // peer is unknown.
        final StringBuilder sb = new StringBuilder();
        IM.getInstance().fetchConvDetail(convId, new CallBackListener<ConvBean>() {

            @Override
            public void onResponse(ConvBean convBean) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{convBean}, this,
                            changeQuickRedirect, false, 12543,
                            new Class[]{
                                    ConvBean.class}, Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                // With no peer info the builder stays empty; onError also leaves it empty.
                ShortUserInfo shortUserInfo = ConvUiHelper.getPeerInfo(convBean);
                if (shortUserInfo == null) {
                    return;
                }
                sb.append(shortUserInfo.ucid);
            }

            @Override
            public void onError(IMException e) {

            }
        });
        MarkAbnormalUserDialog dialog = new MarkAbnormalUserDialog(context, dialogUiModel,
                new MarkAbnormalUserDialog.MarkAbnormalUserListener() {
                    @Override
                    public void markAbnormalUser(String scheme, List<String> tagList, String tagScore,
                                                 String message) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scheme, tagList,
                                    tagScore, message}, this, changeQuickRedirect, false, 12553,
                                    new Class[]{
                                            String.class, List.class, String.class, String.class},
                                    Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        // A submit without a target scheme is ignored entirely, including the
                        // statistics call.
                        if (TextUtils.isEmpty(scheme)) {
                            return;
                        }
                        MarkAbnormalUserParamBean paramBean =
                                new MarkAbnormalUserParamBean(tagList, tagScore, message);
                        // The selections go into the URL as JSON before the card request;
                        // requestCardServer then needs curMsg to be non-null to send anything.
                        String callBackScheme = buildMarkAbnormalUserCallBackScheme(scheme, paramBean);
                        requestCardServer(context, convId, curMsg, callBackScheme, notifyCallback);
                        // The tags are joined with commas for statistics, so ["a","b"] becomes
                        // "a,b"; an empty or null list reports null.
                        String result = CollectionUtils.isEmpty(tagList) ? null : TextUtils.join(",", tagList);
                        ChatUiSdk.getChatStatisticalAnalysisDependency()
                                .onMarkAbnormalUserDialogSubmit(convId, result, tagScore,
                                        sb.toString());
                    }
                    @Override
                    public void onFunctionCheckChanged(String scheme, boolean isDisturb) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scheme, new Byte(isDisturb ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12554,
                                    new Class[]{
                                            String.class, boolean.class},
                                    Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        // Only the toggle state and peer ucid are reported; the scheme argument is
                        // not used here.
                        ChatUiSdk.getChatStatisticalAnalysisDependency()
                                .onMarkAbnormalUserDialogSheild(convId, isDisturb, sb.toString());
                    }
                });
        // Cancel is reported separately from submit, so the statistics can tell a dismissal from a
        // completed mark.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                            dialog}, this, changeQuickRedirect, false, 12557,
                            new Class[]{
                                    DialogInterface.class}, Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                ChatUiSdk.getChatStatisticalAnalysisDependency()
                        .onMarkAbnormalUserDialogClose(convId);
            }
        });
        dialog.show();
        // Exposure is logged right after show(), whether or not the peer lookup has finished.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onMarkAbnormalUserDialogExposure(convId);
    }

    /**
     * Opens the user card for the conversation in the URL; a missing or unparsable convId is
     * passed on as -1.
     */
    private static void gotoUserCard(Context context, Uri dataUri) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, dataUri}, null,
                    changeQuickRedirect, true, 12527,
                    new Class[]{
                            Context.class,
                            Uri.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        String convIdStr = dataUri.getQueryParameter(PARAM_CONVID);
        // -1 marks "no conversation": for convId "abc", parseLong throws, the error is logged at
        // debug level and -1 remains.
        long convId = -1;
        if (!TextUtils.isEmpty(convIdStr)) {
            try {
                convId = Long.parseLong(convIdStr);
            } catch (Exception e) {
                Logg.d(TAG, "gotoUserCard convId parse error ", e);
            }
        }
        ChatUiSdk.getChatJumpActivityDependency().jumpToUserCardDetailActivity(context, convId);
    }

    /**
     * Updates a remark through ChatUiSdk only when both ucid and remark are present and non-blank;
     * otherwise it does nothing.
     */
    private static void updateUserRemark(Uri dataUri) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dataUri}, null,
                    changeQuickRedirect, true, 12528,
                    new Class[]{Uri.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        String ucid = dataUri.getQueryParameter(PARAM_UCID);
        String remark = dataUri.getQueryParameter(PARAM_REMARK);
        if (StringUtil.isBlanks(ucid) || StringUtil.isBlanks(remark)) {
            return;
        }
        ChatUiSdk.updateUserRemark(ucid, remark);
    }


    /**
     * Opens the customer-tag page. It needs a numeric convId, and the ucid comes from the
     * customerUcid parameter rather than PARAM_UCID.
     */
    private static void gotoSetUserTagPage(Context context, Uri dataUri) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, dataUri}, null,
                    changeQuickRedirect, true, 12529,
                    new Class[]{
                            Context.class,
                            Uri.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        if (dataUri ==null) {
            return ;
        }
        String ucid = dataUri.getQueryParameter("customerUcid");
        long convId = -1;
        // A missing convId reaches Long.parseLong(null), which throws NumberFormatException; that
        // case and any non-numeric value are logged and end the method.
        try {
             convId = Long.parseLong(dataUri.getQueryParameter(PARAM_CONVID));
        } catch (Exception e) {
            Logg.e(TAG, "convid id为 空 ",e);
            return ;
        }
        // An empty customerUcid silently skips the launch, even with a valid convId.
        if (!TextUtils.isEmpty(ucid)) {
            context.startActivity(CommonConvSetTagActivity.getStartIntent(context, ucid, convId));
        }
    }


    /**
     * True for a scheme starting with SCHEME_CYDETEC, host "ljim" and path
     * PATH_SHOW_EVALUATION_DIALOG; the check is independent of interceptUrlSchemeInSDK.
     */
    public static boolean isShowEvaluationScheme(String scheme) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                    scheme}, null, changeQuickRedirect, true, 12534,
                    new Class[]{
                            String.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        Uri dataUri = Uri.parse(scheme);
        if (dataUri == null || dataUri.getScheme() == null) {
            return false;
        }
        if (!dataUri.getScheme().startsWith(SCHEME_CYDETEC)) {
            return false;
        }
        if (!TextUtils.equals(dataUri.getHost(), "ljim")) {
            return false;
        }
        String act = dataUri.getPath();
        return TextUtils.equals(act, PATH_SHOW_EVALUATION_DIALOG);
    }

    /**
     * Within 30 seconds of createTime and with an Activity context, it shows a confirmation
     * dialog; otherwise it calls the cancel API directly and toasts the server's message.
     */
    private static void jumpConcelAmplify(Context context, long convId, long createTime) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(convId), new Long(createTime)}, null,
                    changeQuickRedirect, true, 12535,
                    new Class[]{Context.class, Long.TYPE, Long.TYPE}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        Logg.i(TAG, "PATH_AMPLIFY");
        // The dialog needs an Activity; any other Context always takes the direct API path.
        final Activity activity = (context instanceof Activity) ? (Activity) context : null;
        long current = System.currentTimeMillis();
        // The window is 30 * 1000 = 30000 ms. With createTime 1000 and current time 20000, the
        // difference is 19000, so the dialog shows. A createTime of 0 exceeds the window for any
        // realistic current time.
        if (activity != null && (current - createTime <= 30 * 1000L)) {
            AmplifyConcelDialog concelDialog = new AmplifyConcelDialog(activity, convId);
            concelDialog.show();
        } else {
            // The request runs on the IM scheduler and its result is handled on the main thread,
            // where the toast is shown.
            IMNetManager.getInstance().createApi(AmplifyApi.class).concelAmplify(convId)
                    .subscribeOn(IMExecutor.getIMScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse<ChatDataInfo>>() {
                        @Override
                        public void call(BaseResponse<ChatDataInfo> baseResponse) {
                            if (changeQuickRedirect != null) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 12546,
                                        new Class[]{
                                                BaseResponse.class}, Void.TYPE);
                                if (proxy.isSupported) {
                                    return;
                                }
                            }
                            // A null response or a nonzero errno is dropped without user feedback.
                            if (baseResponse == null || baseResponse.errno != 0) {
                                return;
                            }
                            ChatDataInfo data = baseResponse.data;
                            // The toast appears only for a non-empty server message.
                            if (data != null && !TextUtils.isEmpty(data.msg)) {
                                ToastUtil.toast(context, data.msg);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (changeQuickRedirect != null) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 12547,
                                        new Class[]{
                                                Throwable.class}, Void.TYPE);
                                if (proxy.isSupported) {
                                    return;
                                }
                            }
                            // Errors are only logged at info level; the user sees nothing.
                            Logg.i(TAG, "blockUser error :", throwable);
                        }
                    });
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
     * check trims the phone number, but the untrimmed value goes into the tel: URI.
     */
    public static void doPhoneCall(Context context,String phone) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, phone}, null,
                    changeQuickRedirect, true, 12536,
                    new Class[]{
                            Context.class,
                            String.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        if (!TextUtils.isEmpty(StringUtil.trim(phone))) {
            Intent call = new Intent(Intent.ACTION_DIAL);
            // The "tel:" prefix makes the dialer treat the rest as a phone number.
            call.setData(Uri.parse("tel:" + phone));
            context.startActivity(call);
        }
    }

    /**
     * Opens a chat by conversation id, with the source port taken from the URL or "im_convlist" by
     * default. It returns false only when convIdStr is empty.
     */
    private static boolean gotoGroupChat(Context context, Uri dataUri) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                    context, dataUri}, null, changeQuickRedirect, true, 12537,
                    new Class[]{
                            Context.class,
                            Uri.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        String convIdStr = dataUri.getQueryParameter(PARAM_CONVID);
        String port = dataUri.getQueryParameter(PARAM_PORT);
        if (TextUtils.isEmpty(convIdStr)) {
            return false;
        }
        Map<String, String> map = new HashMap<>(1);
        // For a URL with no port, the source JSON is {"port":"im_convlist"}.
        map.put(PARAM_PORT, TextUtils.isEmpty(port) ? "im_convlist" : port);
        String source = JsonUtil.toJson(map);
        Bundle bundle = ChatFragment.buildIntentExtras(source)
                .convId(Long.parseLong(convIdStr))
                .get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, bundle);
        return true;
    }

    /**
     * 跳转到会话
     */
    private static boolean gotoChat(Context context, Uri dataUri) {
        // Opens a one-to-one chat by ucid, optionally with preset messages. The whole body is
        // inside a try, so any parse failure is logged and false is returned.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                    context, dataUri}, null, changeQuickRedirect, true, 12538,
                    new Class[]{
                            Context.class,
                            Uri.class}, boolean.class);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
        }
        try {
            Set<String> keys = dataUri.getQueryParameterNames();
            Integer msgType = null;
            String msgPayload = null;
            String ucid = null;
            String source = null;
            String userName = null;
            String convTypeStr = null;
            String msgListStr = null;
            // The loop walks the names actually present, so absent parameters keep their null
            // defaults; for a repeated key, getQueryParameter returns only the first value.
            for (String key : keys) {
                switch (key) {
                    case PARAM_MSGTYPE:
                        String msgTypeStr = dataUri.getQueryParameter(key);
                        // A non-numeric msgType throws here and lands in the outer catch, so no
                        // chat opens.
                        msgType = Integer.parseInt(msgTypeStr);
                        break;
                    case PARAM_MSGPAYLOAD:
                        msgPayload = dataUri.getQueryParameter(key);
                        break;
                    case PARAM_UCID:
                        ucid = dataUri.getQueryParameter(key);
                        break;
                    case PARAM_SOURCE:
                        source = dataUri.getQueryParameter(key);
                        break;
                    case PARAM_USERNAME:
                        userName = dataUri.getQueryParameter(key);
                        break;
                    case PARAM_CONV_TYPE:
                        convTypeStr = dataUri.getQueryParameter(key);
                        break;
                    case PARAM_MSG_LIST:
                        msgListStr = dataUri.getQueryParameter(key);
                        break;
                }

            }
            // 1 is used when convType is absent; a non-numeric value throws and ends in the outer
            // catch.
            int convType = 1;
            if (!TextUtils.isEmpty(convTypeStr)) {
                convType = Integer.valueOf(convTypeStr);
            }
            //兼容用户信息如果为null的情况
            if (TextUtils.isEmpty(ucid)) {
                Logg.e(TAG, "gotochat error cased by ucid is null...");
                // A missing ucid is logged but still returns true.
                return true;
            }
            IChatFragmentErtrasBuilderActions builder;
            // Without a source parameter, the no-argument builder is used.
            if (!TextUtils.isEmpty(source)) {
                builder = ChatFragment.buildIntentExtras(source)
                        .userWithConvType(ucid, userName, convType);
            } else {
                builder = ChatFragment.buildIntentExtras()
                        .userWithConvType(ucid, userName, convType);
            }
            //优先处理msgType+msgPayload
            if (msgType != null && !TextUtils.isEmpty(msgPayload)) {
                // A single message is attached when both its type and its payload are present;
                // msgList is then ignored.
                builder.msg(msgType.intValue(), msgPayload);
            } else if (!TextUtils.isEmpty(msgListStr)) {
                //再处理msgList
                Type listType = new TypeToken<List<SimpleMsg>>() {
                }.getType();
                List<SimpleMsg> msgList = null;
                try {
                    // The TypeToken keeps the generic element type, so the JSON array becomes
                    // SimpleMsg objects rather than maps.
                    msgList = (List<SimpleMsg>) JsonUtil.fromJson(msgListStr, listType);
                } catch (JsonSyntaxException e) {
                    Logg.e(TAG, "gotochatv2 msgList json parse error");
                }
                // An unparsable or empty list stops the launch and returns true.
                if (msgList == null || msgList.size() == 0) {
                    Logg.e(TAG, "sendMsgList parse error");
                    return true;
                }
                // The two lists are filled in the same order, so index i of each describes the
                // same message; for [{type 1, "a"}, {type 2, "b"}] they become [1, 2] and ["a",
                // "b"].
                List<Integer> msgTypeList = new ArrayList<>(msgList.size());
                List<String> msgPayloadList = new ArrayList<>(msgList.size());
                for (SimpleMsg msg : msgList) {
                    msgTypeList.add(msg.msgType);
                    msgPayloadList.add(msg.msgPayload);
                }
                builder.msg(msgTypeList, msgPayloadList);
            }
            Bundle bundle = builder.get();
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, bundle);
            return false;
        } catch (Exception e) {
            Logg.e(TAG, "interceptUrlSchemeInSDK error:", e);
        }
        return false;

    }



    /**
     * 请求卡片数据
     * @param curMsg 为 null 时不请求
     */
    public static void requestCardServer(Context context, long convId, final Msg curMsg
            , final String urlScheme
            , final NotifyCallback notifyCallback) {
        // Asks the server to refresh the universal card of curMsg for the given scheme. It stores
        // the returned card fields in every matching MsgCardConfig row, then passes the card to
        // notifyCallback and, if the card carries an action, dispatches that action.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(convId), curMsg, urlScheme,
                    notifyCallback}, null, changeQuickRedirect, true, 12539,
                    new Class[]{Context.class, Long.TYPE, Msg.class, String.class,
                            NotifyCallback.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        // Without a message there is no message id for the request, so nothing is sent.
        if (curMsg == null) {
            return;
        }
        // The scheme is URL-encoded so its own query survives as a single parameter value.
        IMNetManager.getInstance().getMsgApi().fetchUniversalCard(convId, curMsg.getMsgId(),
                Uri.encode(urlScheme))
                .map(new Func1<BaseResponse<UniversalCardBean>, UniversalCardBean>() {
                    @Override
                    public UniversalCardBean call(BaseResponse<UniversalCardBean> response) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this,
                                    changeQuickRedirect, false, 12550,
                                    new Class[]{
                                            BaseResponse.class}, UniversalCardBean.class);
                            if (proxy.isSupported) {
                                return (UniversalCardBean) proxy.result;
                            }
                        }
                        // A null response, a nonzero errno or missing data all map to null, and
                        // that null is still delivered to the subscriber and to notifyCallback.
                        if (response == null) {
                            return null;
                        }
                        if (response.errno != 0) {
                            return null;
                        }
                        if (response.data != null && curMsg != null) {
                            //同时更新数据库的MsgCardConfig表
                            UniversalCardMsgBean universalCardMsgBean = JsonUtil
                                    .fromJson(curMsg.getMsgContent(), UniversalCardMsgBean.class);
                            UniversalCardBean universalCardBean = response.data;
                            List<MsgCardConfig> msgCardConfigs = DBManager.getInstance()
                                    .getMsgCardConfigDaoHelper().queryMsgCardConfigs(convId
                                    , universalCardMsgBean.scheme);
                            // Every matching row gets the same card id, flags, UI model, schemes
                            // and expiry, plus an update time from the calibrated clock.
                            for (MsgCardConfig msgCardConfig : msgCardConfigs) {
                                msgCardConfig.setCardId(universalCardBean.cardID);
                                msgCardConfig.setForwardable(universalCardBean.forwardable);
                                msgCardConfig.setWithdraw(universalCardBean.withdraw);
                                msgCardConfig.setUiModel(universalCardBean.uiModel.toString());
                                msgCardConfig.setWebScheme(universalCardBean.webScheme);
                                msgCardConfig.setNativeScheme(universalCardBean.nativeScheme);
                                msgCardConfig.setExpiresTime(universalCardBean.expiresTime);
                                msgCardConfig.setUndateTime(
                                        IMManager.getInstance().getLocalCalibrationTime());
                            }
                            // The updated rows are written back inside map, which runs on the IM
                            // scheduler, so the database work stays off the main thread.
                            DBManager.getInstance().getMsgCardConfigDaoHelper().
                                    insertMsgCardConfigs(msgCardConfigs);
                            return universalCardBean;
                        }
                        return null;
                    }
                })
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UniversalCardBean>() {
                    @Override
                    public void call(UniversalCardBean universalCardBean) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{universalCardBean}, this, changeQuickRedirect, false, 12548,
                                    new Class[]{
                                            UniversalCardBean.class}, Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        // The callback runs on the main thread and may receive null, as described
                        // above.
                        if (notifyCallback != null) {
                            notifyCallback.notifyUpdate(universalCardBean);
                        }
                        // The returned action is dispatched with a null callback, so a nested card
                        // refresh does not notify the original listener a second time.
                        if (universalCardBean != null && !TextUtils.isEmpty(universalCardBean.action)) {
                            SchemeUtil.handUrlSchemeClick(context,
                                    curMsg, universalCardBean.action, null);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 12549,
                                    new Class[]{
                                            Throwable.class}, Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        // Network or mapping errors are only logged; notifyCallback is not told of
                        // the failure.
                        Logg.e(TAG, "fetchUniversalCard error", throwable);
                    }
                });
    }

    /**
     * 把action发给服务端，再处理返回的action
     */
    private static void sendActionServer(final Context context, final long convId, String actionDetailStr) {
        // Posts the action URL to the business action API. On success the server's returned action
        // is dispatched as a new URL click; on failure the server error or a network-error string
        // is toasted.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(convId), actionDetailStr}, null,
                    changeQuickRedirect, true, 12540,
                    new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        // The whole action URL is encoded into one parameter.
        IMNetManager.getInstance().createApi(BizActionApi.class)
                .sendAction(convId, Uri.encode(actionDetailStr))
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<BizActionResult>>() {
                    @Override
                    public void call(BaseResponse<BizActionResult> baseResponse) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseResponse}, this, changeQuickRedirect, false, 12551,
                                    new Class[]{
                                            BaseResponse.class}, Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        if (baseResponse == null) {
                            return;
                        }
                        // errno 0 is success; any other value shows baseResponse.error as a toast.
                        if (baseResponse.errno == 0) {
                            BizActionResult actionResult = baseResponse.data;
                            if (actionResult == null) {
                                Logg.e(TAG, "sendAction actionResult is null");
                                return;
                            }
                            if (TextUtils.isEmpty(actionResult.action)) {
                                Logg.e(TAG, "sendAction action is null");
                                return;
                            }
                            Logg.i(TAG, "sendAction action=" + actionResult.action);
                            // The three-argument overload passes no message, so a returned httpreq
                            // action cannot fetch a card.
                            handUrlSchemeClick(context, convId, actionResult.action);
                        } else {
                            Logg.i(TAG, "sendAction : " + baseResponse.error);
                            ToastUtil.toast(context, baseResponse.error);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 12552,
                                    new Class[]{
                                            Throwable.class}, Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        Logg.e(TAG, "sendAction error", throwable);
                        // The toast uses the context passed at call time.
                        ToastUtil.toast(context, context.getString(R.string.chatui_network_error));
                    }
                });
    }

    /**
     * 请求notify回调接口，并把结果回调给callback
     */
    public static Subscription requestNotifyCallback(final Context context
            , String method, String notifyScheme
            , final NotifyCallback callback) {
        // Sends the notify scheme to the UI controller API. It shows any show_response as a toast,
        // dispatches any action_url, then reports to the callback: null on failure, otherwise the
        // data wrapped with an optional command bean. The returned Subscription lets the caller
        // unsubscribe.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{
                    context, method, notifyScheme, callback}, null,
                    changeQuickRedirect, true, 12541,
                    new Class[]{
                            Context.class,
                            String.class,
                            String.class,
                            NotifyCallback.class}, Subscription.class);
            if (proxy.isSupported) {
                return (Subscription) proxy.result;
            }
        }
        return IMNetManager.getInstance().createApi(UiControllerApi.class)
                .uiCommandNotifyCallback(method, notifyScheme)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<NotifyCallbackInfo>>() {
                    @Override
                    public void call(BaseResponse<NotifyCallbackInfo> response) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 12555,
                                    new Class[]{
                                            BaseResponse.class}, Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        // On failure a toast and action are still processed when data came back,
                        // so an error response can carry a message and a follow-up URL.
                        if (response == null || response.errno != 0 || response.data == null) {
                            Logg.e(TAG, "requestNotifyCallback response error");
                            if (response != null && response.data != null &&
                                    !TextUtils.isEmpty(response.data.show_response)) {
                                // The application context is used for toasts so they work even
                                // when the caller's context is going away.
                                ToastUtil.toast(ContextHolder.appContext(),
                                        response.data.show_response);
                            }
                            if (response != null && response.data != null &&
                                    !TextUtils.isEmpty(response.data.action_url)) {
                                // convId 0 because this result is not tied to a known
                                // conversation.
                                handUrlSchemeClick(context, 0, response.data.action_url);
                            }
                            if (callback != null) {
                                callback.notifyUpdate(null);
                            }
                            return;
                        }
                        if (!TextUtils.isEmpty(response.data.show_response)) {
                            ToastUtil.toast(ContextHolder.appContext(),
                                    response.data.show_response);
                        }
                        if (!TextUtils.isEmpty(response.data.action_url)) {
                            handUrlSchemeClick(context, 0, response.data.action_url);
                        }
                        // Only a TopBarNewLayout.TopBarNotifyCallback contributes its cmdBean;
                        // other callbacks get a null cmdBean in the wrapper.
                        UpdatePartialUiCmdBean cmdBean = null;
                        if (callback != null) {
                            if (callback instanceof TopBarNewLayout.TopBarNotifyCallback) {
                                cmdBean = ((TopBarNewLayout.TopBarNotifyCallback) callback)
                                        .cmdBean;
                            }
                            callback.notifyUpdate(
                                    new UiNotifyResponseCallbackBean(response.data, cmdBean));
                        }
                        Logg.i(TAG, "requestNotifyCallback success");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 12556,
                                    new Class[]{
                                            Throwable.class}, Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        Logg.e(TAG, "requestNotifyCallback error:", throwable);
                        // Transport errors also report null, so callers can reset their state on
                        // any failure.
                        if (callback != null) {
                            callback.notifyUpdate(null);
                        }
                    }
                });
    }

    /**
     * 系统帐号私信会话设置页
     */
    private static void gotoAccountConvSetting(Context context, String ucid) {
        // Opens the system account settings page for the given ucid; no checks are made here.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, ucid}, null,
                    changeQuickRedirect, true, 12542,
                    new Class[]{
                            Context.class,
                            String.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        context.startActivity(AccountConvDetailActivity.getStartIntent(context, ucid));
    }

    /**
     * 按menuTitle、menu（CardButtonBean列表的json）、eventId参数弹出底部菜单
     */
    private static void showDialog(final Context context, final long convId, final Msg curMsg, Uri dataUri) {
        // Builds a bottom menu from JSON buttons with a cancel button. Choosing an item dispatches
        // its action as a URL click. When eventId is present, both cancel and item clicks are
        // reported.
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(convId), curMsg, dataUri}, null,
                    changeQuickRedirect, true, 12532,
                    new Class[]{Context.class, Long.TYPE, Msg.class, Uri.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        String menuTitle = dataUri.getQueryParameter(PARAM_MENU_TITLE);
        String menuListStr = dataUri.getQueryParameter(PARAM_MENU);
        final String eventId = dataUri.getQueryParameter(PARAM_EVENTID);
        Type type = new TypeToken<List<CardButtonBean>>(){}.getType();
        // A missing or invalid menu JSON that leaves the list empty or null logs an error and
        // shows nothing.
        List<CardButtonBean> list = (List<CardButtonBean>) JsonUtil.fromJson(menuListStr, type);
        if (CollectionUtils.isEmpty(list)) {
            Logg.e(TAG, "dialog menu is empty");
            return;
        }
        // Each row shows the button's text.
        final BottomDialog.BaseDialogListAdapter<CardButtonBean> dialogAdapter = new BottomDialog.BaseDialogListAdapter<CardButtonBean>(context) {
            @Override
            public String getItemData(CardButtonBean object) {
                return object.text;
            }
        };

        // initAdapter is overridden to return the adapter built above, so the dialog shows those
        // labels.
        final BottomDialog<CardButtonBean> dialog = new BottomDialog<CardButtonBean>(context, menuTitle, list, -1) {
            @Override
            public BottomDialog.BaseDialogListAdapter<CardButtonBean> initAdapter() {
                return dialogAdapter;
            }
        };
        dialog.setHeightWrapContent(true);
        dialog.setmBottomTextView(context.getResources().getString(R.string.chatui_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return of 1 from the analytics bridge stops the handler before any
                        // other work.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12544,
                                    new Class[]{
                                            View.class}, Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(eventId)) {
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onShowDialogItemClick(eventId,
                                    context.getResources().getString(R.string.chatui_cancel), null);
                        }
                        dialog.dismiss();
                    }
                });

        dialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<CardButtonBean>() {

            @Override
            public void onItemClick(int position, CardButtonBean object, View v) {
                if (changeQuickRedirect != null) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{position, object, v}, this, changeQuickRedirect, false, 12545,
                            new Class[]{int.class, CardButtonBean.class, View.class}, Void.TYPE);
                    if (proxy.isSupported) {
                        return;
                    }
                }
                // The item's action is dispatched with curMsg, so its conversation id comes from
                // the message rather than the convId parameter.
                SchemeUtil.handUrlSchemeClick(context, curMsg, object.action, null);
                if (!TextUtils.isEmpty(eventId)) {
                    ChatUiSdk.getChatStatisticalAnalysisDependency().onShowDialogItemClick(eventId,
                            object.text, object.action);
                }
                // The dialog is dismissed after the dispatch and the statistics call.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Appends "&param=" and the JSON of the selections without encoding, so the scheme must
     * already contain a query. For "a?x=1" the result is "a?x=1&param={...}". requestCardServer
     * then encodes the whole string once.
     */
    private static String buildMarkAbnormalUserCallBackScheme(String scheme,
                                                              MarkAbnormalUserParamBean paramBean) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scheme, paramBean}, null,
                    changeQuickRedirect, true, 12533,
                    new Class[]{String.class, MarkAbnormalUserParamBean.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return new StringBuilder(scheme).append("&")
                .append("param")
                .append("=")
                .append(JsonUtil.toJson(paramBean)).toString();
    }

    /**
     * Forwards a VoIP UI click to CallMgr with the call id, button id, hint, target scheme and
     * end-call flag from the query.
     */
    private static void voipUiUpload(Context context, Uri dataUri) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, dataUri}, null,
                    changeQuickRedirect, true, 12530,
                    new Class[]{Context.class, Uri.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        String callId = dataUri.getQueryParameter(PARAM_CALLID);
        String targetScheme = dataUri.getQueryParameter(PARAM_TARGETSCHEME);
        String buttonId = dataUri.getQueryParameter(PARAM_BUTTONID);
        String hint = dataUri.getQueryParameter(PARAM_HINT);
        // Boolean.parseBoolean returns false for null or any text other than "true" ignoring case,
        // so a missing endCall means false and "TRUE" means true.
        boolean isEndCall = Boolean.parseBoolean(dataUri.getQueryParameter(PARAM_ENDCALL));
        CallMgr.getInstance().uploadUiClick(context, callId, buttonId, hint, targetScheme, isEndCall);
    }

    /**
     * Shows a non-cancelable alert dialog built from query parameters. The buttons come from
     * leftButton and rightButton JSON, and each button runs its CardButtonBean action through
     * handUrlSchemeClick with the callback. Clicks and exposure are reported when their event ids
     * are present.
     */
    private static void showAlertDialog(final Context context, final long convId, final Msg curMsg, Uri dataUri,
                                        final NotifyCallback notifyCallback) {
        if (changeQuickRedirect != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Long(convId), curMsg, dataUri, notifyCallback}, null,
                    changeQuickRedirect, true, 12531,
                    new Class[]{Context.class, Long.TYPE, Msg.class, Uri.class,
                            NotifyCallback.class}, Void.TYPE);
            if (proxy.isSupported) {
                return;
            }
        }
        String title = dataUri.getQueryParameter("title");
        String subtitle = dataUri.getQueryParameter("subtitle");
        String leftButton = dataUri.getQueryParameter("leftButton");
        String rightButton = dataUri.getQueryParameter("rightButton");
        final String clickEventId = dataUri.getQueryParameter("clickEventId");
        final String exposureEventId = dataUri.getQueryParameter("exposureEventId");
        boolean showClose = Boolean.parseBoolean(dataUri.getQueryParameter("showClose"));
        // A button JSON that fails to parse gives a null bean; its text becomes "" and the button
        // is not added.
        final CardButtonBean leftButtonBean = JsonUtil.fromJson(leftButton, CardButtonBean.class);
        final CardButtonBean rightButtonBean = JsonUtil.fromJson(rightButton, CardButtonBean.class);
        String positiveButton = leftButtonBean == null ? "" : leftButtonBean.text;
        String negativeButton = rightButtonBean == null ? "" : rightButtonBean.text;
        MyAlertDialog myAlertDialog = new MyAlertDialog(context)
                .setIsCancelable(false)
                .setSubTitle(title)
                .setMessage(subtitle)
                .setCloseIcon(showClose,  new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (changeQuickRedirect != null) {
                            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12558,
                                    new Class[]{
                                            View.class}, Void.TYPE);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        // The close click is reported with "close" as both the label and the
                        // action.
                        if (!TextUtils.isEmpty(clickEventId)) {
                            ChatUiSdk.getChatStatisticalAnalysisDependency().onShowDialogItemClick(clickEventId,
                                    "close", "close");
                        }
                    }
                });
        if (!TextUtils.isEmpty(positiveButton)) {
            final String positiveButtonFinal = positiveButton;
            // The left button's text is installed with setNegativeButton and its action comes from
            // leftButtonBean.
            myAlertDialog.setNegativeButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this,
                                changeQuickRedirect, false, 12559,
                                new Class[]{
                                        DialogInterface.class, int.class}, Void.TYPE);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    // The callback is passed through, so an action such as httpnotice can report
                    // its result to the original caller.
                    handUrlSchemeClick(context, curMsg, leftButtonBean.action, notifyCallback);
                    if (!TextUtils.isEmpty(clickEventId)) {
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onShowDialogItemClick(clickEventId,
                                positiveButtonFinal, leftButtonBean.action);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(negativeButton)) {
            final String negativeButtonFinal = negativeButton;
            // The right button's text is installed with setPositiveButton and its action comes
            // from rightButtonBean.
            myAlertDialog.setPositiveButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                        return;
                    }
                    if (changeQuickRedirect != null) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this,
                                changeQuickRedirect, false, 12560,
                                new Class[]{
                                        DialogInterface.class, int.class}, Void.TYPE);
                        if (proxy.isSupported) {
                            return;
                        }
                    }
                    handUrlSchemeClick(context, curMsg, rightButtonBean.action, notifyCallback);
                    if (!TextUtils.isEmpty(clickEventId)) {
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onShowDialogItemClick(clickEventId,
                                negativeButtonFinal, rightButtonBean.action);
                    }
                }
            });
        }
        myAlertDialog.show();
        if (!TextUtils.isEmpty(exposureEventId)) {
            // Exposure is reported with the full URL so each dialog can be told apart in the
            // statistics.
            ChatUiSdk.getChatStatisticalAnalysisDependency().onAlertDialogExposure(exposureEventId,
                    dataUri.toString());
        }
    }


}
