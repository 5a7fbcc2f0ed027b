/*
 * Modal dialog shown from an appointment card with a title and a message, in one of two button
 * modes. The caller sets title, message, state, presenter and appointment, then calls show;
 * onCreate builds the views from those values, so values set afterwards are not shown. In
 * CHECK_STATE the user can tick a box and press ok to ask the server to ignore the appointment,
 * after which the presenter removes the card. The other mode only offers a button that closes the
 * dialog.
 */
package com.cydetec.designer.activity.main.home.wrap.appointment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.libcore.base.support.net.bean.home.appointment.AppointmentListBean;
import com.ke.libcore.base.support.net.service.ApiService;
import com.ke.libcore.core.util.ToastUtil2;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.net.callback.BaseResultCallback;
import com.ke.libcore.support.net.call.LinkCall;
import com.ke.libcore.support.net.service.ServiceFactory;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.designer.R;
import com.cydetec.designer.activity.main.home.HomePresenter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CallBackDialog extends Dialog {
    /**
     * CHECK_STATE shows the checkbox row with cancel and ok; any other value, including OK_STATE
     * and the default 0, shows only the sure button.
     */
    public static final int CHECK_STATE = 1;
    public static final int OK_STATE = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    private int state;
    private TextView sureBtn;
    private TextView cancelBtn;
    private TextView okBtn;
    private LinearLayout checkboxNoMoreRemindLayout;
    private CheckBox checkboxProtocol;
    private TextView mProtocol;
    private String mProtocolContent;
    private HomePresenter mHomePresenter;
    private AppointmentListBean.AppointmentBean mAppointmentBean;
    private TextView textTitle;
    private String mProtocolTitle;
    RelativeLayout layout;

    public CallBackDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6425, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // Order matters: the content view must exist before initView looks up children, and
        // initLayoutParams uses the layout field that initView assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_callback_dialog);
        init();
        initView();
        initLayoutParams();
        // Back presses and outside taps are ignored, so the dialog closes only through its buttons
        // or a successful ignore request.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setAppointmentBean(AppointmentListBean.AppointmentBean appointmentBean) {
        mAppointmentBean = appointmentBean;
    }

    public void setProtocolContent(String protocolContent) {
        mProtocolContent = protocolContent;
    }

    public void setHomePresenter(HomePresenter presenter) {
        mHomePresenter = presenter;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6426, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window spans the full width, wraps its height and is centred; cleared decor padding
        // and a transparent background leave no default frame or inset around the layout.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Takes a String, so calls with a String pick this overload over
     * Dialog.setTitle(CharSequence); it only stores the text for initView and does not set the
     * window title.
     */
    public void setTitle(String text) {
        mProtocolTitle = text;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6427, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        layout = findViewById(R.id.layout);
        checkboxNoMoreRemindLayout = findViewById(R.id.checkbox_no_more_remind);
        textTitle = findViewById(R.id.title);
        textTitle.setText(mProtocolTitle);
        checkboxProtocol = findViewById(R.id.checkbox_user_protocol);
        mProtocol = findViewById(R.id.tv_protocal);
        // When the layout has no message view, the message is simply not shown.
        if (mProtocol != null) {
            mProtocol.setText(mProtocolContent);
        }
        cancelBtn = findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6429, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                CallBackDialog.this.dismiss();
            }
        });
        sureBtn = findViewById(R.id.btn_sure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6430, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                CallBackDialog.this.dismiss();
            }
        });
        okBtn = findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6431, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // An unchecked box just closes the dialog; a checked box with no appointment set
                // does nothing and the dialog stays open.
                if (checkboxProtocol.isChecked()) {
                    if (null != mAppointmentBean) {
                        // The dialog stays open while the request runs and closes only on success,
                        // right after the presenter removes the appointment's card.
                        ServiceFactory.createService(ApiService.class).ignoreAppointment(mAppointmentBean.contactId)
                                .enqueue(new BaseResultCallback<BaseResultDataInfo<Void>>() {
                                    @Override
                                    public void onResponse(BaseResultDataInfo<Void> object, Throwable error, LinkCall linkCall) {
                                        if (PatchProxy.proxy(new Object[]{object, error, linkCall}, this, changeQuickRedirect, false, 6432, new Class[]{BaseResultDataInfo.class, Throwable.class, LinkCall.class}, Void.TYPE).isSupported) {
                                            return;
                                        }

                                        if (null != object && object.isSuccess()) {
                                            mHomePresenter.removeItem(mAppointmentBean);
                                            CallBackDialog.this.dismiss();
                                        } else {
                                            // On failure the dialog stays open and shows the
                                            // server's message, or a generic text when no result
                                            // came back.
                                            if (object != null) {
                                                ToastUtil2.show(object.message);
                                            } else {
                                                ToastUtil2.show(R.string.something_wrong);
                                            }
                                        }
                                    }
                                });
                    }
                } else {
                    CallBackDialog.this.dismiss();
                }
            }
        });
        // Button visibility is fixed here from state as it was when the views were built.
        if (CHECK_STATE == state) {
            checkboxNoMoreRemindLayout.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            okBtn.setVisibility(View.VISIBLE);
            sureBtn.setVisibility(View.GONE);
        } else {
            checkboxNoMoreRemindLayout.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            okBtn.setVisibility(View.GONE);
            sureBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initLayoutParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6428, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The cast requires the layout's parent to be a RelativeLayout; its left and right margins
        // become 39dp each.
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        if (getContext() != null) {
            buttonLayoutParams.setMargins(DensityUtil.dip2px(getContext(), 39), 0, DensityUtil.dip2px(getContext(), 39), 0);
            layout.setLayoutParams(buttonLayoutParams);
        }
    }
}
