/*
 * Renders one role section of a group conversation's detail screen. The section has a header with
 * the role title and member count, and a five-column grid of at most ten cells holding member
 * items plus optional invite and remove buttons. The constructor wraps each ShortUserInfo in a
 * member item once. Both setters must be called before binding, because onBindViewHolder reads
 * both flags to pick the title and to decide whether management buttons appear. Tapping the header
 * opens the full member list, and the buttons start the add-member and member-operation screens
 * for result with request codes 17 and 18.
 */
package com.cydetec.sdk.chatui.conv.group.detail.listitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvDetailAdapter;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvMoreMembersActivity;
import com.cydetec.sdk.chatui.conv.group.detail.GroupConvlMembersOperationActivity;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class GroupRoleContainerItem implements View.OnClickListener, IGroupConvDetailListItem {
    /**
     * Every PatchProxy.proxy guard in this class passes this redirect with its own numeric id, and
     * the method returns early when the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * item的类型分类
     */
    private String mTitle;
    /**
     * May be null; onBindViewHolder only appends management buttons when it is non-null.
     */
    private GroupConvConfig mGroupConvConfig;
    private ConvBean mConvBean;
    /**
     * 每个身份的列表数据
     */
    private List<IGroupConvDetailListItem> mRenderItemList = new ArrayList<>();
    /**
     * Stored by reference, not copied. Later changes by the caller reach the more-members and
     * member-operation screens, but not mRenderItemList, which is built once in the constructor.
     */
    private ArrayList<ShortUserInfo> mUserList;
    private String mUserProfileUrl;
    /**
     * When true, binding replaces mTitle with the localized members label and allows the
     * management buttons.
     */
    private boolean isGroupMemberFlag = false;
    private boolean mCapableOfModifyGroup = false;
    /**
     * Caps the grid cells, counting the invite and remove buttons as well as members.
     */
    private final int MAX_NUM_SHOW_INLIST = 10;

    /**
     * A null or empty userList leaves mRenderItemList empty, so the section binds with a count of
     * 0 and an empty grid.
     */
    public GroupRoleContainerItem(String classifyStr, ConvBean convBean,
                                  GroupConvConfig groupConvConfig,
                                  ArrayList<ShortUserInfo> userList,
                                  String userProfileUrl) {
        mConvBean = convBean;
        mTitle = classifyStr;
        mGroupConvConfig = groupConvConfig;
        mUserList = userList;
        mUserProfileUrl = userProfileUrl;
        if (mUserList == null || mUserList.size() <= 0) {
            return;
        }

        mRenderItemList.clear();
        for (ShortUserInfo user : mUserList) {
            mRenderItemList.add(new GroupConvDetailGroupMemberItem(user, mGroupConvConfig, mUserProfileUrl));
        }
    }

    /**
     * Static, so it needs no item instance; inflating with attachToRoot false leaves it to
     * RecyclerView to add the view to parent.
     */
    public static RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, null, changeQuickRedirect, true, 11788, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.chatui_item_group_role_container_item, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * The same constant for every instance of this class.
     */
    @Override
    public int getItemViewType() {
        return 5;
    }

    @Override
    public void onClick(View view) {
        // A result of 1 from the analytics bridge ends the click before any other handling.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11789, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        if (id == R.id.chatui_ib_contacts_call_phone) {

        } else if (id == R.id.chatui_ib_contacts_send_msg) {

        }

    }

    /**
     * A new GridLayoutManager and GroupConvDetailAdapter are built on every bind, so no grid state
     * carries over from an earlier bind of the same holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 11790, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        final Context context = viewHolder.rootView.getContext();
        if (isGroupMemberFlag) {
            // The overwrite persists in the field, so the header click intent and the count string
            // below also use the members label.
            mTitle = context.getString(R.string.chatui_groupdetaile_members);
        }
        viewHolder.claasifyTopContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11794, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The intent is built when the header is tapped, so it carries the title and flags
                // as they are at that moment.
                Intent intent = GroupConvMoreMembersActivity.getStartIntent(
                        context, mConvBean, mGroupConvConfig, mUserProfileUrl, mTitle, isGroupMemberFlag, mUserList);
                context.startActivity(intent);
            }
        });
        viewHolder.classifyName.setText(mTitle);
        // The count uses the full mRenderItemList size, not the trimmed grid: with 12 members it
        // shows 12 even though at most 10 cells are drawn.
        viewHolder.classifyNmber.setText(context.getString(R.string.chatui_group_menmeber_count, mRenderItemList.size(), mTitle));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        viewHolder.recyclerView.setLayoutManager(gridLayoutManager);
        GroupConvDetailAdapter groupConvDetailAdapter = new GroupConvDetailAdapter(context);
        // Work on a copy so trimming and the manage buttons never touch mRenderItemList
        List<IGroupConvDetailListItem> list = null;
        if (mRenderItemList.size() > MAX_NUM_SHOW_INLIST) {
            list = new ArrayList<>(mRenderItemList.subList(0, MAX_NUM_SHOW_INLIST));
        } else {
            list = new ArrayList<>(mRenderItemList);
        }
        // Only a group member with modify rights and a non-null config gets buttons; otherwise the
        // grid shows up to ten members only.
        if (isGroupMemberFlag && mCapableOfModifyGroup && null != mGroupConvConfig) {
            int numNeededAppendToList = 0;
            if (mGroupConvConfig.canInvitePeople()) {
                numNeededAppendToList++;
            }
            if (mGroupConvConfig.canKickOffPeople()) {
                numNeededAppendToList++;
            }
            // Drops members from the end so that members plus buttons fit the cap. With 12 members
            // and both rights, the copy holds 10 and two are needed, so two are removed, leaving 8
            // members and 2 buttons. With 9 members, one is removed.
            while (list.size() + numNeededAppendToList > MAX_NUM_SHOW_INLIST) {
                list.remove(list.size() - 1);
            }
            // The invite button is appended before the remove button, so it appears first in the
            // grid.
            if (mGroupConvConfig.canInvitePeople()) {
                addInvatePeopleButton(list, context);
            }
            if (mGroupConvConfig.canKickOffPeople()) {
                addKickoutPeopleButton(list, context);
            }
        }
        groupConvDetailAdapter.updateDataList(list);
        viewHolder.recyclerView.setAdapter(groupConvDetailAdapter);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 11791, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        ((ViewHolder) holder).rootView.setOnClickListener(null);
    }

    /**
     * Read only in onBindViewHolder, so a change shows only after the item is rebound.
     */
    public void setGroupMemberFlag(boolean b) {
        isGroupMemberFlag = b;
    }

    public void setmCapableOfModifyGroup(boolean mCapableOfModifyGroup) {
        this.mCapableOfModifyGroup = mCapableOfModifyGroup;
    }

    /**
     * The click casts context to Activity, so the grid's context must be an Activity for
     * startActivityForResult with request code 17.
     */
    private void addInvatePeopleButton(List<IGroupConvDetailListItem> list, final Context context) {
        if (PatchProxy.proxy(new Object[]{list, context}, this, changeQuickRedirect, false, 11792, new Class[]{List.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        list.add(new GroupConvDetailManageMemberBtnItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11795, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Without a conversation, the click does nothing.
                if (mConvBean == null) return;
                Bundle bundle = CreateGroupConvFragment.makeAddMemberArgument(mConvBean);
                // 添加群成员
                Intent intent = new Intent(context, CreateGroupConvActivity.class);
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 17);
            }
        }, R.drawable.chatui_chat_group_detail_settings_add_memeber_btn));
    }

    /**
     * Each click passes the config, request code 18 and the whole member list, not only the
     * members shown in the grid.
     */
    private void addKickoutPeopleButton(List<IGroupConvDetailListItem> list, final Context context) {
        if (PatchProxy.proxy(new Object[]{list, context}, this, changeQuickRedirect, false, 11793, new Class[]{List.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        list.add(new GroupConvDetailManageMemberBtnItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11796, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                GroupConvlMembersOperationActivity.getAndStartActivityForResult(context, mGroupConvConfig, 18, mUserList);

            }
        }, R.drawable.chatui_chat_group_detail_settings_remove_memeber_btn));
    }

    /**
     * Looks each of the four views up once through ViewHelper.findView, so binds reuse them
     * without further lookups.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final View rootView;
        /**
         * 分类名称
         */
        final TextView classifyName;
        /**
         * 分类人数
         */
        final TextView classifyNmber;

        final RecyclerView recyclerView;

        final RelativeLayout claasifyTopContainer;

        private ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            classifyName = (TextView) ViewHelper.findView(rootView, R.id.chatgroup_classify_name);
            classifyNmber = (TextView) ViewHelper.findView(rootView, R.id.chatgroup_classify_number);
            recyclerView = (RecyclerView) ViewHelper.findView(rootView, R.id.chatgroup_classify_container_recy);
            claasifyTopContainer = (RelativeLayout) ViewHelper.findView(rootView, R.id.chatgroup_classify_header_container);
        }
    }
}
