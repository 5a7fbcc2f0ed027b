/*
 * Recognises and parses IM deep links. The string checks decide whether a link targets the chat or
 * call screen. The two parser methods turn a Uri with the matching path into a push info bean,
 * filled from its query parameters. Strings starting with //im/ get a fixed scheme prepended
 * before the checks parse them; the parsers take a ready Uri instead. The QR-code check matches a
 * group share link on one of two fixed hosts.
 */
package com.cydetec.sdk.im.util;

import android.net.Uri;
import android.text.TextUtils;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.im.bean.IMCallPushInfo;
import com.cydetec.sdk.im.bean.IMPushInfo;

import java.util.Set;

public class IMSchemaUtil {
    private static final String HOST_IM = "im";

    public static final String PARAM_CALLING_UCID = "calling_ucid";
    public static final String PARAM_CALLED_UCID = "called_ucid";
    public static final String PARAM_CALLING_NAME = "calling_name";
    public static final String PARAM_CALLING_AVATAR = "calling_avatar";
    public static final String PARAM_CALL_ID = "call_id";
    public static final String PARAM_ROOM_ID = "room_id";
    private static final String PARAM_FROM_UCID = "from_ucid";
    private static final String PARAM_CONV_ID = "conv_id";
    private static final String PARAM_CONV_TYPE = "conv_type";
    private static final String PARAM_MSG_ID = "msg_id";
    private static final String PARAM_MSG_LOCAL_ID = "msg_local_id";
    private static final String PARAM_REDIRECT_URL = "redirect_url";
    private static final String PARAM_NEW_REDIRECT_URL = "new_redirect_url";
    private static final String PARAM_REDIRECT_SCHEME = "redirect_scheme";
    private static final String PARAM_HOUSE_INFO = "house_info";

    private static final String PATH_CHAT = "/chat";  //聊天跳转协议
    private static final String PATH_CALL = "/call"; //通话跳转协议

    private static final String PATH_CONV_QRCODE = "/cj";//分享conv

    public static final String PARAM_CONV_QRCODE_SIGN = "s";

    public static boolean isIMSchemaUri(String data) {
        if (StringUtil.isBlanks(data)) {
            return false;
        }
        // Only the host must be exactly im; path and query are not checked, so both chat and call
        // links pass.
        Uri uri = Uri.parse(improveIMScheme(data));
        if (uri == null) {
            return false;
        }
        return TextUtils.equals(HOST_IM, uri.getHost());
    }

    /**
     * 是否是会话界面协议跳转
     */
    public static boolean isIMConvSchema(String data) {
        if (StringUtil.isBlanks(data)) {
            return false;
        }
        Uri uri = Uri.parse(improveIMScheme(data));
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        // Host and path must both match exactly, so a trailing slash such as /chat/ makes this
        // false.
        if (TextUtils.equals(HOST_IM, host) && TextUtils.equals(PATH_CHAT, path)) {
            return true;
        }

        return false;
    }

    public static boolean isIMCallSchema(String data) {
        if (StringUtil.isBlanks(data)) {
            return false;
        }
        Uri uri = Uri.parse(improveIMScheme(data));
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        if (TextUtils.equals(HOST_IM, host) && TextUtils.equals(PATH_CALL, path)) {
            return true;
        }

        return false;
    }

