/*
 * Registers a background message listener with the IM singleton when constructed, and turns each
 * routed message into a URL scheme click. A message with convId 0 opens its scheme with the weakly
 * held context. Any other message opens only if the current page is a group or personal chat whose
 * obj1 is a Long equal to that convId, using that page's context. All other messages are dropped.
 */
package com.cydetec.sdk.chatui.conv.chat.main;

import android.content.Context;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.action.PageInfo;
import com.cydetec.sdk.im.bean.notice.MessageTransferRouterBean;
import com.cydetec.sdk.im.itf.BackgroundMsgListener;

import java.lang.ref.WeakReference;

public class ConvSyncMessageManager {
    private final String TAG = getClass().getSimpleName();

    /**
     * Held weakly so the listener kept by the IM singleton does not keep the context alive; get()
     * may return null after collection.
     */
    private WeakReference<Context> mWeakContext;

    public ConvSyncMessageManager(Context context) {
        mWeakContext = new WeakReference<>(context);
        //处理异端消息的通知回调
        IM.getInstance().registerBackgroudMsgListener(new BackgroundMsgListener() {
            @Override
            public void onBackgroudMessageArrived(MessageTransferRouterBean routerBean) {
                if (routerBean == null) {
                    return;
                }
                // Zero convId means the message is not tied to a conversation, so the current page
                // is not checked.
                if (routerBean.convId == 0) {
                    SchemeUtil.handUrlSchemeClick(mWeakContext.get(), routerBean.scheme);
                    return;
                }
                PageInfo currentPage = ChatUiSdk.getPageStateManager().getCurrentPage();
                // For example, convId 42 opens only while a group or personal chat page with obj1
                // equal to 42L is showing.
                if (currentPage != null && (currentPage.mPage == PageInfo.Page.CHAT_GROUP
                        || currentPage.mPage == PageInfo.Page.CHAT_PERSONAL) && currentPage.getObj1() != null && currentPage.getObj1() instanceof Long) {
                    // 仅仅处在会话区域会话是活跃的跳转
                    if (routerBean.convId == (Long) currentPage.getObj1()) {
                        // The chat page's own context is used here, not the weakly held one.
                        SchemeUtil.handUrlSchemeClick(currentPage.getmPageContext(), routerBean.scheme);
                    }
                }


            }
        });
    }
}
