package com.ke.libcore.core.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The screens' title bar: setting the right image or text on a bar with no right action leaves it as it is. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

    @Test
    public void rightImageAndTextWithoutActionsChangeNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = new TitleBar(activity);
        activity.setContentView(bar);
        bar.setRightImage(new ColorDrawable(0xff000000));
        bar.setRightText("保存");
        assertEquals(0, bar.getActionCount());
    }
}
