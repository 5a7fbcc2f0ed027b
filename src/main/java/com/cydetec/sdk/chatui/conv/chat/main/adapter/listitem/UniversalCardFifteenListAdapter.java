/*
 * Builds rows for a card list whose items show an image and up to four texts, choosing one of
 * three row layouts per item. getView picks the layout from which of text2 and text3 are present,
 * and each init method inflates a fresh view, loads the image, fills the texts and attaches a
 * click handler. The Msg given at construction is kept only to hand to SchemeUtil when a row with
 * an action is tapped.
 */
package com.cydetec.sdk.chatui.conv.chat.main.adapter.listitem;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.CardModelFifteen;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SafeSpannableStringBuilder;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.fulllist.FullListAdapter;
import com.cydetec.sdk.im.db.table.Msg;

public class UniversalCardFifteenListAdapter extends FullListAdapter<CardModelFifteen.Item> {

    /**
     * Message passed to scheme handling on row taps.
     */
    private final Msg mMsg;

    public UniversalCardFifteenListAdapter(Context context, Msg msg) {
        super(context);
        mMsg = msg;
    }

    @Override
    public View getView(ViewGroup parent, final int position, final CardModelFifteen.Item item) {
        // 根据 text2、text3 是否为空选择布局
        View itemView = null;
        // The four branches cover every combination, so a view is always returned: neither text
        // gives layout one, exactly one gives layout two, both give layout three. For example
        // text2 "a" with text3 empty gives layout two.
        if (TextUtils.isEmpty(item.text2) && TextUtils.isEmpty(item.text3)) {
            itemView = initItemOne(parent, position, item);
        } else if (!TextUtils.isEmpty(item.text2) && TextUtils.isEmpty(item.text3)) {
            itemView = initItemTwo(parent, position, item);
        } else if (TextUtils.isEmpty(item.text2) && !TextUtils.isEmpty(item.text3)) {
            itemView = initItemTwo(parent, position, item);
        } else if (!TextUtils.isEmpty(item.text2) && !TextUtils.isEmpty(item.text3)) {
            itemView = initItemThree(parent, position, item);
        }
        return itemView;
    }

    /**
     * With no action no listener is set; since every row is freshly inflated, no stale listener
     * can remain.
     */
    private void initItemClick(View itemView, final String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No conversation id and a null callback are passed, so nothing is notified after
                // handling.
                SchemeUtil.handUrlSchemeClick(mContext, mMsg, action, null);
            }
        });
    }

    private View initItemOne(ViewGroup parent, int position, CardModelFifteen.Item item) {
        View itemView = mInflate.inflate(R.layout.chatui_chat_item_detail_universal_card_fifteen_content_item_one, parent, false);
        ImageView iv_image = ViewHelper.findView(itemView, R.id.iv_image);
        TextView tv_text = ViewHelper.findView(itemView, R.id.tv_text);
        // The same default drawable serves as placeholder and as error image.
        CydetecImageLoader.loadCenterCrop(mContext, item.image, R.drawable.chatui_default_image, R.drawable.chatui_default_image, iv_image);
        tv_text.setText(StringUtil.trim(item.text1));
        initItemClick(itemView, item.action);
        return itemView;
    }

    private View initItemTwo(ViewGroup parent, int position, CardModelFifteen.Item item) {
        View itemView = mInflate.inflate(R.layout.chatui_chat_item_detail_universal_card_fifteen_content_item_two, parent, false);
        ImageView iv_image = ViewHelper.findView(itemView, R.id.iv_image);
        TextView tv_text1 = ViewHelper.findView(itemView, R.id.tv_text1);
        TextView tv_text2 = ViewHelper.findView(itemView, R.id.tv_text2);
        CydetecImageLoader.loadCenterCrop(mContext, item.image, R.drawable.chatui_default_image, R.drawable.chatui_default_image, iv_image);
        tv_text1.setText(StringUtil.trim(item.text1));
        // getView only reaches here with text2 empty when text3 is present, so the second line
        // shows text3, styled.
        if (TextUtils.isEmpty(item.text2)) {
            SafeSpannableStringBuilder safeSpannableStringBuilder = new SafeSpannableStringBuilder(StringUtil.trim(item.text3));
            // 字体大小
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
            // 字体颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(parent.getContext().getResources().getColor(R.color.chatui_red_text));
            // 加粗
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            // Each span covers only the text3 length at this point; text4 appended later lies past
            // the span ends.
            safeSpannableStringBuilder.setSpan(foregroundColorSpan, 0, safeSpannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            safeSpannableStringBuilder.setSpan(absoluteSizeSpan, 0, safeSpannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            safeSpannableStringBuilder.setSpan(styleSpan, 0, safeSpannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (TextUtils.isEmpty(item.text4)) {
                tv_text2.setText(safeSpannableStringBuilder);
            } else {
                // For example text3 "99" and text4 "per month" show "99 per month", with the
                // styles set on "99".
                tv_text2.setText(safeSpannableStringBuilder.append(' ').append(item.text4));
            }
        } else {
            // Here text3 is empty, so text2 is shown plain and text4 is not used.
            tv_text2.setText(StringUtil.trim(item.text2));
        }
        initItemClick(itemView, item.action);
        return itemView;
    }

    private View initItemThree(ViewGroup parent, int position, CardModelFifteen.Item item) {
        View itemView = mInflate.inflate(R.layout.chatui_chat_item_detail_universal_card_fifteen_content_item_three, parent, false);
        ImageView iv_image = ViewHelper.findView(itemView, R.id.iv_image);
        TextView tv_text1 = ViewHelper.findView(itemView, R.id.tv_text1);
        TextView tv_text2 = ViewHelper.findView(itemView, R.id.tv_text2);
        TextView tv_text3 = ViewHelper.findView(itemView, R.id.tv_text3);
        CydetecImageLoader.loadCenterCrop(mContext, item.image, R.drawable.chatui_default_image, R.drawable.chatui_default_image, iv_image);
        tv_text1.setText(StringUtil.trim(item.text1));
        tv_text2.setText(StringUtil.trim(item.text2));
        // Without text4, text3 is shown plain.
        if (TextUtils.isEmpty(item.text4)) {
            tv_text3.setText(StringUtil.trim(item.text3));
        } else {
            SafeSpannableStringBuilder sbBuilder = new SafeSpannableStringBuilder(StringUtil.trim(item.text3));
            // text4 gets its own builder so the 12dp light-black styling applies to it alone and
            // text3 stays unstyled.
            SafeSpannableStringBuilder standByBuilder = new SafeSpannableStringBuilder(StringUtil.trim(item.text4));
            // 字体大小
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
            // 字体颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(parent.getContext().getResources().getColor(R.color.chatui_new_light_black));
            standByBuilder.setSpan(foregroundColorSpan, 0, standByBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            standByBuilder.setSpan(absoluteSizeSpan, 0, standByBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The result is text3, a space, then the styled text4.
            tv_text3.setText(sbBuilder.append(' ').append(standByBuilder));
        }
        initItemClick(itemView, item.action);
        return itemView;
    }
}
