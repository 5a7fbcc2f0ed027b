/*
 * A grid cell that is not a member, used as the add-member or remove-member button. It shows a
 * fixed image resource with an empty name and forwards avatar clicks to a listener from the
 * caller. It shares view type 0 and the holder with real member cells, so bind resets the name
 * text and recycle drops the listener.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GroupConvDetailManageMemberBtnItem extends GroupConvDetailGroupMemberBaseItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int mAvatarImageResId;
    /**
     * Set only in the constructor here; if it is null, the avatar is left with no click listener
     * after bind.
     */
    private View.OnClickListener mAvatarOnClickListener;

    /**
     * 添加成员或者移除成员的按钮
     *
     * @param onClickListener listener
     * @param avatarRedId     一般为图片资源
     */
    public GroupConvDetailManageMemberBtnItem(View.OnClickListener onClickListener, int avatarRedId) {
        this.mAvatarImageResId = avatarRedId;
        this.mAvatarOnClickListener = onClickListener;
    }


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11761, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        ViewHolder selfHolder = (ViewHolder) holder;

        selfHolder.mAvatarImageView.setImageResource(mAvatarImageResId);
        selfHolder.mAvatarImageView.setOnClickListener(mAvatarOnClickListener);
        // The empty name overwrites any member name left on a reused holder.
        selfHolder.mUserNameTextView.setText("");
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 11762, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewHolder selfHolder = (ViewHolder) holder;

        // The pooled holder then holds no reference to the caller's listener, and the listener
        // cannot fire from a holder later bound to a member.
        selfHolder.mAvatarImageView.setOnClickListener(null);
        super.onViewRecycled(holder);

    }

}
