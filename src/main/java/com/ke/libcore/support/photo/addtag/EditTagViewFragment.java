/*
 * Shows a full-screen dialog with one single-line text field for editing a tag's text. A caller
 * either opens it through show() with a TagContainer, or sets a TextCallback that is used when no
 * container is set. With a container, the container's current text is loaded into the field on
 * each resume and written back on submit. inputText follows the field through a TextWatcher.
 * submit() is reached from the IME Done action, a tap on the edit layout, or the back key; it
 * forwards only non-empty text and ends by dismissing the dialog.
 */
package com.ke.libcore.support.photo.addtag;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ke.libcore.R;
import com.ke.libcore.core.util.LogUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class EditTagViewFragment extends DialogFragment {
    /**
     * Hook passed to every PatchProxy.proxy call below; each method first offers its call to
     * PatchProxy and returns early, with the patch's result where there is one, when isSupported
     * is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText editText;
    private TagContainer tagContainer = null;
    private ImageView ivClear;
    /**
     * Latest text of the field, written by the TextWatcher, the clear button and restoreInputText;
     * submit reads this value rather than the EditText.
     */
    private String inputText;
    private TextCallback callback;

    /**
     * Receiver of confirmed text, used by submit only when no TagContainer is set.
     */
    public interface TextCallback {
        void onTextConfirmed(String text);
    }

    public void setCallback(TextCallback callback) {
        this.callback = callback;
    }


    public static EditTagViewFragment show(FragmentManager fragmentManager, TagContainer tagContainer) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fragmentManager, tagContainer}, null, changeQuickRedirect, true, 3413, new Class[]{FragmentManager.class, TagContainer.class}, EditTagViewFragment.class);
        if (proxyResult.isSupported) {
            return (EditTagViewFragment) proxyResult.result;
        }
        EditTagViewFragment fragment = new EditTagViewFragment();
        // The container is assigned before show() so it is already set when onResume loads its
        // text.
        fragment.tagContainer = tagContainer;
        fragment.show(fragmentManager, "EditTagViewFragment");
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3414, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the full-screen style to
        // take effect.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3415, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.lib_add_tag_edit_fragment, container);
        ivClear = v.findViewById(R.id.iv_clear);
        editText = v.findViewById(R.id.et);
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setCursorVisible(true);
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(1);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 3420, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The clear icon tracks emptiness: "" hides it (GONE), "a" shows it.
                inputText = s.toString();
                ivClear.setVisibility(TextUtils.isEmpty(inputText) ? View.GONE : View.VISIBLE);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 3421, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Only the Done action submits; returning false still lets the editor run its
                // default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                }
                return false;
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics bridge sees each click first; a return of 1 means it consumed the
                // click and the handler stops.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3422, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // setText("") also fires afterTextChanged, which hides the clear icon; inputText
                // is reset here as well.
                editText.setText("");
                inputText = "";
            }
        });
        v.findViewById(R.id.rl_edit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3423, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tap on this layout submits exactly as the Done action does.
                submit();
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog, new Integer(keyCode), event}, this, changeQuickRedirect, false, 3424, new Class[]{DialogInterface.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                // Back returns true so the dialog's own back handling does not cancel it; submit
                // dismisses it instead. Every other key returns false and is handled normally.
                boolean result = false;
                switch (keyCode) {
                    // the back key submits the text before closing
                    case KeyEvent.KEYCODE_BACK:
                        result = true;
                        submit();
                        break;
                    default:
                        return result;
                }
                return result;
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3416, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Runs on every resume, so with a container the field is reloaded from the tag each time
        // the dialog comes back to the foreground.
        restoreInputText();
    }

    private void restoreInputText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3417, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String text = "";
        // Without a container the field is cleared; with one, inputText is set before setText so
        // it holds the tag text even before the watcher runs.
        if (tagContainer != null) {
            text = tagContainer.getText();
            LogUtils.errorTagged("EditTagViewFragment", "进入编辑态的输入框文字为：" + text);
            inputText = text;
        }
        editText.setText(text);
        // Puts the cursor after the last character, e.g. after "abc" at position 3.
        editText.setSelection(text.length());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3418, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);

        // Both the dialog and its window can be null here; only when both exist is the window
        // background replaced with a fixed colour drawable.
        if (getDialog() != null) {
            Window win = getDialog().getWindow();
            if (win != null) {
                win.setBackgroundDrawable(new ColorDrawable(0x30383a41));
            }
        }
    }

    public void submit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3419, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // With a container, empty input leaves the tag text unchanged and the callback is never
        // used; without one, the callback gets only non-empty text. Either way the dialog closes,
        // so submitting an empty field just dismisses it.
        if (tagContainer != null) {
            if (!TextUtils.isEmpty(inputText)) {
                tagContainer.setText(inputText);
            }
        } else {
            if (!TextUtils.isEmpty(inputText) && callback != null) {
                callback.onTextConfirmed(inputText);
            }
        }
        dismiss();
    }
}
