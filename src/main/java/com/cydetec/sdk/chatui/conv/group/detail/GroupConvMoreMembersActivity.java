/*
 * Shows a group conversation's full member list in a fragment and, through a title-bar menu, lets
 * permitted users add, mute, unmute or remove members. getStartIntent packs the conversation, its
 * config, the avatar URL prefix, title, group kind and member list into extras. onCreate reads
 * these back under the same keys and hands the whole bundle to GroupConvMoreMembersFragment. It
 * then fetches the group config; each cached or fresh config replaces mGroupConvConfig and redraws
 * the title bar, whose button opens a menu built from that config's permissions. Each menu action
 * starts another screen with request codes 17 to 20, and onActivityResult either edits
 * mListShortUsers and pushes it to the fragment or fetches the config again.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackWithEventListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

public class GroupConvMoreMembersActivity extends ChatUiBaseActivity implements View.OnClickListener {
    private static final String TAG = "GroupConvMore";
    /**
     * Checked by every PatchProxy.proxy call below; when a call reports isSupported, the method
     * returns that result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long mConvId;
    private ConvBean mConvBean;
    private String mUserProfileUrl;
    /**
     * Member list shared with the fragment through updatePageList. Add and delete results edit
     * this same list in place, and the mute and unmute pickers receive filtered views of it.
     */
    private ArrayList<ShortUserInfo> mListShortUsers;
    private TextView mTitleTextView;
    private String mTitle;
    private boolean isNormalGroup;
    private ImageButton mImageButton;
    /**
     * Replaced whenever a config fetch delivers a cached or network value. While it is null, the
     * title-bar button stays visible and the menu falls back to every operation.
     */
    private GroupConvConfig mGroupConvConfig;
    private GroupConvMoreMembersFragment mFragment;

    /**
     * 获得点击查看所有群成员页面的启动intent
     *
     * @param context
     * @param title             标题
     * @param normalGroup       是否是普通群聊
     * @param conv              conv
     * @param userProfileUrl    用户头像前缀url
     * @param mGroupConvConfig  与群聊相关的一些配置信息
     * @param roleUserShortUser 相应的群角色信息
     * @return
     */
    public static Intent getStartIntent(Context context, ConvBean conv, GroupConvConfig mGroupConvConfig, String userProfileUrl, String title,
                                        boolean normalGroup, ArrayList<ShortUserInfo> roleUserShortUser) {
        // The primitive boolean is boxed as a Byte (1 or 0) in the proxy argument array, while the
        // signature list names Boolean.TYPE.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, conv, mGroupConvConfig, userProfileUrl, title,
                Byte.valueOf(normalGroup ? (byte) 1 : (byte) 0), roleUserShortUser}, null, changeQuickRedirect, true, 11655,
                new Class[]{Context.class, ConvBean.class, GroupConvConfig.class, String.class, String.class,
                        Boolean.TYPE, ArrayList.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, GroupConvMoreMembersActivity.class);
        // conv must be non-null because its convId is read here. onCreate rejects a convId of 0,
        // so such a conversation opens the screen and closes it at once with a toast.
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.convId", conv.convId);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.conv_bean", conv);
        intent.putExtra("com.cydetec.sdk.chatui.conv.baseprofileurl", userProfileUrl);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.conv_config", mGroupConvConfig);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.is.normalgroup", normalGroup);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.title", title);
        intent.putParcelableArrayListExtra("com.cydetec.sdk.chatui.conv.group.users", roleUserShortUser);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11656, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Keeps the soft keyboard hidden on entry and resizes the window when the keyboard does
        // show.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_croup_conv_more_members);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        mTitleTextView = (TextView) findView(R.id.base_title_center_title);
        mImageButton = (ImageButton) findView(R.id.base_title_right_image_btn1);

        final Bundle extras = getIntent().getExtras();
        // A missing bundle or a convId of 0 counts as bad input; 0 is also what getLong returns
        // when the key is absent. The screen then toasts and finishes before any view state is
        // filled.
        boolean isError = extras == null;
        mConvId = extras == null ? 0 : extras.getLong("com.cydetec.sdk.chatui.conv.group.convId");
        isError |= mConvId == 0;
        if (isError) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mConvBean = extras.getParcelable("com.cydetec.sdk.chatui.conv.group.conv_bean");
        mGroupConvConfig = extras.getParcelable("com.cydetec.sdk.chatui.conv.group.conv_config");
        mListShortUsers = extras.getParcelableArrayList("com.cydetec.sdk.chatui.conv.group.users");
        mUserProfileUrl = extras.getString("com.cydetec.sdk.chatui.conv.baseprofileurl", null);
        mTitle = extras.getString("com.cydetec.sdk.chatui.conv.group.title");
        // A null or empty title falls back to the generic members string.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getResources().getString(R.string.chatui_groupdetaile_members);
        }
        isNormalGroup = extras.getBoolean("com.cydetec.sdk.chatui.conv.group.is.normalgroup");

        // The fragment receives the whole extras bundle. commitAllowingStateLoss lets the
        // transaction go through even if the activity's state was already saved.
        mFragment = GroupConvMoreMembersFragment.newInstance(extras);
        getSupportFragmentManager().beginTransaction().replace(R.id.chatui_fragment_group_conv_more_members_container, mFragment).commitAllowingStateLoss();
        mFragment.updateGroupConvConfig(mGroupConvConfig);
        mFragment.updateUserProfileUrl(mUserProfileUrl);
        updateTitleBar();
        // Starts the config fetch; until it answers, the title bar reflects the config passed in
        // the intent.
        updateGroupPrivalite(mConvId);

    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends the click before the patch check or any
        // handling.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11657, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.base_title_action_back) {
            finish();
        }
    }

    private void updateTitleBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11658, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mTitleTextView.setText(mTitle);
        // Only normal groups get the overflow button; for other groups its visibility and listener
        // stay as the layout defines them.
        if (isNormalGroup) {
            mImageButton.setImageResource(R.drawable.chatui_titlebar_dot_more);
            // The button is hidden only when a config is known and grants none of invite, mute or
            // kick. This method runs again after each fetch, so the listener is simply set anew
            // each time.
            if (mGroupConvConfig != null && !mGroupConvConfig.canInvitePeople()
                    && !mGroupConvConfig.canForbiddenPeople() && !mGroupConvConfig.canKickOffPeople()) {
                mImageButton.setVisibility(View.INVISIBLE);
            } else {
                mImageButton.setVisibility(View.VISIBLE);
                mImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11669, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        showMenuDialog();
                    }
                });
            }
        }
    }

    private void updateGroupPrivalite(long convId) {
        if (PatchProxy.proxy(new Object[]{Long.valueOf(convId)}, this, changeQuickRedirect, false, 11659, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The subscription is added to the base class's mCompositeSubscription. A cache hit and
        // the network response both overwrite mGroupConvConfig and redraw the title bar, so the
        // button can change twice. Errors leave the current config as it is.
        mCompositeSubscription.add(IM.getInstance().fetchGroupConvConfig(convId, new CallBackWithEventListener<GroupConvConfig>() {
            @Override
            public void onProcessMessageEvent(MessageProcessEvent event,
                                              Object... objects) {
                if (PatchProxy.proxy(new Object[]{event, objects}, this, changeQuickRedirect, false, 11670, new Class[]{CallBackWithEventListener.MessageProcessEvent.class, Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                if (event == MessageProcessEvent.CACHE_LOADED) {
                    // The cached config arrives as the first extra argument; a null or empty
                    // argument array is ignored.
                    if (objects != null && objects.length > 0) {
                        mGroupConvConfig = (GroupConvConfig) objects[0];
                        updateTitleBar();
                    }
                }
            }

            @Override
            public void onResponse(GroupConvConfig response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11671, new Class[]{GroupConvConfig.class}, Void.TYPE).isSupported) {
                    return;
                }
                mGroupConvConfig = response;
                updateTitleBar();
            }

            @Override
            public void onError(IMException e) {
            }
        }));
    }

    private void showMenuDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11660, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Menu order follows the checks below. For example, a config allowing invite and kick but
        // not mute yields [add, delete], while mute permission adds both the mute and unmute
        // entries.
        ArrayList<String> dialogMenu = new ArrayList<>();
        if (mGroupConvConfig != null) {
            if (mGroupConvConfig.canInvitePeople()) {
                dialogMenu.add(getResources().getString(R.string.chatui_group_members_add));
            }
            if (mGroupConvConfig.canForbiddenPeople()) {
                dialogMenu.add(getResources().getString(R.string.chatui_group_members_nospeak));
                dialogMenu.add(getResources().getString(R.string.chatui_group_members_speak));
            }
            if (mGroupConvConfig.canKickOffPeople()) {
                dialogMenu.add(getResources().getString(R.string.chatui_group_members_delete));
            }
        } else {
            String[] members = getResources().getStringArray(R.array.chatui_group_members_operation);
            for (String member : members) {
                dialogMenu.add(member);
            }
        }

        // A config granting nothing gives an empty list; the dialog is then skipped and only an
        // error is logged.
        if (CollectionUtils.isEmpty(dialogMenu)) {
            Logg.e(TAG, "dialog menu is empty");
            return;
        }
        final BottomDialog.BaseDialogListAdapter<String> dialogAdapter =
                new BottomDialog.BaseDialogListAdapter<String>(this) {
                    @Override
                    public String getItemData(String data) {
                        return data;
                    }

                };
        final BottomDialog dialog = new BottomDialog<String>(this, getResources().getString(R.string.chatui_group_members_operations), dialogMenu, -1) {
            @Override
            public BaseDialogListAdapter<String> initAdapter() {
                return dialogAdapter;
            }
        };
        dialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String data, View view) {
                if (PatchProxy.proxy(new Object[]{position, data, view}, this, changeQuickRedirect, false, 11672, new Class[]{Integer.TYPE, String.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Actions are matched by comparing the clicked label with the resource strings, so
                // labels added above or taken from the fallback array must equal these strings
                // exactly. A label that matches none only closes the dialog.
                if (TextUtils.equals(data, getResources().getString(R.string.chatui_group_members_add))) {
                    gotoAddPeople();
                }
                if (TextUtils.equals(data, getResources().getString(R.string.chatui_group_members_nospeak))) {
                    gotoBanPeople();
                }
                if (TextUtils.equals(data, getResources().getString(R.string.chatui_group_members_delete))) {
                    gotoDeletePeople();
                }
                if (TextUtils.equals(data, getResources().getString(R.string.chatui_group_members_speak))) {
                    gotoNoBanPeople();
                }
                dialog.dismiss();
            }
        });
        dialog.setHeightWrapContent(true);
        dialog.setmBottomTextView(getResources().getString(R.string.chatui_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11673, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void gotoAddPeople() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11661, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a ConvBean from the intent, the add action does nothing. Request code 17 marks
        // the add result in onActivityResult.
        if (mConvBean != null) {
            Bundle bundle = CreateGroupConvFragment.makeAddMemberArgument(mConvBean);
            Intent intent = new Intent(this, CreateGroupConvActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 17);
        }
    }

    private void gotoBanPeople() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11662, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The mute picker (request 19) is offered only the members not yet muted.
        GroupConvlMembersOperationActivity
                .getAndStartActivityForResult(this, mGroupConvConfig, 19,
                        getNotBanedUserList());
    }

    private void gotoNoBanPeople() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11663, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The unmute picker (request 20) is offered only the currently muted members.
        GroupConvlMembersOperationActivity.getAndStartActivityForResult(this, mGroupConvConfig,
                20, getBanedUserList());
    }

    /**
     * Keeps members whose ucid appears in the config's bannedUsers; for example, members A, B, C
     * with only B's ucid banned gives [B]. With no config or no bans, the result is empty.
     */
    private ArrayList<ShortUserInfo> getBanedUserList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11664, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<ShortUserInfo> users = new ArrayList<>();
        if (mGroupConvConfig != null && mGroupConvConfig.bannedUsers != null
                && mGroupConvConfig.bannedUsers.size() > 0) {
            for (ShortUserInfo userInfo : mListShortUsers) {
                if (mGroupConvConfig.bannedUsers.contains(userInfo.ucid)) {
                    users.add(userInfo);
                }
            }
        }
        return users;
    }

    /**
     * Complement of getBanedUserList: with B banned among A, B, C it gives [A, C]. With no config
     * or no bans, it returns the mListShortUsers reference itself rather than a new list.
     */
    private ArrayList<ShortUserInfo> getNotBanedUserList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11665, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        ArrayList<ShortUserInfo> users = new ArrayList<>();
        if (mGroupConvConfig != null && mGroupConvConfig.bannedUsers != null
                && mGroupConvConfig.bannedUsers.size() > 0) {
            for (ShortUserInfo userInfo : mListShortUsers) {
                if (!mGroupConvConfig.bannedUsers.contains(userInfo.ucid)) {
                    users.add(userInfo);
                }
            }
        } else {
            users = mListShortUsers;
        }
        return users;
    }

    private void gotoDeletePeople() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11666, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The remove picker (request 18) gets the full member list.
        GroupConvlMembersOperationActivity.getAndStartActivityForResult(this, mGroupConvConfig,
                18, mListShortUsers);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 11667, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed operations change nothing. A result whose user list is missing or
        // empty is also ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bundle bundle = data.getExtras();
        ArrayList<ShortUserInfo> userShortUserdInfos = bundle
                .getParcelableArrayList("operation_result_shortuser_list");
        if (userShortUserdInfos == null || userShortUserdInfos.size() <= 0) {
            return;
        }

        switch (requestCode) {
            case 17:
                // Added members are appended to the shared list, and the fragment is redrawn from
                // it.
                mListShortUsers.addAll(userShortUserdInfos);
                mFragment.updatePageList(mListShortUsers);
                break;
            case 18:
                // Each returned user removes the first equal entry in the member list. Breaking
                // right after the remove stops the for-each iterator, which would otherwise reject
                // the list it just saw modified.
                for (ShortUserInfo userShortUserdInfo : userShortUserdInfos) {
                    for (ShortUserInfo memberBean : mListShortUsers) {
                        if (memberBean.equals(userShortUserdInfo)) {
                            mListShortUsers.remove(memberBean);
                            break;
                        }
                    }
                }
                mFragment.updatePageList(mListShortUsers);
                break;
            case 19:
                // Mute and unmute results do not edit the member list; the config is fetched again
                // so that bannedUsers and the title bar reflect the change.
                updateGroupPrivalite(mConvId);
                break;
            case 20:
                updateGroupPrivalite(mConvId);
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Beyond the patch check, this method only defers to the base class.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }
}
