/*
 * Feeds a RecyclerView with avatars of the members picked for a new group. It keeps two lists: the
 * adapter positions first cover the initial members, then the members selected afterwards.
 * getItemAt maps a position onto one of the two lists using mInitialMemberCount. Tapping an avatar
 * does not change the lists itself. It reports a deselection to the listener, and the owner is
 * expected to call removeMember to remove the item.
 */
package com.cydetec.sdk.chatui.conv.group.create;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.android.Version;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Adapter to show avatar images for current selected members.
 */
public class SelectedAvatarAdapter extends RecyclerView.Adapter<SelectedAvatarAdapter.ViewHolder> {
    private static final String TAG = "SelectedAvatarAdapter";
    /**
     * 初始选择成员（从指定数据源传入）列表，该列表成员不可移除
     */
    private List<SelectedUserInfo> mInitialMembers = Collections.emptyList();
    /**
     * Cached size of mInitialMembers. It is used to offset positions in removeMember and
     * getItemAt, and only setInitialMembers updates it.
     */
    private int mInitialMemberCount = 0;
    /**
     * 后续选择成员列表
     */
    private final List<SelectedUserInfo> mSelectedMemberList = new ArrayList<SelectedUserInfo>();

    /**
     * Receives deselection taps from notifyUserRemoved; without it, taps are only logged.
     */
    private OnSelectionStatusChangeListener mOnSelectionStatusChangeListener;

    SelectedAvatarAdapter() {
    }

    /**
     * Appends to the end of the selected list with no duplicate check. With 2 initial and 3
     * selected members, the insert is notified at position 5.
     */
    public void addMember(ShortUserInfo userInfo) {
        Logg.i(TAG, "add selected: " + userInfo);
        int pos = getItemCount();
        mSelectedMemberList.add(new SelectedUserInfo(userInfo));
        notifyItemInserted(pos);
    }

    /**
     * Searches only the selected list, so initial members can never be removed here. It stops at
     * the first matching ucid, and an empty userId does nothing.
     */
    public void removeMember(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        ListIterator<SelectedUserInfo> iterator = mSelectedMemberList.listIterator();
        while (iterator.hasNext()) {
            final SelectedUserInfo info = iterator.next();
            if (userId.equals(info.mShortUserInfo.ucid)) {
                // previousIndex is the index of the element just returned by next. A match at
                // index 1 with 2 initial members is adapter position 3.
                int pos = iterator.previousIndex() + mInitialMemberCount;
                iterator.remove();
                notifyItemRemoved(pos);
                Logg.i(TAG, "remove userId %s at %d: %s", userId, pos, info);
                break;
            }
        }
    }

    public void setOnSelectionStatusChangeListener(OnSelectionStatusChangeListener listener) {
        mOnSelectionStatusChangeListener = listener;
    }

    /**
     * Wraps each user as not removable and replaces any earlier initial list. A null or empty
     * input leaves an empty list. The count is recomputed and the whole view is refreshed.
     */
    public void setInitialMembers(List<ShortUserInfo> initialMembers) {
        if (CollectionUtil.isNotEmpty(initialMembers)) {
            List<SelectedUserInfo> memberList = new ArrayList<SelectedUserInfo>(initialMembers.size());
            for (ShortUserInfo shortUserInfo : initialMembers) {
                memberList.add(new SelectedUserInfo(shortUserInfo, false));
            }
            // From Android N on the list is wrapped read-only; on older versions the plain
            // ArrayList is kept.
            if (Version.atLeast(Build.VERSION_CODES.N)) {
                mInitialMembers = Collections.unmodifiableList(memberList);
            } else {
                mInitialMembers = memberList;
            }
        } else {
            mInitialMembers = Collections.emptyList();
        }
        mInitialMemberCount = mInitialMembers.size();

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_group_create_selected_avatar_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final SelectedUserInfo userInfo = getItemAt(position);
        Context context = holder.itemView.getContext();
        holder.mAvatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read again at click time because inserts and removals shift
                // items after binding. NO_POSITION means the holder no longer has an adapter
                // position, so the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    Logg.e(TAG, "no pos for ucid: %s, name: %s, removable: %b",
                            userInfo.mShortUserInfo.ucid, userInfo.mShortUserInfo.name, userInfo.mIsRemovable);
                    return;
                }
                // The item at the current position is used, not the one captured at bind time, so
                // a shifted holder reports the user it now shows.
                final SelectedUserInfo info = getItemAt(pos);
                if (info.mIsRemovable) {
                    notifyUserRemoved(info);
                }
            }
        });
        ConvUiHelper.loadAvatar(context,
                userInfo.mShortUserInfo.avatar,
                holder.mAvatarImageView,
                R.dimen.chatui_group_create_selected_avatar_size,
                R.dimen.chatui_group_create_selected_avatar_size,
                false);
    }

    @Override
    public int getItemCount() {
        // Total rows are the initial members followed by the later selections.
        return mInitialMembers.size() + mSelectedMemberList.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mAvatarImageView;

        ViewHolder(View itemView) {
            super(itemView);
            mAvatarImageView = (ImageView) ViewHelper.findView(itemView, R.id.chatui_group_create_iv_selected_avatar);
        }
    }

    private void notifyUserRemoved(SelectedUserInfo info) {
        Logg.i(TAG, "avatarClicked: %s", info);
        if (mOnSelectionStatusChangeListener != null) {
            // The listener receives the user with false and 0; it decides whether to call
            // removeMember.
            mOnSelectionStatusChangeListener.onSelectionStatusChanged(info.mShortUserInfo, false, 0);
        } else {
            Logg.w(TAG, "mOnSelectionStatusChangeListener not set");
        }
    }

    private SelectedUserInfo getItemAt(int position) {
        // With 2 initial members, position 1 returns the second initial member. Position 4 returns
        // the selected list's item at index 2.
        if (position < mInitialMemberCount) {
            return mInitialMembers.get(position);
        } else {
            return mSelectedMemberList.get(position - mInitialMemberCount);
        }
    }
}
