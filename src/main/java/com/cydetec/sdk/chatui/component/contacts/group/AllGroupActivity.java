/*
 * Shows the user's non-system contact groups in a list and keeps that list current. onCreate wires
 * the title bar, builds the RecyclerView, asks ContactGroupManager for the locally stored groups,
 * and registers on IMEventBus. The callback flattens the group lists of every non-system category
 * into mGroups and hands them to the adapter. Each ContactGroupEvent posted on the bus runs the
 * same fetch again. onDestroy cancels outstanding fetches and unregisters from the bus.
 */
package com.cydetec.sdk.chatui.component.contacts.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupCategory;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupInfo;
import com.cydetec.sdk.chatui.component.contacts.bean.ContactGroupListResult;
import com.cydetec.sdk.chatui.component.contacts.group.event.ContactGroupEvent;
import com.cydetec.sdk.chatui.component.contacts.group.ui.CreateGroupDialog;
import com.cydetec.sdk.chatui.component.contacts.group.ui.GroupListAdapter;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.exception.IMException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllGroupActivity extends ChatUiBaseActivity implements View.OnClickListener {

    RecyclerView mGroupList;

    LinearLayoutManager mLayoutManager;

    GroupListAdapter mAdapter;

    /**
     * Collects the subscription returned by each fetch so that onDestroy can cancel them together.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * Reused buffer for the flattened groups; it is cleared on each response so that repeated
     * fetches do not pile up duplicates.
     */
    private List<ContactGroupInfo> mGroups = new ArrayList<>();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AllGroupActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_all_group);
        TextView title = (TextView) findView(R.id.base_title_center_title);
        title.setText(R.string.chatui_contacts_all_group);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        findView(R.id.tv_add_group).setOnClickListener(this);
        mGroupList = (RecyclerView) findView(R.id.group_list);
        initRecyclerView();
        // initRecyclerView has to run before the fetch, because the callback writes into mAdapter
        // and would find it null otherwise.
        fetchContactsGroupList();
        IMEventBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps a pending fetch from delivering into a screen that is being torn
        // down.
        mCompositeSubscription.unsubscribe();
        IMEventBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.tv_add_group) {
            CreateGroupDialog dialog = new CreateGroupDialog(this);
            dialog.show();
        }
    }

    private void fetchContactsGroupList() {
        mCompositeSubscription.add(ContactGroupManager.getLocalContactGroup(mFetchContactsGroupCallback));
    }

    private void initRecyclerView() {
        mAdapter = new GroupListAdapter(this);
        mLayoutManager = new LinearLayoutManager(this);
        mGroupList.setLayoutManager(mLayoutManager);
        mGroupList.setAdapter(mAdapter);
    }

    /**
     * Merges categories in their given order. For example, categories [system: A], [custom: B, C],
     * [custom: D] yield mGroups = B, C, D, and the system category is skipped entirely.
     */
    private final CallBackListener<ContactGroupListResult> mFetchContactsGroupCallback = new CallBackListener<ContactGroupListResult>() {
        @Override
        public void onResponse(ContactGroupListResult contactGroupListResult) {
            mGroups.clear();
            for (ContactGroupCategory contactGroupCategory : contactGroupListResult.group_categories) {
                if (!contactGroupCategory.is_system_group_category) {
                    mGroups.addAll(contactGroupCategory.group_list);
                }
            }
            mAdapter.setDatas(mGroups);
        }

        @Override
        public void onError(IMException e) {
            // On failure the list already shown stays as it is; the user gets a short toast and
            // the error is logged.
            Toast.makeText(AllGroupActivity.this, R.string.chatui_contacts_fail_to_get_contacts_list,
                    Toast.LENGTH_SHORT).show();
            Logg.e(TAG, "fetchContactsGroup.onError", e);
        }
    };

    /**
     * Runs on the main thread so that the fetch and the adapter update happen on the UI thread.
     * The event's contents are ignored, and every group event triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateGroupEvent(ContactGroupEvent groupEvent) {
        fetchContactsGroupList();
    }
}
