/*
 * Shows a full-screen popup with two ways to reply to a customer: online or by phone. The layout
 * is inflated once in the constructor from the application context. Each show call stores the
 * customer bean and anchor view that the click handlers read later. Online reply opens login when
 * the user is logged out, and otherwise sends an IM message to the customer's ucid. Phone reply
 * asks allocByClue for a number using the customer's id, then shows a call dialog or a toast.
 * Tapping the background, cancel, or either option dismisses the popup first.
 */
package com.cydetec.designer.activity.main.customer.consultation;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ke.libcore.base.MyApplication;
import com.ke.libcore.base.support.im.chat2.ImMessageSender;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.net.bean.customer.CustomerListBean;
import com.ke.libcore.base.support.net.bean.phone.PhoneBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.ui.dialog.DialogHelper;
import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.login.LoginActivity;

public class ConsultationPopWindow {

    private PopupWindow mPopupWindow;

    /**
     * Set by show and read by the click handlers. Before the first show it is null, and then the
     * phone option only dismisses the popup.
     */
    private CustomerListBean.CustomerBean mCustomerBean;

    private View mOnlineReply;
    private View mTelReply;
    /**
     * Kept for its context, which the call dialog uses in place of the popup content's
     * application-based context.
     */
    private View mAnchor;

    public ConsultationPopWindow() {
        init();
    }

    public void show(View v, CustomerListBean.CustomerBean bean) {
        this.mCustomerBean = bean;
        this.mAnchor = v;
        try {
            // Shown at the top of the anchor's window with zero offsets; at MATCH_PARENT size it
            // covers that window. Any exception thrown while showing is only printed.
            mPopupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void dismissPopWindow() {
        try {
            mPopupWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        View contentView = View.inflate(MyApplication.getApp(), R.layout.customer_consultation_pop, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopWindow();
            }
        });
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null, fully transparent background is set along with focusable and touchable, so
        // the popup receives touch and key events.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mOnlineReply = contentView.findViewById(R.id.online_reply);
        mOnlineReply.setOnClickListener(mOnClickListener);
        mTelReply = contentView.findViewById(R.id.tel_reply);
        mTelReply.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity against the two fields assigned in init.
            if (v == mOnlineReply) {
                dismissPopWindow();
                if (!LoginManager.getInstance().isLogin()) {
                    // The login and IM calls use the popup content's context, which was inflated
                    // from the application.
                    LoginActivity.actionStart(mPopupWindow.getContentView().getContext(), null);
                } else if (mCustomerBean != null) {
                    ImMessageSender.sendMessage(mPopupWindow.getContentView().getContext(), mCustomerBean.ucid);
                }
            } else if (v == mTelReply) {
                dismissPopWindow();
                if (mCustomerBean != null) {
                    ServiceFactory.createService(ApiService.class)
                            .allocByClue(mCustomerBean.id).enqueue(new BaseResultCallback<BaseResultDataInfo<PhoneBean>>() {
                        @Override
                        public void onResponse(BaseResultDataInfo<PhoneBean> info, Throwable error, LinkCall call) {
                            // Success needs a non-null result flagged successful with non-null
                            // data. Otherwise the server message is shown if a result arrived, or
                            // a generic string is shown when info is null.
                            if (info != null && info.isSuccess() && info.data != null) {
                                DialogHelper.showCallDialog(mAnchor.getContext(), info.data.getPhoneNum()).show();
                                return;
                            }
                            if (info != null) {
                                ToastUtil2.show(info.message);
                            } else {
                                ToastUtil2.show(R.string.something_wrong);
                            }
                        }
                    });
                }
            }
        }
    };


}
