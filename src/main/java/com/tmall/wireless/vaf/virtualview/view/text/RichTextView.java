/*
 * Renders either plain text with detected links or a list of styled segments described by span
 * JSON. onApply sets the link color. When span JSON is present, it is parsed on a background
 * thread and applySpans is posted to the text view; otherwise LinkHelper.applyLinks runs over the
 * plain text. applySpans joins the segment texts, applies links to them, then lays style spans
 * over each segment at running offsets. Attributes arrive by integer key and go to the superclass
 * first, and expression values are handed to attrBinder.
 */
package com.tmall.wireless.vaf.virtualview.view.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.bk.dynamic.bean.SpanBean;
import com.bk.dynamic.util.JsonUtil2;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.core.Component;
import com.tmall.wireless.vaf.virtualview.core.ComponentNode;
import com.tmall.wireless.vaf.virtualview.view.text.span.LinkHelper;
import com.tmall.wireless.vaf.virtualview.view.text.span.RichTextSpan;
import com.util.TemplateUtils;

import java.net.URLDecoder;
import java.util.List;

public class RichTextView extends TextBase {

    protected String spanJson;
    protected boolean hasLinkColor;
    protected int linkColor;
    protected boolean linkBold = false;
    protected boolean linkUnderline = false;

    /**
     * Read at click time by both forwarding listeners, so it may be set after onApply; while it is
     * null, clicks are dropped.
     */
    LinkHelper.OnLinkClickListener linkListener;

    public RichTextView(VafContext context, ComponentNode node) {
        super(context, node);
    }

    @Override
    public void onApply() {
        super.onApply();
        if (hasLinkColor) {
            textView.setLinkTextColor(linkColor);
        }

        if (!TextUtils.isEmpty(spanJson)) {
            loadSpansAsync();

        } else {
            LinkHelper.applyLinks(textView, text, linkBold, linkUnderline, new LinkHelper.OnLinkClickListener() {
                @Override
                public void onTextClick(Context context, String content) {
                    if (linkListener != null) {
                        linkListener.onTextClick(context, content);
                    }
                }

                @Override
                public void onUriClick(Context context, Uri uri) {
                    if (linkListener != null) {
                        linkListener.onUriClick(context, uri);
                    }
                }
            });
        }
    }

    /**
     * The JSON is URL-decoded as UTF-8 and parsed off the UI thread, and the result is posted back
     * because views may only be changed on the UI thread. On a parse error, the stack trace is
     * printed and no spans are applied.
     */
    private void loadSpansAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<SpanBean> beans = JsonUtil2.parseArray(URLDecoder.decode(spanJson, "UTF-8"), SpanBean.class);

                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            applySpans(beans);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    void applySpans(List<SpanBean> beans) {
        if (null == beans || 0 == beans.size()) {
            return;
        }

        try {
            // LinkMovementMethod is needed for link spans to receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            StringBuilder sb = new StringBuilder();
            for (SpanBean bean : beans) {
                sb.append(bean.text);
            }

            // The joined text is set first so that applyLinks works on the same characters the
            // offsets below index.
            textView.setText(sb.toString());

            LinkHelper.applyLinks(textView,
                    sb.toString(), linkBold, linkUnderline, new LinkHelper.OnLinkClickListener() {
                        @Override
                        public void onTextClick(Context context, String content) {
                            if (linkListener != null) {
                                linkListener.onTextClick(context, content);
                            }
                        }

                        @Override
                        public void onUriClick(Context context, Uri uri) {
                            if (linkListener != null) {
                                linkListener.onUriClick(context, uri);
                            }
                        }
                    });

            // Starts from the text view's current text, taken after applyLinks has run.
            SpannableString sp = new SpannableString(textView.getText());
            int offset = 0;
            float maxFontSize = 0.0f;
            for (SpanBean bean : beans) {
                if (null == bean) {
                    continue;
                }
                if (bean.fontSize > maxFontSize) {
                    maxFontSize = bean.fontSize;
                }
                // Segments take the ranges [offset, offset + length), so "Hi " and "there" cover
                // [0,3) and [3,8). A non-zero cornerRadius puts the whole style into one
                // RichTextSpan; otherwise background, size, color and bold are set as separate
                // spans.
                if (bean.cornerRadius != 0) {
                    sp.setSpan(new RichTextSpan(bean), offset, bean.text.length() + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    if (!TextUtils.isEmpty(bean.backgroundColor)) {
                        sp.setSpan(new BackgroundColorSpan(parseColor(bean.backgroundColor)), offset, bean.text.length() + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (0 != bean.fontSize) {
                        sp.setSpan(new AbsoluteSizeSpan(TemplateUtils.toPx(bean.fontSize)), offset, bean.text.length() + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(bean.color)) {
                        sp.setSpan(new ForegroundColorSpan(parseColor(bean.color)), offset, bean.text.length() + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // 1 means bold
                    if (1 == bean.fontStyle) {
                        sp.setSpan(new StyleSpan(Typeface.BOLD), offset, bean.text.length() + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                offset += bean.text.length();
            }

            textView.setText(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private int parseColor(String colorStr) {
        try {
            // A leading '#' is added when missing, so "ff0000" parses as "#ff0000".
            if (!TextUtils.isEmpty(colorStr) && !colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any parse failure falls back to fully transparent.
        return Color.parseColor("#00000000");
    }

    @Override
    protected boolean applyIntAttr(int key, int value) {
        // Superclass keys take precedence; returning false leaves the key unhandled.
        boolean ret = super.applyIntAttr(key, value);
        if (ret) {
            return ret;
        }

        switch (key) {
            // link color
            case -1650295927:
                hasLinkColor = true;
                linkColor = value;
                break;

            // link underline
            case -936235557:
                // Any positive value enables it.
                linkUnderline = value > 0;
                break;

            // link bold
            case 1892886478:
                linkBold = value > 0;
                break;

            default:
                return false;
        }
        return true;
    }

    @Override
    protected boolean applyStringAttr(int key, String value) {
        boolean ret = super.applyStringAttr(key, value);
        if (ret) {
            return ret;
        }

        switch (key) {
            // link color given as an expression, resolved later
            case -1650295927:
                attrBinder.bind(this, -1650295927, value, 3);
                break;

            // span list json, or an expression resolved later
            case -1449405078:
                // Expressions are bound for later evaluation, while literal JSON is stored for
                // onApply.
                if (TemplateUtils.isExpression(value)) {
                    attrBinder.bind(this, -1449405078, value, 2);
                } else {
                    spanJson = value;
                }
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Creates a new RichTextView for each node.
     */
    public static class Factory implements Component.ComponentFactory {

        @Override
        public Component create(VafContext context, ComponentNode node) {
            return new RichTextView(context, node);
        }
    }
}
