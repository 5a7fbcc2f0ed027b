/*
 * Drives the delegation flow from a chat: handlerAskPhone queries fetchDelegationStatus and
 * handlerLuKe queries fetchDelegationType for a conversation and agent. Each runs the request on
 * the IM executor and handles the response on the Android main thread. The response's status
 * string picks the next step: a confirmation dialog that opens a jump scheme, a direct jump or a
 * bottom-sheet choice among schemes, or a card message posted on the IM event bus. Dialog steps
 * need the Context to be an Activity that is not finishing and otherwise do nothing; the response
 * and error callbacks only log on failure.
 */
package com.cydetec.sdk.chatui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.event.SendMsgEvent;
import com.cydetec.sdk.chatui.conv.net.api.DelegationApi;
import com.cydetec.sdk.chatui.conv.net.response.DelegationStatusBean;
import com.cydetec.sdk.chatui.conv.net.response.DelegationTypeBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.view.BottomDialog;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DelegationHelper {

    private static final String TAG = "DelegationHelper";
    /**
     * Patch redirect read by PatchProxy.proxy in the static methods. Each anonymous listener
     * declares its own field of the same name, patched separately.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entry point for the ask-phone action. It is asynchronous: it returns at once, the dialog or
     * card follows later on the main thread, and context stays held by the callbacks until the
     * response arrives.
     */
    public static void handlerAskPhone(Context context, long convId, String agentUcid) {
        if (PatchProxy.proxy(new Object[]{context, new Long(convId), agentUcid}, null, changeQuickRedirect, true, 12242, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // subscribeOn the IM executor keeps the network call off the caller's thread; observeOn
        // mainThread is needed because the callbacks build and show dialogs.
        IMNetManager.getInstance().createApi(DelegationApi.class)
                .fetchDelegationStatus(convId, agentUcid)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<DelegationStatusBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponse<DelegationStatusBean> delegationStatusBeanBaseResponse) {
                        if (PatchProxy.proxy(new Object[]{delegationStatusBeanBaseResponse}, this, changeQuickRedirect, false, 12249, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Three checks run in order before the status is read: null response,
                        // non-zero errno (0 is treated as success), then null data. Each one logs
                        // with convId and stops, so the user sees nothing on failure.
                        if (delegationStatusBeanBaseResponse == null) {
                            Logg.e(TAG, "handlerAskPhone response null, convId = " + convId);
                            return;
                        }
                        if (delegationStatusBeanBaseResponse.errno != 0) {
                            Logg.e(TAG, "handlerAskPhone response error, errno = " + delegationStatusBeanBaseResponse.errno + ";error = " + delegationStatusBeanBaseResponse.error + ";convId = " + convId);
                            return;
                        }

                        if (delegationStatusBeanBaseResponse.data == null) {
                            Logg.e(TAG, "handlerAskPhone response.data null, convId = " + convId);
                            return;
                        }
                        // Ask-phone routing: "delegated" shows the confirm dialog with
                        // jump_scheme, "delegate_wait" shows the waiting dialog, and "no_delegate"
                        // sends the delegation card; any other string is logged and ignored. A
                        // switch on a null String throws NullPointerException.
                        switch (delegationStatusBeanBaseResponse.data.status) {
                            case "delegated":
                                handleDelegated(context, convId, delegationStatusBeanBaseResponse.data.jump_scheme);
                                break;
                            case "delegate_wait":
                                handleAskPhoneDelegateWait(context, convId, delegationStatusBeanBaseResponse.data);
                                break;
                            case "no_delegate":
                                handleSendDelegateCard(context, convId);
                                break;
                            default:
                                Logg.e(TAG, "fetchDelegationStatus result not support status");
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    // Receives any Throwable from the request chain; it is only logged, so the tap
                    // has no visible effect.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 12251, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "fetchDelegationStatus error", throwable);
                    }
                });
    }

    /**
     * Entry point for the other delegation action. It uses the same threading and response checks
     * as handlerAskPhone but queries fetchDelegationType, whose data carries a list of schemes.
     */
    public static void handlerLuKe(Context context, long convId, String agentUcid) {
        if (PatchProxy.proxy(new Object[]{context, new Long(convId), agentUcid}, null, changeQuickRedirect, true, 12243, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        IMNetManager.getInstance().createApi(DelegationApi.class)
                .fetchDelegationType(convId, agentUcid)
                .subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<DelegationTypeBean>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(BaseResponse<DelegationTypeBean> delegationTypeBeanBaseResponse) {
                        if (PatchProxy.proxy(new Object[]{delegationTypeBeanBaseResponse}, this, changeQuickRedirect, false, 12252, new Class[]{BaseResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (delegationTypeBeanBaseResponse == null) {
                            Logg.e(TAG, "handlerLuKe response null, convId = " + convId);
                            return;
                        }
                        if (delegationTypeBeanBaseResponse.errno != 0) {
                            Logg.e(TAG, "handlerLuKe response error, errno = " + delegationTypeBeanBaseResponse.errno + ";error = " + delegationTypeBeanBaseResponse.error + ";convId = " + convId);
                            return;
                        }

                        if (delegationTypeBeanBaseResponse.data == null) {
                            Logg.e(TAG, "handlerLuKe response.data null, convId = " + convId);
                            return;
                        }
                        // Unlike handlerAskPhone, both "delegate_wait" and "no_delegate" go to
                        // handleLukeDelegateWait, which acts on data.schemes; only "delegated"
                        // reuses handleDelegated.
                        switch (delegationTypeBeanBaseResponse.data.status) {
                            case "delegated":
                                handleDelegated(context, convId, delegationTypeBeanBaseResponse.data.jump_scheme);
                                break;
                            case "delegate_wait":
                                handleLukeDelegateWait(context, convId, delegationTypeBeanBaseResponse.data);
                                break;
                            case "no_delegate":
                                handleLukeDelegateWait(context, convId, delegationTypeBeanBaseResponse.data);
                                break;
                            default:
                                Logg.e(TAG, "fetchDelegationType result not support status");
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Throwable throwable) {
                        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 12253, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        Logg.e(TAG, "fetchDelegationType error", throwable);
                    }
                });

    }

    /****
     * 不管是ask phone 还是lu ke 都需要弹出此框
     */
    private static void handleDelegated(Context context, long convId, String jumpScheme) {
        // The dialog is skipped when context is not an Activity or the Activity is finishing, so
        // no window is attached to an Activity that is going away.
        if (PatchProxy.proxy(new Object[]{context, new Long(convId), jumpScheme}, null, changeQuickRedirect, true, 12244, new Class[]{Context.class, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.chatui_delegation_delegated_dialog_content)
                        .setPositiveButton(R.string.chatui_delegation_delegated_dialog_button, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // When the analytics bridge returns 1 for the click, the handler
                                // stops before the patch check and before any jump.
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;
                                if (PatchProxy.proxy(new Object[]{dialogInterface, i}, this, changeQuickRedirect, false, 12255, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // With an empty jump_scheme the click only closes the dialog and
                                // opens nothing; otherwise SchemeUtil handles the scheme for this
                                // convId.
                                if (TextUtils.isEmpty(jumpScheme)) {
                                    Logg.e(TAG, "handleDelegated jumpscheme is null...");
                                    return;
                                }
                                SchemeUtil.handUrlSchemeClick(context, convId, jumpScheme);
                            }
                        })
                        .setNegativeButton(R.string.chatui_delegation_delegated_wait_dialog_button_negative, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;
                                if (PatchProxy.proxy(new Object[]{dialogInterface, i}, this, changeQuickRedirect, false, 12254, new Class[]{DialogInterface.class, Integer.TYPE},
                                        Void.TYPE).isSupported) return;
                                dialogInterface.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }

    /**
     * Waiting-state dialog for ask-phone: the positive button opens delegationStatusBean.scheme,
     * not jump_scheme, through SchemeUtil with this convId.
     */
    private static void handleAskPhoneDelegateWait(Context context, long convId, DelegationStatusBean delegationStatusBean) {
        if (PatchProxy.proxy(new Object[]{context, new Long(convId), delegationStatusBean}, null, changeQuickRedirect, true, 12245, new Class[]{Context.class, Long.TYPE, DelegationStatusBean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Same Activity and finishing guard as handleDelegated; without an Activity the
            // waiting state is dropped without a log.
            if (!activity.isFinishing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(R.string.chatui_delegation_delegated_wait_dialog_content)
                        .setPositiveButton(R.string.chatui_delegation_delegated_wait_dialog_button_positive, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;
                                if (PatchProxy.proxy(new Object[]{dialogInterface, i}, this, changeQuickRedirect, false, 12257, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                SchemeUtil.handUrlSchemeClick(context, convId, delegationStatusBean.scheme);
                            }
                        })
                        .setNegativeButton(R.string.chatui_delegation_delegated_wait_dialog_button_negative, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) return;
                                if (PatchProxy.proxy(new Object[]{dialogInterface, i}, this, changeQuickRedirect, false, 12256, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                dialogInterface.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }

    /**
     * Chooses by the number of schemes: one is opened straight away through the chat jump
     * dependency, two are offered in a bottom sheet, and zero or three or more do nothing. convId
     * is not used on this path.
     */
    private static void handleLukeDelegateWait(Context context, long convId, DelegationTypeBean delegationTypeBean) {
        if (PatchProxy.proxy(new Object[]{context, new Long(convId), delegationTypeBean}, null, changeQuickRedirect, true, 12246, new Class[]{Context.class, Long.TYPE, DelegationTypeBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null schemes list ends the flow without logging.
        if (delegationTypeBean.schemes == null) return;
        if (delegationTypeBean.schemes.size() == 1) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(context, delegationTypeBean.schemes.get(0).scheme);
        } else if (delegationTypeBean.schemes.size() == 2) {
            showBottomDialog(context, delegationTypeBean);
        }


    }

    /**
     * Builds the bottom sheet from a copy of the schemes plus a trailing cancel entry, so the
     * response's own list is not modified. E.g. schemes A and B give the rows A, B, cancel.
     */
    private static void showBottomDialog(Context context, DelegationTypeBean delegationTypeBean) {
        if (PatchProxy.proxy(new Object[]{context, delegationTypeBean}, null, changeQuickRedirect, true, 12247, new Class[]{Context.class, DelegationTypeBean.class}, Void.TYPE).isSupported) {
            return;
        }
        List<DelegationTypeBean.DelegationTypeScheme> delegationTypeSchemeList = new ArrayList<>();
        delegationTypeSchemeList.addAll(delegationTypeBean.schemes);
        // The cancel row gets only a title; its scheme is never assigned here, and the item click
        // treats an empty scheme as dismiss-only.
        DelegationTypeBean.DelegationTypeScheme shopTypeScheme = new DelegationTypeBean.DelegationTypeScheme();
        shopTypeScheme.title = context.getResources().getString(R.string.chatui_cancel);
        delegationTypeSchemeList.add(shopTypeScheme);

        // The adapter renders each row as item.title. It is created before the dialog so that
        // initAdapter can return this same instance.
        BottomDialog.BaseDialogListAdapter<DelegationTypeBean.DelegationTypeScheme> dialogAdapter = new BottomDialog.BaseDialogListAdapter<DelegationTypeBean.DelegationTypeScheme>(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getItemData(DelegationTypeBean.DelegationTypeScheme item) {
                return item.title;
            }
        };

        // initAdapter is overridden to supply the adapter built above.
        BottomDialog<DelegationTypeBean.DelegationTypeScheme> dialog = new BottomDialog<DelegationTypeBean.DelegationTypeScheme>(context, delegationTypeSchemeList, -1) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BottomDialog.BaseDialogListAdapter<DelegationTypeBean.DelegationTypeScheme> initAdapter() {
                return dialogAdapter;
            }
        };

        dialog.setDialogItemClickListener(new BottomDialog.OnItemClickListener<DelegationTypeBean.DelegationTypeScheme>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, DelegationTypeBean.DelegationTypeScheme item, View view) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), item, view}, this, changeQuickRedirect, false, 12250, new Class[]{Integer.TYPE, DelegationTypeBean.DelegationTypeScheme.class, View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Rows with an empty scheme, such as the cancel row, skip the jump; the sheet is
                // dismissed after every click either way.
                if (!TextUtils.isEmpty(item.scheme)) {
                    ChatUiSdk.getChatJumpActivityDependency().jumpToSchemeActivity(context, item.scheme);
                }
                dialog.dismiss();
            }
        });

        dialog.setHeightWrapContent(true);
        dialog.show();
    }

    /**
     * Used when ask-phone finds no delegation. It builds a universal card with localized desc and
     * push text and a fixed scheme, serializes it with JsonUtil, and posts it as a SendMsgEvent on
     * the IM event bus rather than sending it directly. convId is not put into the event.
     */
    private static void handleSendDelegateCard(Context context, long convId) {
        if (PatchProxy.proxy(new Object[]{context, new Long(convId)}, null, changeQuickRedirect, true, 12248, new Class[]{Context.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        UniversalCardMsgBean universalCardMsgBean = new UniversalCardMsgBean();
        universalCardMsgBean.desc = context.getResources().getString(R.string.chatui_delegation_aspphone_card_msg_desc);
        universalCardMsgBean.push_content = context.getResources().getString(R.string.chatui_delegation_aspphone_card_msg_push_content);

        // The card's scheme is a constant and is not taken from the status response.
        universalCardMsgBean.scheme = "lianjiaim://lianjialuke/httpreq";
        String cardUrlMsg = JsonUtil.toJson(universalCardMsgBean);
        // 330: universal card message type
        IMEventBus.get().post(new SendMsgEvent(330, cardUrlMsg, null));
    }
}
