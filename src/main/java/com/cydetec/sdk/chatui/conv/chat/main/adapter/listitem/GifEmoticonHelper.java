/*
 * Loads GIF emoticon images into an ImageView, with a default image for missing or unreadable
 * input. The message variant parses the GifEmoticonMsgBean, asks EmoticonManager for the local
 * file of that bag and emoticon, and loads that file if it exists, otherwise the remote URL. Both
 * loads fit the image inside a square capped by a dimension resource. The manage-bean variant
 * loads its URL directly without a size cap.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.widget.ImageView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.GifEmoticonManageBean;
import com.cydetec.sdk.chatui.conv.chat.emoticon.EmoticonManager;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.msg.GifEmoticonMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class GifEmoticonHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = GifEmoticonHelper.class.getSimpleName();

    /**
     * Used for resources and image loading. It is set once in the constructor.
     */
    private Context mContext;

    public GifEmoticonHelper(Context context) {
        mContext = context;
    }

    /**
    * summary 设置GIF表情图片
    */
    public void setupGifView(Msg msg, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{msg, imageView}, this, changeQuickRedirect, false, 10205,
                new Class[]{Msg.class, ImageView.class}, void.class).isSupported) {
            return;
        }
        if (msg == null) {
            imageView.setImageResource(R.drawable.chatui_default_image);
            return;
        }
        GifEmoticonMsgBean bean = MsgContentUtils.getGifEmoticonMsgBean(msg);
        // A message whose content does not parse is logged with its debug string and shown as the
        // default image.
        if (bean == null) {
            imageView.setImageResource(R.drawable.chatui_default_image);
            Logg.e(TAG, "invalid msg: " + MsgContentUtils.getDebugString(msg));
            return;
        }
        File emotionFile =
                EmoticonManager.getInstance()
                                               .getExternalGifEmoticonFilePath(
                        bean.emoticonBagId, bean.emoticonId);
        // getDimension returns pixels as a float, and the cast drops the fraction, for example
        // 120.7 becomes 120.
        int size = (int) mContext.getResources().getDimension(R.dimen.chatui_chat_emotion_max_len);
        // A file on disk is preferred, so emoticons already stored locally do not need the remote
        // URL.
        if (emotionFile.exists()) {
            CydetecImageLoader.loadResizeCenterInside(
                    mContext,
                    emotionFile.getAbsolutePath(),
                    size,
                    size,
                    R.drawable.chatui_default_image,
                    R.drawable.chatui_default_image,
                    imageView);
        } else {
            CydetecImageLoader.loadResizeCenterInside(
                    mContext,
                    bean.emoticonRemoteUrl,
                    size,
                    size,
                    R.drawable.chatui_default_image,
                    R.drawable.chatui_default_image,
                    imageView);
        }
    }

    /**
    * summary 设置GIF表情图片
    */
    public void setupGifView(GifEmoticonManageBean bean, ImageView imageView) {
        if (PatchProxy.proxy(new Object[]{bean, imageView}, this, changeQuickRedirect, false, 10206,
                new Class[]{GifEmoticonManageBean.class, ImageView.class}, void.class).isSupported) {
            return;
        }
        if (bean == null) {
            imageView.setImageResource(R.drawable.chatui_default_image);
            return;
        }
        // The default image fills both drawable arguments, and no resize is applied here, unlike
        // the message variant.
        CydetecImageLoader.loadCenterInside(mContext,bean.url,R.drawable.chatui_default_image,R.drawable.chatui_default_image,imageView);
    }

}
