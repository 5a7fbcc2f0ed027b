/*
 * Renders chat messages of types 331 and 330 as im-card cards. The card's uiModel goes into a
 * DynamicView, and the same uiModel also supplies the external label, the leading title label and
 * the subscript beside it. Type 331 parses the card straight from the message content and passes
 * no update callback. Type 330 obtains the card through UniversalCardMsgHelper together with a
 * callback that refreshes the item. Tapping a clickable external label clears its click_enabled
 * flag and writes it back into uiModel. It then hands the card to a callback that stores the
 * message locally and redraws the item, which then shows the non-clickable state.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bk.dynamic.DynamicView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardButtonBean;
import com.cydetec.sdk.chatui.conv.bean.CardModelTen;
import com.cydetec.sdk.chatui.conv.bean.ExternalLabel;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.init.dv.IMDVMsgExternalDataBean;
import com.cydetec.sdk.chatui.init.dv.IMDynamicViewEventInfo;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.exception.IMException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示 im-card 动态卡片消息：
 * <p>
 * 卡片自身包含【外部标签】、【前置标签】、【底标】与【动态卡片】。
 */
public class UniversalCardDynamicViewMsgHandler extends BaseCardMsgHandler<UniversalCardDynamicViewMsgHandler.DynamicViewMsgViewHolder> {

    /**
     * Tag for the Logg.e calls made when card JSON cannot be parsed and when the local message
     * save fails.
     */
    private static final String TAG = "UniversalCardDynamicViewMsgHandler";

    @Override
    public int detailLayoutResId() {
        // The holder looks up container_ll inside this layout, and the DynamicView is placed in
        // that container.
        return R.layout.chatui_chat_item_detail_universal_card_dv_content;
    }

    @Override
    public DynamicViewMsgViewHolder newDetailViewHolder(final View itemRootView) {
        // The holder only captures the container; the DynamicView itself is created lazily on the
        // first setupCardView call for this holder.
        return new DynamicViewMsgViewHolder(itemRootView);
    }

