/*
 * Shows a dialog where the user types a name for a new contact group and saves it through
 * IM.createContractGroup. A save tap trims and checks the name, opens a modal loading view, and
 * adds the request to mSubscriptions; mCreateGroupCallBack then closes the loader and, on a valid
 * result, opens EditGroupActivity for the new group id and closes the dialog. dismiss is the
 * teardown path: it closes the loader and unsubscribes pending requests before the window goes
 * away.
 */
package com.cydetec.sdk.chatui.contacts.group.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.contacts.group.EditGroupActivity;
import com.cydetec.sdk.chatui.contacts.group.event.ContactGroupEvent;
import com.cydetec.sdk.chatui.util.MaxTextLengthFilter;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.CreateContractGroupResult;

import org.greenrobot.eventbus.c;

public class CreateGroupDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String mGroupName;
    private TextView mConcelBtn, mSaveBtn;
    private EditText mNameEdit;
    private ModalLoadingView mLoadingView;
    private Intent mIntent;

    private final String TAG = "CreateGroupDialog";

    public CreateGroupDialog(Activity activity) {
        super(activity);
        // The owner activity is kept so showLoadingView can check it is still alive before opening
        // the loading view.
        setOwnerActivity(activity);
        mContext = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chatui_dialog_create_group);
        // An outside touch does not close the dialog while the name is being typed or saved.
        setCanceledOnTouchOutside(false);
        mConcelBtn = (TextView) findViewById(R.id.tv_concel);
        mSaveBtn = (TextView) findViewById(R.id.tv_save);
        mNameEdit = (EditText) findViewById(R.id.edit_group_name);

        // The input filter caps typing at 10; createGroup checks the same limit again on the
        // trimmed text.
        mNameEdit.setFilters(new InputFilter[]{new MaxTextLengthFilter(getContext(),
                10)});

        mConcelBtn.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_concel) {//取消
            dismiss();
        } else if (id == R.id.tv_save) {//保存
            createGroup();
        }
    }

    @Override
    public void dismiss() {
        // The loader is closed first, while the owner activity is still around, and every request
        // added in createGroup is unsubscribed as the dialog closes.
        dismissLoadingView();
        mSubscriptions.unsubscribe();
        super.dismiss();
    }

    private void showLoadingView() {
        // At most one loader at a time, and none for a missing or finishing activity, since a
        // window cannot be shown for an activity that is going away.
        if (mLoadingView == null) {
            Activity targetActivity = getOwnerActivity();
            if (targetActivity != null && !targetActivity.isFinishing()) {
                mLoadingView = new ModalLoadingView(getOwnerActivity());
                mLoadingView.show();
            }
        }
    }

    private void dismissLoadingView() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
        // Cleared even when it was already hidden, so the next showLoadingView builds a fresh one.
        mLoadingView = null;
    }

    private void createGroup() {
        // Example: "  Friends  " becomes "Friends" (7 chars) and passes; an all-space entry trims
        // to empty and gets the empty-name toast.
        mGroupName = StringUtil.trim(mNameEdit.getText().toString());
        if (TextUtils.isEmpty(mGroupName)) {
            ToastUtil.toast(getContext(),
                    getContext().getString(R.string.chatui_create_contact_group_empty));
            return;
        } else if (mGroupName.length() > 10) {
            ToastUtil.toast(getContext(), getContext().getString(R.string.chatui_text_too_long,
                    10));
            return;
        }
        showLoadingView();
        // mGroupName keeps the trimmed name for the callback, which passes it on to
        // EditGroupActivity.
        mSubscriptions.add(IM.getInstance().createContractGroup(mGroupName, mCreateGroupCallBack));
    }

    /**
     * 创建分组回调
     */
    private final CallBackListener<BaseResponse<CreateContractGroupResult>> mCreateGroupCallBack =
            new CallBackListener<BaseResponse<CreateContractGroupResult>>() {

                @Override
                public void onResponse(BaseResponse<CreateContractGroupResult> response) {
                    Logg.i(TAG, "mCreateGroupCallBack success: " + response);
                    dismissLoadingView();
                    // Success needs errno 0 plus a non-null data and group_id; anything else falls
                    // through to the error branch.
                    if (response != null && response.errno == 0 && response.data
                            != null && response.data.group_id != null) {
                        mIntent = EditGroupActivity.getStartIntent(mContext, mGroupName,
                                response.data.group_id);
                        c.Ft().p(new ContactGroupEvent());
                        // mContext is the owner activity, so startActivity needs no new-task flag.
                        mContext.startActivity(mIntent);
                        dismiss();
                    } else if (response != null && !TextUtils.isEmpty(response.error)) {
                        Toast.makeText(mContext, response.error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(IMException e) {
                    Logg.i(TAG, "mCreateGroupCallBack error : ", e);
                    // Only the loader is closed; the dialog and the typed name stay so the user
                    // can save again.
                    dismissLoadingView();
                }
            };

    /**
     * Set with the other fields at construction, so it exists before any click reaches createGroup
     * or dismiss.
     */
    private TrimOnAddCompositeSubscription mSubscriptions = new TrimOnAddCompositeSubscription();
}
