/*
 * Inspects a shown view tree and drives it by touch. faults walks every visible view and reports
 * at most one problem for each view with an id. It relies on bounds and screen for geometry,
 * isBlank and isPlaceholder to tell empty content from a broken control, insideScrolling to excuse
 * content that can be scrolled into view, and backgroundColor to find the colour text is drawn
 * over. tap uses the same geometry to send a down and an up event to the window root, and picture
 * renders the root to a PNG.
 */
package com.cydetec.designer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Looks at a shown screen as a user would: which controls are 0 px, off the screen, without picture or word or
 * drawn in the colour of their background, and taps by touch at a control's centre. Pictures go to target/screens.
 */
public final class ScreenCheck {
    private ScreenCheck() {
    }

    /**
     * The faults of the shown views with an id under root: 0 px, off the screen, text in its background colour, a
     * control with no picture or word.
     */
    public static List<String> faults(View root) {
        // Lets pending layout and posted work run for 100 ms of looper time before anything is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        List<String> out = new ArrayList<>();
        collect(root, screen(root), out);
        return out;
    }

    private static void collect(View v, Rect screen, List<String> out) {
        // A hidden or gone view ends the walk here, so none of its children are checked either.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id, the content frame and empty non-clickable views are not judged, but
        // their children still are.
        if (v.getId() != View.NO_ID && v.getId() != android.R.id.content && !isPlaceholder(v)) {
            Rect r = bounds(v);
            String name = describe(v);
            // The checks are exclusive: a 0 px view is not also reported as off screen, and so on
            // down the chain.
            if (r.width() <= 0 || r.height() <= 0) {
                out.add(name + " is 0 px (" + r.width() + "x" + r.height() + ")");
            } else if (!screen.contains(r) && !insideScrolling(v)) {
                out.add(name + " lies off the screen at " + r.toShortString());
            } else if (v instanceof TextView && ((TextView) v).getText().length() > 0
                    && ((TextView) v).getCurrentTextColor() == backgroundColor(v)) {
                out.add(name + " has text in its background colour");
            } else if (v.isClickable() && isBlank(v)) {
                out.add(name + " is a control with no picture or word");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), screen, out);
            }
        }
    }

    /** A view that holds nothing yet (an empty list or text, an image not loaded) may be 0 px, unless it is a control. */
    private static boolean isPlaceholder(View v) {
        // Clickable views are never placeholders, so an empty control is still reported.
        return !v.isClickable() && isBlank(v);
    }

    /** Nothing of its own to show: no background, no picture, no text. */
    private static boolean isBlank(View v) {
        // Any background counts as content, even on a group with no visible children.
        if (v.getBackground() != null) {
            return false;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // A group is blank only when every visible child is blank; a group with no
                // children counts as blank.
                if (child.getVisibility() == View.VISIBLE && !isBlank(child)) {
                    return false;
                }
            }
            return true;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawables()) {
                if (d != null) {
                    return false;
                }
            }
            // A hint counts as content just like text, and so does any compound drawable.
            return t.getText().length() == 0 && (t.getHint() == null || t.getHint().length() == 0);
        }
        // Any other kind of view without a background is treated as having content.
        return v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() == null;
    }

    private static boolean insideScrolling(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            View parent = (View) p;
            // Both directions on both axes are checked; a ViewPager or HorizontalScrollView counts
            // even when it cannot scroll at the moment.
            if (parent.canScrollVertically(1) || parent.canScrollVertically(-1) || parent.canScrollHorizontally(1)
                    || parent.canScrollHorizontally(-1) || parent instanceof androidx.viewpager.widget.ViewPager
                    || parent instanceof android.widget.HorizontalScrollView) {
                return true;
            }
        }
        return false;
    }

    private static int backgroundColor(View v) {
        // Starts at the view itself; backgrounds that are not a ColorDrawable are passed over
        // rather than matched.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getBackground() instanceof ColorDrawable) {
                return ((ColorDrawable) p.getBackground()).getColor();
            }
        }
        return 0xFFFFFFFF;
    }

    private static Rect screen(View v) {
        // The screen is the display size from the origin, with no offset for system bars.
        return new Rect(0, 0, v.getResources().getDisplayMetrics().widthPixels,
                v.getResources().getDisplayMetrics().heightPixels);
    }

    private static Rect bounds(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Screen position plus current size; a view that was never laid out gets width and height
        // 0.
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    private static String describe(View v) {
        String id;
        try {
            // An id with no resource entry makes the lookup throw, and the number itself is used
            // instead.
            id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            id = String.valueOf(v.getId());
        }
        return v.getClass().getSimpleName() + " " + id;
    }

    /** Draws the window's root into target/screens/name.png. */
    public static void picture(View root, String name) {
        // createBitmap rejects a zero size, so a root that was never laid out still gives a 1x1
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory of the running JVM.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure fails the caller instead of being ignored.
            throw new AssertionError(e);
        }
    }

    /** Touches the centre of the shown control through its window, as a finger would, and lets the click run. */
    public static void tap(View control) {
        // Runs pending work first so the control's layout and position are current.
        shadowOf(Looper.getMainLooper()).idle();
        Rect r = bounds(control);
        Rect screen = screen(control);
        assertTrue(describe(control) + " is not shown", control.isShown());
        assertTrue(describe(control) + " is 0 px or off the screen at " + r.toShortString(),
                r.width() > 0 && r.height() > 0 && screen.contains(r.centerX(), r.centerY()));
        View root = control.getRootView();
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        // The events go to the root, so screen coordinates are shifted by the root's own screen
        // position: a control centred at 540,1200 in a root at 0,75 is touched at 540,1125.
        float x = r.exactCenterX() - rootAt[0];
        float y = r.exactCenterY() - rootAt[1];
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up follows 50 ms after the down, on the same point.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        // Obtained events go back to the pool once both are dispatched.
        down.recycle();
        up.recycle();
        // a list performs the item click once its pressed state has shown
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                android.view.ViewConfiguration.getPressedStateDuration() + 100));
    }
}
