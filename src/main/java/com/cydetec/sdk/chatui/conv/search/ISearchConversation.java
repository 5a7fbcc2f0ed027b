/*
 * Contract for running a keyword search over a conversation list and clearing its results.
 */
package com.cydetec.sdk.chatui.conv.search;

/**
 * A conversation list that can be searched by keyword.
 */
public interface ISearchConversation {

    void performSearch(String keyword);

    void clearSearchResult();
}