    @Override
    public void improveDetailViewContainer(final View detailViewContainer) {
        // The base adjustments run first, so any size they assign to the container is overwritten
        // by the params below.
        super.improveDetailViewContainer(detailViewContainer);

        // 调整内容大小：高度自适应，宽度撑满。
        ViewGroup.LayoutParams layoutParams = detailViewContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Writing the params back with setLayoutParams makes the view request a new layout;
        // changing the object in place alone would not.
        detailViewContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void bindDetailView(@NonNull final Context context,
                                  @NonNull final ChatContext chatContext,
                                  @NonNull final ChatAdapter chatAdapter,
                                  @NonNull final DynamicViewMsgViewHolder viewHolder,
                                  @NonNull final Msg msg,
                                  final int position) {
        // Any type other than 331 or 330 binds nothing here, so the holder keeps whatever it
        // showed for its previous message.
        if (msg.getMsgType() == 331) {
            // 静态 im-card 卡片
            bindStaticCardView(context, viewHolder, msg, chatContext.getConvBean());

        } else if (msg.getMsgType() == 330) {
            // im-card 卡片，卡片内容更新时刷新列表项
            SchemeUtil.NotifyCallback<UniversalCardBean> callback = new SchemeUtil.NotifyCallback<UniversalCardBean>() {

                @Override
                public void notifyUpdate(UniversalCardBean updatedCardBean) {
                    // Captures this bind's msg and adapter, so an update arriving later is applied
                    // to the message that was bound at this point.
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(updatedCardBean, msg, chatAdapter);
                }

            };
            bindCardView(context, viewHolder, msg, chatContext.getConvBean(), callback);
        }
    }

    /**
     * im-card 动态卡片，卡片内容更新通过 callback 通知。
     */
    private void bindCardView(@NonNull final Context context,
                              @NonNull final DynamicViewMsgViewHolder holder,
                              @NonNull final Msg msg,
                              @Nullable ConvBean convBean,
                              @NonNull final SchemeUtil.NotifyCallback<UniversalCardBean> callback) {

        // The helper receives the callback along with the message; when it yields null the method
        // returns and no rendering happens for this bind.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, callback);
        if (null == universalCardBean) {
            return;
        }

        setupCardView(context, holder, universalCardBean, msg, convBean, callback);
    }


    /**
     * 静态 im-card 卡片
     */
    private void bindStaticCardView(@NonNull final Context context,
                                    @NonNull final DynamicViewMsgViewHolder viewHolder,
                                    @NonNull final Msg msg,
                                    @Nullable final ConvBean convBean) {
        // The whole message content is the card JSON here; a result of null from the parse stops
        // rendering.
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (null == universalCardBean) {
            return;
        }
        // A null callback means the business data attached to a static card carries no update
        // hook.
        setupCardView(context, viewHolder, universalCardBean, msg, convBean, null);
    }

    private void setupCardView(@NonNull final Context context,
                               @NonNull final DynamicViewMsgViewHolder holder,
                               @NonNull final UniversalCardBean universalCardBean,
                               @NonNull final Msg msg,
                               @Nullable final ConvBean convBean,
                               @Nullable final SchemeUtil.NotifyCallback<UniversalCardBean> callback) {
        // 首次绑定时创建 DynamicView
        if (null == holder.mDynamicView) {
            // Created only once per holder and reused when the item is recycled; later binds only
            // replace its template, state views and data.
            holder.mDynamicView = new DynamicView(context);
            //埋点
            holder.mDynamicView.addListener(new IMDynamicViewEventInfo());
            // Clears whatever the layout put in the container so that the DynamicView becomes its
            // only child.
            holder.mRootView.removeAllViews();
            holder.mRootView.addView(holder.mDynamicView);
        }

        // The template name is derived from the card ID, e.g. cardID 12 gives "im_card_12".
        holder.mDynamicView.setTemplateName("im_card_" + universalCardBean.cardID);

        // Fresh loading and failed views are inflated on every bind from the same layout and
        // differ only in their prompt text.
        View loadingView = View.inflate(holder.mDynamicView.getContext(),
                R.layout.chatui_chat_item_detail_universal_card_load_content, null);
        TextView loadingPromptTv = loadingView.findViewById(R.id.tv_load_prompt);
        loadingPromptTv.setText(R.string.chatui_is_loading);
        holder.mDynamicView.setLoadingView(loadingView);

        View failedView = View.inflate(holder.mDynamicView.getContext(),
                R.layout.chatui_chat_item_detail_universal_card_load_content, null);
        TextView failPromptTv = failedView.findViewById(R.id.tv_load_prompt);
        failPromptTv.setText(R.string.chatui_reload);
        // Being clickable, the failed view consumes taps instead of letting them fall through to
        // the views behind it.
        failedView.setClickable(true);
        holder.mDynamicView.setFailedView(failedView);

        // uiModel is held as a Gson JsonObject, but setData takes an org.json JSONObject, so the
        // model is serialized and parsed again.
        String json = JsonUtil.toJson(universalCardBean.uiModel);

        try {
            holder.mDynamicView.setData(new JSONObject(json));
            // Runs only if the JSONObject parse succeeds; on a JSONException neither the data nor
            // the business data is set for this bind, and the error is logged.
            holder.mDynamicView.setBusinessData(new IMDVMsgExternalDataBean(convBean, msg, callback));
        } catch (JSONException e) {
            e.printStackTrace();
            Logg.e(TAG, "render exception:", e);
        }
    }


    @Override
    public void setupExternal(@NonNull final Context context,
                                 @NonNull final ChatContext chatContext,
                                 @NonNull final ChatAdapter chatAdapter,
                                 @NonNull final LinearLayout mCardLabelLl,
                                 @NonNull final ImageView mCardLabelIconIv,
                                 @NonNull final TextView mCardLabelTv,
                                 @NonNull final Msg msg,
                                 final int position) {
        // Reads the card without a callback; on null it returns at once and leaves the label
        // container's visibility as it was.
        final UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (universalCardBean == null) {
            return;
        }

        // The click handler mutates this same uiModel object, so its changes are in the bean that
        // the update callback receives.
        JsonObject uiModel = universalCardBean.uiModel;
        ConvBean convBean = chatContext.getConvBean();
        SchemeUtil.NotifyCallback<UniversalCardBean> callback = new SchemeUtil.NotifyCallback<UniversalCardBean>() {
            @Override
            public void notifyUpdate(UniversalCardBean updatedCardBean) {
                // The card in the message content (the content itself for 331, its cardData for
                // 330) is replaced with the full updated bean and saved locally.
                // The list item is refreshed only after the save succeeds; on error it is only
                // logged and the item keeps showing the old content.
                if (!UniversalCardMsgHelper.setCardBean(msg, updatedCardBean)) {
                    // A false result from setCardBean means nothing is saved and the item is not
                    // refreshed.
                    return;
                }
                // The message now holds the updated card; it is persisted before the UI changes.
                IM.getInstance().updateLocalMsg(msg, new CallBackListener<Msg>() {
                    @Override
                    public void onResponse(Msg response) {
                        // Uses the position captured at bind time; rebinding that item reads the
                        // stored card and shows the label's new state.
                        chatAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(IMException e) {
                        Logg.e(TAG, "updateLocalMsg error", e);
                    }
                });
            }
        };
        bindCardExternalView(context,
                mCardLabelLl, mCardLabelIconIv, mCardLabelTv,
                convBean, msg, universalCardBean, uiModel, callback);
    }

    @Override
    public void setupCardLabel(@NonNull final Context context,
                                  @NonNull final ChatContext chatContext,
                                  @NonNull final ChatAdapter chatAdapter,
                                  @NonNull final TextView mCardTitle,
                                  @NonNull final Msg msg) {
        // Delegates to the package-level overload, which needs only the title view and the
        // message.
        setupCardLabel(mCardTitle, msg);
    }

    @Override
    public void setupCardSubscript(@NonNull final Context context,
                                      @NonNull final ChatContext chatContext,
                                      @NonNull final ChatAdapter chatAdapter,
                                      @NonNull final TextView msgAuxContentText,
                                      @NonNull final Msg msg,
                                      final int position) {
        // The color is set before any early return, so it is applied even when the subscript ends
        // up hidden.
        msgAuxContentText.setTextColor(context.getResources().getColor(R.color.chatui_gray_ABABAB));

        final UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (universalCardBean == null) {
            msgAuxContentText.setVisibility(View.GONE);
            return;
        }

        // 底标
        JsonElement el = universalCardBean.uiModel.get("subscript");
        // A card without a "subscript" key hides the view instead of leaving a recycled item's
        // text visible.
        if (el == null) {
            msgAuxContentText.setVisibility(View.GONE);
            return;
        }

        String mSubscript = el.getAsString();

        // Text that StringUtil.isBlanks reports as blank hides the view; any other text is shown
        // after StringUtil.trim.
        if (StringUtil.isBlanks(mSubscript)) {
            msgAuxContentText.setVisibility(View.GONE);
        } else {
            msgAuxContentText.setVisibility(View.VISIBLE);
            msgAuxContentText.setText(StringUtil.trim(mSubscript));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 前置标签
    ///////////////////////////////////////////////////////////////////////////

    void setupCardLabel(@NonNull TextView mCardTitle, @NonNull Msg msg) {
        // The label is read from the card: the message content itself for 331, its cardData for
        // 330.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(msg);
        // Returning here leaves the title view's visibility and text as they were before this
        // bind.
        if (universalCardBean == null) {
            return;
        }

        // A missing "label" key also returns without touching the title view.
        JsonElement labelEl = universalCardBean.uiModel.get("label");
        if (labelEl == null) {
            return;
        }

        String label = labelEl.getAsString();

        // update UI label
        mCardTitle.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        // Visibility is decided on the untrimmed label, so a label of "  " makes the view visible
        // and then shows StringUtil.trim of it.
        mCardTitle.setText(StringUtil.trim(label));
    }

    ///////////////////////////////////////////////////////////////////////////
    // 外部标签
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 绑定外部标签
     * <p>
     * 卡片 uiModel.external 非空，则显示外部标签，否则隐藏并返回
     */
    void bindCardExternalView(@NonNull final Context context,
                              @NonNull final LinearLayout btnLl,
                              @NonNull final ImageView btnLlIconIv,
                              @NonNull final TextView btnLlTitleTv,
                              @NonNull final ConvBean convBean,
                              @NonNull final Msg msg,
                              @NonNull final UniversalCardBean currentBean,
                              @Nullable final JsonObject uiModel,
                              @NonNull final SchemeUtil.NotifyCallback<UniversalCardBean> callback) {
        // Every path that lacks data hides the whole label container, so a recycled item cannot
        // keep showing another card's label.
        if (uiModel == null) {
            btnLl.setVisibility(View.GONE);
            return;
        }

        JsonElement element = uiModel.get("external");
        if (element == null) {
            btnLl.setVisibility(View.GONE);
            return;
        }

        // 外部标签
        final ExternalLabel external = JsonUtil.fromJson(element, ExternalLabel.class);
        // A null from JsonUtil.fromJson, meaning "external" could not be mapped to ExternalLabel,
        // hides the label.
        if (external == null) {
            btnLl.setVisibility(View.GONE);
            return;
        }

        // The container is shown here but hidden again further down if the chosen state bean is
        // missing.
        btnLl.setVisibility(View.VISIBLE);

        // 外部标签分为可点击与不可点击两种状态

        final CardButtonBean buttonBean;
        // click_enabled decides which state bean provides the icon and text, and whether a click
        // listener is set.
        if (external.click_enabled) {
            // 可点击状态
            buttonBean = external.click_state;
            // The listener captures external, uiModel and currentBean from this bind, so a click
            // changes those same objects.
            btnLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The statistics event is sent only when business_data is present; the card
                    // update below happens in both cases.
                    CardModelTen.BusinessData businessData = external.business_data;

                    // 点击埋点
                    if (businessData != null) {
                        ChatUiSdk.getChatStatisticalAnalysisDependency()
                                .onCardEightExternalLabelClickEvent(convBean, msg.getMsgId(), businessData.business_id);
                    }

                    // << update DV card >>
                    external.click_enabled = false;
                    // Clearing the flag and putting the re-serialized label under "external" makes
                    // the next bind take the non-clickable branch.
                    uiModel.add("external", JsonUtil.toJsonElement(external));

                    // This is the same instance as currentBean, so currentBean is changed too; its
                    // uiModel is the object just modified.
                    UniversalCardBean newCardBean = currentBean;
                    newCardBean.uiModel = uiModel;
                    // With the callback from setupExternal, this saves the message and refreshes
                    // the item after the save succeeds.
                    callback.notifyUpdate(newCardBean);
                }
            });
        } else {
            // 不可点击状态
            buttonBean = external.non_click_state;
            // The listener is cleared so that a recycled view does not keep the click handler of a
            // previously bound clickable label.
            btnLl.setOnClickListener(null);
        }

        // A missing state bean hides the whole label even though the "external" data was present.
        if (buttonBean == null)  {
            btnLl.setVisibility(View.GONE);
            return;
        }

        // An empty icon URL hides the icon view, and only the text is shown.
        if (TextUtils.isEmpty(buttonBean.icon)) {
            btnLlIconIv.setVisibility(View.GONE);
        } else {
            btnLlIconIv.setVisibility(View.VISIBLE);
            // Loads the icon at the 12dp dimension resource for both sides, passing the same
            // placeholder image twice.
            CydetecImageLoader.loadResizeCenterInside(context, buttonBean.icon,
                    R.dimen.chatui_dimen_12dp, R.dimen.chatui_dimen_12dp,
                    UiConstant.getImageLoadingPlaceholder(),
                    UiConstant.getImageLoadingPlaceholder(),
                    btnLlIconIv);
        }

        btnLlTitleTv.setText(StringUtil.trim(buttonBean.text));
        // Color.parseColor accepts strings such as "#FF5500" and throws IllegalArgumentException
        // on unknown ones; in that case, and when textColor is empty, the text keeps its current
        // color.
        if (!TextUtils.isEmpty(buttonBean.textColor)) {
            try {
                btnLlTitleTv.setTextColor(Color.parseColor(buttonBean.textColor));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // ViewHolder
    ///////////////////////////////////////////////////////////////////////////
    public static class DynamicViewMsgViewHolder {
        /**
         * The container that holds the DynamicView as its only child once setupCardView has run.
         */
        private LinearLayout mRootView;
        /**
         * Stays null until the first setupCardView call for this holder, or until set through
         * setmDynamicView.
         */
        private DynamicView mDynamicView;

        public DynamicViewMsgViewHolder(View itemView) {
            // Looks up the container in the item view supplied when the holder is created.
            mRootView = itemView.findViewById(R.id.container_ll);
        }

        /**
         * A DynamicView set here is reused as is, because setupCardView creates one only when this
         * field is null.
         */
        public void setmDynamicView(DynamicView mDynamicView) {
            this.mDynamicView = mDynamicView;
        }
    }

}
