/*
 * The tapped cell's ImageView comes with its position, so the implementer can change that view's
 * selection mark directly.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

import android.widget.ImageView;

/**
 * An emoticon of the management grid was tapped (toggle its selection) or long pressed.
 */
public interface EmoticonSelectCallBack {

    void onEmotionSelected(ImageView selectImageView, int position);

    void onEmotionLongSelected(int position);
}
