/*
 * Lets the user pick another member of a group conversation and hand group ownership to them. The
 * static startActivity passes only the conversation id. onCreate reads that id back and fetches
 * the conversation detail asynchronously. On success it fills the member list with every member
 * except the current user. Tapping a row opens a confirmation dialog, and confirming calls
 * setConvAdmin behind a modal loading view; the screen closes only when the server answers with
 * errno 0. The detail fetch is kept in mCompositeSubscription so that onDestroy can unsubscribe
 * it.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.chatui.view.ModalLoadingView;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天转让群主页面
 */
public class GroupConvTransferOwnerActivity extends ChatUiBaseActivity {
    /**
     * Hook for the Robust patching library. Every method here first asks PatchProxy whether a
     * patch handles the call, and if it does the method returns early or returns the patch's
     * result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = GroupConvTransferOwnerActivity.class.getSimpleName();

    /**
     * Conversation id taken from the intent extra. A value of 0 means it is missing or invalid,
     * and onCreate then closes the screen.
     */
    private long mConvId;

    /**
     * Holds the detail-fetch subscription so that onDestroy can unsubscribe it.
     */
    private final TrimOnAddCompositeSubscription mCompositeSubscription = new TrimOnAddCompositeSubscription();

    /**
     * Assigned only when the fetch succeeds, just before the adapter gets its data. Rows can
     * therefore only be tapped once this is set, which transferOwner relies on when it reads
     * convId.
     */
    private ConvBean mConvBean; // 会话详情信息
    private GroupConvTransferOwnerAdapter mAdapter;
    private ModalLoadingView mLoadingView;

    /**
     * convBean must be non-null. Only its convId travels in the intent, so the new screen fetches
     * fresh detail itself.
     */
    public static void startActivity(Fragment fragment, ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{fragment, convBean}, null, changeQuickRedirect, true, 11711, new Class[]{Fragment.class, ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), GroupConvTransferOwnerActivity.class);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.convId", convBean.convId);
        fragment.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11712, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_group_conv_transfer_owner);
        initViews();
        Bundle extras = getIntent().getExtras();
        // getLong returns 0 when the key is absent, so a missing key falls into the same error
        // branch as missing extras.
        mConvId = extras != null ? extras.getLong("com.cydetec.sdk.chatui.conv.group.convId") : 0;
        if (extras == null || 0 == mConvId) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            mCompositeSubscription.add(IM.getInstance().fetchConvDetail(mConvId, new CallBackListener<ConvBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onResponse(ConvBean convBean) {
                    if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 11718, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null bean is handled like an error: a toast is shown and the screen
                    // closes.
                    if (convBean != null) {
                        mConvBean = convBean;
                        mAdapter.setDatas(filterMySelf(mConvBean.members));
                    } else {
                        String msg = getString(R.string.chatui_chat_wrong_argument);
                        ToastUtil.toast(GroupConvTransferOwnerActivity.this, msg);
                        finish();
                    }
                }

                public void onError(IMException e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11719, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    String msg = getString(R.string.chatui_chat_wrong_argument);
                    ToastUtil.toast(GroupConvTransferOwnerActivity.this, msg);
                    Logg.w(TAG, msg, e);
                    finish();
                }
            }));
        }
    }

    /**
     * Builds a new list that skips every entry whose ucid equals the current user id. For example,
     * members [A, me, B] become [A, B]. The list must be non-null because size() is called on it.
     * TextUtils.equals treats two nulls as equal, so a null ucid is dropped when the user id is
     * also null.
     */
    private List<ShortUserInfo> filterMySelf(List<ShortUserInfo> list) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 11713, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<ShortUserInfo> targetList = new ArrayList(list.size());
        String uid = ConvUiHelper.getMyUserId();
        for (ShortUserInfo userInfo : list) {
            if (TextUtils.equals(uid, userInfo.ucid)) {
                continue;
            }
            targetList.add(userInfo);
        }
        return targetList;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11714, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        TextView tvTitle = (TextView) findView(R.id.base_title_center_title);
        tvTitle.setText(R.string.chatui_group_conv_transfer_owner);
        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // The analytics bridge returns 1 to consume the click, in which case the screen
                // stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11720, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        ListView lvMembers = (ListView) findView(R.id.lv_members);
        mAdapter = new GroupConvTransferOwnerAdapter(this);
        lvMembers.setAdapter(mAdapter);
        lvMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{parent, view, position, id}, this, changeQuickRedirect, false, 11721, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The position indexes straight into the adapter's data, which is the filtered
                // list without the current user.
                ShortUserInfo shortUserInfo = mAdapter.getItem(position);
                showTransferOwnerConfirmDialog(shortUserInfo);
            }
        });
    }

    private void showTransferOwnerConfirmDialog(final ShortUserInfo shortUserInfo) {
        if (PatchProxy.proxy(new Object[]{shortUserInfo}, this, changeQuickRedirect, false, 11715, new Class[]{ShortUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        MyAlertDialog alertDialog = new MyAlertDialog(this);
        // The prompt text is formatted with the chosen member's name.
        alertDialog.setMessage(getString(R.string.chatui_group_transfer_owner_dialog_prompt_msg, shortUserInfo.name));
        alertDialog.setPositiveButton(R.string.chatui_group_detail_ok_btn, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialogInterface, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 11722, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The request starts before the dialog is dismissed. Its outcome is reported later
                // through the loading view and toasts.
                transferOwner(shortUserInfo);
                dialogInterface.dismiss();
            }
        });
        alertDialog.setNegativeButton(R.string.chatui_group_detail_cancel_btn, new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(DialogInterface dialogInterface, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, which)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 11723, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                dialogInterface.dismiss();
            }
        });
        alertDialog.show();
    }

    private void transferOwner(ShortUserInfo shortUserInfo) {
        if (PatchProxy.proxy(new Object[]{shortUserInfo}, this, changeQuickRedirect, false, 11716, new Class[]{ShortUserInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // Created lazily on the first transfer and reused for later attempts.
        if (mLoadingView == null) {
            mLoadingView = new ModalLoadingView(this);
        }
        mLoadingView.show();
        // Uses the fetched bean's convId. Both callbacks dismiss the loading view before showing
        // any toast.
        IM.getInstance().setConvAdmin(mConvBean.convId, shortUserInfo.ucid, new CallBackListener<BaseResponseInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onResponse(BaseResponseInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 11724, new Class[]{BaseResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                mLoadingView.dismiss();
                if (response != null) {
                    // The server's message is shown whatever the outcome. Only errno 0 closes the
                    // screen; any other code keeps the list open so the user can choose again.
                    ToastUtil.toast(GroupConvTransferOwnerActivity.this, StringUtil.trim(response.error));
                    if (response.errno == 0) {
                        finish();
                    }
                } else {
                    // A null response is reported with the generic failure string instead of a
                    // server message.
                    ToastUtil.toast(GroupConvTransferOwnerActivity.this, R.string.chatui_group_conv_transfer_owner_fail);
                }
            }

            public void onError(IMException e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11725, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                    return;
                }
                mLoadingView.dismiss();
                Logg.e(TAG, "setConvAdmin error", e);
                ToastUtil.toast(GroupConvTransferOwnerActivity.this, R.string.chatui_group_conv_transfer_owner_fail);
            }
        });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11717, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unsubscribes the detail fetch that onCreate added, before the base class tears down.
        mCompositeSubscription.unsubscribe();

        super.onDestroy();
    }
}
