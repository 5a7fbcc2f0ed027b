/*
 * Renders and drives a list-style chat card for two message types: type 331 keeps the card JSON
 * directly in the message content, while type 330 resolves it through UniversalCardMsgHelper.
 * Binding parses the card's uiModel into CardModelTen, fills the header, intro, grouped item list
 * and footer buttons, then writes the regrouped model back into the message so later clicks read
 * the same state. Footer clicks collect the selected items and send them as messages through
 * SchemeUtil scheme URLs, either directly or after a confirmation dialog. An optional fold toggle
 * collapses the card, persists the fold state with a new expiry stamp and asks the adapter to
 * redraw the row, and ChatUiSdk statistics hooks fire alongside clicks, sends and dialog steps.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.chatui.conv.bean.CardModelTen;
import com.cydetec.sdk.chatui.conv.bean.CardTenFoldConfig;
import com.cydetec.sdk.chatui.conv.bean.HeadLabel;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatDateUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.SendMsgDialog;
import com.cydetec.sdk.chatui.view.fulllist.FullListView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.UniversalCardMsgBean;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.db.DBManager;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.db.table.MsgCardConfig;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.util.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless apart from the log tag: every value a bind needs comes from the Msg, the ConvBean and
 * the view holder, so one handler instance can serve any number of rows.
 */
public class UniversalCardTenMsgHandler extends BaseCardMsgHandler<UniversalCardTenMsgHandler.UniversalCardTenViewHolder> {

