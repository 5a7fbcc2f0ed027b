/*
 * Handles touches on rich text so a pressed link gets a background highlight and fires on release.
 * One lazily created instance is shared, and setColor sets its highlight color. Touch state is
 * kept on each TextView through tags: the down position and the highlight span. A move beyond 3dp
 * from that position clears the highlight, and a touch away from any link removes it.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.chatui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RichTextLinkMovementMethod extends LinkMovementMethod {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call; later calls return the same object.
     */
    private static RichTextLinkMovementMethod sInstance;
    /**
     * Background color for a pressed link; 0 until setColor is called.
     */
    private int mColor;

    public static RichTextLinkMovementMethod getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 10358, new Class[0], RichTextLinkMovementMethod.class);
        if (proxyResult.isSupported) {
            return (RichTextLinkMovementMethod) proxyResult.result;
        }
        if (sInstance == null) {
            sInstance = new RichTextLinkMovementMethod();
        }
        return sInstance;
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{widget, buffer, event}, this, changeQuickRedirect, false, 10359, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Only these actions are handled; any other returns false.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch point to text layout space: a touch at x=50 in a view with 10px
            // left padding and no scroll maps to x=40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            // Finds the character offset under the point by line first, then by horizontal
            // position.
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

            // A zero-length range returns the clickable spans covering that offset; only the first
            // one found is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Fires the link on release, then lays a color-0 background span over it and
                    // clears the selection.
                    link[0].onClick(widget);
                    buffer.setSpan(new BackgroundColorSpan(0), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.removeSelection(buffer);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    // Down position and highlight span are stored on the view itself, so each
                    // TextView keeps its own press state while sharing this instance.
                    widget.setTag(R.id.chatui_id_chat_rich_text_x, x);
                    widget.setTag(R.id.chatui_id_chat_rich_text_y, y);
                    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(mColor);
                    buffer.setSpan(backgroundColorSpan,
                            buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                    widget.setTag(R.id.chatui_id_chat_rich_text_last_span, backgroundColorSpan);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    Object lastX = widget.getTag(R.id.chatui_id_chat_rich_text_x);
                    Object lastY = widget.getTag(R.id.chatui_id_chat_rich_text_y);
                    BackgroundColorSpan lastBackgroundColorSpan = (BackgroundColorSpan) widget.getTag(R.id.chatui_id_chat_rich_text_last_span);
                    if (lastX != null && lastY != null) {
                        // The tags hold Integers boxed at ACTION_DOWN; if no down was recorded on
                        // this view, the move does nothing.
                        int lastXInt = (int) lastX;
                        int lastYInt = (int) lastY;
                        //与按下点的位置偏差大于3dp时，去掉按下的background color
                        if ((Math.abs(x - lastXInt) > DensityUtil.dip2px(widget.getContext(), 3))
                                || (Math.abs(y - lastYInt) > DensityUtil.dip2px(widget.getContext(), 3))) {
                            buffer.setSpan(new BackgroundColorSpan(Color.TRANSPARENT), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            buffer.removeSpan(lastBackgroundColorSpan);
                            Selection.removeSelection(buffer);
                        }
                    }
                } else {
                    // Cancel and outside actions over a link only clear the selection.
                    Selection.removeSelection(buffer);
                }
                // Consumes the event whenever it lands on a link.
                return true;
            } else {
                // Off any link, the stored highlight span is removed, the selection is cleared,
                // and the event is not consumed.
                BackgroundColorSpan lastBackgroundColorSpan = (BackgroundColorSpan) widget.getTag(R.id.chatui_id_chat_rich_text_last_span);
                if (lastBackgroundColorSpan != null) {
                    buffer.removeSpan(lastBackgroundColorSpan);
                }
                Selection.removeSelection(buffer);
            }
        }
        return false;
    }
}
