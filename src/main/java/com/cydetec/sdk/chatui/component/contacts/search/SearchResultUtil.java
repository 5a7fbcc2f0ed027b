/*
 * Builds highlighted display text for search results by giving every occurrence of the keyword a
 * ForegroundColorSpan in the highlight color. highlightText and highlightHistoryText both go
 * through highlightSearchKeyword, which wraps the output of highlightTextWithColor in a
 * SpannableStringBuilder. Before highlighting, the history variant cuts away text lying well
 * before the keyword.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.init.ContextHolder;

/**
 * 搜索结果的helper类
 */

public class SearchResultUtil {
	/**
	 * Largest number of characters kept in front of the keyword in history snippets.
	 */
	public static final int MSG_RECORD_START_OFFSET = 10;
	/**
	 * Resolved once when the class loads, so ContextHolder must already hold the application
	 * context by the first use of this class.
	 */
	private static final int SEARCH_HIGHLIGHT_COLOR = ContextCompat.getColor(ContextHolder.appContext(), R.color.chatui_contacts_search_result_highlight);

	//高亮显示搜索关键字
	public static SpannableStringBuilder highlightSearchKeyword(final String returnText, String
			searchKeyword) {
		//高亮显示文本
		CharSequence charSequence = highlightTextWithColor(returnText, searchKeyword, SEARCH_HIGHLIGHT_COLOR);
		// Both branches build a SpannableStringBuilder, which makes the cast on return valid. An
		// empty or null input yields an empty builder.
		CharSequence searchResultText;
		if (TextUtils.isEmpty(charSequence)) {
			searchResultText = new SpannableStringBuilder();
		} else {
			searchResultText = new SpannableStringBuilder(charSequence);
		}
		return (SpannableStringBuilder) searchResultText;
	}

	//高亮显示搜索关键字
	public static CharSequence highlightText(String returnText, String
			searchKeyword) {
		// With no keyword, the original String is returned unchanged rather than a span builder.
		return !TextUtils.isEmpty(searchKeyword) ? highlightSearchKeyword(returnText, searchKeyword) : returnText;
	}

	/**
	 *高亮显示文本
	 */
	public static CharSequence highlightTextWithColor(String sourceText, String searchKeyword, int color) {
		if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(searchKeyword)) {
			return sourceText;
		}

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourceText);
		int index = -1;
		int start = 0;
		// Each scan starts at the end of the previous match, so matches never overlap and are
		// case-sensitive. For example, "abab" with "ab" gets spans 0-2 and 2-4, while "aaa" with
		// "aa" gets only 0-2.
		while ((index = sourceText.indexOf(searchKeyword, start)) > -1) {
			start = index + searchKeyword.length();
			spannableStringBuilder.setSpan(
					new ForegroundColorSpan(color),
					index,
					start,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);
		}
		return spannableStringBuilder;
	}

	/**
	 * 搜索聊天记录的时候，关键字有可能不在搜索结果的头部；
	 * 关键字位置超过 MSG_RECORD_START_OFFSET 时，截掉前面的部分并以省略号开头，再高亮关键字
	 */
	public static CharSequence highlightHistoryText(String result, String searchKeyword) {
		if (TextUtils.isEmpty(result)) {
			return result;
		}
		// A missing keyword gives -1, which falls into the first branch and keeps the full text.
		int start = result.indexOf(searchKeyword);
		CharSequence shortenSearchResult;
		if (start <= MSG_RECORD_START_OFFSET) {
			shortenSearchResult = result;
		} else {
			StringBuilder sb = new StringBuilder();
			// Keeps MSG_RECORD_START_OFFSET characters before the match, behind a leading
			// ellipsis. A keyword at index 25 yields text from index 15, with the keyword now at
			// index 11.
			sb.append("…").append(result.substring(start - MSG_RECORD_START_OFFSET));
			shortenSearchResult = sb.toString();
		}

		return highlightSearchKeyword(shortenSearchResult.toString(), searchKeyword);

	}
}
