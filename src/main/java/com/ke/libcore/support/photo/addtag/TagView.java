/*
 * Base view for one photo tag label: it shows a TagInfo's bname beside a brand icon, switches a
 * selected look on and off, and reports clicks and deletions through its listener interfaces.
 * Subclasses inflate a layout, assign the protected view fields and call refreshView, and setData
 * stores a TagInfo and refreshes again. A non-empty setText writes into both the TagInfo and the
 * LabelBean, so both must be set first. Deleting, by the delete icon or by an empty text, hides
 * the view and notifies the delete listener.
 */
package com.ke.libcore.support.photo.addtag;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.libcore.R;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.ke.libcore.support.net.bean.photo.TagInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TagView extends RelativeLayout implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /***TagView的使用状态 True:使用，False：不使用**/
    private boolean using = true;

    /**
     * These stay null until a subclass assigns them; refreshView assumes brandIcon exists whenever
     * textView does.
     */
    protected ImageView brandIcon;
    protected TextView textView;
    protected ImageView deleteIcon;
    protected RelativeLayout rootLayout;

    private TagInfo tagInfo;
    private ImageTagBean.LabelBean labelBean;

    private OnTagClickListener clickListener;
    private OnTagDeleteListener deleteListener;
    private OnTagMovedListener movedListener;
    private OnTagMovingListener movingListener;



    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener, so taps on the tag body go through onClick to the
        // click listener.
        setOnClickListener(this);
    }

    public final void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3438, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Text and icon are shown only when both the text view and the data exist. A subclass
        // constructor calls this before setData, so that first call only wires the delete icon.
        if (textView != null && tagInfo != null) {
            brandIcon.setVisibility(View.VISIBLE);
            textView.setText(tagInfo.bname);
            textView.setVisibility(View.VISIBLE);
        }

        if (deleteIcon != null) {
            // A new listener replaces the old one on every refresh; it reads tagInfo when clicked,
            // so it reports the current data.
            deleteIcon.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3445, new Class[]{View.class}, Void.TYPE).isSupported) {
                        TagView.this.setVisibility(View.GONE);
                        if (TagView.this.deleteListener != null) {
                            TagView.this.deleteListener.onTagDelete(TagView.this, tagInfo);
                        }

                    }
                }
            });
        }
    }

    public String getText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3439, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        // Returns what is displayed, not tagInfo.bname, and an empty string when there is no text
        // view.
        return this.textView != null ? this.textView.getText().toString() : "";
    }

    public void setText(String text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 3440, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (this.textView != null) {
                // Empty or null text counts as deleting the tag: the view is hidden, the delete
                // listener gets the unchanged tagInfo, and the shown text is left as it was.
                if (TextUtils.isEmpty(text)) {
                    setVisibility(View.GONE);
                    if (this.deleteListener != null) {
                        this.deleteListener.onTagDelete(this, tagInfo);
                    }
                } else {
                    this.textView.setText(text);
                    // Writes into the TagInfo and LabelBean instances held here, so any holder of
                    // the same objects sees the new name.
                    tagInfo.bname = text;
                    labelBean.value = text;
                }

            }
        }
    }

    public void select() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3441, new Class[0], Void.TYPE).isSupported) {
            if (this.rootLayout != null) {
                this.rootLayout.setBackgroundResource(R.drawable.lib_white_frame_bg);
            }

            if(null != this.deleteIcon) {
                this.deleteIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public void deselect() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3442, new Class[0], Void.TYPE).isSupported) {
            if (this.rootLayout != null) {
                // INVISIBLE keeps the delete icon's layout space, so the tag does not change size
                // between selected and deselected.
                this.rootLayout.setBackgroundResource(R.color.transparent);
            }

            if(null != this.deleteIcon) {
                this.deleteIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setUsing(boolean flag) {
        this.using = flag;
    }

    public boolean getUsing() {
        return this.using;
    }

    public void setData(TagInfo data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3443, new Class[]{TagInfo.class}, Void.TYPE).isSupported) {
            this.tagInfo = data;
            this.refreshView();
        }
    }

    public TagInfo getData() {
        return this.tagInfo;
    }

    public void setLabelBean(ImageTagBean.LabelBean labelBean) {
        this.labelBean = labelBean;
    }

    public ImageTagBean.LabelBean getLabelBean() {
        return labelBean;
    }

    public void setTagViewListener(TagView.OnTagClickListener listener) {
        this.clickListener = listener;
    }

    public void setTagViewDeleteListener(TagView.OnTagDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setTagViewMovedListener(TagView.OnTagMovedListener listener) {
        this.movedListener = listener;
    }

    public void setTagViewMovingListener(TagView.OnTagMovingListener listener) {
        this.movingListener = listener;
    }

    public void onClick(View v) {
        // The analytics bridge sees the click first, and a result of 1 stops handling before
        // PatchProxy and the listener.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3444, new Class[]{View.class}, Void.TYPE).isSupported) {
            if (this.clickListener != null) {
                // Passes the tapped view and the current tagInfo, which is null if setData was
                // never called.
                this.clickListener.onTagClick(v, tagInfo);
            }

        }
    }

    public interface OnTagMovingListener {
    }

    public interface OnTagMovedListener {
    }

    public interface OnTagDeleteListener {
        void onTagDelete(View view, TagInfo tagInfo);
    }

    public interface OnTagClickListener {
        void onTagClick(View view, TagInfo tagInfo);
    }
}
