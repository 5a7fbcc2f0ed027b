/*
 * Binds and drives the settings section of a group chat's detail list. The owner sets the
 * conversation, config, admin and modify flags and a Callback, then the list calls
 * onBindViewHolder, which fills the group name, stick-top and do-not-disturb boxes and role-based
 * rows, and starts a server fetch whose reply re-syncs the boxes and builds the extra menu rows.
 * Taps on the two checkboxes send a server request and roll the box back on failure; every other
 * tap is forwarded to the Callback. onViewRecycled undoes click listeners and clears the
 * subscriptions gathered during binding and clicks.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.ui.ContactsUiHelper;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvConfigInfo;
import com.cydetec.sdk.im.net.response.ConvConfigMenuItem;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;

/**
 * 群聊信息
 */

public class GroupConvDetailSettingsItem implements View.OnClickListener, IGroupConvDetailListItem {
    /**
     * Log tag shared by every log call in this class, including those inside the anonymous
     * callbacks.
     */
    private static final String TAG = "GroupConvDetailSettings";
    /**
     * Patch redirect read by each PatchProxy.proxy call below; when a patch reports isSupported,
     * its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One subscription set for the whole item, so it holds the config fetch of every bind plus all
     * toggle requests, and onViewRecycled clears them together.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * Kept apart from the set so that a new do-not-disturb request can first unsubscribe the
     * previous one.
     */
    private Subscription mDoNotDisturbSubscription;
    /**
     * Same role as mDoNotDisturbSubscription for the stick-top request.
     */
    private Subscription mStickTopSubscription;

    /**
     * Receiver for every tap that is not a checkbox; it may be null, and each use checks for that.
     */
    private Callback mCallback;

    /**
     * Source of the name, id, initial checkbox states and member count; while null, bind shows
     * empty text and unchecked boxes and both toggles do nothing.
     */
    private ConvBean mConvBean;
    /**
     * Together with mIsGroupAdmin, this decides which rows are shown and clickable; bind reads it
     * at call time, so set it before binding.
     */
    private boolean mCapableOfModifyGroup;
    private boolean mIsGroupAdmin;
    /**
     * Optional; when present, bind can hide the name-card row and it is passed on for the nickname
     * text.
     */
    private GroupConvConfig mConvConfig;

    /**
     * Inflates the settings layout without attaching it (attachToRoot false), as RecyclerView
     * requires, and wraps it in the private ViewHolder that onBindViewHolder later casts back.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 11765, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (proxyResult.isSupported) {
            return (RecyclerView.ViewHolder) proxyResult.result;
        }
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chatui_group_detail_item_settings, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Setters only store values; nothing is redrawn until the list binds this item again.
     */
    public void setGroupConvConfig(GroupConvConfig config) {
        mConvConfig = config;
    }

    public void setConvBean(ConvBean convBean) {
        mConvBean = convBean;
    }

    public void setGroupAdmin(boolean groupAdmin) {
        mIsGroupAdmin = groupAdmin;
    }

