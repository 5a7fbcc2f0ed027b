// Stand-in for the picker library org.jaaksi:pickerview (not served), under the shrunk names its
// callers use. Global look of the centre (selected row) decoration: background drawable, line width and margin.
package org.jaaksi.pickerview.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class a {
    public static Drawable dra;
    public static int dqY = 1;
    public static Rect drb;
}
