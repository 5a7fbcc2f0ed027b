/*
 * Renders one chat message as a card whose layout model is JSON in the card's uiModel, parsed into
 * CardModelEight on every bind. The detail part fills a header, an intro, a score panel and a
 * detail list in the view holder, hiding each section whose model part is null. The external label
 * below the card shows either its click or non-click state. A click turns click_enabled off,
 * writes the model back into the card and passes the card to a callback. That callback stores the
 * message locally and refreshes the row, so a later bind shows the non-click state.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardButtonBean;
import com.cydetec.sdk.chatui.conv.bean.CardModelEight;
import com.cydetec.sdk.chatui.conv.bean.CardModelTen;
import com.cydetec.sdk.chatui.conv.bean.DetailLabel;
import com.cydetec.sdk.chatui.conv.bean.DoubleItemLabel;
import com.cydetec.sdk.chatui.conv.bean.ExternalLabel;
import com.cydetec.sdk.chatui.conv.bean.HeadLabel;
import com.cydetec.sdk.chatui.conv.bean.IntroLabel;
import com.cydetec.sdk.chatui.conv.bean.ItemLabel;
import com.cydetec.sdk.chatui.conv.bean.ScoreLabel;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SafeSpannableStringBuilder;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.ItemLabelView;
import com.cydetec.sdk.chatui.view.ScorePanelItem;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.util.List;

public class UniversalCardEightMsgHandler extends
        BaseCardMsgHandler<UniversalCardEightMsgHandler.UniversalCardEightViewHolder> {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * The holder looks up all its views by id in the root it gets, so this layout must contain
     * every id used in UniversalCardEightViewHolder.
     */
    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_eight_content;
    }

    @Override
    public UniversalCardEightViewHolder newDetailViewHolder(View root) {
        return new UniversalCardEightViewHolder(root);
    }

    /**
     * Any message type other than 331 or 330 leaves the holder's views exactly as an earlier bind
     * left them.
     */
    @Override
    public void bindDetailView(final Context context, final ChatContext chatContext, final ChatAdapter chatAdapter, final UniversalCardEightViewHolder holder, final Msg msg, final int position) {
        // 331: static card, 330: card refreshed through callback
        if (msg.getMsgType() == 331) {
            bindStaticCardEightView(context, holder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            // The callback hands the refreshed card, together with the message and adapter, to the
            // helper that updates the row and the messages.
            bindCardEightView(context, holder, msg, chatContext.getConvBean(), new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean result) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(result, msg,
                            chatAdapter);
                }
            });
        }
    }

    /**
     * If the card or its model cannot be read, this returns without touching the external views,
     * so they keep their earlier visibility and click listener.
     */
    @Override
    public void setupExternal(final Context context, ChatContext chatContext, final ChatAdapter chatAdapter, LinearLayout layoutExternal, ImageView imageView, TextView textView, final Msg msg, final int position) {
        final UniversalCardBean originalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (originalCardBean == null) {
            return;
        }
        // A new model object is parsed on each call, and the click handler below changes and
        // re-serializes this instance.
        final CardModelEight cardModelEight = JsonUtil.fromJson(originalCardBean.uiModel, CardModelEight.class);
        if (cardModelEight == null) {
            return;
        }
        bindCardEightExternalView(context, layoutExternal, imageView, textView, chatContext.getConvBean(),
                msg, originalCardBean, cardModelEight, new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                    @Override
                    public void notifyUpdate(UniversalCardBean result) {
                        // The changed card is written into the message content (the content
                        // itself for 331, its cardData for 330) before the local store update, and
                        // the row is refreshed only once that update succeeds; on error the row
                        // keeps its old look and the failure is only logged.
                        if (!UniversalCardMsgHelper.setCardBean(msg, result)) {
                            return;
                        }
                        // Refreshes the adapter index captured when this row was bound.
                        IM.getInstance().updateLocalMsg(msg, new CallBackListener<Msg>() {
                            @Override
                            public void onResponse(Msg response) {
                                chatAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onError(IMException e) {
                                Logg.e(TAG, "updateLocalMsg error", e);
                            }
                        });
                    }
                });
    }

    /**
     * The card comes from the helper, which also takes the callback. A null card makes
     * initEightCardDetail return at once and leaves the views unchanged.
     */
    void bindCardEightView(final Context context, final UniversalCardEightViewHolder holder, final Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback notifyCallback) {
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        initEightCardDetail(context, holder, msg, convBean, universalCardBean);
    }

    void bindStaticCardEightView(final Context context, final UniversalCardEightViewHolder holder, final Msg msg, ConvBean convBean) {
        // For the static type the whole message content is the card JSON. Unparseable content
        // gives null and an unchanged view.
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        initEightCardDetail(context, holder, msg, convBean, universalCardBean);
    }

    /**
     * Picks the label state from click_enabled, sets or clears the click listener, and then draws
     * the state's icon, text and color. A missing label or missing state hides the whole external
     * layout.
     */
    void bindCardEightExternalView(final Context context, LinearLayout layoutExternal, ImageView imageView, TextView textView, ConvBean convBean, final Msg msg, final UniversalCardBean originalCardBean, final CardModelEight cardModelEight, final SchemeUtil.NotifyCallback notifyCallback) {
        final ExternalLabel labelData = cardModelEight.external;
        if (labelData == null) {
            layoutExternal.setVisibility(View.GONE);
            return;
        }
        layoutExternal.setVisibility(View.VISIBLE);
        CardButtonBean labelState;
        // Only the enabled branch installs a listener. Its state comes from click_state, while the
        // disabled branch uses non_click_state.
        if (labelData.click_enabled) {
            labelState = labelData.click_state;

            layoutExternal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A return value of 1 from the analytics bridge ends the click here: no
                    // statistics event, no model change and no update.
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                        return;
                    }
                    // The statistics event is sent only when business data is present. The label
                    // is disabled whether or not it is.
                    CardModelTen.BusinessData businessData = labelData.business_data;
                    if (businessData != null) {
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onCardEightExternalLabelClickEvent(convBean, msg.getMsgId(), businessData.business_id);
                    }
                    // The flag flips in the shared model, and the model is written back into the
                    // same card object before the callback runs. A failed local update in the
                    // callback leaves the stored message unchanged but this in-memory card already
                    // disabled.
                    cardModelEight.external.click_enabled = false;
                    originalCardBean.uiModel = JsonUtil.toJsonObject(cardModelEight);
                    notifyCallback.notifyUpdate(originalCardBean);
                }
            });

        } else {
            labelState = labelData.non_click_state;
            // Rows are reused, so clearing the listener stops a listener set by an earlier bind of
            // this view from firing for a disabled label.
            layoutExternal.setOnClickListener(null);
        }
        // When the enabled branch reaches this point, the listener set above stays on the hidden
        // layout.
        if (labelState == null) {
            layoutExternal.setVisibility(View.GONE);
            return;
        }
        //icon
        if (TextUtils.isEmpty(labelState.icon)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            CydetecImageLoader.loadResizeCenterInside(context, labelState.icon, R.dimen.chatui_dimen_12dp,
                    R.dimen.chatui_dimen_12dp, UiConstant.getImageLoadingPlaceholder(),
                    UiConstant.getImageLoadingPlaceholder(), imageView);
        }
        //text
        textView.setText(StringUtil.trim(labelState.text));
        // An empty color leaves the text color as the reused view already had it.
        if (TextUtils.isEmpty(labelState.textColor)) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. Swallowing
        // it keeps the current color instead of failing the bind.
        try {
            textView.setTextColor(Color.parseColor(labelState.textColor));
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Reads the model, then sets each section's visibility on every bind, so a reused holder does
     * not keep a section from another card. A null card or an unreadable model returns before any
     * view changes.
     */
    public void initEightCardDetail(Context context, UniversalCardEightViewHolder holder, Msg msg, ConvBean convBean, UniversalCardBean universalCardBean) {
        if (universalCardBean == null) {
            return;
        }

        final CardModelEight cardModelEight = JsonUtil.fromJson(universalCardBean.uiModel, CardModelEight.class);
        if (cardModelEight == null) {
            return;
        }
        final HeadLabel head = cardModelEight.header;
        if (head == null) {
            holder.mHeadLabelLl.setVisibility(View.GONE);
        } else {
            holder.mHeadLabelLl.setVisibility(View.VISIBLE);
            // The URL is trimmed before the check, so a blank URL hides the icon instead of
            // loading nothing.
            if (TextUtils.isEmpty(StringUtil.trim(head.icon_url))) {
                holder.mHeadLabelIcon.setVisibility(View.GONE);
            } else {
                holder.mHeadLabelIcon.setVisibility(View.VISIBLE);
                ConvUiHelper.loadCircleImage(context, head.icon_url, holder.mHeadLabelIcon,
                        R.dimen.chatui_chat_smart_assistant_icon_size,
                        R.dimen.chatui_chat_smart_assistant_icon_size,
                        R.drawable.chatui_img_default_avatar);
            }

            // Title and tail are checked without trimming, so a whitespace-only value is still
            // shown.
            holder.mHeadLabelTitle.setVisibility(TextUtils.isEmpty(head.title) ? View.GONE : View.VISIBLE);
            holder.mHeadLabelTitle.setText(head.title);

            holder.mHeadLabelTail.setVisibility(TextUtils.isEmpty(head.tail) ? View.GONE : View.VISIBLE);
            holder.mHeadLabelTail.setText(head.tail);
        }

        final IntroLabel intro = cardModelEight.intro;
        if (intro == null) {
            holder.mIntroTitle.setVisibility(View.GONE);
            holder.mIntroSubTitle.setVisibility(View.GONE);
            // The divider above the score panel follows the intro, not the score: it shows
            // whenever an intro exists, even if the score is null.
            holder.mScoreTopDivider.setVisibility(View.GONE);
        } else {
            holder.mIntroTitle.setVisibility(TextUtils.isEmpty(intro.title) ? View.GONE : View.VISIBLE);
            holder.mIntroTitle.setText(intro.title);

            holder.mIntroSubTitle.setVisibility(TextUtils.isEmpty(intro.sub_title) ? View.GONE : View.VISIBLE);
            holder.mIntroSubTitle.setText(intro.sub_title);
            holder.mScoreTopDivider.setVisibility(View.VISIBLE);
        }

        final ScoreLabel score = cardModelEight.score;
        if (score == null) {
            holder.mScoreLl.setVisibility(View.GONE);
            holder.mScoreButtomDivider.setVisibility(View.GONE);
        } else {
            holder.mScoreLl.setVisibility(View.VISIBLE);
            holder.mScoreButtomDivider.setVisibility(View.VISIBLE);
            // Only the total's visibility depends on its text. The score items have their own
            // empty check in initScoreItems.
            holder.mTotalScore.setVisibility(TextUtils.isEmpty(score.total_score) ? View.GONE : View.VISIBLE);
            holder.mTotalScore.setText(score.total_score);
            initScoreItems(score.items, holder.mScorePanel, context);
        }

        DetailLabel detail = cardModelEight.detail;
        if (detail == null) {
            holder.mDetailTitle.setVisibility(View.GONE);
            holder.mDetailPanel.setVisibility(View.GONE);
        } else {
            // The detail title and the rows are independent, so a card can show rows with no title
            // or a title with no rows.
            holder.mDetailTitle.setVisibility(TextUtils.isEmpty(detail.title) ? View.GONE : View.VISIBLE);
            holder.mDetailTitle.setText(detail.title);
            initDetailItems(detail.double_cells, detail.single_cells, holder.mDetailPanel, context);
        }

    }

    /**
     * Clears the panel first so that rebinding never stacks rows. All single rows are added before
     * all double rows, whatever their order in the model. For example, two singles and one double
     * give three rows: single, single, double.
     */
    void initDetailItems(List<DoubleItemLabel> doubleItemLabels, List<ItemLabel> singleItemLabels, LinearLayout detailPanel, Context context) {
        detailPanel.removeAllViews();
        // Both lists must be null or empty for the panel to hide. A null list is otherwise skipped
        // by the checks below.
        if (CollectionUtils.isEmpty(doubleItemLabels) && CollectionUtils.isEmpty(singleItemLabels)) {
            detailPanel.setVisibility(View.GONE);
            return;
        } else {
            detailPanel.setVisibility(View.VISIBLE);
        }

        if (singleItemLabels != null) {
            for (ItemLabel item : singleItemLabels) {
                ItemLabelView itemLabelView = new ItemLabelView(context);
                itemLabelView.setContentText(getItemLabelString(item.title, item.value, context), null);
                detailPanel.addView(itemLabelView);
            }
        }
        if (doubleItemLabels != null) {
            for (DoubleItemLabel item : doubleItemLabels) {
                // Each side is built on its own, and the view gets two texts. A single row passes
                // null as its second text.
                CharSequence left = getItemLabelString(item.left_title, item.left_value, context);
                CharSequence right = getItemLabelString(item.right_title, item.right_value, context);
                ItemLabelView itemLabelView = new ItemLabelView(context);
                itemLabelView.setContentText(left, right);
                detailPanel.addView(itemLabelView);
            }
        }

    }

    /**
     * Joins the trimmed title and trimmed value with no separator, so a gap must come from the
     * title itself. For example, title "Price:" and value "100" give "Price:100". The span covers
     * the whole value, so only the value takes the dark text color and the title keeps the view's
     * default color.
     */
    CharSequence getItemLabelString(String title, String value, Context context) {
        SafeSpannableStringBuilder spannableTitle = new SafeSpannableStringBuilder(StringUtil.trim(title));
        SafeSpannableStringBuilder spannableValue = new SafeSpannableStringBuilder(StringUtil.trim(value));
        // The span is set over the value's full length before appending, and the appended text
        // keeps its span inside the title builder.
        spannableValue.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chatui_black_222222_text)), 0, spannableValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableTitle.append(spannableValue);
        return spannableTitle;
    }

    /**
     * Unlike the detail panel, this one is emptied only after the empty check. An empty list hides
     * the panel but leaves the children of the previous bind inside it.
     */
    void initScoreItems(List<ItemLabel> scoreItems, LinearLayout scorePanel, Context context) {
        if (CollectionUtils.isEmpty(scoreItems)) {
            scorePanel.setVisibility(View.GONE);
            return;
        }
        scorePanel.setVisibility(View.VISIBLE);
        scorePanel.removeAllViews();
        // Adds one ScorePanelItem per entry, in list order. The title and the raw value string
        // come straight from the model.
        for (int i = 0; i < scoreItems.size(); i++) {
            ScorePanelItem item = new ScorePanelItem(context);
            item.setScoreTitle(scoreItems.get(i).title);
            String scoreValue = scoreItems.get(i).value;
            // The score value is shown as given and also scaled by ten for the second argument, so
            // "4.5" yields 45.0; a null or non-numeric value gives 0 for the second argument.
            float scaledScore = 0f;
            try {
                scaledScore = Float.valueOf(scoreValue) * 10;
            } catch (Exception e) {
                Logg.e(TAG, "invalid score value", e);
            }
            item.setScoreValue(scoreValue, scaledScore);
            scorePanel.addView(item);
        }
    }


    /**
     * Caches the card's views once per inflated layout, so each bind only sets visibility and
     * content.
     */
    static class UniversalCardEightViewHolder {

        final LinearLayout mHeadLabelLl;
        final ImageView mHeadLabelIcon;
        final TextView mHeadLabelTitle;
        final TextView mHeadLabelTail;

        final TextView mIntroTitle;
        final TextView mIntroSubTitle;

        /**
         * The top divider follows the intro and the bottom divider follows the score, as set in
         * initEightCardDetail.
         */
        final View mScoreTopDivider;
        final View mScoreButtomDivider;
        final LinearLayout mScoreLl;
        final LinearLayout mScorePanel;
        final TextView mTotalScore;

        final TextView mDetailTitle;
        final LinearLayout mDetailPanel;

        public UniversalCardEightViewHolder(View view) {
            mHeadLabelLl = ViewHelper.findView(view, R.id.head_label_ll);
            mHeadLabelIcon = ViewHelper.findView(view, R.id.head_label_icon);
            mHeadLabelTitle = ViewHelper.findView(view, R.id.head_label_title);
            mHeadLabelTail = ViewHelper.findView(view, R.id.head_label_tail);

            mIntroTitle = ViewHelper.findView(view, R.id.intro_title);
            mIntroSubTitle = ViewHelper.findView(view, R.id.intro_sub_title);


            mScoreTopDivider = ViewHelper.findView(view, R.id.score_top_divider);
            mScoreButtomDivider = ViewHelper.findView(view, R.id.score_buttom_divider);
            mScoreLl = ViewHelper.findView(view, R.id.score_ll);
            mScorePanel = ViewHelper.findView(view, R.id.score_panel);
            mTotalScore = ViewHelper.findView(view, R.id.total_score);

            mDetailTitle = ViewHelper.findView(view, R.id.detail_title);
            mDetailPanel = ViewHelper.findView(view, R.id.detail_panel);
        }
    }
}