    public void setCapableOfModifyGroup(boolean capable) {
        mCapableOfModifyGroup = capable;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Shows local state first and lets the server reply override it later, then wires listeners
     * and visibility from the current flags.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int itemPosition) {
        if (PatchProxy.proxy(new Object[]{vh, itemPosition}, this, changeQuickRedirect, false, 11766, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Safe only because holders are created by onCreateViewHolder; any other holder type
        // throws ClassCastException here.
        final ViewHolder holder = (ViewHolder) vh;

        if (mConvBean != null) {
            holder.mGroupNameTextView.setText(mConvBean.name);
            holder.mGroupNameCardTextView.setText(mConvBean.convId + "");
            // The reply fixes the boxes to the server's values; because toggle() does not fire the
            // OnClickListener, this sync never triggers a toggle request.
            mCompositeSubscription.add(IM.getInstance().fetchConvConfigInfo(mConvBean.convId,
                    new CallBackListener<BaseResponse<ConvConfigInfo>>() {
                        @Override
                        public void onResponse(BaseResponse<ConvConfigInfo> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11772, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A null response or missing data is treated like an error: a toast,
                            // and the boxes keep their local state.
                            if (response == null || response.data == null) {
                                ToastUtil.toast(holder.mStickTopCheckBox.getContext(),
                                        R.string.chatui_chat_detail_get_info_failed);
                            } else {
                                // Example: server says sticky-top true while the box is unchecked,
                                // so the values differ and the box is flipped to checked; when
                                // they already match, nothing changes.
                                if (response.data.is_stickytop != holder.mStickTopCheckBox.isChecked()) {
                                    holder.mStickTopCheckBox.toggle();
                                }
                                // do not disturb
                                if (response.data.is_nodisturb != holder.mDoNotDisturbCheckBox.isChecked()) {
                                    holder.mDoNotDisturbCheckBox.toggle();
                                }
                                // Extra menu rows exist only after a successful fetch; on failure
                                // the container keeps whatever it held.
                                buildMenu(holder.mConvConfigMenuContainer, response.data);
                            }

                        }

                        @Override
                        public void onError(IMException e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11773, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // The error log reads mConvBean at callback time, so it reports the
                            // conversation the item holds when the error arrives.
                            Logg.e(TAG, "fetchConvConfigInfo.onError, convId: %d,error: %s", mConvBean.convId, e.getMessage());
                            ToastUtil.toast(holder.mStickTopCheckBox.getContext(), R.string.chatui_chat_detail_get_info_failed);
                        }
                    }));

            // stick top
            if ((mConvBean.stickyTopStatus == 1) != holder.mStickTopCheckBox.isChecked()) {
                // Local state: status 1 means on and any other value means off. For example,
                // stickyTopStatus 2 with a checked recycled box gives false != true, so the box is
                // toggled off.
                holder.mStickTopCheckBox.toggle();
            }

            // do not disturb
            if ((mConvBean.disturbStatus == 1) != holder.mDoNotDisturbCheckBox.isChecked()) {
                // Same rule as stick-top: disturbStatus equal to 1 is on.
                holder.mDoNotDisturbCheckBox.toggle();
            }


        } else {
            // Without a conversation, clear the text and uncheck both boxes so a recycled holder
            // shows no stale group.
            holder.mGroupNameTextView.setText("");
            holder.mGroupNameCardTextView.setText("");

            // do not disturb
            holder.mDoNotDisturbCheckBox.setChecked(false);

            // stick top
            holder.mStickTopCheckBox.setChecked(false);
        }
        // do not disturb
        holder.mDoNotDisturbCheckBox.setOnClickListener(this);

        // stick top
        holder.mStickTopCheckBox.setOnClickListener(this);

        // change group name
        if (mCapableOfModifyGroup) {
            // The arrow hint appears only when the row is clickable, so both switch on
            // mCapableOfModifyGroup.
            holder.mChangeGroupNameLayout.setOnClickListener(this);
            holder.mChangeGroupNameRightArrowImageView.setVisibility(View.VISIBLE);
        } else {
            holder.mChangeGroupNameLayout.setOnClickListener(null);
            holder.mChangeGroupNameRightArrowImageView.setVisibility(View.GONE);
        }

        // delete and exit
        holder.mExitGroupButton.setOnClickListener(this);
        // Admins get no exit button; they see the release-members action instead, under the
        // condition below.
        holder.mExitGroupButton.setVisibility(mIsGroupAdmin ? View.GONE : View.VISIBLE);

        holder.mReleaseGroupMembers.setOnClickListener(this);
        // Release needs an admin, a conversation and more than one member: 3 members shows it, a
        // group of just the admin (1 member) hides it.
        if (mIsGroupAdmin && mConvBean != null && mConvBean.members.size() > 1) {
            holder.mReleaseGroupMembers.setVisibility(View.VISIBLE);
        } else {
            holder.mReleaseGroupMembers.setVisibility(View.GONE);
        }

        // transfer group owner
        holder.mTransferOwnerLayout.setVisibility((mCapableOfModifyGroup && mIsGroupAdmin) ? View.VISIBLE : View.GONE);
        // The divider follows the row so no lone line remains when the transfer row is hidden.
        holder.mTransferOwnerDivider.setVisibility((mCapableOfModifyGroup && mIsGroupAdmin) ? View.VISIBLE : View.GONE);

        // onClick checks the same condition again before forwarding a transfer tap.
        if (mCapableOfModifyGroup && mIsGroupAdmin) {
            holder.mTransferOwnerLayout.setOnClickListener(this);
        }

        //群昵称
        holder.mCheckNameCardLayout.setOnClickListener(this);

        //需要先查询群聊配置
        if (mConvConfig != null) {
            // The name-card row and its divider are hidden only when a config exists and forbids
            // invitations; with a null config they keep their layout state.
            if (!mConvConfig.canInvitePeople()) {
                holder.mCheckNameCardLayout.setVisibility(View.GONE);
                holder.mCheckNameTopDivider.setVisibility(View.GONE);
            }
        }
        // Fills the nickname text from the config and the current user's info; it runs even when
        // mConvConfig is null.
        ContactsUiHelper.setGroupNikeName(mConvConfig, ChatUiSdk.getMyInfo(), holder.mTextViewGroupNike);
    }

    /**
     * Caches every view found once at creation, so rebinding only changes state and does no
     * lookups.
     */
    private static final class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        // title
        private final TextView mGroupNameTextView;
        private final TextView mGroupNameCardTextView;
        // do not disturb button
        private final CheckBox mDoNotDisturbCheckBox;
        // stick top button
        private final CheckBox mStickTopCheckBox;
        // change group name
        private final LinearLayout mChangeGroupNameLayout;
        private final ImageView mChangeGroupNameRightArrowImageView;
        // transfer group owner
        private final LinearLayout mTransferOwnerLayout;
        private final View mTransferOwnerDivider;
        // delete and exit button
        private final TextView mExitGroupButton;

        private final TextView mReleaseGroupMembers;

        /**
         * Container that buildMenu empties and refills after each successful config fetch.
         */
        private LinearLayout mConvConfigMenuContainer;

        //查看群昵称
        private final View mCheckNameTopDivider;

        private final LinearLayout mCheckNameCardLayout;

        private final TextView mTextViewGroupNike;

        public ViewHolder(View view) {
            super(view);
            mGroupNameTextView = (TextView) ViewHelper.findView(view, R.id.chatui_chat_tv_group_name);
            mGroupNameCardTextView = (TextView) ViewHelper.findView(view, R.id.chatui_chat_tv_group_name_card);
            mDoNotDisturbCheckBox = (CheckBox) ViewHelper.findView(view, R.id.chatui_chat_detail_btn_do_not_disturb);
            mStickTopCheckBox = (CheckBox) ViewHelper.findView(view, R.id.chatui_chat_detail_btn_stick_top);
            mChangeGroupNameLayout = (LinearLayout) ViewHelper.findView(view, R.id.chatui_group_ll_change_group_name);
            // The arrow is searched inside the change-name row, not the whole item view.
            mChangeGroupNameRightArrowImageView = (ImageView) ViewHelper.findView(mChangeGroupNameLayout,
                    R.id.chatui_group_detail_change_group_name_right_arrow);
            mTransferOwnerLayout = (LinearLayout) ViewHelper.findView(view, R.id.chatui_group_ll_transfer_owner);
            mTransferOwnerDivider = ViewHelper.findView(view, R.id.chatui_group_detail_settings_transfer_group_divider);

            mExitGroupButton = (TextView) ViewHelper.findView(view, R.id.chatui_chat_tv_delete_quit_group);
            mReleaseGroupMembers = (TextView) ViewHelper.findView(view, R.id.chatui_release_group_members);

            mCheckNameTopDivider = ViewHelper.findView(view, R.id.chatui_group_name_top_divider);
            mCheckNameCardLayout = (LinearLayout) ViewHelper.findView(view, R.id.chatui_group_ll_change_group_name_card);
            mTextViewGroupNike = (TextView) ViewHelper.findView(view, R.id.chatui_chat_tv_group_nick);

            mConvConfigMenuContainer = (LinearLayout) ViewHelper.findView(view, R.id.chatui_conv_config_menucontainer);
        }
    }

    /**
     * Clears the listeners set during binding so a recycled view cannot reach this item, then
     * clears the shared subscriptions.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder vh) {
        if (PatchProxy.proxy(new Object[]{vh}, this, changeQuickRedirect, false, 11767, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        final ViewHolder holder = (ViewHolder) vh;

        // The exit and release buttons are not cleared here; the next bind sets their listeners
        // again.
        holder.mDoNotDisturbCheckBox.setOnClickListener(null);
        holder.mStickTopCheckBox.setOnClickListener(null);
        holder.mChangeGroupNameLayout.setOnClickListener(null);
        holder.mTransferOwnerLayout.setOnClickListener(null);
        holder.mCheckNameCardLayout.setOnClickListener(null);

        // Because the set is shared, this clears requests from every holder of this item, not only
        // the one being recycled.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
        }
        // A toggle disables its box until its callback runs; re-enabling here keeps a reused
        // holder usable if that callback is cleared first.
        holder.mDoNotDisturbCheckBox.setEnabled(true);
        holder.mStickTopCheckBox.setEnabled(true);
    }

    /**
     * Sends each tap by view id: the two checkboxes go to the toggle methods and every other row
     * goes to the Callback.
     */
    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the tap is consumed and not handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11768, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        final int viewId = v.getId();
        if (viewId == R.id.chatui_group_ll_change_group_name) {
            if (mCallback != null) {
                mCallback.modifyGroupConvTitle(v);
            }
        } else if (viewId == R.id.chatui_group_ll_transfer_owner && (mCapableOfModifyGroup && mIsGroupAdmin)) {
            // Forwarded only while the item still allows modifying and is admin, whatever listener
            // the view holds.
            if (mCallback != null) {
                mCallback.transferGroupConvOwner(v);
            }
        } else if (viewId == R.id.chatui_chat_detail_btn_do_not_disturb) {
            toggleDoNotDisturbSetting(v);
        } else if (viewId == R.id.chatui_chat_detail_btn_stick_top) {
            toggleStickTopSetting(v);
        } else if (viewId == R.id.chatui_chat_tv_delete_quit_group) {
            if (mCallback != null) {
                mCallback.deleteAndExitGroup(v);
            }
        } else if (viewId == R.id.chatui_group_ll_change_group_name_card) {
            if (mCallback != null) {
                mCallback.checkGroupNameCard(v);
            }
        } else if (viewId == R.id.chatui_release_group_members) {
            if (mCallback != null) {
                mCallback.releaseGroupMembers(v);
                // The dismiss analytics event is recorded only when a Callback exists to receive
                // the release tap.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onDismissGroupConvClickEvent(mConvBean);
            }
        }
    }

