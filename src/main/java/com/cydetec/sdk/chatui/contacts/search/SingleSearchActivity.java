/*
 * Screen that hosts one search fragment, chosen by a type string passed in the launching Intent,
 * under a search box whose every text change is forwarded to that fragment. Two static starters
 * build the Intent: one takes a type plus a keyword, the other searches a single conversation's
 * message records with its id and title. The initial keyword is written into the box via post,
 * which fires the first search through the same text watcher. The cancel button posts a
 * CancelSearchEvent on EventBus, and this activity finishes whenever it receives one.
 */
package com.cydetec.sdk.chatui.contacts.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.chat.event.CancelSearchEvent;
import com.cydetec.sdk.chatui.util.SimpleTextWatcher;
import com.cydetec.sdk.chatui.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleSearchActivity extends ChatUiBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; SEARCH_TITLE is only set by the conversation starter, so other launches
     * hide the title view.
     */
    private static final String SEARCH_TYPE = "com.cydetec.sdk.chatui.contacts.search.singleSearch.type";
    private static final String SEARCH_KEYWORD = "com.cydetec.sdk.chatui.contacts.search.singleSearch.keyword";
    private static final String SEARCH_TITLE = "com.cydetec.sdk.chatui.contacts.search.singleSearch.title";
    private EditText mInputEditText;
    private ImageButton mDeleteButton;
    private TextView mConvNameTv;
    private SinglelSearchFragment mSearchFragment;
    private String mSearchType;

    /**
     * 同事、群、账号、聊天记录
     */
    public static void startSingleSeatchActivity(Context context, String searchType, String keyword) {
        // searchType must be one of the strings matched in createSearchFragment, or the activity
        // shows a toast and finishes.
        Intent intent = new Intent(context, SingleSearchActivity.class);
        intent.putExtra(SEARCH_TYPE, searchType);
        intent.putExtra(SEARCH_KEYWORD, keyword);
        context.startActivity(intent);
    }

    /**
     * 单会话聊天记录
     */
    public static void startSeatchMsgRecordForConvActivity(Context context,
                                                           long convId,
                                                           String convName,
                                                           String keyword) {

        Intent intent = new Intent(context, SingleSearchActivity.class);
        // The conversation id travels under its own key and reaches the fragment because only this
        // type passes the Intent extras on as fragment arguments.
        intent.putExtra(SEARCH_TYPE, "type_history_single_conv");
        intent.putExtra("com.cydetec.sdk.chatui.contacts.search.msg_record_convId", convId);
        intent.putExtra(SEARCH_TITLE, convName);
        intent.putExtra(SEARCH_KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed before register: a leftover sticky CancelSearchEvent would otherwise be
        // delivered on registration and finish this activity at once.
        EventBus.getDefault().removeStickyEvent(CancelSearchEvent.class);
        setContentView(R.layout.chatui_activity_single_search);
        EventBus.getDefault().register(this);
        final String keyword = getIntent().getStringExtra(SEARCH_KEYWORD);
        mSearchType = getIntent().getStringExtra(SEARCH_TYPE);
        String title = getIntent().getStringExtra(SEARCH_TITLE);
        // Relies on mSearchType being set on the line above, since createSearchFragment reads the
        // field rather than a parameter.
        mSearchFragment = createSearchFragment(getIntent().getExtras());
        if (mSearchFragment == null) {
            ToastUtil.toast(this, R.string.chatui_chat_wrong_argument);
            finish();
            return;
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.chatui_contacts_search_result_container, mSearchFragment)
                .commitAllowingStateLoss();
        mConvNameTv = (TextView) findView(R.id.chat_search_history_conv_name);
        if (TextUtils.isEmpty(title)) {
            mConvNameTv.setVisibility(View.GONE);
        } else {
            mConvNameTv.setVisibility(View.VISIBLE);
            mConvNameTv.setText(title);
        }
        findView(R.id.chatui_btn_total_search_cancel).setOnClickListener(this);
        findView(R.id.chatui_btn_search_back).setOnClickListener(this);
        mInputEditText = (EditText) findView(R.id.chatui_et_total_search_input);
        mInputEditText.addTextChangedListener(new TextChangeListener());
        mDeleteButton = (ImageButton) findView(R.id.chatui_ib_total_search_delete);
        mDeleteButton.setOnClickListener(this);
        // Setting the text after the current layout pass fires afterTextChanged, which runs the
        // first search against the fragment already added by the transaction.
        mInputEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputEditText.setText(keyword);
                // The cursor is placed at the end so further typing appends to the keyword.
                mInputEditText.setSelection(keyword.length());
            }
        });

    }

    /**
     * Unknown or null types fall through every branch and return null, which onCreate treats as a
     * wrong argument.
     */
    private SinglelSearchFragment createSearchFragment(Bundle bundle) {
        SinglelSearchFragment fragment = null;
        if (TextUtils.equals(mSearchType, "type_contacts")) {
            fragment = new SinglelSearchContactsFragment();
        } else if (TextUtils.equals(mSearchType, "type_group")) {
            fragment = new SinglelSearchGroupFragment();
        } else if (TextUtils.equals(mSearchType, "type_account")) {
            fragment = new SinglelSearchAccountFragment();
        } else if (TextUtils.equals(mSearchType, "type_history")) {
            fragment = new SinglelSearchMsgRecordFragment();
        } else if (TextUtils.equals(mSearchType, "type_history_single_conv")) {
            fragment = new SinglelSearchMsgRecordForSingleConvFragment();
            fragment.setArguments(bundle);
        } else if (TextUtils.equals(mSearchType, "type_uc")) {
            fragment = new SinglelSearchUCFragment();
        }
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no event reaches the activity while it is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // A return value of 1 from the analytics hook consumes the click.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
        int id = view.getId();
        if (id == R.id.chatui_btn_total_search_cancel) {
            // Broadcast instead of a direct finish so every subscribed screen receives it, this
            // one included through onCancelSearch.
            EventBus.getDefault().post(new CancelSearchEvent());
        } else if (id == R.id.chatui_btn_search_back) {
            finish();
        } else if (id == R.id.chatui_ib_total_search_delete) {
            // Clearing the text triggers the watcher, which searches with an empty key and hides
            // this button.
            mInputEditText.setText("");
        }
    }

    private void performSearch(String keyword) {
        mSearchFragment.performSearch(keyword);
    }

    private class TextChangeListener extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Runs on every edit, including deletions down to an empty string, which is forwarded
            // too.
            performSearch(s.toString());
            if (s.length() == 0) {
                // INVISIBLE rather than GONE keeps the button's layout space.
                mDeleteButton.setVisibility(View.INVISIBLE);
            } else {
                if (mDeleteButton.getVisibility() != View.VISIBLE) {
                    mDeleteButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * sticky = true also delivers the latest sticky CancelSearchEvent at registration, which is
     * why onCreate removes it first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCancelSearch(CancelSearchEvent event) {
        finish();
    }
}
