/*
 * Vertical LinearLayout that treats its last child as the input pane, but only when it has more
 * than one child, and switches between that pane and the soft keyboard. showInputPane hides the
 * keyboard before showing the pane, and showKeyboard hides the pane before showing the keyboard.
 * onSizeChanged closes the pane whenever it detects the keyboard appearing, so the two never stay
 * open together. Detection runs only when this layout's size changes, so the window must resize it
 * when the keyboard opens. Each change in the detected state is reported once to the listener.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * Vertical layout holding an input box and, as its last child, an input pane (emoticons,
 * functions) that takes the keyboard's place: the pane and the soft keyboard are never shown
 * together. Reports keyboard show/hide from its own height changes.
 */
public class SmoothInputLayout extends LinearLayout {

    public interface OnKeyboardChangeListener {
        void onKeyboardChanged(boolean shown);
    }

    /**
     * Target for focus and the keyboard; when it is null, the focused descendant is used instead.
     */
    private View mInputView;
    private OnKeyboardChangeListener mKeyboardChangeListener;
    /**
     * Last reported keyboard state; the listener fires only when a new reading differs from it.
     */
    private boolean mKeyboardShown;
    /**
     * Tallest height seen so far, taken as the height without a keyboard.
     */
    private int mMaxHeight;

    public SmoothInputLayout(Context context) {
        this(context, null);
    }

    public SmoothInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * @param inputView the view that receives the keyboard (usually an EditText)
     */
    public void setInputView(View inputView) {
        mInputView = inputView;
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        mKeyboardChangeListener = listener;
    }

    private View getInputPane() {
        int count = getChildCount();
        // With a single child there is no pane, and the pane methods do nothing.
        return count > 1 ? getChildAt(count - 1) : null;
    }

    public boolean isInputPaneOpen() {
        View pane = getInputPane();
        return pane != null && pane.getVisibility() == VISIBLE;
    }

    /**
     * @param focus true: the input view keeps the focus (cursor) while the pane is open
     */
    public void showInputPane(boolean focus) {
        // With focus true, the keyboard is hidden but the input keeps its focus and cursor.
        closeKeyboard(!focus);
        View pane = getInputPane();
        if (pane != null) {
            pane.setVisibility(VISIBLE);
        }
        if (focus && mInputView != null) {
            mInputView.requestFocus();
        }
    }

    public void closeInputPane() {
        View pane = getInputPane();
        if (pane != null) {
            pane.setVisibility(GONE);
        }
    }

    public void showKeyboard() {
        closeInputPane();
        View target = mInputView != null ? mInputView : findFocus();
        if (target == null) {
            return;
        }
        // Focuses the target first, because the keyboard attaches to the focused view.
        target.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * @param clearFocus also take the focus from the input view
     */
    public void closeKeyboard(boolean clearFocus) {
        View target = mInputView != null ? mInputView : findFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (target != null) {
                imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
            } else if (getContext() instanceof Activity && ((Activity) getContext()).getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(((Activity) getContext()).getCurrentFocus().getWindowToken(), 0);
            }
        }
        if (clearFocus && target != null) {
            target.clearFocus();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The value only grows, so the first full-height layout becomes the reference.
        mMaxHeight = Math.max(mMaxHeight, h);
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int screen = getRootView().getHeight();
        // First test: the keyboard hides more than a quarter of the root view's height. For
        // example, root 2000 px with visible bottom 1200 px gives 800 > 500.
        boolean shown = screen > 0 && screen - visible.bottom > screen / 4;
        // Second test, used when the first fails: the layout has shrunk below three quarters of
        // its tallest height. For example, 1300 px now against an 1800 px maximum, since 1300 <
        // 1350.
        if (!shown && mMaxHeight > 0 && h < mMaxHeight * 3 / 4) {
            shown = true;
        }
        if (shown != mKeyboardShown) {
            mKeyboardShown = shown;
            if (shown) {
                // The pane is closed whenever the keyboard appears, so both are never shown at
                // once.
                closeInputPane();
            }
            if (mKeyboardChangeListener != null) {
                mKeyboardChangeListener.onKeyboardChanged(shown);
            }
        }
    }
}
