/*
 * Builds the rows of a card message list, with each item's view_type choosing one of three
 * layouts: a text row, a strip of up to three image thumbnails, or an image card with text. Each
 * layout parses the item's view_model JSON into its own bean before filling its views. A click
 * first goes through doItemClickDig, which re-reads the card model from the message and reports
 * the click for statistics, and then opens the item's action scheme or the image screen. Checkbox
 * taps flip an item's isSelected flag, and updataMsg writes the adapter's whole item list back
 * into the message's card model. The message, its list position and the conversation are fixed at
 * construction and shared by every row and listener.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelTen;
import com.cydetec.sdk.chatui.conv.bean.MsgKernelElement;
import com.cydetec.sdk.chatui.conv.bean.UniversalCardTenViewOneBean;
import com.cydetec.sdk.chatui.conv.bean.UniversalCardTenViewThreeBean;
import com.cydetec.sdk.chatui.conv.chat.event.SmartAssistantNoticeItemClickEvent;
import com.cydetec.sdk.chatui.conv.chat.gallery.ChatSmartImageActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SafeSpannableStringBuilder;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.ChatImageView;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.db.table.Msg;

public class UniversalCardTenListAdapter extends FullListAdapter<CardModelTen.Item> {
    private Msg mMsg;
    /**
     * Starts at -1 and is always overwritten by the constructor; it is copied into the click
     * event's sourceMsgPosition.
     */
    private int mMsgPosition = -1;
    private ConvBean convBean;

    public UniversalCardTenListAdapter(Context context, Msg msg, ConvBean convBean, int msgPosition) {
        super(context);
        mMsg = msg;
        mMsgPosition = msgPosition;
        this.convBean = convBean;
    }

    @Override
    public View getView(ViewGroup parent, final int position, final CardModelTen.Item item) {
        // Only the values 1, 2 and 3 get a layout; any other view_type goes to
        // initViewTypeUnknown.
        switch (item.view_type) {
            case 1:
                return initViewTypeOne(parent, position, item);
            case 2:
                return initViewTypeTwo(parent, position, item);
            case 3:
                return initViewTypeThree(parent, position, item);
            default:
                return initViewTypeUnknown(parent, position, item);
        }

    }

    private View initViewTypeUnknown(ViewGroup parent, int position, CardModelTen.Item item) {
        // Items with an unrecognised view_type get a null view from this adapter.
        return null;
    }

    private View initViewTypeOne(ViewGroup parent, int position, final CardModelTen.Item item) {
        View view = mInflate.inflate(R.layout.chatui_chat_item_universal_card_ten_view_type_one, parent, false);
        TextView tvContent = ViewHelper.findView(view, R.id.tv_content);
        TextView tvLable = ViewHelper.findView(view, R.id.tv_label);
        final UniversalCardTenViewOneBean customCardsEightDataEntity
                = JsonUtil.fromJson(item.view_model, UniversalCardTenViewOneBean.class);
        // If view_model does not parse, the inflated row is returned with its layout's default
        // text and no click listener.
        if (customCardsEightDataEntity == null) {
            return view;
        }

        tvContent.setText(StringUtil.trim(customCardsEightDataEntity.title));
        // The label is hidden when blank, but its text is set either way.
        tvLable.setVisibility(StringUtil.isBlanks(customCardsEightDataEntity.label) ? View.GONE : View.VISIBLE);
        tvLable.setText(StringUtil.trim(customCardsEightDataEntity.label));

        // Only rows with a non-empty action respond to taps.
        if (!TextUtils.isEmpty(item.action)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported first; if the message has no card bean or its uiModel
                    // does not parse, doItemClickDig returns null and the tap does nothing
                    // further.
                    CardModelTen cardModelTen = doItemClickDig(item, item.msg_payload);
                    if (cardModelTen == null)
                        return;
                    if (cardModelTen.business_data == null)
                        cardModelTen.business_data = new CardModelTen.BusinessData();
                    // The event combines the send_event_id and ids from the card's business data
                    // with the tapped item's own fields.
                    SmartAssistantNoticeItemClickEvent smartAssistantNoticeItemClickEvent = new SmartAssistantNoticeItemClickEvent(cardModelTen.business_data.send_event_id,
                            item.position, item.id, item.msg_type, item.msg_payload, item.msg_track, cardModelTen.business_data.massage_id, cardModelTen.business_data.answer_type, cardModelTen.business_data.business_id, item.view_type);
                    smartAssistantNoticeItemClickEvent.sourceMsgPosition = mMsgPosition;
                    String action = item.action;
                    // When the scheme asks for message data, two query parameters are added:
                    // im_msg_data carries the item's type, payload and track as JSON, and
                    // im_dig_data carries the click event as JSON. Each is Uri.encode'd so
                    // characters such as braces and quotes cannot break the query string.
                    if (SchemeUtil.needAppendMsgData(action))
                        action = action + "?im_msg_data="
                                + Uri.encode(JsonUtil.toJson(new MsgKernelElement(item.msg_type, item.msg_payload, item.msg_track)))
                                + "&im_dig_data="
                                + Uri.encode(JsonUtil.toJson(smartAssistantNoticeItemClickEvent));
                    SchemeUtil.handUrlSchemeClick(mContext, mMsg, action, null);
                }
            });
        }

        return view;
    }

    /**
     * Parses the card model again from the message on every click instead of caching it, so it
     * reflects any selection state saved by updataMsg. The item id is sent as a string. The text
     * row passes the item's msg_payload, while image and type-three clicks pass null.
     * business_data is filled with an empty object when absent, so callers can read its fields
     * without a null check.
     */
    private CardModelTen doItemClickDig(CardModelTen.Item item, String msg_payload) {
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(mMsg);
        if (universalCardBean == null)
            return null;
        CardModelTen cardTen = JsonUtil.fromJson(universalCardBean.uiModel, CardModelTen.class);
        if (cardTen == null)
            return null;
        if (cardTen.business_data == null)
            cardTen.business_data = new CardModelTen.BusinessData();

        ChatUiSdk.getChatStatisticalAnalysisDependency().onSmartAssistantNoticeItemClickEvent(cardTen.business_data.click_event_id, convBean, item.position, String.valueOf(item.id), msg_payload, cardTen.business_data.massage_id, cardTen.business_data.answer_type, item.msg_type, item.msg_track, item.view_type, cardTen.business_data.business_id);

        return cardTen;
    }

    /**
     * The item itself goes in slot 1, and its associatedItems fill slots 2 and 3.
     */
    private View initViewTypeTwo(ViewGroup parent, final int position, final CardModelTen.Item item) {
        View view = mInflate.inflate(R.layout.chatui_chat_item_universal_card_ten_view_type_two, parent, false);
        ImageView image1 = ViewHelper.findView(view, R.id.image1);
        ImageView image2 = ViewHelper.findView(view, R.id.image2);
        ImageView image3 = ViewHelper.findView(view, R.id.image3);
        RelativeLayout layout1 = ViewHelper.findView(view, R.id.layout1);
        RelativeLayout layout2 = ViewHelper.findView(view, R.id.layout2);
        RelativeLayout layout3 = ViewHelper.findView(view, R.id.layout3);
        ImageView image1CheckBox = ViewHelper.findView(view, R.id.iv_checkbox1);
        ImageView image2CheckBox = ViewHelper.findView(view, R.id.iv_checkbox2);
        ImageView image3CheckBox = ViewHelper.findView(view, R.id.iv_checkbox3);

        // INVISIBLE keeps the empty slots' space in the layout, so one or two thumbnails stay at
        // the same size and position as in a full row of three.
        layout2.setVisibility(View.INVISIBLE);
        layout3.setVisibility(View.INVISIBLE);

        // The first two associated items fill the second and third image slots
        if (item.associatedItems != null) {
            for (int i = 0; i < item.associatedItems.size(); i++) {
                if (i == 0) {
                    layout2.setVisibility(View.VISIBLE);
                    loadImage(position, item.associatedItems.get(0), image2, image2CheckBox);
                } else if (i == 1) {
                    layout3.setVisibility(View.VISIBLE);
                    loadImage(position, item.associatedItems.get(1), image3, image3CheckBox);
                    break;
                }
            }
        }

        // Slot 1 is always loaded from the item itself, whether or not there are associated items.
        loadImage(position, item, image1, image1CheckBox);

        return view;
    }

    /**
     * Loads the thumbnail with rounded corners (radius 10) and binds the checkbox and the image
     * tap for one item. If view_model does not parse, it returns before setting any listener, so
     * that image is not tappable and the checkbox keeps its layout default.
     */
    private void loadImage(int position, final CardModelTen.Item requestItem, ImageView image, final ImageView checkbox) {
        ImageMsgBean uiImageModel
                = JsonUtil.fromJson(requestItem.view_model, ImageMsgBean.class);
        if (uiImageModel == null) {
            return;
        }
        CydetecImageLoader.loadRoundCenterCrop(mContext, uiImageModel.thumbnail,
                UiConstant.getImageLoadingPlaceholder(),
                UiConstant.getImageLoadingPlaceholder(), image, 10);


        // The checkbox appears only for items with enable_selected set; otherwise it is removed
        // from the layout.
        if (requestItem.enable_selected) {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setSelected(requestItem.isSelected);
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is flipped from the item's current flag before the flag itself, so
                    // the two stay in step across repeated taps. For example, false becomes true
                    // on the first tap and false again on the second, and each tap is saved to the
                    // message.
                    checkbox.setSelected(!requestItem.isSelected);
                    requestItem.isSelected = !requestItem.isSelected;
                    updataMsg();
                }
            });
        } else {
            checkbox.setVisibility(View.GONE);
        }

        // An image tap reports the click with a null payload and then opens ChatSmartImageActivity
        // with the card's business ids and the item's fields. It stops early if the card model
        // cannot be read.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardModelTen cardModelTen = doItemClickDig(requestItem, null);
                if (cardModelTen == null)
                    return;
                Logg.i("SmartAssistantNotice", "click ImageMsg Item : answerPosition = "
                        + requestItem.position + "; answerInfoId = " + requestItem.id
                        + "; answerPayload = " + requestItem.msg_payload + "; msgid = " + mMsg.getMsgId() + "; msgType = " + requestItem.msg_type);
                if (cardModelTen.business_data == null)
                    cardModelTen.business_data = new CardModelTen.BusinessData();
                ChatSmartImageActivity.startSmartImageActivity(mContext,
                        cardModelTen.business_data.send_event_id,
                        String.valueOf(requestItem.id),
                        requestItem.msg_type,
                        requestItem.msg_payload,
                        requestItem.position,
                        requestItem.msg_track,
                        cardModelTen.business_data.massage_id,
                        cardModelTen.business_data.business_id,
                        cardModelTen.business_data.answer_type, requestItem.view_type, convBean);
            }
        });
    }

    /**
     * Builds a card with a cover image, a title and up to two further text lines, and lays it out
     * according to how many lines are shown.
     */
    private View initViewTypeThree(ViewGroup parent, final int position, final CardModelTen.Item item) {

        View view = mInflate.inflate(R.layout.chatui_chat_item_universal_card_ten_view_type_three, parent, false);
        ChatImageView image = ViewHelper.findView(view, R.id.iv_card_cover);
        TextView textView1 = ViewHelper.findView(view, R.id.tv_title);
        TextView textView2 = ViewHelper.findView(view, R.id.tv_content1);
        TextView textView3 = ViewHelper.findView(view, R.id.tv_content2);
        LinearLayout llCard = ViewHelper.findView(view, R.id.ll_card);
        final ImageView checkbox = ViewHelper.findView(view, R.id.iv_checkbox);

        // Counts the visible text lines, with the title always counted. For example, a title plus
        // content1 and no content2 or content3 gives 2, so the card is centred vertically.
        int lines = 1;

        final UniversalCardTenViewThreeBean customCardsEightDataEntity
                = JsonUtil.fromJson(item.view_model, UniversalCardTenViewThreeBean.class);
        // Unlike the text row, a type-three item whose view_model does not parse is hidden
        // entirely.
        if (customCardsEightDataEntity == null) {
            view.setVisibility(View.GONE);
            return view;
        }

        textView1.setText(StringUtil.trim(customCardsEightDataEntity.title));

        if (StringUtil.isBlanks(customCardsEightDataEntity.content1)) {
            textView2.setVisibility(View.GONE);
        } else {
            lines++;
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(StringUtil.trim(customCardsEightDataEntity.content1));
        }

        // content2 is set bold at 14dp (the true flag makes the size dip) and content3 takes a
        // colour. Each span covers only its own builder's text at this point. With an exclusive
        // end, the space and content3 appended later do not pick up the bold or the size.
        SafeSpannableStringBuilder placePrice = new SafeSpannableStringBuilder(StringUtil.trim(customCardsEightDataEntity.content2));
        SafeSpannableStringBuilder houseUnit = new SafeSpannableStringBuilder(StringUtil.trim(customCardsEightDataEntity.content3));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        placePrice.setSpan(new StyleSpan(Typeface.BOLD), 0, placePrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        placePrice.setSpan(sizeSpan, 0, placePrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        houseUnit.setSpan(new ForegroundColorSpan(parent.getContext().getResources()
                .getColor(R.color.chatui_new_light_black)), 0, houseUnit.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The line is hidden only when both parts are empty; if just one is empty, the other is
        // still shown with the joining space.
        if (TextUtils.isEmpty(placePrice) && TextUtils.isEmpty(houseUnit)) {
            textView3.setVisibility(View.GONE);
        } else {
            lines++;
            textView3.setVisibility(View.VISIBLE);
            placePrice.append(" ").append(houseUnit);
            textView3.setText(placePrice);
        }

        // Fewer than three visible lines are centered vertically, otherwise top-aligned
        if (lines < 3)
            llCard.setGravity(Gravity.CENTER_VERTICAL);
        else
            llCard.setGravity(Gravity.TOP);

        // The corner radius is 2dp converted to pixels, whereas loadImage passes a raw 10.
        CydetecImageLoader.loadRoundCenterCrop(mContext, customCardsEightDataEntity.image_url,
                UiConstant.getImageLoadingPlaceholder(),
                UiConstant.getImageLoadingPlaceholder(), image, DpUtil.dip2px(mContext, 2));

        if (item.enable_selected) {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setSelected(item.isSelected);
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkbox.setSelected(!item.isSelected);
                    item.isSelected = !item.isSelected;
                    updataMsg();
                }
            });
        } else {
            checkbox.setVisibility(View.GONE);
        }

        // Unlike the text row, this click opens the action with the conversation id and appends no
        // message data.
        if (!TextUtils.isEmpty(item.action)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CardModelTen cardModelTen = doItemClickDig(item, null);
                    if (cardModelTen == null)
                        return;
                    SchemeUtil.handUrlSchemeClick(mContext, mMsg.getConvId(), item.action);
                }
            });
        }

        return view;
    }

    // Writes the current item selection state back into the message content
    private void updataMsg() {
        // Returns silently if the message holds no card bean or its uiModel does not parse.
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getCardBean(mMsg);
        if (universalCardBean == null)
            return;
        CardModelTen cardTen = JsonUtil.fromJson(universalCardBean.uiModel, CardModelTen.class);
        if (cardTen == null) {
            return;
        }
        // The items are replaced with the adapter's current list, so every toggled isSelected flag
        // is saved together.
        cardTen.items = mInfos;
        // uiModel holds a JSON object, so the serialised card text is parsed back into one before
        // the bean is stored on the message.
        universalCardBean.uiModel = new JsonParser().parse(JsonUtil.toJson(cardTen)).getAsJsonObject();
        UniversalCardMsgHelper.setCardBean(mMsg, universalCardBean);
    }

    /**
     * Prefers the thumbnail URL and falls back to the original. If both are empty nothing is
     * loaded, and a failed download shows the separate failure placeholder.
     */
    private void loadImageFromNetwork(Context context, ImageMsgBean uiImageModel, ImageView image) {
        if (uiImageModel == null) {
            return;
        }
        String imgUrl = null;
        if (!TextUtils.isEmpty(uiImageModel.thumbnail)) {
            imgUrl = uiImageModel.thumbnail;
        } else if (!TextUtils.isEmpty(uiImageModel.original)) {
            imgUrl = uiImageModel.original;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            CydetecImageLoader.loadCenterInside(context, imgUrl,
                    UiConstant.getImageLoadingPlaceholder(),
                    UiConstant.getImageDownloadFailPlaceholder(), image);
        }
    }
}
