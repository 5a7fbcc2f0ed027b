/*
 * Builds the flat, ordered list of images that a chat image browser pages through from a
 * conversation's messages. getAllChatImages walks the messages once. Single-image messages (type
 * -2) become one entry each via getBrowseBeanForImageMsg, and image-set messages (type 211) become
 * one entry per image via getImageSetMsgBean. It returns that list with the index of the clicked
 * message's first image. In debug builds it also logs that image and, through
 * debugCompareMsgFunction, throws if more than one message matched the click.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.conv.bean.ChatImageBrowseBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.bean.msg.ImageSetMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.UserSendImageBean;
import com.cydetec.sdk.im.util.MsgUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatAdapterHelper {
    private static final String TAG = "ChatAdapterHelper";

    /**
     * currentItem stays 0 when no message matches the click, so the browser opens at the first
     * image. If several matched, the last match wins before the debug check.
     */
    static Pair<List<ChatImageBrowseBean>, Integer> getAllChatImages(
            Context context, List<Msg> chatMsgs, Msg clickMsg, String clickMsgId) {
        List<ChatImageBrowseBean> allChatImages = new ArrayList<>();
        List<Msg> sameMsgs = new ArrayList<>();
        int currentItem = 0;
        int inAllIndex = 0;
        // Only image sets with two or more images consume an album number; starting at -1 makes
        // the first such set album 0.
        int albumNum = -1;
        for (Msg chatMsg : chatMsgs) {
            switch (chatMsg.getMsgType()) {
                case -2: // 单张图片
                    ChatImageBrowseBean browseBean = getBrowseBeanForImageMsg(context, clickMsg, chatMsg);
                    if (browseBean != null) {
                        // The size is read before the add, so currentItem points at the entry
                        // about to be appended, or at a set's first image for case 211.
                        if (MsgUtils.isSameMessage(clickMsgId, chatMsg, clickMsg)) {
                            currentItem = allChatImages.size();
                            sameMsgs.add(chatMsg);
                        }
                        // Invalid messages return null and are skipped without consuming an index,
                        // so mInAllIndex always equals the entry's position in allChatImages.
                        browseBean.mInAllIndex = inAllIndex++;
                        allChatImages.add(browseBean);
                    }
                    break;
                case 211: // 图片组合
                    ImageSetMsgBean imageSetBean = getImageSetMsgBean(context, chatMsg, clickMsg);
                    if (imageSetBean != null) {
                        if (MsgUtils.isSameMessage(clickMsgId, chatMsg, clickMsg)) {
                            currentItem = allChatImages.size();
                            sameMsgs.add(chatMsg);
                        }
                        int inAlbumIndex = 0;
                        // A one-image set is treated like a single image: album -1 and no albumNum
                        // increment. For example, sets of 3, 1 and 2 images get album numbers 0,
                        // -1 and 1.
                        if (imageSetBean.images.length == 1) {
                            // 组合消息中只有一张图片时，按普通图片处理
                            ChatImageBrowseBean bean = new ChatImageBrowseBean();
                            bean.origImgUrl = imageSetBean.images[0];
                            bean.mInAllIndex = inAllIndex++;
                            bean.mAlbumNum = -1;
                            bean.mIsInImageSet = true;
                            allChatImages.add(bean);
                        } else {
                            albumNum++; // 第一个是从0开始
                            for (String imageUrl : imageSetBean.images) {
                                ChatImageBrowseBean bean = new ChatImageBrowseBean();
                                bean.origImgUrl = imageUrl;
                                bean.mInAllIndex = inAllIndex++;
                                bean.mAlbumNum = albumNum;
                                bean.mAlbumIndex = inAlbumIndex++;
                                bean.mCurrentAlbumCount = imageSetBean.images.length;
                                bean.mIsInImageSet = true;
                                allChatImages.add(bean);
                            }
                        }
                    }
                    break;
            }

        }
        if (ChatUiSdk.getChatUiDependency().isDebug()) {
            if (!allChatImages.isEmpty()) {
                // Safe to index here because a non-empty list always contains currentItem, which
                // is either 0 or a position recorded before an add.
                ChatImageBrowseBean browseBean = allChatImages.get(currentItem);
                Logg.i(TAG, "initial pic: thumb: %s, orig: %s, localPath: %s",
                        browseBean.thumbImgUrl, browseBean.origImgUrl, browseBean.localFilePath);
            }
            debugCompareMsgFunction(context, sameMsgs);
        }

        return Pair.create(allChatImages, currentItem);
    }

    /**
     * Returns null only when the message has neither a parsed remote image nor a local file path;
     * otherwise the bean may carry URLs, a local path, or both. The error details come from
     * clickMsg, and nothing is logged when clickMsg is null.
     */
    public static ChatImageBrowseBean getBrowseBeanForImageMsg(Context context, Msg clickMsg, Msg imgMsg) {
        ChatImageBrowseBean browseBean;
        UserSendImageBean imageBean = MsgContentUtils.getImageBean(imgMsg);
        String localFile = imgMsg.getFilePath();
        if (imageBean == null && TextUtils.isEmpty(localFile)) {
            if (clickMsg != null) {
                String log = String.format(Locale.US, "invalid image msg: convId: %d, msgId: %d, status: %d, from: %s, content: %s",
                        clickMsg.getConvId(), clickMsg.getMsgId(), clickMsg.getStatus(), clickMsg.getMsgFrom(), clickMsg.getMsgContent());
                Logg.e(TAG, log);
                if (ChatUiSdk.getChatUiDependency().isDebug()) {
                    ToastUtil.toast(context, log);
                }
            }
            return null;
        }

        browseBean = new ChatImageBrowseBean();
        // Only the local path is set when content parsing fails, so both URLs stay at the bean's
        // defaults.
        if (imageBean != null) {
            browseBean.origImgUrl = imageBean.original;
            browseBean.thumbImgUrl = imageBean.thumbnail;
        }
        browseBean.localFilePath = localFile;
        return browseBean;
    }

    private static ImageSetMsgBean getImageSetMsgBean(Context context, Msg imageSetMsg, Msg clickMsg) {
        ImageSetMsgBean imageSet = MsgContentUtils.getImageSetBean(imageSetMsg);
        // A missing or empty images array counts as invalid, which lets the caller read images[0]
        // and images.length without further checks.
        if (imageSet == null || imageSet.images == null || imageSet.images.length == 0) {
            String log = String.format(Locale.ROOT, "invalid image set: convId: %d, msgId: %d, status: %d, from: %s, content: %s",
                    clickMsg.getConvId(), clickMsg.getMsgId(), clickMsg.getStatus(), clickMsg.getMsgFrom(), clickMsg.getMsgContent());
            Logg.e(TAG, log);
            if (ChatUiSdk.getChatUiDependency().isDebug()) {
                ToastUtil.toast(context, log);
            }
            return null;
        }
        return imageSet;
    }

    private static void debugCompareMsgFunction(Context context, List<Msg> sameMsgs) {
        final int size = sameMsgs.size();
        // At most one message should match the clicked one. A larger count means the same-message
        // comparison is ambiguous, so every match is logged and a RuntimeException stops the
        // browse.
        if (size > 1) {
            String error = "判断消息是否相同出现bug，相同消息数：" + size;
            if (ChatUiSdk.getChatUiDependency().isDebug()) {
                ToastUtil.toast(context, error);
            }
            Logg.w(TAG, error);
            for (Msg msg : sameMsgs) {
                Logg.w(TAG, "convId: %s, msgId: %d, localMsgId: %d, msgType: %d, sendTime: %d, from: %s, content: %s",
                        msg.getConvId(), msg.getMsgId(), msg.getLocalMsgId(),
                        msg.getMsgType(), msg.getSendTime(), msg.getMsgFrom(), msg.getMsgContent());
            }
            throw new RuntimeException(error);
        }
    }
}
