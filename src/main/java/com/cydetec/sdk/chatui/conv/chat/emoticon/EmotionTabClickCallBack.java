/*
 * The argument is a page index in the pager, not a tab position, since one tab can span several
 * pages.
 */
package com.cydetec.sdk.chatui.conv.chat.emoticon;

/**
 * A tab of the emoticon panel was tapped: move the pager to the tab's first page.
 */
public interface EmotionTabClickCallBack {

    void onEmotionTabClick(int pageStartIndex);
}
