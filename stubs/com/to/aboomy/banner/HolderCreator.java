// Stand-in for the banner library com.to.aboomy:banner (not served): builds the page view of one
// data item.
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

public interface HolderCreator {
    View createView(Context context, int index, Object o);
}
