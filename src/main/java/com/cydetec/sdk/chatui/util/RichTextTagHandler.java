/*
 * Turns tags that Html.fromHtml passes through into spans. An opening tag drops a zero-length Mark
 * span at the current end of the text. The matching closing tag finds the latest Mark with that
 * name, removes it, and covers everything appended since with the span chosen for that tag.
 * Because the latest mark is matched first, nested tags of the same name pair inside-out.
 */
package com.cydetec.sdk.chatui.util;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import org.xml.sax.XMLReader;

/**
 * Tags of rich text messages that Html.fromHtml does not know: strong/em/del/s/span/ins.
 */
public class RichTextTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The name is lower-cased so tags match in any case. A null tag becomes empty and falls to
        // the default branch.
        String name = tag == null ? "" : tag.toLowerCase();
        Object span;
        switch (name) {
            case "strong":
                span = new StyleSpan(Typeface.BOLD);
                break;
            case "em":
                span = new StyleSpan(Typeface.ITALIC);
                break;
            case "del":
            case "s":
            case "strike":
                span = new StrikethroughSpan();
                break;
            case "ins":
                span = new UnderlineSpan();
                break;
            // Every other tag name returns here, so it leaves no mark and no span.
            default:
                return;
        }
        if (opening) {
            int len = output.length();
            // The zero-length mark stays at its start offset while later text is appended after
            // it.
            output.setSpan(new Mark(name), len, len, Spannable.SPAN_MARK_MARK);
        } else {
            Mark mark = lastMark(output, name);
            // A closing tag with no open mark of the same name is ignored.
            if (mark == null) {
                return;
            }
            int start = output.getSpanStart(mark);
            output.removeSpan(mark);
            int end = output.length();
            // An element with no text between its tags gets no span.
            if (start < end) {
                output.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Walks the array from its end and returns the last Mark with the given name, or null if there
     * is none.
     */
    private static Mark lastMark(Editable text, String name) {
        Mark[] marks = text.getSpans(0, text.length(), Mark.class);
        for (int i = marks.length - 1; i >= 0; i--) {
            if (marks[i].tag.equals(name)) {
                return marks[i];
            }
        }
        return null;
    }

    /**
     * This private type means getSpans by Mark.class finds only this handler's marks and never
     * spans of other kinds.
     */
    private static final class Mark {
        final String tag;

        Mark(String tag) {
            this.tag = tag;
        }
    }
}
