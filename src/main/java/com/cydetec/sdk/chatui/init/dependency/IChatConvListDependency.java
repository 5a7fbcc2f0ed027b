/*
 * Host-supplied handlers for the conversation list, grouped by row kind: chat and group rows,
 * system, subscription and notify accounts, folded accounts, and the folded group of abnormal
 * users. Each kind has a click handler, a long-click handler that returns a boolean, and builders
 * that produce MenuItem lists or single MenuItem entries; showMenus then displays a list.
 * ChatUiSdk.init reads the instance from the business dependency, and pages fetch it through
 * getChatConvListDependency.
 */
package com.cydetec.sdk.chatui.init.dependency;

import android.content.Context;
import android.view.View;
import com.cydetec.sdk.chatui.conv.convlist.ConvListAccountBean;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.chatui.init.dependency.impl.MenuItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;
import java.util.List;

/**
 * Conversation list operations: item clicks, long-click menus, clear-unread dialogs.
 */
public interface IChatConvListDependency {
    void onConvListChatAndGroupItemClick(Context context, ConvBean convBean, View view);

    void onOfficialAccountItemClicked(Context context, ConvListAccountBean convBean, View view);

    void onFoldedAccountItemClicked(Context context, ConvListFoldedAccountBean convBean, View view);

    /**
     * Receives the fold group's info together with the conversations filtered into it.
     */
    void onFoldedAbnormalUserItemClicked(Context context, ConvUserFoldGroupInfo convUserFoldGroupInfo, List<ConvBean> filterAbnormalUserInfoList, View view);

    /**
     * Long-click handlers return a boolean to the list, unlike the click handlers, which return
     * nothing.
     */
    boolean onConvListChatAndGroupItemLongClick(Context context, ConvBean convBean, View view);

    boolean onSystemAccountItemLongClick(Context context, ConvListAccountBean convBean, View view);

    boolean onSubscriptionAccountItemLongClick(Context context, ConvListAccountBean convBean, View view);

    boolean onNotityAccountItemLongClick(Context context, ConvListAccountBean convBean, View view);

    boolean onFoldedAccountItemLongClick(Context context, ConvListFoldedAccountBean convBean, View view);

    boolean onFoldedAbnormalUserItemLongClick(Context context, ConvUserFoldGroupInfo convUserFoldGroupInfo, List<ConvBean> filterAbnormalUserInfoList, View view);

    void showClearNotifyConfirmDiaog(Context activityContext);

    void showClearTargetConvsConfirmDiaog(Context activityContext, List<ConvBean> targetConvs);

    /**
     * The list builders return a whole menu for one row kind; the single builders below each
     * return one MenuItem for a conversation, account or folded account.
     */
    List<MenuItem> buildCommonAndGroupConvMenus(Context context, ConvBean convBean);

    List<MenuItem> buildAccountConvMenus(Context context, ConvListAccountBean convListAccountBean);

    List<MenuItem> buildFoldedAccountMenus(Context context, ConvListFoldedAccountBean convListAccountBean);

    MenuItem buildConvOverheadMenu(Context context, ConvBean convBean);

    MenuItem buildConvDisturbMenu(Context context, ConvBean convBean);

    MenuItem buildConvDeleteMenu(Context context, ConvBean convBean);

    MenuItem buildContactGroupMenu(Context activityContext, ConvBean convBean);

    void showContractGroupDialog(Context context, ConvBean convBean);

    MenuItem buildAccountOverheadMenu(Context context, ConvListAccountBean convListAccountBean);

    MenuItem buildAccountFoldMenu(Context context, ConvListAccountBean convListAccountBean);

    MenuItem buildFoldedAccountUnfoldMenu(Context context, ConvListFoldedAccountBean foldedAccountBean);

    MenuItem buildFoldedAccountDeleteMenu(Context context, ConvListFoldedAccountBean foldedAccountBean);

    /**
     * Displays a menu list, such as one from the builders above, for the pressed view.
     */
    void showMenus(Context context, List<MenuItem> menus, View view);
}
