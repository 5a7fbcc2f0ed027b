/*
 * A base class for emoticon panel cells. getView inflates the subclass layout or reuses the holder
 * tagged on a recycled view, refreshes the context and helper from that view, and then calls
 * onBindViewHolder to fill it. Subclasses supply the layout through getRes and the binding through
 * onBindViewHolder.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon.emotionItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem.GifEmoticonHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 表情 item 基类
 */
public abstract class BaseEmoticonItem implements EmotionItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context mContext;
    protected GifEmoticonManageBean mBean;
    protected GifEmoticonHelper mHelper;
    /**
     * Holds the holder of the view most recently returned by getView, so subclasses should use it
     * only inside onBindViewHolder.
     */
    protected ViewHolder mViewHolder;

    public BaseEmoticonItem(GifEmoticonManageBean bean) {
        mBean = bean;
    }

    /**
     * The layout inflated when no recycled view is passed in.
     */
    public abstract int getRes();

    // 填充数据
    public abstract void onBindViewHolder();

    @Override
    public View getView(LayoutInflater inflater, final int index, View view,
                        final ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, index, view, parent}, this, changeQuickRedirect, false, 9902, new Class[]{LayoutInflater.class, int.class, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // A recycled view's tag is cast to ViewHolder, so any view passed back must have come from
        // this method.
        if (view == null) {
            view = inflater.inflate(getRes(), parent, false);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        // The context and helper are renewed on each call from the view being bound, so both are
        // set before onBindViewHolder runs.
        mContext = view.getContext();
        mHelper = new GifEmoticonHelper(mContext);
        onBindViewHolder();
        return view;
    }

    @Override
    public GifEmoticonManageBean getBean() {
        return mBean;
    }

    /**
     * Looks up all four ids in whichever layout was inflated; each subclass touches only the
     * fields its own layout uses, such as the emoji text or the emoticon image.
     */
    static class ViewHolder {
        protected TextView mEmojiTextView; // emoji tv
        protected ImageView mEmojiDeleteImg; // emoji del
        protected ImageView mEmoticonImageView; // emoticon iv
        protected TextView mEmoticonNameTextView; // emoticon name

        public ViewHolder(View root) {
            mEmojiTextView = (TextView) ViewHelper.findView(root, R.id.tv_emoji);
            mEmojiDeleteImg = (ImageView) ViewHelper.findView(root, R.id.img_emoji_delete);
            mEmoticonImageView = (ImageView) ViewHelper.findView(root, R.id.iv_face);
            mEmoticonNameTextView = (TextView) ViewHelper.findView(root, R.id.tv_name);
        }
    }
}
