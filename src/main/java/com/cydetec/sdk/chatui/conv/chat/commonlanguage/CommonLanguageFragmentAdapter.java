/*
 * Binds common phrases to list rows. Each row shows the trimmed phrase inside a SwipeListLayout
 * that can reveal delete and edit buttons. Tapping a row passes its item to the interactions
 * callback. Delete closes the swipe, calls delUsefulExpression, and on success removes the row
 * locally and posts RefreshChatCommonLanguageEvent, which makes the fragment fetch the list again.
 * Edit closes the swipe and opens CommonLanguageModifyActivity with the phrase id and text.
 * Whether the edit button shows depends on the allowEdit flag that the fragment last stored in
 * ChatUiSp.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget.SideSlipStatusListener;
import com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget.SwipeListLayout;
import com.cydetec.sdk.chatui.conv.chat.event.RefreshChatCommonLanguageEvent;
import com.cydetec.sdk.chatui.conv.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.BaseListAdapter;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommonLanguageFragmentAdapter extends BaseListAdapter<CommonLanguageItem> {

    private static final String TAG = "CommonLanguageFragmentAdapter";

    /**
     * May be null; the row click handler checks it before forwarding.
     */
    private CommonLanguageInteractions mCommonLanguageInteractions;

    public CommonLanguageFragmentAdapter(Context context, CommonLanguageInteractions commonLanguageInteractions) {
        super(context);
        mCommonLanguageInteractions = commonLanguageInteractions;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reports each bind to the analytics bridge before the row is built.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        ViewHolder viewHolder;

        // A recycled row reuses the ViewHolder stored in its tag, so the child views are looked up
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatui_fragment_chat_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The item is captured for this bind's listeners. Each bind sets new listeners, so a
        // recycled row always acts on the item it is currently showing.
        final CommonLanguageItem item = getItem(position);
        viewHolder.mPhraseTextView.setText(StringUtil.trim(item.phrase));
        final SwipeListLayout sll_main = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
        // A fresh swipe status listener tied to this row's layout is set on every bind.
        sll_main.setOnSwipeStatusListener(new SideSlipStatusListener(sll_main));
        viewHolder.lv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mCommonLanguageInteractions != null) {
                    mCommonLanguageInteractions.onCommonLanguageItemClick(item);
                }
            }
        });

        viewHolder.mDeleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The row is closed before the delete request is sent, so it is no longer swiped
                // open while the request runs.
                sll_main.setStatus(SwipeListLayout.Status.Close, true);
                IMNetManager.getInstance()
                        .createApi(ChatCommonLanguageInfoApi.class)
                        .delUsefulExpression(item.id)
                        .subscribeOn(IMExecutor.getIMScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseResponseInfo>() {
                            @Override
                            public void call(BaseResponseInfo response) {
                                if (response == null) {
                                    return;
                                }
                                // On errno 0 the entry at the bind-time position is removed and
                                // the list redrawn. The posted event also makes the fragment
                                // reload from the server.
                                if (response.errno == 0) {
                                    getDatas().remove(position);
                                    notifyDataSetChanged();
                                    ToastUtil.toast(getContext(), R.string.chatui_delete_useful_expressions_succeed);
                                    EventBus.getDefault().post(new RefreshChatCommonLanguageEvent());
                                } else {
                                    // A non-zero errno shows the server's error text as a toast
                                    // and leaves the row in place.
                                    ToastUtil.toast(getContext(), response.error);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed request is only logged; the row stays in the list.
                                Logg.e(TAG, "delete common language fail", throwable);
                            }
                        });
            }
        });

        viewHolder.mEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The swipe is closed, then the modify screen receives the id as "phrase_id" and
                // the untrimmed phrase as "phrase_content".
                sll_main.setStatus(SwipeListLayout.Status.Close, true);
                Intent intent = new Intent(getContext(), CommonLanguageModifyActivity.class);
                intent.putExtra("phrase_id", item.id);
                intent.putExtra("phrase_content", item.phrase);
                getContext().startActivity(intent);
            }
        });
        // The flag is read on each bind, so rows bound after a fetch that changed allowEdit
        // reflect the new value.
        if (ChatUiSp.getInstance().isAllowEditCommonLanguage()) {
            viewHolder.mEditTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mEditTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the phrase text, the delete and edit buttons, and the clickable item container for
     * one inflated row.
     */
    public static class ViewHolder {
        TextView mPhraseTextView;
        TextView mDeleteTextView;
        TextView mEditTextView;
        LinearLayout lv_item;

        public ViewHolder(View view) {
            mPhraseTextView = (TextView) view.findViewById(R.id.tv_common_name);
            mDeleteTextView = (TextView) view.findViewById(R.id.tv_common_fragment_delete);
            mEditTextView = (TextView) view.findViewById(R.id.tv_common_fragment_edit);
            lv_item = (LinearLayout) view.findViewById(R.id.lv_common_fragment_item);
        }
    }
}
