/*
 * Mutable holder for the most recent keyword, as trimmed by the searcher; it may be null or empty.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

public class SearchContext {
    private String mSearchKeyword;

    public void setSearchKeyword(String searchKeyword) {
        mSearchKeyword = searchKeyword;
    }

    public String getSearchKeyword() {
        return mSearchKeyword;
    }
}
