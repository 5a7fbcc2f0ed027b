/*
 * Shows a group conversation's members, apart from the current user, as a tappable list and
 * removes the members the user picks. The conversation id comes from the launching intent, the
 * conversation itself is fetched asynchronously, and only then is the list filled. Taps toggle
 * membership in mDelMembers, and every toggle refreshes the title-bar delete button. That button
 * opens a confirmation dialog, whose OK button sends the selected user ids to delConvMembers
 * behind a modal loading view. The activity closes only when the server reports errno 0.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.core.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupConvDelMembersActivity extends ChatUiBaseActivity {

    private static final String TAG = GroupConvDelMembersActivity.class.getSimpleName();

    private long mConvId;
    private ConvBean mConvBean;

    private TextView mDelMembersBtn;
    private GroupConvDelMembersAdapter mAdapter;

    private ModalLoadingView mLoadingView;
    /**
     * Members currently ticked in the list, in tap order; it is the single source for both the
     * button label and the ids sent for deletion.
     */
    private final List<ShortUserInfo> mDelMembers = new ArrayList<>();

    /**
     * Holds the detail fetch so onDestroy can unsubscribe it when the activity goes away.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * Only the conversation id is passed in the extra; the full ConvBean is fetched again in
     * onCreate.
     */
    public static void startActivity(Fragment fragment,ConvBean convBean) {
        Intent intent = new Intent(fragment.getActivity(), GroupConvDelMembersActivity.class);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.convId", convBean.convId);
        fragment.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_conv_del_members);

        // Views and the adapter are set up before the argument check, so the fetch callback can
        // fill them and finish() can still run on an empty but valid layout.
        initViews();

        final Bundle bundle = getIntent().getExtras();
        // A missing extra makes getLong return 0, so an id of 0 is treated the same as having no
        // bundle at all.
        mConvId = bundle != null ? bundle.getLong("com.cydetec.sdk.chatui.conv.group.convId") : 0;
        if (bundle == null || mConvId == 0) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
            @Override
            public void onResponse(ConvBean convBean) {
                if (convBean != null) {
                    mConvBean = convBean;
                    // initData fills the adapter first, and updateDelMemberBtn then sets the
                    // button from the selection, which is still empty at this point, so the button
                    // stays disabled.
                    initData();
                    updateDelMemberBtn();
                } else {
                    String errorHint = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(GroupConvDelMembersActivity.this, errorHint);
                    finish();
                }
            }

            @Override
            public void onError(IMException e) {
                String errorHint = getString(R.string.chatui_chat_wrong_argument);
                ToastUtil.toast(GroupConvDelMembersActivity.this, errorHint);
                Logg.w(TAG, errorHint, e);
                finish();
            }
        }));

    }

    private void initViews() {
        TextView titleTV = (TextView) findView(R.id.base_title_center_title);
        titleTV.setText(R.string.chatui_group_conv_delete_members);

        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click counts as handled and nothing else
                // runs; the same check guards every click handler here.
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) return;
                finish();
            }
        });

        // 删除群成员按钮
        mDelMembersBtn = (TextView) findView(R.id.base_title_right_text_btn);
        mDelMembersBtn.setVisibility(View.VISIBLE);
        mDelMembersBtn.setTextColor(ResourcesCompat.getColorStateList(getResources(), R.color.chatui_title_bar_btn_text_selector, this.getTheme()));
        mDelMembersBtn.setText(R.string.chatui_delete);
        // The button starts disabled and becomes enabled only once at least one member is
        // selected.
        mDelMembersBtn.setEnabled(false);
        mDelMembersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v,this)) return;
                showDelMemberConfirmDialog();
            }
        });

        // 联系人列表
        ListView listView = (ListView) findView(R.id.lv_members);
        mAdapter = new GroupConvDelMembersAdapter(this);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id))return;
                GroupConvDelMembersItem item = mAdapter.getItem(position);
                // The selected flag toggles on each tap, so tapping a row twice adds the member
                // and then removes it, leaving mDelMembers as it was.
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    mDelMembers.add(item.userInfo);
                } else {
                    mDelMembers.remove(item.userInfo);
                }
                updateDelMemberBtn();

                // Redrawing the list shows the row's new selected state.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateDelMemberBtn() {
        final int size = mDelMembers.size();
        if (size > 0) {
            // The count is formatted into the label, so with three members ticked the button shows
            // that number; dropping to zero restores the plain delete text and disables it.
            String confirmText = getString(R.string.chatui_group_del_member_del_btn_text, size);
            mDelMembersBtn.setText(confirmText);
            if (!mDelMembersBtn.isEnabled()) {
                mDelMembersBtn.setEnabled(true);
            }
        } else {
            mDelMembersBtn.setText(R.string.chatui_delete);
            mDelMembersBtn.setEnabled(false);
        }
    }

    private void initData() {
        String myUid = ConvUiHelper.getMyUserId();

        // Capacity is sized to all members; skipping the current user leaves one slot unused.
        List<GroupConvDelMembersItem> data = new ArrayList<>(mConvBean.members.size());
        for (ShortUserInfo info : mConvBean.members) {
            // TextUtils.equals treats two nulls as equal and a null against a string as unequal,
            // so a null id from getMyUserId filters out only members whose id is also null.
            if (TextUtils.equals(myUid, info.ucid)) {
                // 群成员中，去掉自己
                continue;
            }
            data.add(new GroupConvDelMembersItem(info));
        }

        mAdapter.setDatas(data);
    }

    private void showDelMemberConfirmDialog() {
        MyAlertDialog dialog = new MyAlertDialog(this);
        dialog.setMessage(getString(R.string.chatui_group_del_member_confirm_prompt));

        dialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                // The request is started before the dialog closes, so the loading view is already
                // showing when the dialog goes away.
                delMembers();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) return;
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void delMembers() {
        // The loading view is created on first use and reused on later attempts.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();

        // Only the ucid of each selected member is sent.
        List<String> users = new ArrayList<>(mDelMembers.size());
        for (ShortUserInfo info : mDelMembers) {
            users.add(info.ucid);
        }

        IM.getInstance().delConvMembers(mConvBean.convId, users, new CallBackListener<BaseResponseInfo>() {
            @Override
            public void onResponse(BaseResponseInfo response) {
                mLoadingView.dismiss();

                if (response != null) {
                    // Whatever error text the server returns is shown whether or not the call
                    // succeeded; only errno 0 closes the screen, so on other codes the selection
                    // stays and the user can try again.
                    ToastUtil.toast(GroupConvDelMembersActivity.this, StringUtil.trim(response.error));
                    if (response.errno == 0) {
                        finish();
                    }
                } else {
                    ToastUtil.toast(GroupConvDelMembersActivity.this, R.string.chatui_group_conv_delete_members_fail);
                }
            }

            @Override
            public void onError(IMException e) {
                mLoadingView.dismiss();

                Logg.e(TAG, "delConvMembers error", e);
                ToastUtil.toast(GroupConvDelMembersActivity.this, R.string.chatui_group_conv_delete_members_fail);
            }
        });
    }

    @Override
    public void onDestroy() {
        // The fetch subscription is released before the base class tears down.
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
