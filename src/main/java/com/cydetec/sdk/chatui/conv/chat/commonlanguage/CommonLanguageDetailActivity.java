/*
 * Lists the phrases of one conversation context and lets the user pick, add, edit or delete them.
 * onCreate reads the conversation id, attribute, type and port from the intent made by
 * buildPhraseDetailIntent. requestPhrases then loads the list on the IM scheduler and passes the
 * sorted items and the server's allow flags to the adapter on the main thread. Add and edit open
 * the modify screen under one request code, and a successful modify or delete sets mChanged and
 * reloads. Picking a row finishes with RESULT_OK and the item; leaving by back gives RESULT_OK,
 * without data, only when mChanged is set.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.net.api.ChatCommonLanguageInfoApi;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.im.net.IMNetManager;
import com.cydetec.sdk.im.net.response.BaseResponse;
import com.cydetec.sdk.im.net.response.BaseResponseInfo;
import com.cydetec.sdk.im.util.IMExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Manages the user's common phrases: lists them (stuck-to-top ones first), adds, edits and deletes
 * them. Tapping a phrase returns it to the caller ({@link #getResultData(Intent)}); any change is
 * reported with RESULT_OK so the caller reloads.
 */
public class CommonLanguageDetailActivity extends ChatUiBaseActivity {

    private static final String EXTRA_CONV_ID = "convId";
    private static final String EXTRA_CONV_ATTR = "convAttr";
    private static final String EXTRA_CONV_TYPE = "convType";
    private static final String EXTRA_PORT = "port";
    /**
     * The picked item is stored under this key, and getResultData reads it back with the same key.
     */
    private static final String EXTRA_RESULT_ITEM = "result_item";
    /**
     * Add and edit share this code, so onActivityResult treats both alike.
     */
    private static final int REQ_MODIFY_PHRASE = 1;

    private String mConvId;
    private String mConvAttr;
    private int mConvType;
    private String mPort;
    /**
     * Set after any successful delete or modify; onBackPressed reads it to decide the result.
     */
    private boolean mChanged;
    private PhraseAdapter mAdapter;

    /**
     * The four values are read back in onCreate; a missing type there becomes 0.
     */
    public static Intent buildPhraseDetailIntent(Context context, String convId, String convAttr, int convType, String port) {
        Intent intent = new Intent(context, CommonLanguageDetailActivity.class);
        intent.putExtra(EXTRA_CONV_ID, convId);
        intent.putExtra(EXTRA_CONV_ATTR, convAttr);
        intent.putExtra(EXTRA_CONV_TYPE, convType);
        intent.putExtra(EXTRA_PORT, port);
        return intent;
    }

    /**
     * The phrase picked on this screen, or null.
     */
    public static CommonLanguageItem getResultData(Intent data) {
        // After a back press with changes, the result intent is null, so this returns null even
        // though the result code is RESULT_OK.
        return data == null ? null : data.<CommonLanguageItem>getParcelableExtra(EXTRA_RESULT_ITEM);
    }

    /**
     * The phrases of the info, stuck-to-top ones first (higher index first), the others in their
     * order.
     */
    public static List<CommonLanguageItem> sortPhraseListByTopStick(CommonLanguageInfo info) {
        // Works on a copy, so info.voList keeps its own order. A null info or list gives an empty
        // list rather than null.
        List<CommonLanguageItem> list = new ArrayList<>();
        if (info == null || info.voList == null) {
            return list;
        }
        list.addAll(info.voList);
        // The order comes from CommonLanguageItem's compareTo. Collections.sort is stable, so
        // items that compare equal keep their server order.
        Collections.sort(list);
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_common_language_detail);
        Intent intent = getIntent();
        mConvId = intent.getStringExtra(EXTRA_CONV_ID);
        mConvAttr = intent.getStringExtra(EXTRA_CONV_ATTR);
        mConvType = intent.getIntExtra(EXTRA_CONV_TYPE, 0);
        mPort = intent.getStringExtra(EXTRA_PORT);

