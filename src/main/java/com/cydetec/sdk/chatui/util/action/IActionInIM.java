package com.cydetec.sdk.chatui.util.action;

/**
 * Told when the chat UI page in front changes.
 */
public interface IActionInIM {
    /**
     * @param lastPage    the page left, may be null
     * @param currentPage the page now in front
     */
    void onPageChanged(PageInfo lastPage, PageInfo currentPage);
}
