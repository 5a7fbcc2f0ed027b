/*
 * Hosts the full search screen: a text field, a delete button, a cancel button and the
 * TotalSearchFragment declared in the layout. Every text change is forwarded to the fragment's
 * performSearch and also shows or hides the delete button. The activity registers on IMEventBus in
 * onCreate and unregisters in onDestroy. While registered it finishes itself whenever a
 * CancelSearchEvent arrives.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.event.CancelSearchEvent;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.im.event.IMEventBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class TotalSearchActivity extends ChatUiBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText mInputEditText;

    private ImageButton mDeleteButton;

    private TotalSearchFragment mSearchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8455, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // onCancelSearch is a sticky subscriber, and a sticky subscriber is handed the last posted
        // sticky event when it registers. Removing any leftover CancelSearchEvent before
        // registering keeps an old event from finishing this new screen at once.
        IMEventBus.get().removeStickyEvent(CancelSearchEvent.class);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_total_search);
        // The fragment comes from the layout and is cast without a check, so the layout must
        // declare a TotalSearchFragment under this id.
        mSearchFragment = (TotalSearchFragment) getSupportFragmentManager().findFragmentById(R.id.chatui_contacts_search_result_fragment);

        findView(R.id.chatui_btn_total_search_cancel).setOnClickListener(this);

        mInputEditText = (EditText) findView(R.id.chatui_et_total_search_input);
        mInputEditText.addTextChangedListener(new TextChangeListener());

        mDeleteButton = (ImageButton) findView(R.id.chatui_ib_total_search_delete);
        mDeleteButton.setOnClickListener(this);
        IMEventBus.get().register(this);
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge consumes the click, and neither button
        // action runs.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8456, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.chatui_btn_total_search_cancel) {
            finish();
        } else if (id == R.id.chatui_ib_total_search_delete) {
            // Clearing the text goes through TextChangeListener: it runs a search with "" and
            // hides the delete button. The button needs no handling of its own here.
            mInputEditText.setText("");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Matches the register call in onCreate, so a destroyed activity no longer receives
        // CancelSearchEvent.
        IMEventBus.get().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs a search on every edit, including one that empties the field, so each keystroke sends a
     * request.
     */
    private class TextChangeListener extends SimpleTextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 8460, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                return;
            }
            String keyword = s.toString();
            performSearch(keyword);
            if (s.length() == 0) {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the input
                // field does not move when the button appears.
                mDeleteButton.setVisibility(View.INVISIBLE);
            } else {
                // The check avoids setting visibility again on each keystroke while the button is
                // already shown.
                if (mDeleteButton.getVisibility() != View.VISIBLE) {
                    mDeleteButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void performSearch(String input) {
        if (PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 8458, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mSearchFragment.performSearch(input);
    }

    /**
     * Runs on the main thread because it calls finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCancelSearch(CancelSearchEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 8459, new Class[]{CancelSearchEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        finish();
    }

}