        findView(R.id.base_title_action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = findView(R.id.base_title_center_title);
        title.setText(R.string.chatui_common_language_manage_title);
        TextView add = findView(R.id.base_title_right_text_btn);
        // The add button is shown straight away; the first successful load hides it when allowAdd
        // is false.
        add.setVisibility(View.VISIBLE);
        add.setText(R.string.chatui_common_language_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(CommonLanguageModifyActivity.buildAddPhrasIntent(CommonLanguageDetailActivity.this,
                        mConvId, mConvAttr, mConvType, mPort), REQ_MODIFY_PHRASE);
            }
        });

        RecyclerView recyclerView = findView(R.id.rv_common_language_detail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PhraseAdapter();
        recyclerView.setAdapter(mAdapter);
        // The first load starts here; the adapter is already attached, so the list fills in when
        // the reply arrives.
        requestPhrases();
    }

    private void requestPhrases() {
        // The call runs on the IM scheduler and the reply is delivered on the main thread, which
        // the adapter and views need. The subscription is kept in the base class's composite.
        mCompositeSubscription.add(IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class)
                .checkUsefulExpression(mConvId, mPort)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<CommonLanguageInfo>>() {
                    @Override
                    public void call(BaseResponse<CommonLanguageInfo> response) {
                        // A non-zero errno or a missing payload is logged only. The list and the
                        // add button stay as they were, so a failed reload keeps showing the old
                        // data.
                        if (response == null || response.errno != 0 || response.data == null) {
                            Logg.e(TAG, "request phrases fail");
                            return;
                        }
                        mAdapter.setData(sortPhraseListByTopStick(response.data), response.data);
                        // The add button's visibility follows each reload, so a change in allowAdd
                        // takes effect after the next request.
                        findView(R.id.base_title_right_text_btn).setVisibility(response.data.allowAdd ? View.VISIBLE : View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "request phrases fail", throwable);
                    }
                }));
    }

    private void deletePhrase(final CommonLanguageItem item) {
        // The server deletes the phrase by its id; the list itself is not touched until the
        // reload.
        mCompositeSubscription.add(IMNetManager.getInstance().createApi(ChatCommonLanguageInfoApi.class)
                .delUsefulExpression(item.id)
                .subscribeOn(IMExecutor.getIMScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponseInfo>() {
                    @Override
                    public void call(BaseResponseInfo response) {
                        // On success the list is fetched again instead of removing the row
                        // locally, so the order and allow flags come from the server.
                        if (response != null && response.errno == 0) {
                            mChanged = true;
                            requestPhrases();
                        } else {
                            // Shows the server's error text when a reply came back, and the
                            // generic delete-failed text only when the reply is null.
                            ToastUtil.toast(CommonLanguageDetailActivity.this,
                                    response == null ? getString(R.string.chatui_common_language_delete_fail) : response.error);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logg.e(TAG, "delete phrase fail", throwable);
                        // A transport or parsing error shows the generic failure text and leaves
                        // mChanged unchanged.
                        ToastUtil.toast(CommonLanguageDetailActivity.this, R.string.chatui_common_language_delete_fail);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the modify screen counts as a change; a cancelled add or edit does
        // not reload.
        if (requestCode == REQ_MODIFY_PHRASE && resultCode == RESULT_OK) {
            mChanged = true;
            requestPhrases();
        }
    }

    @Override
    public void onBackPressed() {
        if (mChanged) {
            // Must run before super, because super finishes the activity and the result is sent at
            // that point. Without changes the default result code is returned.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    private void onPhrasePicked(CommonLanguageItem item) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_ITEM, item);
        // Picking always reports RESULT_OK with the item, whether or not anything changed; the
        // caller tells the cases apart through getResultData.
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhraseAdapter extends RecyclerView.Adapter<PhraseHolder> {
        /**
         * Holds its own copy of the items, so later changes to the list passed in do not reach the
         * adapter.
         */
        private final List<CommonLanguageItem> mItems = new ArrayList<>();
        /**
         * Null until the first successful load; while it is null, edit and delete are shown.
         */
        private CommonLanguageInfo mInfo;

        void setData(List<CommonLanguageItem> items, CommonLanguageInfo info) {
            mItems.clear();
            mItems.addAll(items);
            mInfo = info;
            notifyDataSetChanged();
        }

        @Override
        public PhraseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chatui_item_common_language_detail, parent, false);
            return new PhraseHolder(view);
        }

        @Override
        public void onBindViewHolder(PhraseHolder holder, int position) {
            // Each bind replaces the three listeners. A recycled holder therefore always acts on
            // the item at its current position.
            final CommonLanguageItem item = mItems.get(position);
            holder.mPhrase.setText(item.phrase);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhrasePicked(item);
                }
            });
            boolean allowEdit = mInfo == null || mInfo.allowEdit;
            boolean allowDel = mInfo == null || mInfo.allowDel;
            holder.mEdit.setVisibility(allowEdit ? View.VISIBLE : View.GONE);
            holder.mDelete.setVisibility(allowDel ? View.VISIBLE : View.GONE);
            holder.mEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the phrase's id and text along with the same conversation values, so
                    // the modify screen edits this phrase.
                    startActivityForResult(CommonLanguageModifyActivity.buildEditPhrasIntent(CommonLanguageDetailActivity.this,
                            item.id, item.phrase, mConvId, mConvAttr, mConvType, mPort), REQ_MODIFY_PHRASE);
                }
            });
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No confirmation is asked; one tap sends the delete request.
                    deletePhrase(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private static class PhraseHolder extends RecyclerView.ViewHolder {
        final TextView mPhrase;
        final TextView mEdit;
        final TextView mDelete;

        PhraseHolder(View itemView) {
            super(itemView);
            // Each row's views are looked up once when the holder is made, not on every bind.
            mPhrase = (TextView) itemView.findViewById(R.id.tv_phrase);
            mEdit = (TextView) itemView.findViewById(R.id.tv_phrase_edit);
            mDelete = (TextView) itemView.findViewById(R.id.tv_phrase_delete);
        }
    }
}