    /**
     * CheckBox flips its checked state before calling the OnClickListener, so isChecked here is
     * the state the user asked for. Example: tapping an unchecked box gives opType 1; if the
     * server refuses, toggle turns it back to unchecked.
     */
    private void toggleStickTopSetting(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11769, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // With no conversation there is no id to send; the box stays in the state the tap gave it.
        if (mConvBean == null) {
            return;
        }

        final CheckBox checkBox = (CheckBox) view;
        // 1: stick top on, 2: stick top off
        final int opType = checkBox.isChecked()
                ? 1
                : 2;

        Logg.i(TAG, "setStickyTop, opType: %d", opType);

        // Disabled until a callback re-enables it, which blocks a second tap while the request is
        // pending.
        checkBox.setEnabled(false);

        // Unsubscribing the previous request keeps an older reply from flipping the box after a
        // newer request.
        if (mStickTopSubscription != null) {
            mStickTopSubscription.unsubscribe();
        }

        mStickTopSubscription = IM.getInstance().setConvStickyTop(mConvBean.convId, opType, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11774, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success needs a non-null response with errno 0; any other reply undoes the
                // user's change.
                if (response != null && response.errno == 0) {
                    Logg.i(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s",
                            mConvBean.convId, opType, JsonUtil.toJson(response));
                } else {
                    // Rollback: the box goes back to its state before the tap, and no toast is
                    // shown on this path, unlike onError.
                    checkBox.toggle();
                    Logg.e(TAG, "setStickyTop.onResponse: convId: %d, opType: %d, result: %s",
                            mConvBean.convId, opType, JsonUtil.toJson(response));
                }
                // Re-enabled on both paths so the user can retry.
                checkBox.setEnabled(true);
            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11775, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Transport errors roll back and re-enable exactly as a refused reply does, and
                // also show a failure toast.
                checkBox.toggle();
                checkBox.setEnabled(true);
                ToastUtil.toast(view.getContext(), R.string.chatui_chat_detail_set_stick_top_failed);
                Logg.e(TAG, "setStickyTop.onError, convId: %d, opType: %d, error: %s",
                        mConvBean.convId, opType, e.getMessage());
            }
        });

        // Added so that onViewRecycled can clear it too; the field keeps its own handle for the
        // next tap.
        mCompositeSubscription.add(mStickTopSubscription);
    }

    /**
     * Mirror of toggleStickTopSetting for do-not-disturb: the state after the tap picks opType 1
     * (on) or 2 (off), and a failure flips the box back and re-enables it.
     */
    private void toggleDoNotDisturbSetting(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11770, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mConvBean == null) {
            return;
        }

        final CheckBox checkBox = (CheckBox) view;
        // 1: do not disturb on, 2: do not disturb off
        final int opType = checkBox.isChecked()
                ? 1
                : 2;

        Logg.i(TAG, "setDoNotDisturb, opType: %d", opType);

        // Blocks repeat taps until the reply arrives.
        checkBox.setEnabled(false);

        // Drops a pending request so that only the newest reply changes the box.
        if (mDoNotDisturbSubscription != null) {
            mDoNotDisturbSubscription.unsubscribe();
        }

        mDoNotDisturbSubscription = IM.getInstance().setDisturb(mConvBean.convId,
                opType, new CallBackListener<BaseResponseInfo>() {
                    @Override
                    public void onResponse(BaseResponseInfo response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11776, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // errno 0 keeps the new state; a null response or any nonzero errno rolls
                        // it back.
                        if (response != null && response.errno == 0) {
                            Logg.i(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s",
                                    mConvBean.convId, opType, JsonUtil.toJson(response));
                        } else {
                            checkBox.toggle();
                            Logg.e(TAG, "setDoNotDisturb.onResponse: convId: %d, opType: %d, result: %s",
                                    mConvBean.convId, opType, JsonUtil.toJson(response));
                        }
                        checkBox.setEnabled(true);
                    }

                    @Override
                    public void onError(IMException e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11777, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Undo first, then re-enable, then toast, so the box is already correct
                        // when the message shows.
                        checkBox.toggle();
                        checkBox.setEnabled(true);
                        ToastUtil.toast(view.getContext(), R.string.chatui_chat_detail_set_do_not_disturb_failed);
                        Logg.e(TAG, "setDoNotDisturb.onError, convId: %d, opType: %d, error: %s",
                                mConvBean.convId, opType, e.getMessage());
                    }
                });

        // Tracked in the shared set so that recycling clears it with the rest.
        mCompositeSubscription.add(mDoNotDisturbSubscription);
    }

    /**
     * Actions this item does not perform itself; each method receives the tapped view.
     */
    public interface Callback {
        void modifyGroupConvTitle(View view);

        void transferGroupConvOwner(View view);

        void deleteAndExitGroup(View view);

        void checkGroupNameCard(View view);

        void releaseGroupMembers(View view);

        /**
         * Called for rows built from the server menu list, with the entry that row was built from.
         */
        void menuItemClick(View view, ConvConfigMenuItem menuItem);
    }

    /**
     * Rebuilds the server-driven menu rows in the given container, one inflated row per entry,
     * titled from the entry.
     */
    private void buildMenu(LinearLayout frameLayout, ConvConfigInfo data) {
        if (PatchProxy.proxy(new Object[]{frameLayout, data}, this, changeQuickRedirect, false, 11771, new Class[]{LinearLayout.class, ConvConfigInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Emptied before the check, so a reply with no menu also removes rows left from an earlier
        // bind.
        frameLayout.removeAllViews();
        // Null data, a null list or an empty list each leave the container empty.
        if (data == null || data.menulist == null || data.menulist.size() <= 0) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(frameLayout.getContext());

        for (ConvConfigMenuItem menuItem : data.menulist) {
            // Each row gets its own listener bound to its entry, so a tap reports the matching
            // item.
            View item = layoutInflater.inflate(R.layout.chatui_fragment_common_conv_menu, null);
            item.setOnClickListener(new MenuClickListner(menuItem));
            ((TextView) item.findViewById(R.id.chatui_look_customer_menu)).setText(menuItem.title);
            frameLayout.addView(item);
        }
    }

    /**
     * Fixed view-type key for this item; onCreateViewHolder builds the holder it binds.
     */
    @Override
    public int getItemViewType() {
        return 1;
    }

    /**
     * Inner (not static) so that it reads the item's mCallback at tap time; a Callback set after
     * the menu is built still receives taps.
     */
    class MenuClickListner implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ConvConfigMenuItem menuItem;

        MenuClickListner(ConvConfigMenuItem item) {
            this.menuItem = item;
        }

        @Override
        public void onClick(View v) {
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11778, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null Callback makes menu taps do nothing.
            if (mCallback != null) {
                mCallback.menuItemClick(v, menuItem);
            }
        }
    }
}
