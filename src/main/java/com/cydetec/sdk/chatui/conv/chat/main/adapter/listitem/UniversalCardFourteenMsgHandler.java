/*
 * Shows a card made of a single image, whose URL comes from the uiModel JSON of a
 * UniversalCardBean parsed as CardModelFourteen. bindDetailView uses the same split by message
 * type as the other card handlers: type 331 parses the message content directly, and type 330 goes
 * through UniversalCardMsgHelper with a callback that updates the adapter item. Both end in
 * setupCardFourteenView. The handler also widens its container to full width with wrapped height.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelFourteen;
import com.cydetec.sdk.chatui.conv.chat.main.adapter.ChatAdapter;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.UniversalCardBean;
import com.cydetec.sdk.im.db.table.Msg;

public class UniversalCardFourteenMsgHandler extends BaseCardMsgHandler<UniversalCardFourteenMsgHandler.UniversalCardFourteenViewHolder> {

    @Override
    public int detailLayoutResId() {
        return R.layout.chatui_chat_item_detail_universal_card_fourteen_content;
    }

    @Override
    public UniversalCardFourteenViewHolder newDetailViewHolder(View view) {
        return new UniversalCardFourteenViewHolder(view);
    }

    @Override
    public void bindDetailView(final Context context, ChatContext chatContext, final ChatAdapter chatAdapter, UniversalCardFourteenViewHolder viewHolder,
                                  final Msg msg, final int position) {
        if (msg.getMsgType() == 331) {
            bindStaticCardFourteenView(context, viewHolder, msg, chatContext.getConvBean());
        } else if (msg.getMsgType() == 330) {
            // The callback passed down here plays no part in the image binding, which reads only
            // the URL.
            SchemeUtil.NotifyCallback notifyCallback = new SchemeUtil.NotifyCallback<UniversalCardBean>() {
                @Override
                public void notifyUpdate(UniversalCardBean data) {
                    UniversalCardMsgHelper.notifyCallbackUpdateItemAndMsgs(data, msg, chatAdapter);
                }
            };
            bindCardFourteenView(context, viewHolder, msg, chatContext.getConvBean(), notifyCallback);
        }
    }

    /**
     * If no bean comes back, the bind stops and the image view keeps what it last showed.
     */
    void bindCardFourteenView(Context context, UniversalCardFourteenViewHolder viewHolder, Msg msg, ConvBean convBean, SchemeUtil.NotifyCallback notifyCallback) {
        UniversalCardBean universalCardBean = UniversalCardMsgHelper.getUniversalCardBean(msg, notifyCallback);
        if (universalCardBean == null) {
            return;
        }
        setupCardFourteenView(context, viewHolder, universalCardBean, msg, convBean, notifyCallback);
    }

    /**
     * Parses the stored content straight into a UniversalCardBean, with no helper call and no
     * callback.
     */
    void bindStaticCardFourteenView(Context context, UniversalCardFourteenViewHolder viewHolder, Msg msg, ConvBean convBean) {
        UniversalCardBean universalCardBean = JsonUtil.fromJson(msg.getMsgContent(), UniversalCardBean.class);
        if (universalCardBean == null) {
            return;
        }
        setupCardFourteenView(context, viewHolder, universalCardBean, msg, convBean, null);
    }

    /**
     * Public and static, so it can be called without a handler instance. It uses only context, the
     * holder and the bean's uiModel, and ignores the msg, convBean and callback arguments.
     */
    public static void setupCardFourteenView(final Context context, UniversalCardFourteenViewHolder viewHolder, UniversalCardBean universalCardBean,
                                      final Msg msg, ConvBean convBean, final SchemeUtil.NotifyCallback notifyCallback) {
        final CardModelFourteen cardModelFourteen = JsonUtil.fromJson(universalCardBean.uiModel, CardModelFourteen.class);
        if (cardModelFourteen == null) {
            return;
        }
        // Loads the image without any transformation, showing the loading placeholder until it
        // arrives and the failure placeholder if the download fails.
        CydetecImageLoader.noTransformation(context, cardModelFourteen.imageUrl, UiConstant.getImageLoadingPlaceholder(), UiConstant.getImageDownloadFailPlaceholder(),viewHolder.mImageView);
    }

    /**
     * Runs the base setup first and then overrides size. The container must already have layout
     * params, because they are read and changed in place.
     */
    @Override
    public void improveDetailViewContainer(View viewContainer) {
        super.improveDetailViewContainer(viewContainer);
        ViewGroup.LayoutParams lp = viewContainer.getLayoutParams();
        // With a wrapped height the card grows to the loaded image, and matching the parent lets
        // it take the full row width.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewContainer.setLayoutParams(lp);
    }

    /**
     * Holds only the image view, looked up once by the content_image id.
     */
    public static class UniversalCardFourteenViewHolder {
        final ImageView mImageView;

        public UniversalCardFourteenViewHolder(View v) {
            mImageView = (ImageView) ViewHelper.findView(v, R.id.content_image);
        }
    }

}
