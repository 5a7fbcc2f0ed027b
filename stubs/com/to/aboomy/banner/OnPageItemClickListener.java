// Stand-in for the banner library com.to.aboomy:banner (not served): click on a page, with the real
// (data) position.
package com.to.aboomy.banner;

import android.view.View;

public interface OnPageItemClickListener {
    void onPageItemClick(View view, int position);
}