    /**
     * 解析im聊天协议（path为/chat）的查询参数
     */
    public static IMPushInfo parserChatSchemaUri(Uri uri) {
        // Only the path is checked, not the host, so the caller must pass a non-null Uri already
        // known to be an IM link, for example one confirmed by isIMConvSchema. A link with no
        // query parameters gives null rather than an empty bean.
        if (!TextUtils.equals(PATH_CHAT, uri.getPath())) {
            return null;
        }
        Set<String> paramKeys = uri.getQueryParameterNames();
        if (CollectionUtil.isEmpty(paramKeys)) {
            return null;
        }
        IMPushInfo pushInfo = new IMPushInfo();
        if (paramKeys.contains(PARAM_FROM_UCID)) {
            pushInfo.from_ucid = uri.getQueryParameter(PARAM_FROM_UCID);
        }
        if (paramKeys.contains(PARAM_CONV_ID)) {
            // Numeric parameters go through Long.parseLong or Integer.parseInt, so a non-numeric
            // or empty value throws NumberFormatException to the caller. Absent keys leave the
            // bean's default.
            pushInfo.conv_id = Long.parseLong(uri.getQueryParameter(PARAM_CONV_ID));
        }
        if (paramKeys.contains(PARAM_CONV_TYPE)) {
            pushInfo.conv_type = Integer.parseInt(uri.getQueryParameter(PARAM_CONV_TYPE));
        }
        if (paramKeys.contains(PARAM_MSG_ID)) {
            pushInfo.msg_id = Long.parseLong(uri.getQueryParameter(PARAM_MSG_ID));
        }
        if (paramKeys.contains(PARAM_MSG_LOCAL_ID)) {
            pushInfo.msg_local_id = Long.parseLong(uri.getQueryParameter(PARAM_MSG_LOCAL_ID));
        }
        //Router跳转URL，为空时取new_redirect_url
        if (paramKeys.contains(PARAM_REDIRECT_URL)) {
            pushInfo.redirect_url = uri.getQueryParameter(PARAM_REDIRECT_URL);
        }

        // Example: an empty redirect_url with new_redirect_url=a gives a. When redirect_url is
        // non-empty, new_redirect_url is ignored.
        if (TextUtils.isEmpty(pushInfo.redirect_url) && paramKeys.contains(PARAM_NEW_REDIRECT_URL)) {
            pushInfo.redirect_url = uri.getQueryParameter(PARAM_NEW_REDIRECT_URL);
        }

        if (paramKeys.contains(PARAM_REDIRECT_SCHEME)) {
            pushInfo.redirect_scheme = uri.getQueryParameter(PARAM_REDIRECT_SCHEME);
        }
        if (paramKeys.contains(PARAM_HOUSE_INFO)) {
            pushInfo.house_info = uri.getQueryParameter(PARAM_HOUSE_INFO);
        }
        return pushInfo;
    }


    public static IMCallPushInfo parserCallSchemaUri(Uri uri) {
        // Same flow as parserChatSchemaUri but for /call links; only room_id is parsed as a
        // number, while call_id stays a string.
        if (!TextUtils.equals(PATH_CALL, uri.getPath())) {
            return null;
        }
        Set<String> paramKeys = uri.getQueryParameterNames();
        if (CollectionUtil.isEmpty(paramKeys)) {
            return null;
        }
        IMCallPushInfo pushInfo = new IMCallPushInfo();
        if (paramKeys.contains(PARAM_CALLED_UCID)) {
            pushInfo.called_ucid = uri.getQueryParameter(PARAM_CALLED_UCID);
        }
        if (paramKeys.contains(PARAM_CALLING_UCID)) {
            pushInfo.calling_ucid = uri.getQueryParameter(PARAM_CALLING_UCID);
        }
        if (paramKeys.contains(PARAM_CALL_ID)) {
            pushInfo.call_id = uri.getQueryParameter(PARAM_CALL_ID);
        }
        if (paramKeys.contains(PARAM_ROOM_ID)) {
            pushInfo.room_id = Integer.parseInt(uri.getQueryParameter(PARAM_ROOM_ID));
        }
        if (paramKeys.contains(PARAM_CALLING_AVATAR)) {
            pushInfo.calling_avatar = uri.getQueryParameter(PARAM_CALLING_AVATAR);
        }
        if (paramKeys.contains(PARAM_CALLING_NAME)) {
            pushInfo.calling_name = uri.getQueryParameter(PARAM_CALLING_NAME);
        }
        return pushInfo;
    }

    /**
     * 是否是群二维码链接
     */
    public static boolean isGroupConvQrcodeUrl(String data) {
        if (StringUtil.isBlanks(data)) {
            return false;
        }
        // Unlike the IM checks, the string is parsed as given. The host must be one of the two
        // listed and the path exactly /cj, and query parameters such as the sign are not
        // inspected.
        Uri uri = Uri.parse(data);
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if ((!TextUtils.equals(host, "imapi-test.example")) && (!TextUtils.equals(host, "imapi.example"))) {
            return false;
        }
        String path = uri.getPath();
        return TextUtils.equals(path, PATH_CONV_QRCODE);
    }

    /**
     * 以//im/开头的协议缺少scheme，这里统一补上
     */
    public static String improveIMScheme(String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl)) {
            return null;
        }
        // Example: //im/chat?conv_id=5 gets the fixed scheme in front, giving an absolute URI
        // whose host is im and path /chat. Other strings return unchanged, and an empty or null
        // one returns null.
        if (schemeUrl.startsWith("//im/")) {
            return "lianjiaim:" + schemeUrl;
        }
        return schemeUrl;
    }
}
