/*
 * Hosts one search fragment, chosen by a type string from the launching Intent, and feeds it the
 * text of a search box. The two static starters build that Intent. onCreate picks the fragment and
 * wires the box so every text change calls the fragment's performSearch. It then sets the initial
 * keyword, which triggers the first search. The screen closes through the back button, or through
 * a sticky CancelSearchEvent on IMEventBus that onCancelSearch receives on the main thread.
 */
package com.cydetec.sdk.chatui.component.contacts.search;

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
import com.cydetec.sdk.im.event.IMEventBus;
import com.cydetec.sdk.im.net.response.GroupConvConfig;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 单个搜索页面
 */
public class SingleSearchActivity extends ChatUiBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra keys. The conversation-config and conversation-id keys are written as literals
	 * in startSeatchMsgRecordForConvActivity, and onCreate reads the config key back as a literal.
	 */
	private static final String SEARCH_TYPE = "com.cydetec.sdk.chatui.component.contacts.search.singleSearch.type";
	private static final String SEARCH_KEYWORD = "com.cydetec.sdk.chatui.component.contacts.search.singleSearch.keyword";
	private static final String SEARCH_TITLE = "com.cydetec.sdk.chatui.component.contacts.search.singleSearch.title";
	private SinglelSearchFragment mSearchFragment;
	private EditText mInputEditText;
	private TextView mConvNameTv;
	private ImageButton mDeleteButton;
	/**
	 * Type string from the Intent. It must be read before createSearchFragment runs, because that
	 * method switches on it.
	 */
	private String mSearchType;
	private GroupConvConfig mGroupConfig;

	/**
	 * Starts a search of the given type without a title, so the conversation name view stays
	 * hidden.
	 */
	public static void startSingleSeatchActivity(Context context, String searchType, String
			keyword) {
		Intent intent = new Intent(context, SingleSearchActivity.class);
		intent.putExtra(SEARCH_TYPE, searchType);
		intent.putExtra(SEARCH_KEYWORD, keyword);
		context.startActivity(intent);
	}

	/**
	 * 指定会话内聊天记录搜索
	 */
	public static void startSeatchMsgRecordForConvActivity(Context context, long convId, String
			subTitle, String keyword, GroupConvConfig convConfig) {
		// Fixes the type to single-conversation history. This is the only type whose fragment
		// receives the Intent extras, including the conversation id, as arguments.
		Intent intent = new Intent(context, SingleSearchActivity.class);
		intent.putExtra(SEARCH_TYPE, "type_history_single_conv");
		intent.putExtra("com.cydetec.sdk.chatui.conv.group.conv_config", convConfig);
		intent.putExtra("com.cydetec.sdk.chatui.component.contacts.search.msg_record_convId", convId);
		intent.putExtra(SEARCH_TITLE, subTitle);
		intent.putExtra(SEARCH_KEYWORD, keyword);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops any leftover sticky CancelSearchEvent before registering. Otherwise the sticky
		// subscriber onCancelSearch would receive it on register and finish this screen at once.
		IMEventBus.get().removeStickyEvent(CancelSearchEvent.class);

		setContentView(R.layout.chatui_activity_single_search);
		IMEventBus.get().register(this);

		final String keyword = getIntent().getStringExtra(SEARCH_KEYWORD);
		mSearchType = getIntent().getStringExtra(SEARCH_TYPE);
		String convName = getIntent().getStringExtra(SEARCH_TITLE);
		mGroupConfig = getIntent().getParcelableExtra("com.cydetec.sdk.chatui.conv.group.conv_config");
		mSearchFragment = createSearchFragment(getIntent().getExtras());

		// An unknown or missing type yields no fragment, so the screen shows an error toast and
		// closes.
		if (mSearchFragment == null) {
			ToastUtil.toast(SingleSearchActivity.this, R.string.chatui_chat_wrong_argument);
			finish();
			return;
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.chatui_contacts_search_result_container, mSearchFragment)
				.commitAllowingStateLoss();


		mConvNameTv = (TextView) findView(R.id.chat_search_history_conv_name);
		// Only the single-conversation starter passes a title; in every other case the name view
		// is hidden.
		if (TextUtils.isEmpty(convName)) {
			mConvNameTv.setVisibility(View.GONE);
		} else {
			mConvNameTv.setVisibility(View.VISIBLE);
			mConvNameTv.setText(convName);
		}

		findView(R.id.chatui_btn_total_search_cancel).setOnClickListener(this);
		findView(R.id.chatui_btn_search_back).setOnClickListener(this);

		mInputEditText = (EditText) findView(R.id.chatui_et_total_search_input);
		// Registered before the keyword is set below, so setting it runs the first search.
		mInputEditText.addTextChangedListener(new TextChangeListener());

		mDeleteButton = (ImageButton) findView(R.id.chatui_ib_total_search_delete);
		mDeleteButton.setOnClickListener(this);

		// Deferred to the view's message queue, so it runs after onCreate returns. setText fires
		// afterTextChanged, which searches for the passed keyword, and the cursor is then moved to
		// the end.
		mInputEditText.post(new Runnable() {
			@Override
			public void run() {
				mInputEditText.setText(keyword);
				mInputEditText.setSelection(keyword.length());
			}
		});
	}

	/**
	 * Maps each known type string to a fragment class and returns null for any other value. Only
	 * the single-conversation history fragment receives the group config and the Intent extras;
	 * the others get no arguments here.
	 */
	private SinglelSearchFragment createSearchFragment(Bundle args) {
		SinglelSearchFragment searchFragment = null;
		if (TextUtils.equals(mSearchType, "type_contacts")) {
			searchFragment = new SinglelSearchContactsFragment();
		} else if (TextUtils.equals(mSearchType, "type_group")) {
			searchFragment = new SinglelSearchGroupFragment();
		} else if (TextUtils.equals(mSearchType, "type_account")) {
			searchFragment = new SinglelSearchAccountFragment();
		} else if (TextUtils.equals(mSearchType, "type_history")) {
			searchFragment = new SinglelSearchMsgRecordFragment();
		} else if (TextUtils.equals(mSearchType, "type_history_single_conv")) {
			searchFragment = new SinglelSearchMsgRecordForSingleConvFragment();
			((SinglelSearchMsgRecordForSingleConvFragment) searchFragment).setmGroupConvConfig
					(mGroupConfig);
			searchFragment.setArguments(args);
		} else if (TextUtils.equals(mSearchType, "type_uc")) {
			searchFragment = new SinglelSearchUCFragment();
		}
		return searchFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Unregisters from the event bus so that a later CancelSearchEvent is not delivered to a
		// destroyed activity.
		IMEventBus.get().unregister(this);
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		// When the analytics bridge returns 1, the click counts as consumed and is not handled
		// here.
		if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
		int id = v.getId();
		if (id == R.id.chatui_btn_total_search_cancel) {
			// Posted sticky, so besides this activity's onCancelSearch, subscribers that register
			// later also receive it until it is removed, as onCreate does.
			IMEventBus.get().postSticky(new CancelSearchEvent());

		} else if (id == R.id.chatui_btn_search_back) {
			finish();

		} else if (id == R.id.chatui_ib_total_search_delete) {
			// Clearing the text goes through afterTextChanged, which searches with an empty
			// keyword and hides this button.
			mInputEditText.setText("");
		}
	}

	private class TextChangeListener extends SimpleTextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Searches on every edit, including deleting down to empty. The fragment receives the
			// raw, untrimmed text.
			performSearch(s.toString());

			// INVISIBLE rather than GONE keeps the button's layout space, so the input does not
			// shift as the button toggles.
			if (s.length() == 0) {
				mDeleteButton.setVisibility(View.INVISIBLE);
			} else if (mDeleteButton.getVisibility() != View.VISIBLE) {
				mDeleteButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void performSearch(String keyword) {
		mSearchFragment.performSearch(keyword);
	}


	/**
	 * Delivered on the main thread, including a sticky event that was already posted when this
	 * activity registers.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onCancelSearch(CancelSearchEvent event) {
		finish();
	}
}
