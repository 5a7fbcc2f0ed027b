/*
 * Reformats the field after every edit: spaces are stripped, and a digits-only result is rewritten
 * with spaces after the third and seventh digits, while other text stays as typed. The listener
 * then receives the space-free text and whether it is exactly 11 digits; getPhoneText strips
 * spaces the same way on demand.
 */
package com.ke.libcore.core.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Phone number input shown as "138 1234 5678" while typed; getPhoneText returns it without the
 * spaces. Input that is not all digits (e.g. an account name) is left as typed.
 */
public class PhoneEditText extends AppCompatEditText {

    public interface OnPhoneTextChangeListener {
        /**
         * @param text         the text without spaces
         * @param isOnlyNumber true when it is an 11-digit phone number
         */
        void onTextChange(String text, boolean isOnlyNumber);
    }

    private OnPhoneTextChangeListener listener;
    /**
     * True while afterTextChanged rewrites the text, since replacing the Editable fires the
     * watcher again.
     */
    private boolean formatting;

    public PhoneEditText(Context context) {
        super(context);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The nested call from s.replace returns here, so the listener fires once per user
                // edit.
                if (formatting) {
                    return;
                }
                String raw = s.toString().replace(" ", "");
                // Empty text fails this pattern and is neither reformatted nor counted as a
                // number; the listener still gets an empty string and false.
                if (raw.matches("\\d+")) {
                    String formatted = format(raw);
                    // Skipping identical text avoids a needless replace.
                    if (!formatted.equals(s.toString())) {
                        formatting = true;
                        s.replace(0, s.length(), formatted);
                        formatting = false;
                    }
                }
                if (listener != null) {
                    listener.onTextChange(raw, raw.matches("\\d{11}"));
                }
            }
        });
    }

    private static String format(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go before indices 3 and 7 only: 13812345678 becomes 138 1234 5678, and a
            // twelfth digit just extends the last group.
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public void setOnPhoneEditTextChangeListener(OnPhoneTextChangeListener listener) {
        this.listener = listener;
    }

    public String getPhoneText() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
