/*
 * Lets the user pick members from a list supplied by the caller, then remove them from a group,
 * ban them, or lift their ban, all in one request. A caller starts it through
 * getAndStartActivityForResult with the group config, an operation type and the candidate users.
 * onCreate reads and checks those extras, drops the current user, the admin and any managers, and
 * fills the adapter. Tapping rows toggles entries in mOperateMembers, which sets the confirm
 * button's label and enabled state. Confirming opens a dialog chosen by operation type, and
 * accepting it sends the selected ids through the IM singleton; a zero errno finishes with
 * RESULT_OK and returns the selected users.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.group.detail.listitem.GroupConvDelMembersItem;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.GroupConvConfig;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

public class GroupConvlMembersOperationActivity extends ChatUiBaseActivity {
    /**
     * Every method below first passes its arguments to PatchProxy together with this field. When
     * the result reports isSupported, the method returns at once, or returns the proxy's result,
     * and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = GroupConvlMembersOperationActivity.class.getSimpleName();
    /**
     * Released in onDestroy before the superclass teardown.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();
    /**
     * Created lazily by whichever request runs first, then reused by later requests. Each request
     * shows it, and each callback path dismisses it.
     */
    private ModalLoadingView mLoadingView;

    /**
     * Candidate users read from the launch intent. They are filtered in initData before display,
     * so this list can hold more users than the screen shows.
     */
    private List<ShortUserInfo> mUsersList;

    /**
     * Read in checkBundle and possibly null. When it or its roles are null, initData filters out
     * only the current user.
     */
    private GroupConvConfig mGroupConfigBean;

    /**
     * Target conversation for every request; checkBundle treats 0 (also the value when the extra
     * is missing) as invalid input.
     */
    private long mConvId;

    /**
     * Extra key for the operation type. The same int also serves as the request code in
     * getAndStartActivityForResult, so the caller can tell the operation from the request code in
     * its result callback.
     */
    public static final String OPERATION_TYPE = "operation_type";
    /**
     * Result-intent key for the selected users. It holds them after a successful request or a back
     * press, and holds null when the input was invalid or the back arrow was tapped.
     */
    public static final String OPERATION_RESULT_SHORT_USERLIST = "operation_result_shortuser_list";

    private GroupConvDelMembersAdapter mAdapter;

    /**
     * Chooses the confirm dialog: 18 delete, 19 ban, 20 lift ban. Any other value makes the
     * confirm button do nothing.
     */
    private int operationType;

    /**
     * Users currently ticked, kept in tap order. Rows add on select and remove on deselect, so
     * each user appears at most once. The list supplies the ids for every request and the result
     * returned to the caller.
     */
    private final ArrayList<ShortUserInfo> mOperateMembers = new ArrayList<>();

    /**
     * Shared title-bar button used as the confirm action. Its text and enabled state come only
     * from updateDelMemberBtn.
     */
    private TextView mDelMembersBtn;

    public static void getAndStartActivityForResult(Context context,
                                                    GroupConvConfig groupConvConfig,
                                                    int operationType,
                                                    ArrayList<ShortUserInfo> users) {
        if (PatchProxy.proxy(new Object[]{context, groupConvConfig, operationType, users}, null, changeQuickRedirect, true, 11727, new Class[]{Context.class, GroupConvConfig.class, int.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // The conversation id is also put in separately because checkBundle validates that extra
        // rather than reading it from the config object.
        Intent intent = new Intent(context, GroupConvlMembersOperationActivity.class);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.convId", groupConvConfig.convId);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.conv_config", groupConvConfig);
        intent.putExtra(OPERATION_TYPE, operationType);
        intent.putParcelableArrayListExtra("com.cydetec.sdk.chatui.conv.group.users", users);
        // With an Activity context, the result comes back to that Activity under requestCode ==
        // operationType. Any other context starts the screen without a result channel, so the
        // selection it returns is not delivered.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, operationType);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The order matters here. initViews must create the adapter and button before
     * updateDelMemberBtn or initData touch them, and checkBundle must fill mGroupConfigBean before
     * initData uses it for filtering.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11728, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_conv_del_members);
        initViews();

        Bundle bundle = getIntent().getExtras();
        // checkBundle returns true for invalid input. The screen then closes with RESULT_CANCELED
        // and no user list, before the list is filled.
        if (checkBundle(bundle)) {
            ToastUtil.toast(this, getString(R.string.chatui_chat_wrong_argument));
            finishActivity(Activity.RESULT_CANCELED, null);
            return;
        }
        // A missing extra yields 0, which matches no case in the confirm switch.
        operationType = bundle.getInt(OPERATION_TYPE);

        mUsersList = bundle.getParcelableArrayList("com.cydetec.sdk.chatui.conv.group.users");
        // Both branches refresh the button. mOperateMembers is still empty at this point, so the
        // button starts disabled and shows the plain confirm text.
        if (mUsersList != null && mUsersList.size() > 0) {
            initData(mUsersList);
            updateDelMemberBtn();
        } else {
            updateDelMemberBtn();
        }
    }

    /**
     * Returns true when the extras cannot be used, meaning the bundle is null or convId is 0. As a
     * side effect it stores mConvId and mGroupConfigBean, which later steps depend on.
     */
    private boolean checkBundle(Bundle bundle) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 11729, new Class[]{Bundle.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean isInvalid = bundle == null;
        if (isInvalid) {
            return true;
        }
        mConvId = bundle.getLong("com.cydetec.sdk.chatui.conv.group.convId");
        isInvalid |= (mConvId == 0);

        // A missing config does not make the input invalid; it only weakens the role filtering in
        // initData.
        mGroupConfigBean = bundle.getParcelable("com.cydetec.sdk.chatui.conv.group.conv_config");

        return isInvalid;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11730, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TextView textView = findView(R.id.base_title_center_title);
        textView.setText(R.string.chatui_groupdetaile_members);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11742, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                GroupConvlMembersOperationActivity.this.finishActivity(Activity.RESULT_CANCELED, null);
            }
        });
        // The title's right-hand button is turned into the confirm action, and its color selector
        // follows the enabled state that updateDelMemberBtn sets.
        mDelMembersBtn = findView(R.id.base_title_right_text_btn);
        mDelMembersBtn.setVisibility(View.VISIBLE);
        mDelMembersBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.chatui_title_bar_btn_text_selector, getTheme()));
        mDelMembersBtn.setText(R.string.chatui_sure);
        mDelMembersBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 11746, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only opens a confirmation dialog; no request is sent until the dialog's positive
                // button is pressed.
                switch (operationType) {
                    case 18:
                        showDelMemberConfirmDialog();
                        break;
                    case 19:
                        showBanMemberDialog();
                        break;
                    case 20:
                        showNotBanMemberDialog();
                        break;
                }
            }
        });
        ListView lvSelectMembers = findView(R.id.lv_members);
        mAdapter = new GroupConvDelMembersAdapter(this);
        lvSelectMembers.setAdapter(mAdapter);

        lvSelectMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 11747, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The adapter item carries the selection flag used for drawing, while
                // mOperateMembers carries the same choice for the request. Both are flipped
                // together here so they stay in step.
                GroupConvDelMembersItem item = mAdapter.getItem(position);
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    mOperateMembers.add(item.userInfo);
                } else {
                    mOperateMembers.remove(item.userInfo);
                }
                // The count is refreshed first, and then notifyDataSetChanged redraws the row so
                // its checked state matches.
                updateDelMemberBtn();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 更新删除成员页面的确定按钮开启和关闭状态
     */
    private void updateDelMemberBtn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11731, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: with three users ticked, the label becomes the count-formatted string with 3,
        // and the button is enabled. Unticking all three brings back the plain confirm text and
        // disables the button.
        int selectedSize = mOperateMembers.size();
        if (selectedSize > 0) {
            String text = getString(R.string.chatui_group_sure_member_btn_text, selectedSize);
            mDelMembersBtn.setText(text);

            // Enabling only when disabled avoids redundant state changes on each further
            // selection.
            if (!mDelMembersBtn.isEnabled()) {
                mDelMembersBtn.setEnabled(true);
            }
        } else {
            mDelMembersBtn.setText(R.string.chatui_sure);
            mDelMembersBtn.setEnabled(false);
        }
    }

    /**
     * Builds the adapter rows, skipping users who may not be acted on. Example: if the input holds
     * the current user, the admin, one manager and two others, and the config has roles, only the
     * two others are shown. Without a config or roles, every user except the current one is shown.
     */
    private void initData(List<ShortUserInfo> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11732, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        String myUcid = ConvUiHelper.getMyUserId();
        // Capacity is the unfiltered size, which is an upper bound on the rows kept.
        List<GroupConvDelMembersItem> list = new ArrayList<>(data.size());
        for (ShortUserInfo userInfo : data) {
            //对象不是自己
            if (TextUtils.equals(myUcid, userInfo.ucid)) {
                continue;
            }
            //对象不能是创建者或管理员
            if (mGroupConfigBean != null && mGroupConfigBean.roles != null &&
                    (TextUtils.equals(userInfo.ucid, mGroupConfigBean.roles.admin)
                            || (mGroupConfigBean.roles.managers != null && mGroupConfigBean.roles.managers.size() > 0 && mGroupConfigBean.roles.managers.contains(userInfo.ucid)))) {

                continue;
            }
            // Each row also gets the group config, which may be null.
            list.add(new GroupConvDelMembersItem(mGroupConfigBean, userInfo));
        }
        // The adapter list is replaced as a whole; earlier selections are not carried over, but
        // initData runs only once, from onCreate.
        mAdapter.setDatas(list);
    }

    //删除群成员
    private void showDelMemberConfirmDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11733, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancel only dismisses, so the selection stays as it is and the user can confirm again
        // later.
        final MyAlertDialog chgDialog = new MyAlertDialog(this);
        chgDialog.setMessage(getString(R.string.chatui_group_del_member_confirm_prompt));
        chgDialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11748, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The request is async. The dialog closes at once, and the modal loading view
                // blocks the screen until the callback arrives.
                delMembersRequest();
                dialog.dismiss();
            }
        });
        chgDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11749, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });

        chgDialog.show();
    }

    //删除成员
    private void delMembersRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11734, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each request shows the loading view before sending, and every callback path dismisses
        // it. That is why each callback can call dismiss without checking for null.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();

        // Only ucids are sent, in selection order; the full ShortUserInfo objects are kept for the
        // result.
        List<String> delUserList = new ArrayList<>(mOperateMembers.size());
        for (ShortUserInfo operateMember : mOperateMembers) {
            delUserList.add(operateMember.ucid);
        }
        IM.getInstance().delConvMembers(mConvId, delUserList, new CallBackListener<BaseResponseInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResponseInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11750, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                mLoadingView.dismiss();
                // A non-null response always shows the server's trimmed error text, even on
                // success. Only errno 0 closes the screen with RESULT_OK and the selected users.
                // For any other errno the screen stays open with the selection intact so the user
                // can retry.
                if (response != null) {
                    ToastUtil.toast(GroupConvlMembersOperationActivity.this, StringUtil.trim(response.error));
                    if (response.errno == 0) {
                        finishActivity(Activity.RESULT_OK, mOperateMembers);
                    }
                } else {
                    // A null response gets the local failure message, and the screen stays open.
                    ToastUtil.toast(GroupConvlMembersOperationActivity.this, R.string.chatui_group_conv_delete_members_fail);
                }

            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11751, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Network or SDK failures log the exception and show a toast, and the selection is
                // kept for a retry.
                mLoadingView.dismiss();
                Logg.e(TAG, "delConvMembers error", e);
                ToastUtil.toast(GroupConvlMembersOperationActivity.this, R.string.chatui_group_conv_delete_members_fail);
            }
        });
    }

    //禁言成员
    private void banMembersRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11735, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();

        List<String> banUserList = new ArrayList<>(mOperateMembers.size());
        for (ShortUserInfo operateMember : mOperateMembers) {
            banUserList.add(operateMember.ucid);
        }
        // Follows the same response handling as the delete request: the server text is toasted,
        // errno 0 finishes with RESULT_OK, and other outcomes keep the screen open with a
        // ban-specific failure message.
        IM.getInstance().banConvMembers(mConvId, banUserList, new CallBackListener<BaseResponseInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResponseInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11752, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                mLoadingView.dismiss();
                if (response != null) {
                    ToastUtil.toast(GroupConvlMembersOperationActivity.this, StringUtil.trim(response.error));
                    if (response.errno == 0) {
                        finishActivity(Activity.RESULT_OK, mOperateMembers);
                    }
                } else {
                    ToastUtil.toast(GroupConvlMembersOperationActivity.this, R.string.chatui_group_conv_ban_members_fail);
                }

            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11753, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                mLoadingView.dismiss();
                Logg.e(TAG, "delConvMembers error", e);
                ToastUtil.toast(GroupConvlMembersOperationActivity.this, R.string.chatui_group_conv_ban_members_fail);
            }
        });
    }

    //解除禁言成员
    private void notBanMembersRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();

        List<String> banUserList = new ArrayList<>(mOperateMembers.size());
        for (ShortUserInfo operateMember : mOperateMembers) {
            banUserList.add(operateMember.ucid);
        }
        // Follows the same response handling as the ban request, with the failure message for
        // lifting a ban. The selected users are returned on success.
        IM.getInstance().notBanConvMembers(mConvId, banUserList, new CallBackListener<BaseResponseInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(BaseResponseInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11754, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                mLoadingView.dismiss();
                if (response != null) {
                    ToastUtil.toast(GroupConvlMembersOperationActivity.this, StringUtil.trim(response.error));
                    if (response.errno == 0) {
                        finishActivity(Activity.RESULT_OK, mOperateMembers);
                    }
                } else {
                    ToastUtil.toast(GroupConvlMembersOperationActivity.this, R.string.chatui_group_conv_notban_members_fail);
                }

            }

            @Override
            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11755, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                mLoadingView.dismiss();
                Logg.e(TAG, "delConvMembers error", e);
                ToastUtil.toast(GroupConvlMembersOperationActivity.this, R.string.chatui_group_conv_notban_members_fail);
            }
        });
    }

    /**
     * Confirm dialog for operation type 19; only the positive button sends banMembersRequest.
     */
    private void showBanMemberDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11737, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final MyAlertDialog chgDialog = new MyAlertDialog(this);
        chgDialog.setMessage(getString(R.string.chatui_group_ban_member_confirm_prompt));
        chgDialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11756, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                banMembersRequest();
                dialog.dismiss();
            }
        });
        chgDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11743, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });

        chgDialog.show();
    }

    /**
     * Confirm dialog for operation type 20; only the positive button sends notBanMembersRequest.
     */
    private void showNotBanMemberDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11738, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final MyAlertDialog chgDialog = new MyAlertDialog(this);
        chgDialog.setMessage(getString(R.string.chatui_group_notban_member_confirm_prompt));
        chgDialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11744, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                notBanMembersRequest();
                dialog.dismiss();
            }
        });
        chgDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11745, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });

        chgDialog.show();
    }

    /**
     * Single exit path for the screen. shortUsers may be null, and the caller must check the extra
     * before using it. The intent is set as the result before finish so that the result is
     * delivered.
     */
    private void finishActivity(int result, ArrayList<ShortUserInfo> shortUsers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), shortUsers}, this, changeQuickRedirect, false, 11739, new Class[]{Integer.TYPE, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(OPERATION_RESULT_SHORT_USERLIST, shortUsers);
        setResult(result, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result is set before the super call finishes the activity, since finish hands over
        // the result that is set at that moment and ignores a later one.
        finishActivity(Activity.RESULT_CANCELED, mOperateMembers);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11741, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any subscriptions registered in the composite are cancelled before the superclass tears
        // the activity down.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
