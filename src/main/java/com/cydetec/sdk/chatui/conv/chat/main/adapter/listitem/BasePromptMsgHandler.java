/*
 * Base handler for prompt rows, which have no avatar, timestamp or click wiring. getView inflates
 * the layout the subclass names, asks the subclass for a holder and stores it in the view's tag.
 * bindView(View, Msg, int) recovers that holder, records the message and position, and then defers
 * to the subclass bindView.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Description: 功能提示消息
 */
public abstract class BasePromptMsgHandler implements MsgItemHandler {

    /**
     * Robust hot-patch hook: the body below runs only when PatchProxy reports that no patch
     * handled the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected final Context mContext;
    protected final ChatContext mChatContext;

    protected Msg mMsg;
    protected int mPosition;

    protected BasePromptViewHolder mViewHolder;

    public BasePromptMsgHandler(MsgHandlerParam param) {
        mContext = param.mContext;
        mChatContext = param.mChatContext;
    }

    @Override
    public void bindView(View baseView, Msg msg, int position) {
        if (!PatchProxy.proxy(new Object[]{baseView, msg, new Integer(position)}, this, changeQuickRedirect, false,
                10191,
                new Class[]{View.class, Msg.class, Integer.TYPE}, Void.TYPE).isSupported) {

            // The tag must hold a BasePromptViewHolder set by getView, or the cast throws.
            mViewHolder = (BasePromptViewHolder) baseView.getTag(R.id.chatui_id_chat_view_holder);
            this.mMsg = msg;
            this.mPosition = position;

            bindView();
        }
    }

    @Override
    public View getView(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 10192,
                new Class[]{ViewGroup.class}, View.class);
        if (!result.isSupported) {
            // Inflates without attaching, so the parent's layout params apply and the adapter adds
            // the view itself.
            View view = LayoutInflater.from(mContext).inflate(layoutResId(), parent, false);
            mViewHolder = initPromptViewHolder(view);
            view.setTag(R.id.chatui_id_chat_view_holder, mViewHolder);
            return view;
        }
        return (View) result.result;
    }

    /**
     * 设置布局资源id
     */
    public abstract int layoutResId();

    /**
     * 初始化BasePromptViewHolder
     */
    public abstract BasePromptViewHolder initPromptViewHolder(View baseView);

    /**
     * 绑定对应的view的类型
     */
    public abstract void bindView();

    /**
     * Its constructor is protected, so it can only be created from this package or through a
     * subclass. Nothing here assigns mNoticeMsgTextView, so it remains null until code outside
     * this class sets it.
     */
    public static class BasePromptViewHolder {
        public TextView mNoticeMsgTextView;

        protected BasePromptViewHolder() {
        }
    }
}
