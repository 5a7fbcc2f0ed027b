/*
 * Covers both ends of WeChat sharing. The first test routes an h5/share/menu link and expects a
 * ShareDialog with two targets in its grid. It taps the first and, with WeChat absent, expects the
 * uninstalled toast. The second builds the share-response intent WeChat would send and starts
 * WXEntryActivity with it. From the log it checks that the response's type and error code were
 * read, and then that the screen finished.
 */
package com.ke.libcore.support.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;

import com.cydetec.designer.wxapi.WXEntryActivity;
import com.ke.libcore.R;
import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.support.route.SchemeRouter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 share menu: the share dialog offers WeChat; with no WeChat installed the user is told so; WeChat's result is handled. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void sharingToWeChatWithoutWeChatSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SchemeRouter.openScheme(activity,
                "beikedesigner://h5/share/menu?shareType=2&title=hello&webUrl=http://127.0.0.1:1/h5/case"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exact dialog class is compared, so a subclass or wrapper would fail here.
        assertEquals(ShareDialog.class, dialog.getClass());
        GridView grid = dialog.findViewById(R.id.gv_share);
        // Two share targets; position 0 is the one that needs WeChat, as the toast checked below
        // shows.
        assertEquals(2, grid.getAdapter().getCount());
        // performItemClick with a null view still reaches the grid's item listener; idling then
        // lets the toast post.
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatCallbackScreenHandlesTheResultAndCloses() {
        // A share result as WeChat delivers it: the SDK's own response bundle, token and checksum.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The cancel code is the -2 that the log line must carry; toBundle writes the response
        // fields into the extras.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The checksum is computed from the same version 1 and package name put in the other
        // extras, so the three must stay in step.
        Intent intent = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"));
        // Logging is switched on before the activity is built, since the assertion reads the
        // WXEntryActivity log tag.
        LogUtils.enable(true);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(entry.isFinishing());
        // The expected line pairs the response type with errCode -2 from the cancel code set
        // above.
        assertTrue(ShadowLog.getLogsForTag("WXEntryActivity").stream()
                .anyMatch(l -> l.msg.equals("wechat result: type=2, errCode=-2")));
    }
}
