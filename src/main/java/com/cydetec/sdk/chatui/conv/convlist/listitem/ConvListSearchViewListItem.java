/*
 * Provides the search-bar row of the conversation list. A static factory inflates the layout into
 * a SearchViewHolder. Binding wires the bar's tap to the contact search screen and picks the
 * container background. The background depends on the next row: the NextItemCallback given at
 * construction is asked for it, and a stick-top conversation row there switches the colour from
 * white to the stick-top colour. The row has no message, so it reports no unread messages and has
 * no time.
 */
package com.cydetec.sdk.chatui.conv.convlist.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ConvListSearchViewListItem implements IConvListItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; binding then always keeps the white background.
     */
    private NextItemCallback mNextItemCallback;

    public interface NextItemCallback {
        /**
         * Called with this row's own position; binding treats the result as the following row and
         * accepts null.
         */
        IConvListItem getNextItemCallback(int position);
    }

    public ConvListSearchViewListItem(NextItemCallback nextItemCallback) {
        mNextItemCallback = nextItemCallback;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public long getLatestMsgTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11445, new Class[0],
                long.class);
        if (!result.isSupported) {
            // Reached whenever the proxy does not handle the call, so this row must be kept out of
            // any ordering by message time.
            throw new AssertionError("search view do not have msg time");
        }
        return (Long) result.result;
    }

    @Override
    public boolean hasUnReadMsg() {
        return false;
    }

    @Override
    public void onBindViewHolder(Context uiContext, Context pluginContext, RecyclerView.ViewHolder holder, int position, SearchContext searchContext) {
        if (PatchProxy.proxy(new Object[]{uiContext, pluginContext, holder, new Integer(position), searchContext}, this,
                changeQuickRedirect, false, 11446,
                new Class[]{Context.class, Context.class, RecyclerView.ViewHolder.class, int.class, SearchContext.class},
                void.class).isSupported) {
            return;
        }
        final SearchViewHolder viewHolder = (SearchViewHolder) holder;
        // A new listener is set on every bind and captures that bind's pluginContext, so a tap
        // opens the search screen from the latest context.
        viewHolder.searchView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge ends the click before the patch hook and
                // the jump.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11447,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                ChatUiSdk.getChatJumpActivityDependency().jumpToContactSearchActivity(pluginContext);
            }
        });
        // White is set first on every bind, so a reused holder drops a stick-top colour left over
        // from an earlier position.
        viewHolder.containView.setBackgroundColor(pluginContext.getResources().getColor(R.color.chatui_white));
        if (mNextItemCallback != null) {
            IConvListItem item = mNextItemCallback.getNextItemCallback(position);
            // Only ConvListConvBaseItem rows have isStickTop; for example, if the item after
            // position 0 is a conversation row whose isStickTop is true, the container turns the
            // stick-top colour, and for a loading row or null it stays white.
            if (item != null && item instanceof ConvListConvBaseItem) {
                boolean bNextIsStickTop = ((ConvListConvBaseItem) item).isStickTop();
                if (bNextIsStickTop) {
                    viewHolder.containView.setBackgroundColor(pluginContext.getResources().getColor(R.color.chatui_background_sticktop));
                }
            }
        }
    }

    /**
     * Nothing to undo: each bind replaces the click listener and resets the background itself.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    public static RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent}, null, changeQuickRedirect, true,
                11444, new Class[]{LayoutInflater.class, ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View view = inflater.inflate(R.layout.chatui_conv_view_search, parent, false);
        return new SearchViewHolder(view);
    }

    private static class SearchViewHolder extends RecyclerView.ViewHolder {
        public final View searchView;
        public final View containView;

        SearchViewHolder(View view) {
            super(view);
            // The container view takes the background colour, while the inner search view takes
            // the click listener.
            containView = ViewHelper.findView(view, R.id.rl_search_contain);
            searchView = ViewHelper.findView(view, R.id.rl_search);
        }
    }
}
