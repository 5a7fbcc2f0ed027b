/*
 * Registers the app's routes into a RouteTable. Nine URIs are each mapped to the activity class
 * that opens them. Two method URIs under different schemes are then both mapped to LoginActivity's
 * actionStart, found by reflection.
 */
package com.cydetec.router2;

import com.cydetec.designer.activity.im.activity.ChatDetailActivity;
import com.cydetec.designer.activity.im.activity.IMCommentActivity;
import com.cydetec.designer.activity.im.activity.IMFansActivity;
import com.cydetec.designer.activity.im.activity.IMPraiseCollectActivity;
import com.cydetec.designer.activity.login.LoginActivity;
import com.cydetec.designer.activity.main.MainActivity;
import com.cydetec.designer.activity.mine.beiwoscore.view.BeiwoScoreActivity;
import com.cydetec.designer.activity.mine.setting.SettingActivity;
import com.cydetec.designer.debug.InnerTestActivity;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppRouteTableHelper implements RouteTableHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void fillMapping(RouteTable table) {
        if (PatchProxy.proxy(new Object[]{table}, this, changeQuickRedirect, false, 7070,
                new Class[]{RouteTable.class}, void.class).isSupported) {
            return;
        }
        // Each insert adds one URI; fillMapping neither clears the table nor checks for entries
        // already present.
        table.insert("beikedesigner://decorate/my/score", BeiwoScoreActivity.class);
        table.insert("beikedesigner://decorate/setting", SettingActivity.class);
        table.insert("beikedesigner://decorate/chat/detail", ChatDetailActivity.class);
        table.insert("beikedesigner://im/praisecollect", IMPraiseCollectActivity.class);
        table.insert("beikedesigner://im/comment", IMCommentActivity.class);
        table.insert("beikedesigner://decorate/home/tab", MainActivity.class);
        table.insert("beikedesigner://decorate/login", LoginActivity.class);
        table.insert("beikedesigner://decorate/debugview", InnerTestActivity.class);
        table.insert("beikedesigner://im/fans", IMFansActivity.class);
        // SchemeRouter answers decorate/login by calling method/onelogin, and the chat UI's logged-out pages
        // (ChatLoginDependency) call method/justonelogin; the login screen's own starter serves both.
        for (java.lang.reflect.Method method : LoginActivity.class.getDeclaredMethods()) {
            // If no method named actionStart exists, neither method URI is registered and no error
            // is raised.
            if (method.getName().equals("actionStart")) {
                table.insert("beikedesigner://method/onelogin", method);
                table.insert("beikejinggong://method/justonelogin", method);
            }
        }
    }

}
