/*
 * Shows the user's contact groups from every category not marked as a system category, and opens a
 * create-group dialog from the title bar. onCreate builds the RecyclerView and then requests the
 * local group list through ContactGroupManager. The callback rebuilds the list and pushes it to
 * the adapter. Each request's subscription is kept in a composite that is unsubscribed in
 * onDestroy. The activity also registers on the default EventBus, so every ContactGroupEvent
 * triggers another fetch on the main thread; it unregisters in onDestroy.
 */
package com.cydetec.sdk.chatui.contacts.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.contacts.group.event.ContactGroupEvent;
import com.cydetec.sdk.chatui.contacts.group.ui.CreateGroupDialog;
import com.cydetec.sdk.chatui.contacts.group.ui.GroupListAdapter;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ContactGroupCategory;
import com.cydetec.sdk.im.net.response.ContactGroupInfo;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllGroupActivity extends ChatUiBaseActivity implements View.OnClickListener {
    /**
     * Collects every fetch subscription, including the repeat fetches triggered by events, so
     * onDestroy can cancel them all at once.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AllGroupActivity.class);
    }

    RecyclerView mGroupList;

    GroupListAdapter mAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Reused for every fetch: it is cleared and refilled on each response rather than replaced.
     */
    private List<ContactGroupInfo> mGroups = new ArrayList<>();

    /**
     * Flattens the response's categories into one list, skipping system categories. For example, a
     * system category holding 2 groups and another holding 3 yields 3 entries.
     */
    private final CallBackListener<ContactGroupListResult> mFetchContactsGroupCallback = new CallBackListener<ContactGroupListResult>() {
        @Override
        public void onResponse(ContactGroupListResult response) {
            // Clearing first stops repeated fetches after group events from piling up duplicate
            // entries.
            mGroups.clear();
            for (ContactGroupCategory contactGroupCategory : response.group_categories) {
                if (!contactGroupCategory.is_system_group_category) {
                    mGroups.addAll(contactGroupCategory.group_list);
                }
            }
            mAdapter.setDatas(mGroups);
        }

        @Override
        public void onError(IMException e) {
            Toast.makeText(AllGroupActivity.this, R.string.chatui_contacts_fail_to_get_contacts_list, Toast.LENGTH_SHORT)
                    .show();
            Logg.e(TAG, "fetchContactsGroup.onError", e);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_all_group);
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_contacts_all_group);
        findView(R.id.base_title_action_back).setOnClickListener(this);

        findView(R.id.tv_add_group).setOnClickListener(this);

        mGroupList = findView(R.id.group_list);
        // Must run before the fetch, because the callback calls mAdapter.setDatas and mAdapter is
        // only created here.
        initRecyclerView();
        fetchContactsGroupList();

        // From here on, any ContactGroupEvent posted on the default bus reloads the list.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        // Cancels outstanding fetches and stops event delivery before the base class tears down.
        mCompositeSubscription.unsubscribe();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge means the click is consumed and ignored here.
        int click = AnalyticsEventsBridge.onViewClick(v, this);
        if (1 == click) {
            return;
        }
        int i = v.getId();
        if (i == R.id.base_title_action_back) {
            finish();

        } else if (i == R.id.tv_add_group) {
            new CreateGroupDialog(this).show();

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
     * Delivered on the main thread; re-fetching replaces the displayed list with fresh data rather
     * than patching it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOperateGroupEvent(ContactGroupEvent event) {
        fetchContactsGroupList();
    }

}
