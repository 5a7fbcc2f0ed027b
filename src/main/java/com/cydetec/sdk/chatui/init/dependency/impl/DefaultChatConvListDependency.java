/*
 * Supplies the default behaviour for taps and long presses on conversation-list rows, and for the
 * two confirm dialogs that mark conversations read. Taps record a statistics event where the code
 * calls for one, then hand navigation to the jump-activity dependency obtained from ChatUiSdk;
 * plain chats and unmatched accounts get a ChatFragment extras bundle. Long presses build a list
 * of MenuItem objects, each pairing a string resource id with a click listener, and pass it to
 * showMenus, which shows the labels as dialog items. Menu actions and the confirm dialogs call
 * into the IM singleton with the ids taken from the row's bean.
 */
package com.cydetec.sdk.chatui.init.dependency.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.group.ChangeContactGroupDialog;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MyAlertDialog;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.function.OfficialAccountConfigManager;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultChatConvListDependency implements IChatConvListDependency {

    @Override
    public void onConvListChatAndGroupItemClick(Context context, ConvBean convBean, View view) {
        // Capacity 1 because the map only ever holds the single "port" entry; it is serialised to
        // JSON and passed as the extras payload so the chat screen receives the entry point tag
        // along with the conversation id and type.
        Map<String, String> map = new HashMap<>(1);
        map.put("port", "im_convlist");
        Bundle bundle = ChatFragment.buildIntentExtras(JsonUtil.toJson(map))
                .convInfo(convBean.convId, convBean.convType, null)
                .get();
        // Navigation is sent before the statistics event, so the event fires even though the chat
        // screen has already been requested; no account id is passed because plain chats and
        // groups have none.
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, bundle);
        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvItemClickEvent(convBean, null);
    }

    @Override
    public void onOfficialAccountItemClicked(Context context, ConvListAccountBean convBean, View view) {
        // The account id decides the route: if the OfficialAccountConfigManager's system-user map
        // has an entry for it, the row opens the system-account screen, otherwise it opens as an
        // ordinary chat.
        AccountInfo systemUserById = OfficialAccountConfigManager.getInstance().getSystemUserIdMap().get(convBean.mAccountBean.accountId);
        // Logged before either branch, so every tap on an account row is counted whichever screen
        // it opens.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvItemClickEvent(convBean.mConvBean, convBean.mAccountBean.accountId);
        if (systemUserById != null) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToSystemAccountActivity(context, systemUserById, convBean.mConvBean.name, convBean.mConvBean.convId);
        } else {
            // Fallback for accounts not in the system-user map; type 3 plus the account id tells
            // the chat screen which account conversation to load, unlike plain chats, which pass
            // null for the account.
            Bundle bundle = ChatFragment.buildIntentExtras()
                    .convInfo(convBean.mConvBean.convId, 3, convBean.mAccountBean.accountId)
                    .get();
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, bundle);
        }
    }

    @Override
    public void onFoldedAccountItemClicked(Context context, ConvListFoldedAccountBean convBean, View view) {
        // The folded row is identified in statistics by its folded bean's key and name rather than
        // by a conversation id, since it groups several accounts.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onFoldAccountConvItemClick(convBean.mFoldedAccountBean.key, convBean.mFoldedAccountBean.name);
        ChatUiSdk.getChatJumpActivityDependency().jumpToFoldedOfficialAccountActivity(context, convBean);
    }

    @Override
    public void onFoldedAbnormalUserItemClicked(Context context, ConvUserFoldGroupInfo convUserFoldGroupInfo, List<ConvBean> filterAbnormalUserInfoList, View view) {
        // No statistics event is recorded for this row, and the filtered list argument is not
        // used; only the fold group info is forwarded.
        ChatUiSdk.getChatJumpActivityDependency().jumpToAbnormalUserConvListActivity(context, convUserFoldGroupInfo);
    }

    @Override
    public boolean onConvListChatAndGroupItemLongClick(Context context, ConvBean convBean, View view) {
        // Returning true consumes the long press so no plain tap handling follows the menu; the
        // type-1 conversation check inside the builder decides whether a fourth item appears.
        showMenus(context, buildCommonAndGroupConvMenus(context, convBean), view);
        return true;
    }

    @Override
    public boolean onSystemAccountItemLongClick(Context context, ConvListAccountBean convBean, View view) {
        // System, subscription and notify account rows share the same two-item menu, so a change
        // to buildAccountConvMenus affects all three.
        showMenus(context, buildAccountConvMenus(context, convBean), view);
        return true;
    }

    @Override
    public boolean onSubscriptionAccountItemLongClick(Context context, ConvListAccountBean convBean, View view) {
        showMenus(context, buildAccountConvMenus(context, convBean), view);
        return true;
    }

    @Override
    public boolean onNotityAccountItemLongClick(Context context, ConvListAccountBean convBean, View view) {
        showMenus(context, buildAccountConvMenus(context, convBean), view);
        return true;
    }

    @Override
    public boolean onFoldedAccountItemLongClick(Context context, ConvListFoldedAccountBean convBean, View view) {
        showMenus(context, buildFoldedAccountMenus(context, convBean), view);
        return true;
    }

    @Override
    public boolean onFoldedAbnormalUserItemLongClick(Context context, ConvUserFoldGroupInfo convUserFoldGroupInfo, List<ConvBean> filterAbnormalUserInfoList, View view) {
        // Returns false, so the long press is not consumed and no menu is shown for this row.
        return false;
    }

    @Override
    public void showClearNotifyConfirmDiaog(final Context activityContext) {
        MyAlertDialog dialog = new MyAlertDialog(activityContext);
        dialog.setIcon(R.drawable.chatui_icon_alert_prompt)
                .setMessage(activityContext.getString(R.string.chatui_clear_all_notification_prompt))
                .setPositiveButton(activityContext.getString(R.string.chatui_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the asynchronous work starts, so the user
                        // sees no progress; failure is reported only by toast.
                        dialog.dismiss();
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onClearUnreadAllNotifyConvDialogConfirmClickEvent();
                        // Only conversations of type 3 are fetched; the resulting list is what
                        // gets marked read, so rows of other types keep their unread state.
                        final List<Integer> types = new ArrayList<>(1);
                        types.add(3);
                        IM.getInstance().fetchSpecificConvList(types, new CallBackListener<List<ConvBean>>() {
                            @Override
                            public void onResponse(List<ConvBean> response) {
                                // Chained inside the fetch callback because batchMarkRead needs
                                // the fetched list; the two requests therefore always run in this
                                // order.
                                IM.getInstance().batchMarkRead(response, new CallBackListener<BaseResponseInfo>() {
                                    @Override
                                    public void onResponse(BaseResponseInfo response) {
                                        // A toast appears only when the server reports a non-zero
                                        // errno and also supplies a non-empty error text; errno 0,
                                        // or a failure with empty text, stays silent.
                                        if (response.errno != 0 && !TextUtils.isEmpty(response.error)) {
                                            ToastUtil.toast(activityContext, response.error);
                                        }
                                    }

                                    @Override
                                    public void onError(IMException e) {
                                        Logg.e("ChatConvListDependencyImpl", "batchMarkRead exception = " + e.getMessage());
                                        ToastUtil.toast(activityContext, activityContext.getString(R.string.chatui_clear_all_notify_conv_failed));
                                    }
                                });
                            }

                            @Override
                            public void onError(IMException e) {
                                ToastUtil.toast(activityContext, activityContext.getString(R.string.chatui_clear_all_notify_conv_failed));
                                Logg.e("ChatConvListDependencyImpl", "fetchSpecificConvList exception = " + e.getMessage());
                            }
                        });
                    }
                })
                .setNegativeButton(activityContext.getString(R.string.chatui_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void showClearTargetConvsConfirmDiaog(final Context activityContext, final List<ConvBean> targetConvs) {
        // A null or empty list returns before any dialog is built, so the user is never asked to
        // confirm clearing nothing.
        if (targetConvs == null || targetConvs.size() == 0) {
            return;
        }
        MyAlertDialog dialog = new MyAlertDialog(activityContext);
        // Unlike the clear-all dialog no icon is set, but the same prompt text is reused.
        dialog.setMessage(activityContext.getString(R.string.chatui_clear_all_notification_prompt))
                .setPositiveButton(activityContext.getString(R.string.chatui_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onClearUnreadAccountConvDialogConfirmClickEvent();
                        // The caller's list is marked read directly, captured by reference in the
                        // listener, so changes the caller makes to it before the user confirms are
                        // included.
                        IM.getInstance().batchMarkRead(targetConvs, new CallBackListener<BaseResponseInfo>() {
                            @Override
                            public void onResponse(BaseResponseInfo response) {
                                if (response.errno != 0 && !TextUtils.isEmpty(response.error)) {
                                    ToastUtil.toast(activityContext, response.error);
                                }
                            }

                            @Override
                            public void onError(IMException e) {
                                ToastUtil.toast(activityContext, activityContext.getString(R.string.chatui_clear_all_notify_conv_failed));
                            }
                        });
                    }
                })
                .setNegativeButton(activityContext.getString(R.string.chatui_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 群聊或者单聊 多选
     */
    public List<MenuItem> buildCommonAndGroupConvMenus(Context context, ConvBean convBean) {
        // Order here is the order shown in the dialog and the index passed back by showMenus:
        // sticky-top, disturb, delete, then contact group.
        List<MenuItem> menus = new ArrayList<>(4);
        menus.add(buildConvOverheadMenu(context, convBean));
        menus.add(buildConvDisturbMenu(context, convBean));
        menus.add(buildConvDeleteMenu(context, convBean));
        // Only conversations whose convType is 1 get the contact-group item, giving 4 items; all
        // others get 3.
        if (convBean.convType == 1) {
            menus.add(buildContactGroupMenu(context, convBean));
        }
        return menus;
    }

    /**
     * 构建系统号，公号号，通知号多选
     */
    public List<MenuItem> buildAccountConvMenus(Context context, ConvListAccountBean convListAccountBean) {
        // Sticky-top and delete only; accounts get neither the disturb nor the contact-group item.
        List<MenuItem> menus = new ArrayList<>(2);
        menus.add(buildAccountOverheadMenu(context, convListAccountBean));
        menus.add(buildConvDeleteMenu(context, convListAccountBean.mConvBean));
        return menus;
    }

    public List<MenuItem> buildFoldedAccountMenus(Context context, ConvListFoldedAccountBean convListAccountBean) {
        // Holds a single delete item, which removes every account conversation inside the folded
        // row.
        List<MenuItem> menus = new ArrayList<>(2);
        menus.add(buildFoldedAccountDeleteMenu(context, convListAccountBean));
        return menus;
    }

    public MenuItem buildConvOverheadMenu(Context context, final ConvBean convBean) {
        MenuItem item = new MenuItem();
        // The label is picked from stickyTopStatus when the menu is built, while the listener
        // reads the field again at click time; for status 1 the label is the cancel text and the
        // click sends 2, any other status sends 1.
        item.menu = convBean.stickyTopStatus == 1 ? R.string.chatui_menu_cancel_overhead : R.string.chatui_menu_overhead_conv;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IM.getInstance().setConvStickyTop(convBean.convId, convBean.stickyTopStatus == 1 ? 2 : 1, null);
            }
        };
        return item;
    }

    public MenuItem buildConvDisturbMenu(Context context, final ConvBean convBean) {
        MenuItem item = new MenuItem();
        // Same pattern as sticky-top: disturbStatus 1 shows the first label and sends 2 on click,
        // any other value sends 1.
        item.menu = convBean.disturbStatus == 1 ? R.string.chatui_menu_msg_disturb : R.string.chatui_menu_msg_not_disturb;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                IM.getInstance().setDisturb(convBean.convId, convBean.disturbStatus == 1 ? 2 : 1, null);
            }
        };
        return item;
    }

    public MenuItem buildConvDeleteMenu(Context context, final ConvBean convBean) {
        MenuItem item = new MenuItem();
        item.menu = R.string.chatui_menu_delete_conv;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No callback is passed, so this menu gives the user no feedback on success or
                // failure.
                IM.getInstance().deleteConv(convBean.convId, null);
            }
        };
        return item;
    }

    public MenuItem buildContactGroupMenu(final Context activityContext, final ConvBean convBean) {
        MenuItem item = new MenuItem();
        item.menu = R.string.chatui_menu_contact_group;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the contact-group dialog with the activity context captured when the menu
                // was built.
                showContractGroupDialog(activityContext, convBean);
            }
        };
        return item;
    }

    public void showContractGroupDialog(Context context, ConvBean convBean) {
        new ChangeContactGroupDialog(context, convBean).show();
    }


    public MenuItem buildAccountOverheadMenu(Context context, final ConvListAccountBean convListAccountBean) {
        MenuItem item = new MenuItem();
        item.menu = convListAccountBean.mConvBean.stickyTopStatus == 1 ? R.string.chatui_menu_cancel_overhead : R.string.chatui_menu_overhead_account;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Account sticky-top uses a different value pair from conversations: status 1
                // sends 0, anything else sends 1, and the request is keyed by account id rather
                // than conversation id.
                IM.getInstance().setAccountStickytop(convListAccountBean.mAccountBean.accountId, convListAccountBean.mConvBean.stickyTopStatus == 1 ? 0 : 1, null);
            }
        };
        return item;
    }

    public MenuItem buildAccountFoldMenu(Context context, final ConvListAccountBean convListAccountBean) {
        final String accountId = convListAccountBean.mAccountBean.accountId;
        // Folded state is read once, when the menu is built, and captured in the final field; both
        // the label and the value sent on click use this same snapshot, so they cannot disagree.
        final boolean isFolded = OfficialAccountConfigManager.getInstance().getFoldedUseIdMap().containsKey(accountId);
        MenuItem item = new MenuItem();
        item.menu = isFolded ? R.string.chatui_menu_unfold_account : R.string.chatui_menu_fold_account;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends 0 to unfold an account found in the folded map, otherwise 1 to fold it.
                IM.getInstance().setAccountCollapse(accountId, isFolded ? 0 : 1, null);
            }
        };
        return item;
    }

    public MenuItem buildFoldedAccountUnfoldMenu(Context context, final ConvListFoldedAccountBean foldedAccountBean) {
        MenuItem item = new MenuItem();
        item.menu = R.string.chatui_menu_unfold_account;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unfolds each account inside the folded row one request at a time; an empty
                // account list sends nothing.
                for (ConvListAccountBean bean : foldedAccountBean.mAccountList) {
                    IM.getInstance().setAccountCollapse(bean.mAccountBean.accountId, 0, null);
                }
            }
        };
        return item;
    }

    public MenuItem buildFoldedAccountDeleteMenu(Context context, final ConvListFoldedAccountBean foldedAccountBean) {
        MenuItem item = new MenuItem();
        item.menu = R.string.chatui_menu_delete_conv;
        item.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes each inner account conversation by its own id, one request per account.
                for (ConvListAccountBean bean : foldedAccountBean.mAccountList) {
                    IM.getInstance().deleteConv(bean.mConvBean.convId, null);
                }
            }
        };
        return item;
    }

    public void showMenus(Context context, final List<MenuItem> menus, View view) {
        // Labels are resolved here in list order, so index i of the dialog items always matches
        // menus.get(i).
        CharSequence[] menuList = new CharSequence[menus.size()];
        for (int i = 0; i < menuList.length; i++) {
            menuList[i] = context.getString(menus.get(i).menu);
        }
        new MyAlertDialog(context)
                .setIcon(R.drawable.chatui_common_icon_alert_prompt)
                .setItems(menuList, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's position index picks the MenuItem and runs its listener;
                        // the same index is passed on as which, though the listeners built here do
                        // not use it.
                        menus.get(which).onClickListener.onClick(dialog, which);
                    }
                })
                .show();
    }
}
