/*
 * Shared base for the member grid cells on the group detail screen. A static factory inflates one
 * member layout and wraps it in a holder that exposes the avatar image and the name text. Every
 * subclass reports view type 0, so the adapter can reuse these holders across all of them.
 * Subclasses fill the holder in their bind methods and clear it in their recycle methods; the
 * recycle method here does nothing.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public abstract class GroupConvDetailGroupMemberBaseItem implements IGroupConvDetailListItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // When the redirect hook reports the call as handled, the holder it returns is used and
        // inflation is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 11757, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Passing parent with attachToRoot false gives the row its layout params and leaves
        // attaching it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatui_group_detail_item_group_memeber, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * This is final so that every subclass keeps type 0 and the same ViewHolder class, which the
     * subclass bind methods cast to.
     */
    public final int getItemViewType() {
        return 0;
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mAvatarImageView;
        final TextView mUserNameTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mAvatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.chatui_group_iv_avatar);
            this.mUserNameTextView = (TextView) ViewHelper.findView(itemView, R.id.chatui_group_tv_user_name);
        }
    }
}