    /**
     * Log tag for the fold-expiry and local-update messages below.
     */
    private final String TAG = "Card-10";

    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_ten_content;
    }

    @Override
    public UniversalCardTenViewHolder newDetailViewHolder(View detailLayout) {
        return new UniversalCardTenViewHolder(detailLayout);
    }

    @Override
    public void improveDetailViewContainer(View detailView) {
        super.improveDetailViewContainer(detailView);
        // Height is forced to wrap content and width to match the parent, so the container grows
        // with the item list and footer instead of keeping a fixed size from the shared card
        // layout.
        ViewGroup.LayoutParams layoutParams = detailView.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        detailView.setLayoutParams(layoutParams);
    }

    /**
     * Only message types 331 and 330 are bound; any other type leaves the holder's views as they
     * were from their previous use.
     */
    @Override
    public void bindDetailView(Context context, ChatContext chatContext, ChatAdapter chatAdapter,
                                  UniversalCardTenViewHolder viewHolder, Msg msg, int position) {
        // Type 331 cards live wholly in the message, so after a scheme action the whole adapter is
        // refreshed instead of a single item.
        if (msg.getMsgType() == 331) {
            bindStaticCardTenView(context, chatAdapter, position, viewHolder, msg, chatContext.getConvBean(),
                    new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                        @Override
                        public void notifyUpdate(UniversalCardBean universalCardBean) {
                            chatAdapter.notifyDataSetChanged();
                        }
                    });
        } else if (msg.getMsgType() == 330) {
            // Type 330 cards are fetched through the helper, which can report a newer card later;
            // the callback hands that update to the helper so it can refresh the matching row and
            // messages.
            bindCardTenView(context, chatAdapter, position, viewHolder, msg, chatContext.getConvBean(),
                    new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                        @Override
                        public void notifyUpdate(UniversalCardBean universalCardBean) {
                            UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(universalCardBean,
                                    msg, chatAdapter);
                        }
                    });
        }
    }

    @Override
    public void setupCardLabel(Context context, ChatContext chatContext, ChatAdapter chatAdapter,
                                  TextView tvCardLabel, Msg msg) {
        setupCardTenLabel(tvCardLabel, msg);

    }

    /**
     * Subscript text is read from the same uiModel as the body, so a card whose bean or model
     * fails to parse leaves the subscript's visibility unchanged.
     */
    @Override
    public void setupCardSubscript(Context context, ChatContext chatContext, ChatAdapter chatAdapter, TextView tvCardSubscript, Msg msg, int msgPosition) {
        // The gray colour is applied before the early returns, so it is set even when the card
        // cannot be parsed.
        tvCardSubscript.setTextColor(context.getResources().getColor(R.color.chatui_gray_ABABAB));
        UniversalCardBean cardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (cardBean == null) {
            return;
        }
        CardModelTen cardModelOne = JsonUtil.fromJson(cardBean.uiModel, CardModelTen.class);
        if (cardModelOne == null) {
            return;
        }
        // Blank or whitespace-only subscripts hide the view; otherwise the trimmed text is shown.
        if (StringUtil.isBlanks(cardModelOne.subscript)) {
            tvCardSubscript.setVisibility(View.GONE);
        } else {
            tvCardSubscript.setVisibility(View.VISIBLE);
            tvCardSubscript.setText(StringUtil.trim(cardModelOne.subscript));
        }
    }

    /**
     * Shows the card's label above the body, hiding the view when the label is empty; text is
     * trimmed before display.
     */
    void setupCardTenLabel(TextView tvCardLabel, Msg msg) {
        UniversalCardBean cardBean = UniversalCardMsgHelper.getCardBean(msg);
        if (cardBean == null) {
            return;
        }
        CardModelTen cardModelOne = JsonUtil.fromJson(cardBean.uiModel, CardModelTen.class);
        if (cardModelOne == null) {
            return;
        }
        tvCardLabel.setVisibility(TextUtils.isEmpty(cardModelOne.label) ? View.GONE : View.VISIBLE);
        tvCardLabel.setText(StringUtil.trim(cardModelOne.label));

    }


    /**
     * Binds a type 330 card; if the helper cannot yet supply a card bean, nothing is drawn and the
     * callback is left to report the bean when it becomes available.
     */
    void bindCardTenView(Context context, final ChatAdapter chatAdapter, int itemPosition, UniversalCardTenViewHolder
            viewHolder, Msg msg, final ConvBean convBean, SchemeUtil.NotifyCallback<UniversalCardBean> notifyCallback) {

        UniversalCardBean cardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        if (cardBean == null) {
            return;
        }
        setupCardTenView(context, chatAdapter, itemPosition, viewHolder, cardBean, msg, convBean, notifyCallback);
    }

    /**
     * 通用卡片TEN，静态卡片，内容取自消息本身
     */
    void bindStaticCardTenView(Context context, final ChatAdapter chatAdapter, int itemPosition, UniversalCardTenViewHolder
            viewHolder, Msg msg, final ConvBean convBean, SchemeUtil.NotifyCallback<UniversalCardBean> notifyCallback) {

        // Static cards parse the message content directly as a UniversalCardBean; unparsable
        // content leaves the row unbound.
        UniversalCardBean cardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (cardBean == null) {
            return;
        }
        setupCardTenView(context, chatAdapter, itemPosition, viewHolder, cardBean, msg, convBean, notifyCallback);
    }

    /**
     * Builds the whole card body from outerCardBean.uiModel and, as a side effect, rewrites that
     * uiModel and the message with the regrouped item list, so each later read of the message sees
     * the grouped form. The click listeners capture cardModelTen, so they act on the model parsed
     * during this bind.
     */
    void setupCardTenView(final Context context, final ChatAdapter chatAdapter, final int
            itemPosition, UniversalCardTenViewHolder viewHolder, final UniversalCardBean outerCardBean, final Msg msg,
                          final ConvBean convBean, final SchemeUtil.NotifyCallback<UniversalCardBean> notifyCallback) {
        final CardModelTen cardModelTen = JsonUtil.fromJson(outerCardBean.uiModel, CardModelTen.class);
        if (cardModelTen == null) return;

        /**段头*/
        HeadLabel labelHeader = cardModelTen.header;
        // A missing header hides the whole header row; otherwise icon, title and tail are each
        // shown or hidden on their own.
        if (labelHeader == null) {
            viewHolder.mHeadLabelLl.setVisibility(View.GONE);
        } else {
            viewHolder.mHeadLabelLl.setVisibility(View.VISIBLE);
            // The URL is trimmed before the emptiness test, so an icon URL of only spaces hides
            // the icon instead of loading it.
            if (TextUtils.isEmpty(StringUtil.trim(labelHeader.icon_url))) {
                viewHolder.mHeadLabelIcon.setVisibility(View.GONE);
            } else {
                viewHolder.mHeadLabelIcon.setVisibility(View.VISIBLE);
                ConvUiHelper.loadCircleImage(context, labelHeader.icon_url,
                        viewHolder.mHeadLabelIcon,
                        R.dimen.chatui_dimen_20dp, R.dimen.chatui_dimen_20dp,
                        UiConstant.getImageLoadingPlaceholder());
            }

            viewHolder.mHeadLabelTitle.setVisibility(TextUtils.isEmpty(labelHeader.title) ? View.GONE : View.VISIBLE);
            viewHolder.mHeadLabelTitle.setText(labelHeader.title);
            // Strong style gives 16sp bold dark text, the default gives 14sp normal gray text;
            // hidden titles keep whatever style they had.
            if (viewHolder.mHeadLabelTitle.getVisibility() == View.VISIBLE) {
                if (labelHeader.isStyleStrong()) {
                    viewHolder.mHeadLabelTitle.setTextColor(context.getResources().getColor(R.color.chatui_black_222222));
                    viewHolder.mHeadLabelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    viewHolder.mHeadLabelTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                } else {
                    viewHolder.mHeadLabelTitle.setTextColor(context.getResources().getColor(R.color.chatui_gray_999999));
                    viewHolder.mHeadLabelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    viewHolder.mHeadLabelTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

            }

            viewHolder.mHeadLabelTail.setVisibility(TextUtils.isEmpty(labelHeader.tail) ? View.GONE : View.VISIBLE);
            viewHolder.mHeadLabelTail.setText(labelHeader.tail);
        }

        // Fold setup runs after the header so it can override the tail's visibility: with a fold
        // config the tail is hidden in favour of the fold toggle.
        initFoldConfig(context, cardModelTen, viewHolder, outerCardBean, chatAdapter, itemPosition, msg, convBean);

        /**副标题*/
        if (TextUtils.isEmpty(cardModelTen.intro)) {
            viewHolder.mTvIntro.setVisibility(View.GONE);
        } else {
            viewHolder.mTvIntro.setVisibility(View.VISIBLE);
            viewHolder.mTvIntro.setText(cardModelTen.intro);
        }

        /**每项 list*/
        UniversalCardTenListAdapter universalCardTenListAdapter = new UniversalCardTenListAdapter(context, msg,
                convBean, itemPosition);
        // A fresh list adapter is attached on every bind and receives its data only after the
        // items are regrouped further down.
        viewHolder.mLvItems.setAdapter(universalCardTenListAdapter);
        List<CardModelTen.Item> itemList = new ArrayList<>();

        // The intro's paint is kept so fake bold can be switched without changing the typeface.
        TextPaint tp = viewHolder.mTvIntro.getPaint();
        // With no items the intro uses 14sp regular dark text; the loop below is skipped and the
        // item list becomes empty, which also makes the footer fall through to its hidden branch.
        if (CollectionUtils.isEmpty(cardModelTen.items)) {
            viewHolder.mTvIntro.setTextColor(context.getResources().getColor(R.color.chatui_black_222222_text));
            viewHolder.mTvIntro.setTextSize(14);
            tp.setFakeBoldText(false);
        } else {
            // 如果全部都是 List 大标题默认为小字体
            boolean isAllListTitle = true;
            // Index in the original item order, stored on each item before grouping so statistics
            // and send events report where the item sat in the card.
            int positionIndex = 0;
            CardModelTen.Item over2LabelItem = null;
            // Groups consecutive view_type 2 items under the first one of the run. Example with
            // types [2,2,3,2]: item0 starts a group and enters the list; item1 is added to
            // item0.associatedItems; item2 (type 3) enters the list; item3 starts a new group. The
            // list ends as [item0 with item1, item2, item3] while positions stay 0 to 3.
            for (CardModelTen.Item item : cardModelTen.items) {
                if (item.view_type != 1) {
                    isAllListTitle = false;
                }
                // 打位置给消息汇总用
                item.position = positionIndex++;
                // Only the first item of a run of type 2 items enters the list; later ones go into
                // its associatedItems, and item is repointed at the group head so the head is what
                // carries forward.
                if (item.view_type == 2) {
                    boolean isLastItem = false;
                    // 找2C item，赋值到集合
                    if (over2LabelItem != null) {
                        over2LabelItem.associatedItems.add(item);
                        item = over2LabelItem;
                    } else {
                        if (item.associatedItems == null) {
                            item.associatedItems = new ArrayList<>();
                        }
                        itemList.add(item);
                    }
                    // Looks one item ahead: if the next item is not type 2 the run ends and the
                    // next type 2 item starts a new group. At the end of the list there is no next
                    // item, so the head is kept, which does nothing more because the loop is over.
                    if (positionIndex < cardModelTen.items.size()
                            && cardModelTen.items.get(positionIndex).view_type != 2) {
                        isLastItem = true;
                    }
                    over2LabelItem = isLastItem ? null : item;
                } else if (item.view_type <= 3 && item.view_type >= 1) {
                    // Types 1 and 3 enter the list ungrouped with no divider by default; any
                    // view_type outside 1 to 3 is dropped from the card here.
                    item.isShownDivider = false;
                    // A type 3 item shows a divider only when the next item is also type 3, so the
                    // last of a run of type 3 items has none.
                    if (item.view_type == 3) {
                        if (positionIndex < cardModelTen.items.size() &&
                                cardModelTen.items.get(positionIndex).view_type == 3) {
                            // 大标题在中间的时候，展示分割线
                            item.isShownDivider = true;
                        }
                    }
                    itemList.add(item);
                }
            }
            // The intro becomes 12sp regular lighter text when every item is type 1, and 16sp
            // fake-bold dark text when any item is of another type.
            if (isAllListTitle) {
                viewHolder.mTvIntro.setTextColor(context.getResources().getColor(R.color.chatui_new_light_black));
                viewHolder.mTvIntro.setTextSize(12);
                tp.setFakeBoldText(false);
            } else {// 没全部是List，大标题默认为大字体
                viewHolder.mTvIntro.setTextColor(context.getResources().getColor(R.color.chatui_black_222222_text));
                viewHolder.mTvIntro.setTextSize(16);
                tp.setFakeBoldText(true);
            }
        }
        // The model now carries the grouped list, so the footer checks below and the later footer
        // clicks see group heads with their associatedItems, not the flat original list.
        cardModelTen.items = itemList;
        //变更卡片消息内容
        outerCardBean.uiModel = new JsonParser().parse(JsonUtil.toJson(cardModelTen)).getAsJsonObject();
        // The footer handler reads the card back from msg content, so selection state kept in the
        // items must be stored here first, in the form of the message's type.
        UniversalCardMsgHelper.setCardBean(msg, outerCardBean);

        // Data is set only after grouping and after the message is updated, so the list adapter
        // shows grouped items and works on the same item objects the model holds.
        universalCardTenListAdapter.setData(cardModelTen.items);

        /**底部按钮*/
        viewHolder.llFooterContainer.setVisibility(View.VISIBLE);
        // The main footer button appears only when the footer has text; otherwise the single-item
        // copy branch or the hidden footer below applies.
        if (cardModelTen.footer != null && !TextUtils.isEmpty(cardModelTen.footer.text)) {
            viewHolder.mBtnFooter.setText(cardModelTen.footer.text);
            viewHolder.mBtnFooter.setVisibility(View.VISIBLE);
            viewHolder.mBtnFooter.setOnClickListener(new View.OnClickListener() {
                // Per-listener timestamp of the last completed smart-assistant send, used to
                // ignore taps within one second of it.
                long startTime = 0;

                @Override
                public void onClick(View v) {
                    // Example: a tap 400 ms after the last recorded send gives 400 < 1000 and is
                    // ignored; a tap 1200 ms after goes through.
                    if (System.currentTimeMillis() - startTime < 1000) {
                        // 防止多次点击
                        return;
                    }
                    // A non-empty dialogAction takes precedence over action; it sends only when it
                    // starts with the send-message-dialog scheme, and any other dialogAction makes
                    // the tap do nothing.
                    if (!TextUtils.isEmpty(cardModelTen.footer.dialogAction)) {
                        // 小贝弹框类型
                        if(cardModelTen.footer.dialogAction.startsWith("lianjiaim://ljim/sendMsgDialog")){
                            sendMsgSmartAssistant(true);
                        }
                    } else  if (!TextUtils.isEmpty(cardModelTen.footer.action)) {
                        // 卡片消息汇总CardScheme样式
                        SchemeUtil.handUrlSchemeClick(context, msg, cardModelTen.footer.action, notifyCallback);
                        // The action case hands the URL to SchemeUtil, then reports the button
                        // text and action to statistics.
                        ChatUiSdk.getChatStatisticalAnalysisDependency()
                                .onIMCardButtonClickEvent(msg, convBean, cardModelTen.footer.text, cardModelTen.footer.action);
                    } else {
                        // With neither dialogAction nor action, the selected items are sent
                        // straight away without a dialog.
                        sendMsgSmartAssistant(false);
                    }
                }

                // Collects selected items from the card as stored in the message, not from the
                // bind-time model, so selections made in the list since binding are included.
                // isWithDialog picks between a confirmation dialog and immediate sending.
                private void sendMsgSmartAssistant(boolean isWithDialog) {
                    final UniversalCardBean uiCardBean = UniversalCardMsgHelper.getCardBean(msg);
                    if (uiCardBean == null) {
                        return;
                    }
                    final CardModelTen cardModelTenTemp = JsonUtil.fromJson(uiCardBean.uiModel, CardModelTen.class);
                    if (cardModelTenTemp == null) {
                        return;
                    }
                    List<CardModelTen.Item> toSendItems = new ArrayList<>();
                    List<CardModelTen.Item> toSingleTextSendItems = new ArrayList<>();
                    boolean isAnyItemCheckable = false;
                    // Type 2 heads and their associated items both count toward selection and
                    // checkability; type 1 items are never selectable here and are instead
                    // gathered for a trailing text send; other types are treated like single
                    // selectable items.
                    for (CardModelTen.Item item : cardModelTenTemp.items) {
                        if (item.view_type == 2) {
                            if (item.isSelected) {
                                toSendItems.add(item);
                            }
                            if (item.enable_selected) {
                                isAnyItemCheckable = true;
                            }
                            if (item.associatedItems != null && item.associatedItems.size() > 0) {
                                for (CardModelTen.Item associateItem : item.associatedItems) {
                                    if (associateItem.isSelected) {
                                        toSendItems.add(associateItem);
                                    }
                                    if (associateItem.enable_selected) {
                                        isAnyItemCheckable = true;
                                    }
                                }
                            }
                        } else if (item.view_type == 1) {
                            toSingleTextSendItems.add(item);
                        } else {
                            if (item.isSelected) {
                                toSendItems.add(item);
                            }
                            if (item.enable_selected) {
                                isAnyItemCheckable = true;
                            }
                        }
                    }
                    // When nothing on the card can be selected, the tap returns silently with no
                    // toast and no send.
                    if(!isAnyItemCheckable){
                        // 什么选项卡都没有就不发了。
                        return;
                    }

                    // Selectable items exist but none is selected, so the user is told to pick one
                    // and nothing is sent.
                    if (toSendItems.size() == 0) {
                        ToastUtil.toast(context, R.string.chatui_card_ten_item_no_select_tip);
                        return;
                    }
                    // 小贝列表类型
                    if (isWithDialog) {
                        // The dialog path sends only after the user confirms in the dialog; the
                        // type 1 items gathered above are not passed to it.
                        sendMsgWithDialog(toSendItems, cardModelTenTemp, uiCardBean, chatAdapter, itemPosition,
                                context, msg, convBean, cardModelTenTemp.footer.dialogAction);

                    } else {
                        // 普通类型
                        for (CardModelTen.Item item : toSendItems) {
                            // Each selected item goes out as its own message, then only the last
                            // type 1 item is sent, which fills the input box rather than sending.
                            sendMsgWithDig(item, cardModelTenTemp, context, msg, convBean, itemPosition);
                        }
                        if (toSingleTextSendItems.size() > 0) {
                            sendMsgWithDig(toSingleTextSendItems.get(toSingleTextSendItems.size() - 1),
                                    cardModelTenTemp, context, msg, convBean, itemPosition);
                        }
                    }
                    //变更卡片消息内容
                    uiCardBean.uiModel = (JsonObject) new Gson().toJsonTree(cardModelTenTemp);
                    // The possibly changed model, for example with business_data filled in by
                    // sendMsgWithDig, is written back to the message before the callback asks for
                    // a refresh.
                    UniversalCardMsgHelper.setCardBean(msg, uiCardBean);
                    if (notifyCallback != null) {
                        notifyCallback.notifyUpdate(uiCardBean);
                    }
                    // The debounce stamp is set only after a send attempt gets this far; the early
                    // returns above leave it unchanged.
                    startTime = System.currentTimeMillis();
                }
            });
            // The right-hand button exists only alongside the main footer button and needs footer2
            // text; the divider between the two follows its visibility.
            if (cardModelTen.footer2 != null && !TextUtils.isEmpty(cardModelTen.footer2.text)) {
                viewHolder.mBtnFooterRight.setText(cardModelTen.footer2.text);
                viewHolder.mBtnFooterRight.setVisibility(View.VISIBLE);
                viewHolder.mFooterDivider.setVisibility(View.VISIBLE);
                viewHolder.mBtnFooterRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(cardModelTen.footer2.action)) {
                            SchemeUtil.handUrlSchemeClick(context, msg, cardModelTen.footer2.action, notifyCallback);

                            // Extra statistics are sent only when footer2 has a staticId; the
                            // general button-click event below fires for any non-empty action.
                            if (!TextUtils.isEmpty(cardModelTen.footer2.staticId)) {
                                List<String> selectIndexStrList = new ArrayList<>();
                                // Indices refer to the grouped list, so items folded into a head's
                                // associatedItems add no index. Example: selections on entries 1
                                // and 2 of three give the list ["1","2"].
                                for (int i = 0; i < cardModelTen.items.size(); i++) {
                                    if (cardModelTen.items.get(i).isSelected) {
                                        selectIndexStrList.add(String.valueOf(i));
                                    }
                                }

                                Map<String, String> footer2StaticValueMap = null;
                                if (!TextUtils.isEmpty(cardModelTen.footer2.staticValue)) {
                                    footer2StaticValueMap = JsonUtil.fromJsonToMap(cardModelTen.footer2.staticValue);
                                }
                                if (footer2StaticValueMap == null) {
                                    footer2StaticValueMap = new HashMap<>();
                                }
                                // List.toString produces "[1, 2]" for that example, stored under
                                // selectIndexs alongside any keys parsed from staticValue.
                                footer2StaticValueMap.put("selectIndexs", selectIndexStrList.toString());
                                ChatUiSdk.getChatStatisticalAnalysisDependency()
                                        .onIMCardUserDefineButtonClickEvent(msg, convBean, cardModelTen.footer2.text,
                                                cardModelTen.footer2.action, cardModelTen.footer2.staticId,
                                                footer2StaticValueMap);
                            }
                            ChatUiSdk.getChatStatisticalAnalysisDependency()
                                    .onIMCardButtonClickEvent(msg, convBean, cardModelTen.footer2.text, cardModelTen.footer2.action);
                        }
                    }
                });
            } else {
                viewHolder.mBtnFooterRight.setVisibility(View.GONE);
                viewHolder.mFooterDivider.setVisibility(View.GONE);
            }
        } else if (cardModelTen.items.size() == 1 && cardModelTen.items.get(0).msg_type == -1) {
            // A footer-less card holding exactly one item with msg_type -1 gets a single
            // copy-to-input button in place of the normal footer.
            viewHolder.mBtnFooter.setText(R.string.chatui_copy_to_input_text);
            viewHolder.mBtnFooter.setVisibility(View.VISIBLE);
            viewHolder.mBtnFooterRight.setVisibility(View.GONE);
            viewHolder.mFooterDivider.setVisibility(View.GONE);
            viewHolder.mBtnFooter.setOnClickListener(new View.OnClickListener() {
                long startTime = 0;

                @Override
                public void onClick(View v) {
                    // Same one-second guard as the main footer button, using this listener's own
                    // timestamp.
                    if (System.currentTimeMillis() - startTime < 1000) {
                        return;
                    }
                    // The single item is sent through sendMsgWithDig, whose protocol choice
                    // depends on the item's view_type.
                    CardModelTen.Item item = cardModelTen.items.get(0);
                    sendMsgWithDig(item, cardModelTen, context, msg, convBean, itemPosition);
                    startTime = System.currentTimeMillis();
                }
            });
        } else {
            // No footer text and not the single copy case: the whole footer area is hidden,
            // undoing the visibility set above.
            viewHolder.llFooterContainer.setVisibility(View.GONE);
            viewHolder.mBtnFooter.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化折叠样式
     * 1、处理样式
     * 2、时间处理
     *
     */
    private void initFoldConfig(final Context context,
                                final CardModelTen cardModelTen,
                                UniversalCardTenViewHolder viewHolder,
                                final UniversalCardBean outerCardBean,
                                final ChatAdapter chatAdapter,
                                int itemPosition,
                                final Msg msg,
                                final ConvBean convBean){

        // The fold config is taken from the model parsed in this bind, so the toggle listener
        // below flips state on that object and writes it back.
        final CardTenFoldConfig foldConfig = cardModelTen.fold_config;
        // Without a fold config the tail text returns, the toggle is hidden and the card content
        // is always shown.
        if (foldConfig == null) {
            viewHolder.mHeadLabelTail.setVisibility(View.VISIBLE);
            viewHolder.mFoldConfigTv.setVisibility(View.GONE);
            viewHolder.mCardContentLl.setVisibility(View.VISIBLE);
            return;
        }

        //判断是否过期
        if(isExpired(foldConfig.fold_expiresTime)){
            // An expired config is forced to folded in memory only; it is not persisted here, so
            // each bind after expiry folds the card again.
            Logg.e(TAG, "expiresed  = true");
            //过期了 默认折叠
            foldConfig.is_folded = true;
        }else {
            Logg.e(TAG, "expiresed =false");
        }

        // With a fold config the toggle takes the tail's place in the header.
        viewHolder.mHeadLabelTail.setVisibility(View.GONE);
        viewHolder.mFoldConfigTv.setVisibility(View.VISIBLE);
        viewHolder.mFoldConfigTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument is the state the card is about to take, since the flag is
                // flipped only in the call that follows.
                ChatUiSdk.getChatStatisticalAnalysisDependency().onCardTenOpenCloseClick(
                        convBean,
                        msg.getMsgId(),
                        cardModelTen.business_data == null ? "" : cardModelTen.business_data.business_id,
                        !foldConfig.is_folded);

                // Persisting comes before onFoldConfigChange, which rewrites the message and
                // triggers the rebind that redraws the card in its new state.
                midifyFoldExpiresTimeTime(cardModelTen, outerCardBean, msg,false);
                onFoldConfigChange(cardModelTen, outerCardBean, msg, chatAdapter, itemPosition);
            }
        });
        //处理样式
        if(foldConfig.is_folded){
            // Folded cards hide the whole content block and offer the unfold text; unfolded cards
            // show content and offer the fold text.
            viewHolder.mFoldConfigTv.setText(context.getResources().getString(R.string.chatui_top_bar_collapsible_unfold));
            viewHolder.mCardContentLl.setVisibility(View.GONE);
        }else {
            viewHolder.mFoldConfigTv.setText(context.getResources().getString(R.string.chatui_top_bar_collapsible_fold));
            viewHolder.mCardContentLl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 修改折叠过期时间
     */
    private void midifyFoldExpiresTimeTime(CardModelTen cardModelTen, UniversalCardBean outerCardBean, Msg msg, boolean isCancel){
        // Every fold change, from a toggle or a dialog send, refreshes the expiry stamp from
        // ChatDateUtil.get24HourLaterStamp.
        cardModelTen.fold_config.fold_expiresTime =  ChatDateUtil.get24HourLaterStamp();
        // isCancel true always folds the card; false flips the current state.
        if(isCancel){
            // 是否折叠
            cardModelTen.fold_config.is_folded = isCancel;
        }else {
            // 是否折叠
            cardModelTen.fold_config.is_folded = !cardModelTen.fold_config.is_folded;
        }

        // Storage differs by type: 331 cards live in the message content and are saved through the
        // local message update, while 330 cards live in the MsgCardConfig table keyed by
        // conversation and message id.
        if (msg.getMsgType() == 331){
            //变更卡片消息内容
            outerCardBean.uiModel = JsonUtil.toJsonObject(cardModelTen);
            // The bean is re-serialized so the stored message content carries the new fold state
            // and expiry.
            msg.setMsgContent(JsonUtil.toJson(outerCardBean));
            //更新Msg表内容
            IM.getInstance().updateLocalMsg(msg, new CallBackListener<Msg>() {
                @Override
                public void onResponse(Msg response) {
                    Logg.e(TAG, "update success !");
                }

                @Override
                public void onError(IMException imException) {
                    Logg.e(TAG, "updateLocalMsg error", imException);
                }
            });

        }else if(msg.getMsgType() == 330){
            //更新MsgCardConfig表内容
            MsgCardConfig msgCardConfig = DBManager.getInstance().getMsgCardConfigDaoHelper()
                    .getMsgCardConfig(msg.getConvId(), msg.getMsgId());
            // Only the uiModel column is replaced; the row is then written back through the insert
            // call.
            msgCardConfig.setUiModel(JsonUtil.toJsonObject(cardModelTen).toString());
            DBManager.getInstance().getMsgCardConfigDaoHelper().insertMsgCardConfig(msgCardConfig);
        }
    }


    /**
     * 卡片折叠状态改变后的处理方法
     */
    private void onFoldConfigChange(final CardModelTen cardModelOne,
                                    final UniversalCardBean outerCardBean,
                                    final Msg msg, final ChatAdapter
                                            chatAdapter, final int itemPosition
                                    ) {
        //变更卡片消息内容
        outerCardBean.uiModel = JsonUtil.toJsonObject(cardModelOne);
        // Type 331 content is the card bean itself; any other type wraps the card bean as a JSON
        // string in cardData of a UniversalCardMsgBean.
        if (msg.getMsgType() == 331) {
            msg.setMsgContent(JsonUtil.toJson(outerCardBean));
        } else {
            // If the wrapper cannot be parsed, the message keeps its old content and the row is
            // not refreshed.
            UniversalCardMsgBean dataMsgBean = JsonUtil.fromJson(msg.getMsgContent(),
                    UniversalCardMsgBean.class);
            if (dataMsgBean == null) {
                return;
            }
            dataMsgBean.cardData = JsonUtil.toJson(outerCardBean);
            msg.setMsgContent(JsonUtil.toJson(dataMsgBean));
        }
        // Only this row is redrawn; its rebind reads the updated content and shows the new fold
        // state.
        chatAdapter.notifyItemChanged(itemPosition);
    }


    /**
     * Opens a confirmation dialog for the selected items using parameters read from the
     * dialogAction URI's query string, and sends only if the user confirms.
     */
    void sendMsgWithDialog(List<CardModelTen.Item> toSendItems, CardModelTen cardModelTenTemp,
                           UniversalCardBean outerCardBean, ChatAdapter chatAdapter,
                           int itemPosition, final Context context, final Msg msg,
                           final ConvBean convBean, String dialogAction) {
        Uri dialogActionUri = Uri.parse(dialogAction);
        // Boolean.parseBoolean returns false for a missing parameter, so merging happens only when
        // isMerge is literally true, ignoring case.
        final boolean isMerge = Boolean.parseBoolean(dialogActionUri.getQueryParameter("isMerge"));
        String userName = dialogActionUri.getQueryParameter("userName");
        final String text = dialogActionUri.getQueryParameter("text");
        String cardScheme = (dialogActionUri.getQueryParameter("cardScheme"));
        // Each selected item's summary becomes one line of the dialog, in selection order.
        CharSequence[] summarys = new CharSequence[toSendItems.size()];
        for (int i = 0; i < toSendItems.size(); i++) {
            summarys[i] = toSendItems.get(i).msg_summary;
        }

        // business_data is filled in here because the dialog callbacks and the statistics calls
        // below pass it on.
        if (cardModelTenTemp.business_data == null) {
            cardModelTenTemp.business_data = new CardModelTen.BusinessData();
        }

        final List<CardModelTen.Item> toDialogSendItems = toSendItems;
        // The subtitle falls back to the agent's display name for the conversation when the URI
        // has no userName.
        SendMsgDialog sendMsgDialog = new SendMsgDialog(context);
        sendMsgDialog
                .setSubTitle(TextUtils.isEmpty(userName) ? ConvUiHelper.getDisplayAgentName(context, convBean) : userName)
                .setTextMsg(text)
                .setSummarys(summarys)
                .setButtonClickLIstener(new SendMsgDialog.onButtonClickListener() {
                    @Override
                    public void onCancelClick(String msg, View sendbtn) {
                        ChatUiSdk.getChatStatisticalAnalysisDependency()
                                .onXiaoBeiCardDialogCancel(toDialogSendItems, cardModelTenTemp.business_data, text, msg, isMerge);
                    }

                    @Override
                    public void onSendClick(String userSayText, View sendbtn) {
                        // On send the card is folded, with the new state persisted and the row
                        // redrawn, before any message goes out.
                        ChatUiSdk.getChatStatisticalAnalysisDependency()
                                .onXiaoBeiCardDialogSend(toDialogSendItems, cardModelTenTemp.business_data, text, userSayText, isMerge);
                        midifyFoldExpiresTimeTime(cardModelTenTemp, outerCardBean, msg,true);
                        onFoldConfigChange(cardModelTenTemp, outerCardBean, msg, chatAdapter, itemPosition);

                        // The first selected item's track data is attached to both the typed text
                        // and a merged card message.
                        String trackData = toDialogSendItems.get(0).msg_track;

                        // Text typed in the dialog is sent first as a plain message of type -1.
                        if (!TextUtils.isEmpty(userSayText)) {
                            SchemeUtil.handUrlSchemeClick(context, msg,
                                    "lianjiaim://ljim/sendMsgToCurrentConv?im_msg_data=" + Uri.encode(JsonUtil.toJson(new MsgKernelElement(-1, userSayText, trackData))),
                                    null);
                        }
                        // Item messages are queued 200 ms later on the send button, after the
                        // typed text has been handed to SchemeUtil.
                        sendbtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A merged card is sent only when isMerge is set and more than one
                                // item is selected; if the merged content cannot be built, nothing
                                // is sent for the items.
                                if (isMerge && toDialogSendItems.size() != 1) {
                                    String cardMsgContent = buildUniversalCardMsgContent(context, toDialogSendItems, cardScheme);
                                    if (!TextUtils.isEmpty(cardMsgContent)) {
                                        SchemeUtil.handUrlSchemeClick(context, msg,
                                                "lianjiaim://ljim/sendMsgToCurrentConv?im_msg_data=" + Uri.encode(JsonUtil.toJson(new MsgKernelElement(330, cardMsgContent, trackData))),
                                                null);
                                    }
                                } else {
                                    // Unmerged, or with a single item, each item goes out through
                                    // sendMsgWithDig.
                                    for (final CardModelTen.Item item : toDialogSendItems) {
                                        sendMsgWithDig(item, cardModelTenTemp, context, msg, convBean, itemPosition);
                                    }
                                }
                            }
                        }, 200);
                    }
                })
                .show();

        // 小贝弹框曝光事件
        ChatUiSdk.getChatStatisticalAnalysisDependency()
                .onXiaoBeiCardDialogExposure(toDialogSendItems, cardModelTenTemp.business_data, text, isMerge);
    }

    /**
     * Builds the JSON content of a type 330 card message that points back at all selected items
     * through one scheme URL; returns null when no such card can be made.
     */
    private String buildUniversalCardMsgContent(Context context, List<CardModelTen.Item> toSendItems, String cardSchemeUrl) {
        // Null for an empty selection or an empty scheme from the dialog URI.
        if (CollectionUtils.isEmpty(toSendItems) || TextUtils.isEmpty(cardSchemeUrl)) {
            return null;
        }
        int size = toSendItems.size();
        UniversalCardMsgBean dataMsgBean = new UniversalCardMsgBean();
        dataMsgBean.desc = context.getResources().getString(R.string.chatui_delegation_aspphone_card_msg_desc);
        // The push text uses the last selected item's summary.
        dataMsgBean.push_content = toSendItems.get(size - 1).msg_summary;

        // Items without a callback are skipped; if none has one, no card is built.
        List<String> callbackList = new ArrayList<>(size);
        for (CardModelTen.Item item : toSendItems) {
            if (item != null && !TextUtils.isEmpty(item.callback)) {
                callbackList.add(item.callback);
            }
        }
        if(callbackList.size() == 0) {
            return null;
        }
        String callbackListStr = null;
        try {
            // Example: callbacks ["a","b"] serialize to ["a","b"] and URL-encode to
            // %5B%22a%22%2C%22b%22%5D.
            callbackListStr = URLEncoder.encode(JsonUtil.toJson(callbackList), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(callbackListStr)) {
            return null;
        }
        // The scheme appends ?callbackList= directly to the card scheme URL, giving
        // cardScheme?callbackList=%5B%22a%22%2C%22b%22%5D for that example.
        dataMsgBean.scheme = new StringBuilder(cardSchemeUrl).append("?callbackList=").append(callbackListStr).toString();
        return JsonUtil.toJson(dataMsgBean);

    }


    /**
     * Sends one card item as a message through SchemeUtil, carrying statistics data in a second
     * URL parameter; msgPosition is the source row's index in the chat adapter.
     */
    void sendMsgWithDig(CardModelTen.Item item, CardModelTen cardModelTen, Context context, Msg msg,
                        ConvBean convBean, int msgPosition) {
        // business_data is created if missing, because its fields feed every statistics call and
        // the event below.
        if (cardModelTen.business_data == null) {
            cardModelTen.business_data = new CardModelTen.BusinessData();
        }
        // Items of any type but 1 report a send event; type 1 items report a click event below
        // instead.
        if (item.view_type != 1) {
            ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeSendEvent(
                    cardModelTen.business_data.send_event_id,
                    convBean,
                    item.position,
                    String.valueOf(item.id),
                    item.msg_payload,
                    null,
                    cardModelTen.business_data.massage_id,
                    cardModelTen.business_data.answer_type,
                    item.msg_type,
                    item.msg_track,
                    item.view_type,
                    cardModelTen.business_data.business_id
            );
        }

        String protocol = "lianjiaim://ljim/sendMsgToCurrentConv";
        // Type 1 items use the fill-input-box scheme instead of the send-to-conversation scheme,
        // so they fill the input box rather than sending; their click event reports msg_type -1
        // and view_type 1.
        if (item.view_type == 1) {
            protocol = "lianjiaim://ljim/sendTextToCurrentInputBox";
            ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeItemClickEvent(
                    cardModelTen.business_data.click_event_id,
                    convBean,
                    item.position,
                    String.valueOf(item.id),
                    item.msg_payload,
                    cardModelTen.business_data.massage_id,
                    cardModelTen.business_data.answer_type,
                    -1,
                    item.msg_track,
                    1,
                    cardModelTen.business_data.business_id
            );
        }
        // The event repeats the item and business identifiers so whatever handles the scheme can
        // report them with the message.
        SmartAssistantNoticeItemClickEvent event = new SmartAssistantNoticeItemClickEvent(
                cardModelTen.business_data.send_event_id,
                item.position,
                item.id,
                item.msg_type,
                item.msg_payload,
                item.msg_track,
                cardModelTen.business_data.massage_id,
                cardModelTen.business_data.answer_type,
                cardModelTen.business_data.business_id,
                item.view_type);
        // Records the source row so the receiver knows which chat item produced the message.
        event.sourceMsgPosition = msgPosition;
        // Both JSON payloads are Uri.encode'd so quotes, ampersands and spaces in them cannot
        // break the query string.
        SchemeUtil.handUrlSchemeClick(
                context,
                msg,
                protocol + "?im_msg_data=" + Uri.encode(JsonUtil.toJson(new MsgKernelElement(item.msg_type, item.msg_payload, item.msg_track)))
                        + "&im_dig_data=" + Uri.encode(JsonUtil.toJson(event)),
                null);
    }

    /**
     * 是否过期，true : 过期 ， false 未过期
     */
    boolean isExpired(long expiresTime){
        // Expired once the current time reaches the stamp; a stamp of 0 always counts as expired.
        if(  System.currentTimeMillis()- expiresTime >= 0){
            return true;
        }
        return false;
    }


    /**
     * Caches the card's child views, looked up once per detail layout so each bind only sets their
     * state.
     */
    static class UniversalCardTenViewHolder {
        /**头部*/
        final LinearLayout mHeadLabelLl;
        final ImageView mHeadLabelIcon;
        final TextView mHeadLabelTitle;
        final TextView mHeadLabelTail;
        /**副标题*/
        final TextView mTvIntro;
        /**每项列表*/
        final FullListView mLvItems;
        /**底部按钮*/
        final TextView mBtnFooter;
        final TextView mFooterDivider;
        final TextView mBtnFooterRight;

        /**
         * Wraps both footer buttons and the divider so the whole footer can be hidden at once.
         */
        final LinearLayout llFooterContainer;
        // 折叠配置
        final TextView mFoldConfigTv;
        /**
         * Holds everything below the header; folding hides this block.
         */
        final LinearLayout mCardContentLl;

        /**
         * All views are found by id in the card's detail layout, so that layout must contain every
         * id used here.
         */
        public UniversalCardTenViewHolder(View detailView) {
            this.mHeadLabelLl = ViewHelper.findView(detailView, R.id.ll_header);
            this.mHeadLabelIcon = ViewHelper.findView(detailView, R.id.iv_icon);
            this.mHeadLabelTitle = ViewHelper.findView(detailView, R.id.tv_label);
            this.mHeadLabelTail = ViewHelper.findView(detailView, R.id.tv_tail);
            this.mTvIntro = ViewHelper.findView(detailView, R.id.tv_intro);
            this.mLvItems = ViewHelper.findView(detailView, R.id.lv_items);
            this.mBtnFooter = ViewHelper.findView(detailView, R.id.btn_footer);
            this.mFooterDivider = ViewHelper.findView(detailView, R.id.tv_footer_divider);
            this.mBtnFooterRight = ViewHelper.findView(detailView, R.id.btn_footer_right);
            this.mFoldConfigTv = ViewHelper.findView(detailView, R.id.tv_fold_config);
            this.mCardContentLl = ViewHelper.findView(detailView, R.id.ll_card_content);
            this.llFooterContainer = ViewHelper.findView(detailView, R.id.ll_footer_container);
        }
    }
}
