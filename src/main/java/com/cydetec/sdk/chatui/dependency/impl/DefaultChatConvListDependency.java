/*
 * Default behaviour for the conversation list: taps open a chat, a system-account screen or a
 * folded-group screen, and long presses open item menus. Most tap and menu paths report a
 * statistics event through the ChatUiSdk statistics dependency, and screens are opened through its
 * jump dependency. A long press builds a list of MenuItem objects, each a string resource id
 * paired with a listener. showMenus turns the list into dialog rows and runs the listener at the
 * tapped index. The two confirm dialogs mark conversations read in a batch and show a toast when
 * that fails.
 */
package com.cydetec.sdk.chatui.dependency.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.component.contacts.group.ChangeContactGroupDialog;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.dependency.IChatConvListDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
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
    public void onConvListChatAndGroupItemClick(Context context, final ConvBean convBean, View view) {
        //设置入口来源
        Map<String,String> map = new HashMap<>(1);
        // The map has one entry, so its capacity is 1. JsonUtil turns it into the JSON string
        // passed to buildIntentExtras, which tags the opened chat as entered from the conversation
        // list.
        map.put("port",  "im_convlist");
        // The third convInfo argument is null here. The account branch of
        // onOfficialAccountItemClicked fills that slot with an account id.
        final Bundle bundle = ChatFragment.buildIntentExtras(JsonUtil.toJson(map)).convInfo(convBean.convId, convBean.convType, null).get();
        ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context,bundle);
        //发送打开会话的打点
        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvItemClickEvent(convBean, null);
    }

    @Override
    public void onOfficialAccountItemClicked(Context context, ConvListAccountBean convListAccountBean, View view) {
        // The lookup is keyed by the account id and cast to AccountInfo. A missing key yields
        // null, which selects the plain chat branch below.
        AccountInfo accountInfo = (AccountInfo) OfficialAccountConfigManager.getInstance().getSystemUserIdMap().get(convListAccountBean.mAccountBean.accountId);

        //发送打开会话的打点
        ChatUiSdk.getChatStatisticalAnalysisDependency().onConvItemClickEvent(convListAccountBean.mConvBean, convListAccountBean.mAccountBean.accountId);
        // The click event is sent before this branch, so both paths report it. A known account
        // opens the system account screen with the conversation name and id. Any other account
        // opens an ordinary chat with the fixed type 3 and the account id.
        if (accountInfo != null) {
            ChatUiSdk.getChatJumpActivityDependency().jumpToSystemAccountActivity(context, accountInfo,convListAccountBean.mConvBean.name,convListAccountBean.mConvBean.convId);
        } else {
            final Bundle bundle = ChatFragment.buildIntentExtras()
                    .convInfo(convListAccountBean.mConvBean.convId, 3, convListAccountBean.mAccountBean.accountId)
                    .get();
            ChatUiSdk.getChatJumpActivityDependency().jumpToChatActivity(context, bundle);
        }
    }

    @Override
    public void onFoldedAccountItemClicked(Context context, ConvListFoldedAccountBean convListFoldedAccountBean, View view) {
        // The fold group's key and name are reported before the folded-account screen is opened.
        ChatUiSdk.getChatStatisticalAnalysisDependency().onFoldAccountConvItemClick(convListFoldedAccountBean.mFoldedAccountBean.key, convListFoldedAccountBean.mFoldedAccountBean.name);
        ChatUiSdk.getChatJumpActivityDependency().jumpToFoldedOfficialAccountActivity(context, convListFoldedAccountBean);
    }

    @Override
    public void onFoldedAbnormalUserItemClicked(Context context, ConvUserFoldGroupInfo convUserFoldGroupInfo, List<ConvBean> convBeanList, View view) {
        ChatUiSdk.getChatJumpActivityDependency().jumpToAbnormalUserConvListActivity(context, convUserFoldGroupInfo);
    }

    @Override
    public boolean onFoldedAbnormalUserItemLongClick(Context context, ConvUserFoldGroupInfo convListFoldedUserBean, List<ConvBean> convBeanList, View view) {
        // This returns false and shows no menu, unlike the other long-click handlers, which all
        // return true after showing one.
        return false;
    }

    @Override
    public boolean onConvListChatAndGroupItemLongClick(Context context, ConvBean convBean, View view) {
        // Returns true once the menu dialog has been shown.
        showMenus(context, buildCommonAndGroupConvMenus(context, convBean), view);
        return true;
    }

    @Override
    public boolean onSystemAccountItemLongClick(Context context, ConvListAccountBean convListAccountBean, View view) {
        showMenus(context, buildAccountConvMenus(context, convListAccountBean), view);
        return true;
    }

    @Override
    public boolean onSubscriptionAccountItemLongClick(Context context, ConvListAccountBean convListAccountBean, View view) {
        showMenus(context, buildAccountConvMenus(context, convListAccountBean), view);
        return true;
    }

    @Override
    public boolean onNotityAccountItemLongClick(Context context, ConvListAccountBean convListAccountBean, View view) {
        showMenus(context, buildAccountConvMenus(context, convListAccountBean), view);
        return true;
    }

    @Override
    public boolean onFoldedAccountItemLongClick(Context context, ConvListFoldedAccountBean convListFoldedAccountBean, View view) {
        showMenus(context, buildFoldedAccountMenus(context, convListFoldedAccountBean), view);
        return true;
    }

    @Override
    public void showClearNotifyConfirmDiaog(final Context activityContext) {
        MyAlertDialog dialog = new MyAlertDialog(activityContext);
        dialog.setIcon(R.drawable.chatui_icon_alert_prompt).setMessage(activityContext.getString(R.string.chatui_clear_all_notification_prompt))
                .setPositiveButton(activityContext.getString(R.string.chatui_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the bridge call returns 1, the handler stops at once: the dialog
                        // stays open and nothing is marked read. Every listener in this class
                        // starts with the same guard.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                        dialog.dismiss();
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onClearUnreadAllNotifyConvDialogConfirmClickEvent();
                        // Only conversations of type 3 are fetched. The fetched list is then
                        // passed whole to batchMarkRead, so clearing is two requests in sequence.
                        List<Integer> convTypes = new ArrayList<>(1);
                        convTypes.add(3);
                        IM.getInstance().fetchSpecificConvList(convTypes, new CallBackListener<List<ConvBean>>() {
                            @Override
                            public void onResponse(List<ConvBean> convBeans) {
                                IM.getInstance().batchMarkRead(convBeans, new CallBackListener<BaseResponseInfo>() {
                                    @Override
                                    public void onResponse(BaseResponseInfo baseResponseInfo) {
                                        // A toast appears only when errno is non-zero and the
                                        // server sent error text. A failing errno with empty text
                                        // passes silently.
                                        if (baseResponseInfo.errno != 0 && !TextUtils.isEmpty(baseResponseInfo.error)) {
                                            ToastUtil.toast(activityContext, baseResponseInfo.error);
                                        }
                                    }

                                    @Override
                                    public void onError(IMException e) {
                                        // A failed batchMarkRead is logged and shown with the
                                        // generic failure string. A failed fetch gets the same
                                        // toast, so the user cannot tell which step failed.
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
                }).setNegativeButton(activityContext.getString(R.string.chatui_cancel),  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void showClearTargetConvsConfirmDiaog(final Context activityContext, final List<ConvBean> targetConvs) {
        // A null or empty list returns before any dialog is built, so batchMarkRead is never
        // called with nothing to mark.
        if (targetConvs == null || targetConvs.size() == 0) return;
        MyAlertDialog dialog = new MyAlertDialog(activityContext);
        // Same prompt text as the notification dialog but with no icon. The conversations to mark
        // are the ones passed in, not fetched by type.
        dialog.setMessage(activityContext.getString(R.string.chatui_clear_all_notification_prompt))
                .setPositiveButton(activityContext.getString(R.string.chatui_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                        dialog.dismiss();
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onClearUnreadAccountConvDialogConfirmClickEvent();
                        IM.getInstance().batchMarkRead(targetConvs, new CallBackListener<BaseResponseInfo>() {
                            @Override
                            public void onResponse(BaseResponseInfo baseResponseInfo) {
                                if (baseResponseInfo.errno != 0 && !TextUtils.isEmpty(baseResponseInfo.error)) {
                                    ToastUtil.toast(activityContext, baseResponseInfo.error);
                                }
                            }

                            @Override
                            public void onError(IMException e) {
                                // Unlike the notification dialog, a failure here shows the toast
                                // but writes no log.
                                ToastUtil.toast(activityContext, activityContext.getString(R.string.chatui_clear_all_notify_conv_failed));
                            }
                        });
                    }
                }).setNegativeButton(activityContext.getString(R.string.chatui_cancel),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                        dialog.dismiss();
                    }
                });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Items are added in a fixed order: top, mute, delete. showMenus maps the tapped row index to
     * this list position, so the order is also the on-screen order.
     */
    protected List<MenuItem> buildCommonAndGroupConvMenus(Context context, final ConvBean convBean) {
        List<MenuItem> options = new ArrayList<>(4);
        options.add(buildConvOverheadMenu(context, convBean));
        options.add(buildConvDisturbMenu(context, convBean));
        options.add(buildConvDeleteMenu(context, convBean));

        // Only conversations of type 1 get the fourth contact-group item. Other types show three
        // rows.
        if(convBean.convType == 1){
            options.add(buildContactGroupMenu(context, convBean));
        }

        return options;
    }

    /**
     * Account rows get two items: pin the account and delete its conversation. The delete item
     * reuses the plain conversation delete on mConvBean.
     */
    protected List<MenuItem> buildAccountConvMenus(Context context, ConvListAccountBean convListAccountBean) {
        List<MenuItem> options = new ArrayList<>(2);
        options.add(buildAccountOverheadMenu(context, convListAccountBean));
        options.add(buildConvDeleteMenu(context, convListAccountBean.mConvBean));

        return options;
    }

    /**
     * A folded group offers only delete, which removes the conversation of every account in the
     * group.
     */
    protected List<MenuItem> buildFoldedAccountMenus(Context context, ConvListFoldedAccountBean convListFoldedAccountBean) {
        List<MenuItem> options = new ArrayList<>(2);
        options.add(buildFoldedAccountDeleteMenu(context, convListFoldedAccountBean));

        return options;
    }

    // 普通和群聊置顶菜单
    protected MenuItem buildConvOverheadMenu(Context context, final ConvBean convBean) {
        MenuItem overheadMenu = new MenuItem();
        // A stickyTopStatus of 1 shows the cancel label. Any other value shows the pin label.
        overheadMenu.menu = convBean.stickyTopStatus == 1 ? R.string.chatui_menu_cancel_overhead : R.string.chatui_menu_overhead_conv;
        overheadMenu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                // The status is read again when the row is tapped. For example, 1 sends 2 and 0
                // sends 1. The callback is null, so no result or error reaches this code.
                int enableOrDisable = (convBean.stickyTopStatus == 1 ? 2 : 1);
                IM.getInstance().setConvStickyTop(convBean.convId, enableOrDisable, null);
            }
        };
        return overheadMenu;
    }

    // 免打扰菜单
    protected MenuItem buildConvDisturbMenu(Context context, final ConvBean convBean) {
        MenuItem disturbMenu = new MenuItem();
        // A disturbStatus of 1 selects chatui_menu_msg_disturb. Any other value selects
        // chatui_menu_msg_not_disturb.
        disturbMenu.menu = convBean.disturbStatus == 1 ? R.string.chatui_menu_msg_disturb : R.string.chatui_menu_msg_not_disturb;
        disturbMenu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                // Same toggle values as pinning: 1 sends 2, anything else sends 1. No callback is
                // given.
                int enableOrDisable = (convBean.disturbStatus == 1 ? 2 : 1);
                IM.getInstance().setDisturb(convBean.convId, enableOrDisable, null);
            }
        };
        return disturbMenu;
    }

    // 删除会话菜单，点击后立刻删除会话
    protected MenuItem buildConvDeleteMenu(Context context, final ConvBean convBean) {
        MenuItem deleteMenu = new MenuItem();
        deleteMenu.menu = R.string.chatui_menu_delete_conv;
        deleteMenu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                // The conversation is deleted without a confirm step. The null callback means a
                // failed delete is not reported here.
                IM.getInstance().deleteConv(convBean.convId, null);
            }
        };
        return deleteMenu;
    }

    //联系人分组
    protected MenuItem buildContactGroupMenu(final Context activityContext, final ConvBean convBean){
        MenuItem groupMenu = new MenuItem();
        groupMenu.menu = R.string.chatui_menu_contact_group;
        groupMenu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                // The dialog opens through the protected showContractGroupDialog, so a subclass
                // can replace the dialog without rebuilding the menu item.
                showContractGroupDialog(activityContext, convBean);
            }
        };
        return groupMenu;
    }

    protected void showContractGroupDialog(Context context, ConvBean convBean){
        new ChangeContactGroupDialog(context,convBean).show();
    }

    //公众号置顶菜单
    protected MenuItem buildAccountOverheadMenu(Context context, final ConvListAccountBean convListAccountBean) {
        MenuItem overheadMenu = new MenuItem();
        // The label is chosen from mConvBean.stickyTopStatus, but the request below is keyed by
        // the account id, not the conversation id.
        overheadMenu.menu = convListAccountBean.mConvBean.stickyTopStatus == 1 ? R.string.chatui_menu_cancel_overhead : R.string.chatui_menu_overhead_account;
        overheadMenu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                // Unlike the conversation menu, the off value here is 0. For example, status 1
                // sends 0, and anything else sends 1.
                int enableOrDisable = (convListAccountBean.mConvBean.stickyTopStatus == 1 ? 0 : 1);
                IM.getInstance().setAccountStickytop(convListAccountBean.mAccountBean.accountId, enableOrDisable, null);
            }
        };
        return overheadMenu;
    }

    // 公众号折叠菜单
    protected MenuItem buildAccountFoldMenu(Context context, final ConvListAccountBean convListAccountBean) {
        final String accountId = convListAccountBean.mAccountBean.accountId;
        final boolean isFolded = OfficialAccountConfigManager.getInstance().getFoldedUseIdMap().containsKey(accountId);
        MenuItem foldMenu = new MenuItem();
        foldMenu.menu = isFolded ? R.string.chatui_menu_unfold_account : R.string.chatui_menu_fold_account;
        foldMenu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                int enableOrDisable = (isFolded ? 0 : 1);
                IM.getInstance().setAccountCollapse(accountId, enableOrDisable, null);
            }
        };
        return foldMenu;
    }

    // 公众号折叠菜单中"展开"子项
    protected MenuItem buildFoldedAccountUnfoldMenu(Context context, final ConvListFoldedAccountBean foldedAccountBean) {
        MenuItem unfoldMenu = new MenuItem();
        unfoldMenu.menu = R.string.chatui_menu_unfold_account;
        unfoldMenu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                for (ConvListAccountBean accountBean : foldedAccountBean.mAccountList) {
                    IM.getInstance().setAccountCollapse(accountBean.mAccountBean.accountId, 0, null);
                }
            }
        };
        return unfoldMenu;
    }

    // 公众号折叠菜单中"删除"子项，点击后立刻删除该公众号下账号所有会话
    protected MenuItem buildFoldedAccountDeleteMenu(Context context, final ConvListFoldedAccountBean foldedAccountBean) {
        MenuItem deleteMenu = new MenuItem();
        deleteMenu.menu = R.string.chatui_menu_delete_conv;
        deleteMenu.onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                // One deleteConv call is made per account in mAccountList, each with no callback.
                // An empty list deletes nothing.
                for (ConvListAccountBean accountBean : foldedAccountBean.mAccountList) {
                    IM.getInstance().deleteConv(accountBean.mConvBean.convId, null);
                }
            }
        };
        return deleteMenu;
    }

    // 显示菜单
    protected void showMenus(final Context context, final List<MenuItem> menus, View view) {
        // Each label is resolved from its string resource id in list order, so row i of the dialog
        // matches menus.get(i).
        CharSequence[] cs = new CharSequence[menus.size()];
        for (int i = 0; i < cs.length; i++) {
            cs[i] = context.getString(menus.get(i).menu);
        }

        MyAlertDialog dialog = new MyAlertDialog(context);
        dialog.setIcon(R.drawable.chatui_common_icon_alert_prompt).setItems(cs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) { return; }
                // Here which is the tapped row index, and that index selects the matching
                // MenuItem, whose listener receives the same dialog and index.
                menus.get(which).onClickListener.onClick(dialog, which);
            }
        });
        dialog.show();
    }
}
