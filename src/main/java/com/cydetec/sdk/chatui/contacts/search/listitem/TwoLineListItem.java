/*
 * Template for two-line search rows. The final bind step loads the avatar and then applies, in
 * order, the name, the chat button's visibility and listener, the call button's visibility and
 * listener, the match text, and the row listener. Each of these values comes from a hook that a
 * subclass supplies. Only the chat button's visibility has a default (VISIBLE); every other value
 * must be provided by the subclass. Because the bind is final, subclasses can change what each
 * step produces but not the sequence.
 */
package com.cydetec.sdk.chatui.contacts.search.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;

public abstract class TwoLineListItem implements IContactSearchResultListItem {

    /**
     * One shared factory for all subclasses; it inflates the two-line layout, which has a
     * match-content line where the one-line layout has an org name.
     */
    public static RecyclerView.v onCreateViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_contacts_search_result_list_two_line_item,
                parent,
                false);
        return new ViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.v holder, int position, SearchContext searchContext) {
        final ViewHolder h = (ViewHolder) holder;
        final Context context = holder.itemView.getContext();
        ConvUiHelper.loadAvatar(context,
                getAvatarUrl(),
                h.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size,
                R.dimen.chatui_contacts_list_avatar_size,
                false);
        /**
         * 显示名称
         */
        setupNameTextView(h.mNameTextView, context, searchContext);

        /**
         * 发送消息
         */
        h.mGotoChatImageButton.setVisibility(getGotoChatVisibility());
        // The listener is set whatever the visibility is. A null from the hook clears any listener
        // left on the recycled button.
        h.mGotoChatImageButton.setOnClickListener(getGoToChatOnClickListener());

        /**
         * 拨打电话
         */
        h.mCallPhoneImageButton.setVisibility(getCallPhoneVisibility());
        h.mCallPhoneImageButton.setOnClickListener(getCallPhoneOnClickListener());

        /**
         * 匹配内容
         */
        CharSequence matchContentText = getMatchContentText(context, searchContext);
        // setText replaces the old second line completely; a null return leaves the line empty.
        h.mMatchContentTextView.setText(matchContentText);

        /**
         * 打开详情
         */
        h.itemView.setOnClickListener(getItemOnClickListener());
    }

    /**
     * The subclass gets the view itself and sets the text on it, with the search context available
     * to bring the keyword into the name.
     */
    protected abstract void setupNameTextView(TextView nameTextView, Context context, SearchContext searchContext);

    /**
     * Returns a View visibility constant; override it to return GONE or INVISIBLE for the chat
     * button.
     */
    protected int getGotoChatVisibility() {
        return View.VISIBLE;
    }

    /**
     * The result is passed straight to setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
     */
    protected abstract int getCallPhoneVisibility();

    protected abstract View.OnClickListener getGoToChatOnClickListener();

    protected abstract View.OnClickListener getCallPhoneOnClickListener();

    protected abstract String getAvatarUrl();

    protected abstract CharSequence getMatchContentText(Context context, SearchContext searchContext);

    protected abstract View.OnClickListener getItemOnClickListener();

    @Override
    public int getItemViewType() {
        // View type 1 is shared by every subclass, since they all use the one two-line holder
        // created by onCreateViewHolder.
        return 1;
    }

    /**
     * Package-private. It holds mMatchContentTextView where the one-line holders hold the org name
     * view.
     */
    static class ViewHolder extends RecyclerView.v {
        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mMatchContentTextView;
        final ImageButton mCallPhoneImageButton;
        final ImageButton mGotoChatImageButton;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mMatchContentTextView = ViewHelper.findView(itemView, R.id.chatui_tv_contacts_content_description);
            mCallPhoneImageButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            mGotoChatImageButton = ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
        }
    }
}
