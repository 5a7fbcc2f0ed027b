/*
 * Drives the global search screen. Each edit of the input field passes the whole text to the
 * result fragment's performSearch, and the delete button is shown only while the field has text.
 * The cancel button or a delivered CancelSearchEvent finishes the activity. The activity registers
 * itself at the end of onCreate and unregisters in onDestroy.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.event.CancelSearchEvent;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.c;
import org.greenrobot.eventbus.i;

/**
 * 全局搜索。
 */
@Route("lianjiaim://im/chatui/searchContact")
public class TotalSearchActivity extends ChatUiBaseActivity implements View.OnClickListener {
    private EditText mInputEditText;
    private ImageButton mDeleteButton;

    /**
     * Found by id in the inflated layout, so the layout must hold a TotalSearchFragment under that
     * id.
     */
    private TotalSearchFragment mSearchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        c.Ft().p(CancelSearchEvent.class); // 清空之前的event

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_total_search);

        mSearchFragment = (TotalSearchFragment) getSupportFragmentManager().findFragmentById(R.id.chatui_contacts_search_result_fragment);

        findView(R.id.chatui_btn_total_search_cancel).setOnClickListener(this);
        mInputEditText = (EditText) findView(R.id.chatui_et_total_search_input);
        mInputEditText.addTextChangedListener(new TextChangeListener());

        mDeleteButton = (ImageButton) findView(R.id.chatui_ib_total_search_delete);
        mDeleteButton.setOnClickListener(this);
        c.Ft().register(this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 for this click, the click is not handled further.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.chatui_btn_total_search_cancel) {
            finish();
        } else if (id == R.id.chatui_ib_total_search_delete) {
            // Clearing the text fires the watcher, which searches for the empty string and hides
            // the delete button.
            mInputEditText.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        c.Ft().unregister(this);
        super.onDestroy();
    }

    private void performSearch(String keyword) {
        mSearchFragment.performSearch(keyword);
    }

    @i(Fx = ThreadMode.MAIN, Fy = true)
    public void onCancelSearch(CancelSearchEvent event) {
        finish();
    }

    private class TextChangeListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // The search runs on every change, including when the field becomes empty.
            performSearch(s.toString());
            if (s.length() == 0) {
                mDeleteButton.setVisibility(View.INVISIBLE);
            } else if (mDeleteButton.getVisibility() != View.VISIBLE) {
                mDeleteButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
