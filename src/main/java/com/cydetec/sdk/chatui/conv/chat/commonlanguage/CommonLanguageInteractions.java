package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

/**
 * What the common phrase panel asks of the chat screen.
 */
public interface CommonLanguageInteractions {

    /**
     * A phrase was picked: put it into the input box.
     */
    void onCommonLanguageItemClick(CommonLanguageItem commonLanguageItem);

    /**
     * The phrase panel should show.
     */
    void onShowCommmonLanguage();

    /**
     * The phrases changed: reload them.
     */
    void onRefreshCommonLanguage();
}
