/*
 * Compound view: an EditText created in code, with a right-aligned counter TextView below it in a
 * vertical LinearLayout. An internal TextWatcher refreshes the counter after every edit, and the
 * setters that change the limit or the text also call updateNum. At most one outside TextWatcher
 * is kept, in mOuterWatcher; adding another replaces it. The internal counter watcher is never
 * removed.
 */
package com.cydetec.sdk.chatui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.chatui.util.DpUtil;

/**
 * Multi-line input with a "count/max" counter under it.
 */
public class WithNumEditTextView extends LinearLayout {
    private final EditText mEditText;
    private final TextView mNumView;
    /**
     * A value of 0 or below means no limit: no length filter is set, and the counter shows only
     * the length.
     */
    private int mMaxLength = 0;
    private TextWatcher mOuterWatcher;

    public WithNumEditTextView(Context context) {
        this(context, null);
    }

    public WithNumEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mNumView = new TextView(context);
        mNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mNumView.setTextColor(Color.parseColor("#999999"));
        mNumView.setGravity(Gravity.END);
        addView(mNumView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNum();
            }
        });
        // Shows the initial count of 0 before anything is typed.
        updateNum();
    }

    private void updateNum() {
        int len = mEditText.getText() == null ? 0 : mEditText.getText().length();
        // 12 characters with a limit of 200 show "12/200"; without a limit they show "12".
        mNumView.setText(mMaxLength > 0 ? len + "/" + mMaxLength : String.valueOf(len));
    }

    public EditText getEditText() {
        return mEditText;
    }

    /**
     * Adds a watcher of the text; {@link #removeTextChangedListener()} removes it again.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        // The previous outside watcher is removed first so repeated calls do not stack watchers;
        // passing null only removes it.
        if (mOuterWatcher != null) {
            mEditText.removeTextChangedListener(mOuterWatcher);
        }
        mOuterWatcher = watcher;
        if (watcher != null) {
            mEditText.addTextChangedListener(watcher);
        }
    }

    public void removeTextChangedListener() {
        if (mOuterWatcher != null) {
            mEditText.removeTextChangedListener(mOuterWatcher);
            mOuterWatcher = null;
        }
    }

    /**
     * @param enable whether the input keeps its text over configuration changes
     */
    public void setSaveEnable(boolean enable) {
        mEditText.setSaveEnabled(enable);
    }

    public void setEditBackground(Drawable drawable) {
        mEditText.setBackground(drawable);
    }

    /**
     * Margins and height of the input, in dp.
     */
    public void setEditMarginAndHeight(int left, int top, int right, int bottom, int height) {
        Context c = getContext();
        // The cast relies on the LinearLayout params set in the constructor still being in place.
        LayoutParams lp = (LayoutParams) mEditText.getLayoutParams();
        lp.setMargins(DpUtil.dip2px(c, left), DpUtil.dip2px(c, top), DpUtil.dip2px(c, right), DpUtil.dip2px(c, bottom));
        // A height of 0 or below means wrap content. The margins and a positive height are
        // converted from dp.
        lp.height = height > 0 ? DpUtil.dip2px(c, height) : LayoutParams.WRAP_CONTENT;
        mEditText.setLayoutParams(lp);
    }

    /**
     * Padding of the input, in dp.
     */
    public void setEditPadding(int left, int top, int right, int bottom) {
        Context c = getContext();
        mEditText.setPadding(DpUtil.dip2px(c, left), DpUtil.dip2px(c, top), DpUtil.dip2px(c, right), DpUtil.dip2px(c, bottom));
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        // setFilters replaces every filter on the EditText, so filters added through getEditText
        // are dropped. An empty array removes the limit.
        mEditText.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
        updateNum();
    }

    /**
     * Sets the starting text, cursor at its end.
     */
    public void setInitPhrase(CharSequence text) {
        mEditText.setText(text);
        // The length is read back from the EditText because the length filter may have shortened
        // the text; this puts the cursor after the last character.
        mEditText.setSelection(mEditText.getText().length());
        updateNum();
    }

    public Editable getText() {
        // Returns the live Editable, so edits made to it also refresh the counter through the
        // internal watcher.
        return mEditText.getText();
    }
}
