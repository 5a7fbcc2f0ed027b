/*
 * Opens the chat detail screen through the router, with a conversation id, optional pre-filled
 * messages and the request parameters as JSON in the fragment extras. navigateToChat wraps a
 * single text into list form and passes it to navigateToChatWithMessages. That method has
 * ChatFragment build the extras from the JSON that buildChatExtras returns. buildChatExtras merges
 * the global chat config's URL extras into a RequestParams, and buildUniversalCardJson serializes
 * a universal card message. Each public static method first offers the call to PatchProxy and
 * returns at once when its result reports the call as handled.
 */
package com.ke.libcore.support.im.engine.lib.send;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ke.libcore.core.appconfig.AppConfig;
import com.ke.libcore.core.util.CollectionUtils2;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.support.im.engine.lib.init.ChatSdkInit;
import com.ke.libcore.support.route.RouteUrls;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.router2.Router;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IChatFragmentErtrasBuilderActions;
import com.cydetec.sdk.chatui.conv.chat.chatintent.IUserInfo;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatNavigator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void navigateToChat(Context context, String conversationId, String message, RequestParams requestParams) {
        if (PatchProxy.proxy(new Object[]{context, conversationId, message, requestParams}, null, changeQuickRedirect, true, 3045, new Class[]{Context.class, String.class, String.class, RequestParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // With a null context nothing is built and no screen opens.
        if (context == null) {
            return;
        }

        List<Integer> types = new ArrayList<>();
        List<String> messages = new ArrayList<>();

        // A null or empty message leaves both lists empty, so navigateToChatWithMessages attaches
        // no message.
        if (!TextUtils.isEmpty(message)) {
            // Type -1 pairs with the text at the same index, keeping the two lists the same
            // length.
            types.add(Integer.valueOf(-1));
            messages.add(message);
        }


        navigateToChatWithMessages(context, conversationId, messages, types, requestParams);
    }

    public static void navigateToChatWithMessages(Context context, String conversationId, List<String> messages, List<Integer> messageTypes, RequestParams requestParams) {
        if (PatchProxy.proxy(new Object[]{context, conversationId, messages, messageTypes, requestParams}, null, changeQuickRedirect, true, 3046, new Class[]{Context.class, String.class, List.class, List.class, RequestParams.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }

        IUserInfo userInfo = ChatFragment.buildIntentExtras(buildChatExtras(requestParams));
        IChatFragmentErtrasBuilderActions builder;

        // Only an id equal to AppConfig.assistantName gets the conversation-type form, with an
        // empty second argument and AppConfig.APP_TRANSPORT; any other id, null included, goes
        // through userId.
        if (TextUtils.equals(conversationId, AppConfig.assistantName)) {
            builder = userInfo.userWithConvType(conversationId, "", AppConfig.APP_TRANSPORT);
        } else {
            builder = userInfo.userId(conversationId);
        }

        Bundle extras = builder.get();

        // Messages are attached only when the type list is non-empty; types and texts are matched
        // by index.
        if (!CollectionUtil.isEmpty(messageTypes)) {
            builder.msg(messageTypes, messages);
        }


        // The route to CHAT_DETAIL carries the extras bundle and starts from the given context.
        Router.create(RouteUrls.CHAT_DETAIL).with(extras).navigate(context);
    }


    /**
     * Returns the JSON of the params after merging the config URL extras. A null argument is
     * replaced by a fresh RequestParams, whose constructor has already applied the same extras.
     */
    public static String buildChatExtras(RequestParams requestParams) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{requestParams}, null, changeQuickRedirect, true, 3047, new Class[]{RequestParams.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        // With no global config, no chat config or no URL extras, the params are serialized as
        // they stand.
        if (ChatSdkInit.getGlobalConfig() == null || ChatSdkInit.getGlobalConfig().getChatConfig() == null || CollectionUtils2.isMapEmpty(ChatSdkInit.getGlobalConfig().getChatConfig().getUrlExtras())) {
            return requestParams.toJson();
        }
        // A copy of the shared config map, so removing the keys leaves "port" and "city_code" there
        // for later calls.
        HashMap<String, String> urlExtras = new HashMap<>(ChatSdkInit.getGlobalConfig().getChatConfig().getUrlExtras());
        // remove() returns the value and drops the key, so port and city_code land in the
        // top-level params and not in app_data. Example: extras {port:"p", city_code:"110000",
        // x:"1"} give port=p, city_code=110000 and app_data holding only x. setPort and
        // setCityCode ignore null or empty values, so a missing key keeps any earlier value.
        requestParams.setPort(urlExtras.remove("port"));
        requestParams.setCityCode(urlExtras.remove("city_code"));
        requestParams.addAppData(urlExtras);
        return requestParams.toJson();
    }

    /**
     * Serializes a card that has the given scheme and push_content and a fixed desc asking the
     * user to upgrade the app to view the message.
     */
    public static String buildUniversalCardJson(String scheme, String push_content) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{scheme, push_content}, null, changeQuickRedirect, true, 3048, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        UniversalCardMsgBean cardMsgBean = new UniversalCardMsgBean();
        cardMsgBean.scheme = scheme;
        cardMsgBean.desc = "[您收到一条消息，请升级APP版本后查看]";
        cardMsgBean.push_content = push_content;

        return JsonUtils.toJson(cardMsgBean);
    }
}
