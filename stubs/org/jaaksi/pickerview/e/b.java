// Stand-in for the picker library org.jaaksi:pickerview (not served), under the shrunk names its
// callers use. Unit helper.
package org.jaaksi.pickerview.e;

import android.content.Context;

public class b {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
