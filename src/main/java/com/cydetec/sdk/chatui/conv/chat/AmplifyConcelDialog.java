/*
 * A dimmed dialog tied to one conversation id, with two clickable views. The tv_concel view sends
 * concelAmplify(mConvId) through AmplifyApi on the IM scheduler, closes the dialog at once, and
 * later shows the server's msg as a toast on the main thread when errno is 0. The tv_consult view
 * only closes the dialog. dismiss() unsubscribes mSubscriptions before the dialog is hidden, and
 * both click paths end in dismiss(). The response callback needs the owner activity that the
 * constructor records.
 */
package com.cydetec.sdk.chatui.conv.chat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.net.api.AmplifyApi;
import com.cydetec.sdk.chatui.conv.net.response.ChatDataInfo;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.TrimOnAddCompositeSubscription;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AmplifyConcelDialog extends Dialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private TrimOnAddCompositeSubscription mSubscriptions;
    /**
     * Conversation id sent with the concelAmplify request; set once in the constructor.
     */
    private long mConvId;

    private static final String TAG = "AmplifyConcelDialog";

    public AmplifyConcelDialog(Activity activity, long convId) {
        super(activity, R.style.chatui_dialog_dim);
        this.mSubscriptions = new TrimOnAddCompositeSubscription();
        // The response callback toasts through getOwnerActivity() after the dialog is gone, so the
        // owner must be recorded here.
        setOwnerActivity(activity);
        mConvId = convId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9332, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chatui_chat_amplify_concel_dialog);

        View concel = findViewById(R.id.tv_concel);
        concel.setOnClickListener(this);


        View consult = findViewById(R.id.tv_consult);
        consult.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 9333, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on both click paths, before the superclass hides the dialog.
        mSubscriptions.unsubscribe();
        super.dismiss();
    }

    @Override

    public void onClick(View v) {
        // When the analytics bridge returns 1, handling stops here and neither the patch guard nor
        // the click logic runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9334, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_concel) {
            // The request runs on the IM scheduler and its result is posted to the main thread,
            // which is busy running this click, so the callbacks only run after the dismiss()
            // below.
            IMNetManager.getInstance().createApi(AmplifyApi.class).concelAmplify(mConvId).subscribeOn(IMExecutor.getIMScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse<ChatDataInfo>>() {
                        @Override
                        public void call(BaseResponse<ChatDataInfo> amplifyResponse) {
                            if (PatchProxy.proxy(new Object[]{amplifyResponse}, this, changeQuickRedirect, false, 9335, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Only a non-null response with errno 0 is acted on; any other errno,
                            // null data or empty msg shows nothing to the user.
                            if (amplifyResponse != null && amplifyResponse.errno == 0) {
                                Logg.i(TAG, "concelAmplify success :", amplifyResponse.data);
                                ChatDataInfo chatDataInfo = amplifyResponse.data;
                                if (chatDataInfo != null && !TextUtils.isEmpty(chatDataInfo.msg)) {
                                    // The dialog is already dismissed when this runs, so the owner
                                    // activity supplies the toast context.
                                    ToastUtil.toast(AmplifyConcelDialog.this.getOwnerActivity(), chatDataInfo.msg);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 9336, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Failures are only logged; the dialog has already closed and no
                            // message is shown.
                            Logg.i(TAG, "concelAmplify error :", throwable);
                        }
                    });
            dismiss();
        } else if (id == R.id.tv_consult) {
            // Sends nothing and only closes the dialog.
            dismiss();
        }
    }
}
