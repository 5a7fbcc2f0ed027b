/*
 * Searches shown view trees by their text, so tests can reach list rows and pop-ups that have no
 * fixed id. text() walks one tree depth-first and skips any view that is not VISIBLE, along with
 * all its children. windows() and textInWindows() widen the search to every attached window root.
 * row() climbs from a found view up to its RecyclerView item.
 */
package com.cydetec.designer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Looks up shown views by their text (list rows have no fixed ids of their own). */
public final class ViewFinder {
    private ViewFinder() {
    }

    /**
     * Returns the first match in depth-first order, or null. The text must equal the whole shown
     * text, not just part of it.
     */
    public static TextView text(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = text(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The root views of every window now attached (activities, dialogs, pop-up windows), newest last. */
    @SuppressWarnings("unchecked")
    public static java.util.List<View> windows() {
        try {
            // The list of window roots is held privately in WindowManagerGlobal, so it is read by
            // reflection. It is copied so that windows opening or closing later do not change the
            // returned list.
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new java.util.ArrayList<>((java.util.List<View>) views.get(instance));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown TextView with this text in any attached window (newest window first). */
    public static TextView textInWindows(String text) {
        java.util.List<View> roots = windows();
        // Walks from the end, so a dialog on top is searched before the activity beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView t = text(roots.get(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** All shown texts under root, one a line. */
    public static String allText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line, so the result holds only what can be read on screen.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The list row (direct child of a RecyclerView) that holds the view. */
    public static View row(View view) {
        View v = view;
        // Stops at the view whose parent is the RecyclerView. Returns null if the view is not
        // inside one or is itself null.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }
}
