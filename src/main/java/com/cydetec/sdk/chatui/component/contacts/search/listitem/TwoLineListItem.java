/*
 * Base for two-line contact search rows. The static onCreateViewHolder inflates the two-line
 * layout into ViewHolder, and onBindViewHolder fills the shared avatar, name, buttons, match text
 * and row click by calling abstract hooks that each subclass implements for its own data. The
 * order of those calls is fixed here; subclasses only supply values and listeners. Each method
 * first lets PatchProxy run a replacement registered through changeQuickRedirect and skips its
 * body when that reports isSupported.
 */
package com.cydetec.sdk.chatui.component.contacts.search.listitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.search.SearchContext;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.FlowLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 通讯录搜索结果 - 2行列表项基类。
 */
public abstract class TwoLineListItem implements IContactSearchResultListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 8521,
                new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_contacts_search_result_list_two_line_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Package-private rather than private, so subclasses in this package can reach the cached
     * views; each view is found once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView mAvatarImageView;
        final TextView mNameTextView;
        final TextView mMatchContentTextView;
        final ImageButton mCallPhoneImageButton;
        final ImageButton mGotoChatImageButton;
        final FlowLayout mTagsLocContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            mAvatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.chatui_iv_contacts_avatar);
            mNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_user_name);
            mMatchContentTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_tv_contacts_content_description);
            mCallPhoneImageButton = (ImageButton) ViewHelper.findView(itemView, R.id.chatui_ib_contacts_call_phone);
            mGotoChatImageButton = (ImageButton) ViewHelper.findView(itemView, R.id.chatui_ib_contacts_send_msg);
            mTagsLocContainer = (FlowLayout) ViewHelper.findView(itemView, R.id.chatui_tags_loc_container);
        }
    }

    /**
     * Declared for subclasses; nothing in this class reads or sets it.
     */
    protected String mCategory;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position,
                                 SearchContext context) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), context}, this, changeQuickRedirect, false,
                8522, new Class[]{RecyclerView.ViewHolder.class, int.class, SearchContext.class},
                void.class).isSupported) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        Context itemContext = holder.itemView.getContext();

        // 头像
        ConvUiHelper.loadAvatar(itemContext, getAvatarUrl(), viewHolder.mAvatarImageView,
                R.dimen.chatui_contacts_list_avatar_size, R.dimen.chatui_contacts_list_avatar_size, false);

        // 昵称（含高亮）
        setupNameTextView(viewHolder.mNameTextView, itemContext, context);

        // 会话
        viewHolder.mGotoChatImageButton.setVisibility(getGotoChatVisibility());
        // Listeners come from the subclass on every bind, so a recycled row's buttons always act
        // on the item now bound.
        viewHolder.mGotoChatImageButton.setOnClickListener(getGoToChatOnClickListener());

        // 电话
        viewHolder.mCallPhoneImageButton.setVisibility(getCallPhoneVisibility());
        viewHolder.mCallPhoneImageButton.setOnClickListener(getCallPhoneOnClickListener());

        // 内容展示 - 内容 - 命中内容等
        viewHolder.mMatchContentTextView.setText(getMatchContentText(itemContext, context));

        // 单个 item 事件。
        viewHolder.itemView.setOnClickListener(getItemOnClickListener());

        // 标签、位置。
        viewHolder.mTagsLocContainer.setVisibility(View.GONE);
    }

    /**
     * Avatar address passed to ConvUiHelper.loadAvatar at the list's avatar size.
     */
    public abstract String getAvatarUrl();

    /**
     * Receives the search context so subclasses can highlight the keyword themselves.
     */
    public abstract void setupNameTextView(TextView nameTextView, Context context, SearchContext searchContext);

    /**
     * Only hook with a default: the chat button shows unless a subclass overrides this.
     */
    public int getGotoChatVisibility() {
        return View.VISIBLE;
    }

    /**
     * Must return one of View's visibility constants, since the result goes straight to
     * setVisibility.
     */
    public abstract int getCallPhoneVisibility();

    public abstract View.OnClickListener getGoToChatOnClickListener();

    public abstract View.OnClickListener getCallPhoneOnClickListener();

    /**
     * Called on every bind, and the result replaces the row's previous click listener.
     */
    public abstract View.OnClickListener getItemOnClickListener();

    /**
     * Text for the second line, set on the match content view at each bind.
     */
    public abstract CharSequence getMatchContentText(Context context, SearchContext searchContext);

    @Override
    public int getItemViewType() {
        // 1 selects the two-line layout, apart from OneLineListItem's 0.
        return 1;
    }

}
