/*
 * Reads the extras that open a chat screen from a Bundle and sorts them into three groups:
 * conversation identity, message presets, and redirect and back targets. analyseIntentExtras runs
 * the three group readers and wraps their results together. Each reader only reads keys from the
 * bundle and shares no state with the others, so their order does not matter. Every method first
 * asks PatchProxy whether it supplies the result, and returns that result instead of running its
 * own body when it does.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.conv.bean.MsgBodyTransferBean;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatIntentExtrasAnalyser {
    private static final String TAG = "ChatIntentExtrasAnalyser";

    public static final String EXTRA_CONV_ID = "conv_id";
    public static final String EXTRA_CONV_TYPE = "conv_type";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ChatIntentExtrasInfo analyseIntentExtras(Bundle bundle) {
        // When the proxy reports the call as supported, none of the three group readers run.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 9692, new Class[]{Bundle.class}, ChatIntentExtrasInfo.class);
        if (result.isSupported) {
            return (ChatIntentExtrasInfo) result.result;
        }
        ConvInfoExtras convInfoExtras = analyseConvInfoExtras(bundle);
        MsgInfoExtras msgInfoExtras = analyseMsgInfoExtras(bundle);
        ChatExpandExtras chatExpandExtras = analyseChatExpandExtras(bundle);
        return new ChatIntentExtrasInfo(convInfoExtras, msgInfoExtras, chatExpandExtras);
    }

    public static ConvInfoExtras analyseConvInfoExtras(Bundle bundle) {
        long convId;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 9693, new Class[]{Bundle.class}, ConvInfoExtras.class);
        if (result.isSupported) {
            return (ConvInfoExtras) result.result;
        }
        // Short keys take precedence over the fully qualified ones
        if (bundle.containsKey(EXTRA_CONV_ID)) {
            // If the short key exists but holds a non-long value, Bundle.getLong yields 0 and the
            // qualified key is not consulted.
            convId = bundle.getLong(EXTRA_CONV_ID);
        } else {
            // With neither key present, convId ends up as 0.
            convId = bundle.getLong("com.cydetec.sdk.chatui.conv.conv_id");
        }
        // Same precedence as the id: for example, a bundle holding only the qualified type key
        // with value 2 gives convType 2, and with neither key it gives 0.
        int convType = bundle.containsKey(EXTRA_CONV_TYPE) ? bundle.getInt(EXTRA_CONV_TYPE, 0) : bundle.getInt("com.cydetec.sdk.chatui.conv.conv_type", 0);
        // The user id and name are null when their keys are absent.
        String userId = bundle.getString("com.cydetec.sdk.chatui.conv.conv_user_id");
        String userName = bundle.getString("com.cydetec.sdk.chatui.conv.conv_user_name");
        boolean toCurrent = bundle.getBoolean("com.cydetec.sdk.chatui.conv.to_current_conv", false);
        Logg.i(TAG, "convId: %d, convType: %d, userId: %s,  userName: %s, toCurrent: %b", Long.valueOf(convId), Integer.valueOf(convType), userId, userName, Boolean.valueOf(toCurrent));
        return new ConvInfoExtras(convId, convType, userId, userName, toCurrent);
    }

    public static MsgInfoExtras analyseMsgInfoExtras(Bundle bundle) {
        MsgBodyTransferBean msgBodyTransferBean;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 9694, new Class[]{Bundle.class}, MsgInfoExtras.class);
        if (result.isSupported) {
            return (MsgInfoExtras) result.result;
        }
        // Read as a CharSequence rather than a String, so any text spans the sender attached are
        // kept; null when absent.
        CharSequence charSequence = bundle.getCharSequence("com.cydetec.sdk.chatui.conv.preset_text");
        // Defaults to 0 when the key is absent.
        long scrollToMsgId = bundle.getLong("com.cydetec.sdk.chatui.conv.scroll_to_msg_id", 0L);
        // The conversation source arrives as a JSON string and is turned into a string-to-string
        // map.
        Map<String, String> fromJsonToMap = JsonUtil.fromJsonToMap(bundle.getString("com.cydetec.sdk.chatui.conv.conv_src"));
        boolean isNeedConfirm = bundle.getBoolean("com.cydetec.sdk.chatui.conv.is_need_confirm", false);
        String msgsJson = bundle.getString("com.cydetec.sdk.chatui.conv.msgs");
        // Unparcelling or the cast can throw; the failure is logged and the body stays null, so
        // the JSON fallback below can still supply one.
        try {
            msgBodyTransferBean = (MsgBodyTransferBean) bundle.getParcelable("com.cydetec.sdk.chatui.conv.msg_body");
        } catch (Exception e) {
            Logg.e(TAG, "getParcelable MsgBodyTransferBean exception:", e);
            msgBodyTransferBean = null;
        }
        // Without a parcelable body, build one from the JSON map of msg type to content
        if (!TextUtils.isEmpty(msgsJson) && msgBodyTransferBean == null) {
            // The TypeToken subclasses keep the generic types, so the map keys come back as
            // Integer message types and each value as a string.
            Type mapType = new TypeToken<Map<Integer, String>>() {
            }.getType();
            Type listType = new TypeToken<List<String>>() {
            }.getType();
            // If the outer JSON does not parse to a map, no body is built and it stays null.
            Map map = (Map) JsonUtil.fromJson(msgsJson, mapType);
            if (map != null) {
                msgBodyTransferBean = new MsgBodyTransferBean();
                Iterator it = map.keySet().iterator();
                while (it.hasNext()) {
                    Integer msgType = (Integer) it.next();
                    // Each value is itself JSON and is parsed again. For example, under key 1 the
                    // string ["a","b"] gives a two-element list added as addMsg(1, list), while a
                    // value for which fromJson returns null is added unchanged as one string.
                    List list = (List) JsonUtil.fromJson((String) map.get(msgType), listType);
                    if (list == null) {
                        msgBodyTransferBean.addMsg(msgType.intValue(), (String) map.get(msgType));
                    } else {
                        msgBodyTransferBean.addMsg(msgType.intValue(), list);
                    }
                }
            }
        }
        // The body is null when neither the parcelable nor a usable msgs JSON was present.
        return new MsgInfoExtras(msgBodyTransferBean, charSequence, fromJsonToMap, scrollToMsgId, isNeedConfirm);
    }

    public static ChatExpandExtras analyseChatExpandExtras(Bundle bundle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 9695, new Class[]{Bundle.class}, ChatExpandExtras.class);
        if (result.isSupported) {
            return (ChatExpandExtras) result.result;
        }
        // All three targets are plain strings and are null when their keys are absent.
        String redirectUrl = bundle.getString("com.cydetec.sdk.chatui.conv.redirect_url");
        String redirectScheme = bundle.getString("com.cydetec.sdk.chatui.conv.redirect_scheme");
        String backScheme = bundle.getString("com.cydetec.sdk.chatui.conv.back_scheme");
        Logg.i(TAG, "redirectUrl: %s,  redirectScheme: %s, backScheme: %s", redirectUrl, redirectScheme, backScheme);
        return new ChatExpandExtras(redirectUrl, redirectScheme, backScheme);
    }
}
