package com.ke.libcore.support.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.cydetec.designer.wxapi.WXEntryActivity;
import com.ke.libcore.R;
import com.ke.libcore.support.route.SchemeRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5 share menu: the share dialog offers WeChat; with no WeChat installed the user is told so. */
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void sharingToWeChatWithoutWeChatSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SchemeRouter.openScheme(activity,
                "beikedesigner://h5/share/menu?shareType=2&title=hello&webUrl=http://127.0.0.1:1/h5/case"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ShareDialog.class, dialog.getClass());
        GridView grid = dialog.findViewById(R.id.gv_share);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatCallbackScreenHandsOnTheResultAndCloses() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
    }
}
