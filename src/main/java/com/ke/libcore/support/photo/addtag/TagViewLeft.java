/*
 * Tag variant built from the left layout: it inflates that layout into the base TagView, binds the
 * text, brand icon, delete icon and root frame, then refreshes to wire the delete icon.
 */
package com.ke.libcore.support.photo.addtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ke.libcore.R;

public class TagViewLeft extends TagView {

    public TagViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.lib_tag_view_left, this);
        textView = this.findViewById(R.id.text);
        textView.setVisibility(View.VISIBLE);
        brandIcon = this.findViewById(R.id.brandIcon);
        deleteIcon = this.findViewById(R.id.iv_tag_del);
        rootLayout = this.findViewById(R.id.rl_tag);
        refreshView();
    }

}
