/*
 * Hosts CreateGroupConvFragment for building a new group conversation and supplies the title bar
 * around it: back, title and a "create" button. onCreate requires Intent extras, and prepareExtras
 * may add an initial-member list to them before they become the fragment's arguments. The fragment
 * reports selection changes through onSelectedMemberCountChanged, which sets the create button's
 * label and enabled state. Tapping create calls the fragment's onClickCreateButton with
 * mCreateGroupCallBack and keeps the returned Subscription. On success the callback's mode selects
 * between opening the new chat and returning the chosen users to the caller.
 */
package com.cydetec.sdk.chatui.conv.group.create;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.ArrayList;

import rx.Subscription;

/**
 * 创建给给群会话界面
 */
public class CreateGroupConvActivity extends ChatUiBaseActivity implements View.OnClickListener, CreateGroupConvFragment.Callback {

    /**
     * Created in onCreate and used later by the create button, so it is non-null once onCreate has
     * run.
     */
    private CreateGroupConvFragment mCreateGroupConvFragment;
    /**
     * Set on every create tap and released in onDestroy; each tap replaces the previous reference
     * without unsubscribing it.
     */
    private Subscription mCreateGroupConvSubscription;
    private TextView mCreateGroupTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_create_group_conv);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // Any launch without extras throws, since the fragment needs its arguments from them.
            throw new IllegalArgumentException("no argument provided, see docs of this Activity for detail");
        }

        mCreateGroupConvFragment = CreateGroupConvFragment.newInstance(prepareExtras(extras));
        getSupportFragmentManager().beginTransaction().replace(R.id.app_create_group_conv_fragment_container,
                mCreateGroupConvFragment).commit();

        // 标题栏
        findView(R.id.base_title_action_back).setOnClickListener(this);
        ((TextView) findView(R.id.base_title_center_title)).setText(R.string.chatui_group_create_activity_title);
        mCreateGroupTextView = (TextView) findView(R.id.base_title_right_text_btn);
        mCreateGroupTextView.setVisibility(View.VISIBLE);
        ColorStateList colors = ResourcesCompat.getColorStateList(
                getResources(),
                R.color.chatui_title_bar_btn_text_selector,
                getTheme());
        mCreateGroupTextView.setTextColor(colors);
        mCreateGroupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCreateGroupConvSubscription = mCreateGroupConvFragment.onClickCreateButton(mCreateGroupCallBack);

            }
        });
        // The callback is registered after the commit call; selection counts reach the title
        // button through onSelectedMemberCountChanged.
        mCreateGroupConvFragment.setCallback(this);
    }

    private CreateGroupConvFragment.CreateGroupCallback mCreateGroupCallBack = new CreateGroupConvFragment.CreateGroupCallback() {
        @Override
        public void onCreateSucceed(ConvBean convBean, ArrayList<ShortUserInfo> list, int mode) {
            // Mode 0 opens the new conversation's chat screen; mode 1 returns the selected users
            // as a parcelable list with RESULT_OK. Any other mode only finishes.
            if (mode == 0) {
                Bundle bundle = ChatFragment.buildIntentExtras().convId(convBean.convId).get();
                ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(CreateGroupConvActivity.this, bundle);
            } else if (mode == 1) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("operation_result_shortuser_list", list);
                setResult(RESULT_OK, intent);
            }
            finish();
        }

        // On failure nothing happens here, so the screen stays open.
        @Override
        public void onCreateFailed(int mode) {

        }
    };

    private Bundle prepareExtras(Bundle extras) {
        // Only launches that set "from_out_side" are read for a JSON member list under "info".
        // Otherwise the extras go to the fragment unchanged.
        boolean fromOutSide = extras.getBoolean("from_out_side", false);
        if (fromOutSide) {
            String info = extras.getString("info");
            Gson gson = new Gson();
            // 指定数据源初始成员列表
            ArrayList<ShortUserInfo> members = gson.fromJson(info, new TypeToken<ArrayList<ShortUserInfo>>() {
            }.getType());
            // The parsed list is stored under the initial-members key only when it has entries.
            // The caller's bundle is modified in place and returned.
            if (CollectionUtil.isNotEmpty(members)) {
                extras.putParcelableArrayList("com.cydetec.sdk.chatui.conv.group.create.EXTRA_INITIAL_MEMBERS", members);
            }
        }
        return extras;
    }

    @Override
    public void onDestroy() {
        if (mCreateGroupConvSubscription != null) {
            mCreateGroupConvSubscription.unsubscribe();
            mCreateGroupConvSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.base_title_action_back) {
            // The back arrow returns RESULT_CANCELED with an empty Intent rather than a null one.
            finishActivity(RESULT_CANCELED, null);
        }
    }

    @Override
    public void onSelectedMemberCountChanged(int selectedCount) {
        // For a count of 3 the button shows the with-number label formatted with 3 and is enabled.
        // A count of 0 or less restores the plain label and disables it.
        if (selectedCount > 0) {
            mCreateGroupTextView.setText(getString(R.string.chatui_group_create_ok_btn_with_num, selectedCount));
            if (!mCreateGroupTextView.isEnabled()) {
                mCreateGroupTextView.setEnabled(true);
            }
        } else {
            mCreateGroupTextView.setText(R.string.chatui_group_create_ok_btn);
            mCreateGroupTextView.setEnabled(false);
        }
    }

    private void finishActivity(int resultCode, Intent data) {
        // A null data Intent is replaced with an empty one, so the caller never gets a null result
        // Intent from here.
        setResult(resultCode, data == null ? new Intent() : data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Records RESULT_CANCELED with an empty Intent after the default back handling.
        super.onBackPressed();
        finishActivity(RESULT_CANCELED, null);
    }
}
