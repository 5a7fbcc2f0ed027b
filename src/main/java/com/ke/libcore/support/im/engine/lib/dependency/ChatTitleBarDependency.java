/*
 * Passes account and common conversation enter and quit events from the chat UI to a static list
 * of ConvLifecycleListener objects; the title bar setup hooks do nothing. Account events run the
 * CydetecCrmLifecycleImpl base handling first and notify the listeners after it. The boolean given
 * to listeners is true for account conversations and false for common ones. Enter events use the
 * overload that carries ChatIntentExtrasInfo, and quit events use the overload without it.
 */
package com.ke.libcore.support.im.engine.lib.dependency;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.sdk.chatui.biz.lianjiacrm.CydetecCrmLifecycleImpl;
import com.cydetec.sdk.chatui.conv.chat.chatintent.ChatIntentExtrasInfo;
import com.cydetec.sdk.chatui.init.dependency.IChatTitleBarSettingsDependency;
import com.cydetec.sdk.im.bean.ConvBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以用来实现chatui中，标题栏上面的事情。
 */
public class ChatTitleBarDependency extends CydetecCrmLifecycleImpl implements IChatTitleBarSettingsDependency {
    public interface ConvLifecycleListener {
        void onConversationChanged(boolean isEnter, Context activity, ConvBean convBean, ChatIntentExtrasInfo chatIntentExtrasInfo);

        void onConversationChanged(boolean isEnter, Context activity, ConvBean convBean);
    }

    /**
     * The list is static, so every instance notifies the same listeners, in list order, by index.
     */
    private static List<ConvLifecycleListener> listeners = new ArrayList<>();


    @Override
    public void setupCommonConvTitleAndRightButtons(Context context,
                                                    ConvBean convBean, ChatIntentExtrasInfo chatUiExtras,
                                                    TextView txtTitle,
                                                    ImageButton imgBtnLeft, ImageButton imgBtnRight) {
        // 可以设置，公共会话的标题、标题栏右上角的按钮的文字或图片
    }

    @Override
    public void onCommonConversationEnter(Context context,
                                          ConvBean convBean, ChatIntentExtrasInfo chatUiExtras) {
        // False marks this as a common conversation, and the four-argument overload marks it as an
        // entry.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onConversationChanged(false, context, convBean, chatUiExtras);
        }
    }

    @Override
    public void onCommonConversationQuit(Context context, ConvBean convBean) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onConversationChanged(false, context, convBean);
        }
    }

    @Override
    public void onAccountConversationEnter(Context context,
                                           ConvBean convBean, ChatIntentExtrasInfo chatUiExtras) {
        // The base handling finishes before any listener sees the event.
        super.onAccountConversationEnter(context, convBean, chatUiExtras);

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onConversationChanged(true, context, convBean, chatUiExtras);
        }
    }

    @Override
    public void onAccountConversationQuit(Context context, ConvBean convBean) {
        super.onAccountConversationQuit(context, convBean);

        for (int i = 0; i < listeners.size(); i++) {
            // The three-argument overload, which has no extras, marks this as a quit.
            listeners.get(i).onConversationChanged(true, context, convBean);
        }
    }

    /**
     * The body is empty, so this hook leaves the right button unchanged.
     */
    @Override
    public void setupAccounConvtRightButton(Context context, ConvBean convBean,
                                            ChatIntentExtrasInfo chatUiExtras, ImageButton imgBtnRight) {
    }

}
