/*
 * Handles the chat UI's request to open a user's profile. Your own id opens your designer profile
 * page directly. Any other id is first exchanged through ImChatRequester for a route, and the
 * route is opened when the callback returns. A loading dialog covers the network wait and is
 * dismissed in the callback whatever the outcome.
 */
package com.ke.libcore.base.support.im.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ke.libcore.base.support.im.chat2.ImChatRequester;
import com.ke.libcore.base.support.login.LoginManager;
import com.ke.libcore.base.support.net.bean.im.ImExchangeUserCodeBean;
import com.ke.libcore.core.appconfig.UrlConfig;
import com.ke.libcore.core.ui.progress.LoadingDialog;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.ToastUtils;
import com.ke.libcore.support.im.engine.lib.dependency.ChatJumpActivityDependency;
import com.ke.libcore.support.net.bean.base.BaseResultDataInfo;
import com.ke.libcore.support.route.SchemeRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ChatJumpDependencyImpl extends ChatJumpActivityDependency {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ChatJumpDependencyImpl() {
    }

    @Override
    public void jumpToUserProfileActivity(final Context context, final String ucid, final int type) {
        if (!PatchProxy.proxy(new Object[]{context, ucid, type}, this, changeQuickRedirect, false, 960, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            LogUtils.errorTagged("ChatJumpActivityDependencyImpl", "jumpToUserProfilePage: ucid: " + ucid + ", type: " + type);
            final LoadingDialog loadingDialog = new LoadingDialog(context);
            if (!TextUtils.isEmpty(ucid) && ucid.equals("zx-" + LoginManager.getInstance().getUcid())) {
                SchemeRouter.openScheme(context, UrlConfig.getDesignerProfileUrl() + LoginManager.getInstance().getUcid());
            } else {
                // The dialog is shown only while the activity is not finishing, since showing a
                // dialog on a finishing activity can fail.
                if (!((Activity) context).isFinishing()) {
                    loadingDialog.show();
                }
                ImChatRequester.getInstance().requestExchangeUserCode(ucid, new ImChatRequester.ExchangeUserCodeCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onExchangeUserCodeResult(BaseResultDataInfo<ImExchangeUserCodeBean> baseResultDataInfo) {
                        // The dialog is dismissed before any branch, so it closes on failure, on
                        // empty data and on success alike.
                        if (!PatchProxy.proxy(new Object[]{baseResultDataInfo}, this, changeQuickRedirect, false, 961, new Class[]{BaseResultDataInfo.class}, Void.TYPE).isSupported) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            if (baseResultDataInfo != null) {
                                // A failed result shows the server's message. A successful one
                                // with null data opens nothing.
                                if (!baseResultDataInfo.isSuccess()) {
                                    ToastUtils.toast(baseResultDataInfo.getMessage());
                                } else if (baseResultDataInfo.data != null) {
                                    String naSchema = baseResultDataInfo.data.naSchema;
                                    String h5Schema = baseResultDataInfo.data.h5Schema;
                                    // The native route wins over the web route. If both are empty,
                                    // nothing opens and no message is shown.
                                    if (!TextUtils.isEmpty(naSchema)) {
                                        SchemeRouter.openScheme(context, naSchema);
                                    } else if (!TextUtils.isEmpty(h5Schema)) {
                                        SchemeRouter.openScheme(context, h5Schema);
                                    }
                                }
                            } else {
                                // A null result, such as no response at all, gets the generic
                                // error-code toast instead of a server message.
                                ToastUtils.showErrorCodeToast(-11111);
                            }

                        }
                    }
                });
            }
        }
    }
}
