/*
 * Static helpers for rendering conversation and chat rows. They choose a display name and peer for
 * a conversation, load circular avatars and badge images, compute a conversation's sort time, and
 * fill title, tag and label views. The peer lookups chain: getDisplayAgentName calls
 * getPeerDisplayName, which calls getPeerInfo, which compares members against the signed-in user
 * id from ChatUiSdk.getMyInfo(). Avatar loads funnel through loadAvatar into loadCircleImage, and
 * all circular loads share one CircleCrop. Each method is first offered to the Robust PatchProxy.
 */
package com.cydetec.sdk.chatui.conv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.MyInfoBean;
import com.cydetec.sdk.chatui.conv.chat.main.context.ChatContext;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.UiConstant;
import com.cydetec.sdk.chatui.view.FlowLayout;
import com.cydetec.sdk.chatui.view.RoundTextView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.GroupConvLabel;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.net.response.UserConfigInfo;
import com.cydetec.sdk.im.net.response.UserLabelItem;
import com.cydetec.sdk.im.net.response.UserLabelLocItem;
import com.cydetec.sdk.im.util.UserConfigSP;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ConvUiHelper {
    private static final String TAG = "ConvUiHelper";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One CircleCrop instance is reused for every circular load instead of allocating one per
     * request.
     */
    private static final CircleCrop sCropCircleTransformation = new CircleCrop();

    public static String getDisplayAgentName(Context context, ConvBean conv) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, conv}, null, changeQuickRedirect, true, 9222, new Class[]{Context.class, ConvBean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String name = null;
        // Type 2 always uses the conversation's own name; other types prefer the peer's remark or
        // name and fall back to conv.name. With no members, name stays null.
        if (conv.convType == 2) {
            name = conv.name;
        } else if (!conv.members.isEmpty()) {
            name = getPeerDisplayName(getMyUserId(), conv);
            if (TextUtils.isEmpty(name)) {
                name = conv.name;
            }
        }
        // An empty result from any branch is replaced by the localized unknown-user string, so
        // callers do not get null or empty here.
        return TextUtils.isEmpty(name) ? context.getString(R.string.chatui_unknown_user) : name;
    }

    public static ShortUserInfo getPeerInfo(String myUCID, ConvBean conv) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{myUCID, conv}, null, changeQuickRedirect, true, 9223, new Class[]{String.class, ConvBean.class}, ShortUserInfo.class);
        if (result.isSupported) {
            return (ShortUserInfo) result.result;
        }
        // Without a known own id, no member can be told apart from the user, so null is returned.
        if (TextUtils.isEmpty(myUCID)) {
            return null;
        }
        if (conv.members.isEmpty()) {
            return null;
        }
        // The first member whose ucid differs from mine is the peer; for members [me, A, B] that
        // is A.
        for (ShortUserInfo info : conv.members) {
            if (!myUCID.equals(info.ucid)) {
                return info;
            }
        }
        // Reached only when every member carries my id, such as a conversation with oneself; the
        // first member is returned.
        return conv.members.get(0);
    }

    public static ShortUserInfo getPeerInfo(ConvBean conv) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{conv}, null, changeQuickRedirect, true, 9224, new Class[]{ConvBean.class}, ShortUserInfo.class);
        if (result.isSupported) {
            return (ShortUserInfo) result.result;
        }
        // Uses the signed-in user's id from the SDK; when that is not available, the result is
        // null.
        return getPeerInfo(getMyUserId(), conv);
    }

    public static String getPeerDisplayName(String myUCID, ConvBean conv) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{myUCID, conv}, null, changeQuickRedirect, true, 9225, new Class[]{String.class, ConvBean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return getPeerDisplayName(getPeerInfo(myUCID, conv));
    }

    public static String getPeerDisplayName(ShortUserInfo shortUserInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{shortUserInfo}, null, changeQuickRedirect, true, 9226, new Class[]{ShortUserInfo.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (shortUserInfo == null) {
            return null;
        }
        // A non-empty remark wins over the name: remark "Boss" with name "user01" yields "Boss".
        return TextUtils.isEmpty(shortUserInfo.remark) ? shortUserInfo.name : shortUserInfo.remark;
    }

    public static String getMyUserId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9227, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        MyInfoBean myInfo = ChatUiSdk.getMyInfo();
        // Null when the SDK has no own info; callers then treat the own id as unknown.
        return myInfo != null ? myInfo.userId : null;
    }

    public static void loadAvatar(Context context, String imgUrl, ImageView imageView, int widthResId, int heightResId, boolean dynamicResize) {
        if (PatchProxy.proxy(new Object[]{context, imgUrl, imageView, new Integer(widthResId), new Integer(heightResId), new Byte(dynamicResize ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9228, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int placeholder = R.drawable.chatui_img_default_avatar;
        // An empty url shows the default avatar directly and skips the image loader.
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setImageResource(placeholder);
            return;
        }
        // The default avatar resource is also passed on as the error image.
        loadCircleImage(context, imgUrl, imageView, widthResId, heightResId, placeholder);
    }

    public static void loadAvatar(Context context, ChatContext chatContext, ImageView avatarView, Msg msg, boolean myMsg) {
        if (PatchProxy.proxy(new Object[]{context, chatContext, avatarView, msg, new Byte(myMsg ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9229, new Class[]{Context.class, ChatContext.class, ImageView.class, Msg.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String url = null;
        // For my own messages the avatar in ChatContext's own info is tried first. If it is empty,
        // or the message is not mine, the sender's member entry supplies the url. A sender not
        // found among the members leaves url null, and loadAvatar shows the default avatar.
        if (myMsg) {
            MyInfoBean myInfo = chatContext.getMyInfo();
            url = myInfo != null ? myInfo.avatarUrl : null;
        }
        if (TextUtils.isEmpty(url)) {
            ShortUserInfo info = chatContext.getMemberByUserId(msg.getMsgFrom());
            url = info != null ? info.avatar : null;
        }
        // Chat avatars use the same dimension resource for width and height, so they load square
        // before the circle crop.
        loadAvatar(context, url, avatarView, R.dimen.chatui_chat_avatar_size, R.dimen.chatui_chat_avatar_size, true);
    }

    public static void loadCircleImage(Context context, String imgUrl, ImageView imageView, int widthResId, int heightResId, int erroRes) {
        if (PatchProxy.proxy(new Object[]{context, imgUrl, imageView, new Integer(widthResId), new Integer(heightResId), new Integer(erroRes)}, null, changeQuickRedirect, true, 9230, new Class[]{Context.class, String.class, ImageView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // erroRes fills both image-resource arguments of the loader call.
        CydetecImageLoader.loadTransformResizeDimen(context, imgUrl, sCropCircleTransformation, erroRes, erroRes, imageView, widthResId, heightResId);
    }

    public static long getLatestMsgTime(ConvBean conv) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{conv}, null, changeQuickRedirect, true, 9231, new Class[]{ConvBean.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (conv == null) {
            return 0;
        }
        // The later of the latest message's send time and the draft time: message 1000 and draft
        // 1500 give 1500. A null conversation, or one with neither, gives 0.
        long latest = 0;
        if (conv.latestMsg != null) {
            latest = conv.latestMsg.getSendTime();
        }
        if (conv.draftBean != null) {
            latest = Math.max(latest, conv.draftBean.getTime());
        }
        return latest;
    }

    public static void setupUserMarkIcon(Context context, ImageView ivMark, ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{context, ivMark, convBean}, null, changeQuickRedirect, true, 9232, new Class[]{Context.class, ImageView.class, ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The mark is shown only for convType 1, when the peer has a markIcon and the user config
        // enables show_user_mark_icon; every other case falls through to hide the view.
        if (convBean.convType == 1) {
            ShortUserInfo info = ConvUiHelper.getPeerInfo(convBean);
            if (info != null && !TextUtils.isEmpty(info.markIcon)) {
                UserConfigInfo userConfigInfo = UserConfigSP.getInstance(context).getMsgConfig();
                if (userConfigInfo != null && userConfigInfo.show_user_mark_icon) {
                    ivMark.setVisibility(View.VISIBLE);
                    CydetecImageLoader.loadCenterInside(context, info.markIcon, R.drawable.chatui_ic_mark_emblem, R.drawable.chatui_ic_mark_emblem, ivMark);
                    // Returning here skips the GONE at the end of the method.
                    return;
                }
            }
        }
        ivMark.setVisibility(View.GONE);
    }

    public static void setUpUserLabelItem(Context context, RoundTextView tvMark, ImageView mivMark, UserLabelItem userLabelItem) {
        if (PatchProxy.proxy(new Object[]{context, tvMark, mivMark, userLabelItem}, null, changeQuickRedirect, true, 9233, new Class[]{Context.class, RoundTextView.class, ImageView.class, UserLabelItem.class}, Void.TYPE).isSupported) {
            return;
        }
        // An item counts only if it has text or an icon; when it has both, the icon is shown and
        // the text view is hidden.
        if (userLabelItem != null && (!TextUtils.isEmpty(userLabelItem.text) || !TextUtils.isEmpty(userLabelItem.icon))) {
            if (TextUtils.isEmpty(userLabelItem.icon)) {
                tvMark.setVisibility(View.VISIBLE);
                mivMark.setVisibility(View.GONE);
                tvMark.setText(userLabelItem.text);
                try {
                    // Color.parseColor throws on a null or malformed string; the exception is
                    // swallowed, so the label still shows with the view's current colors.
                    tvMark.setStrokeColor(Color.parseColor(userLabelItem.background));
                } catch (Exception ignore) {
                }

                try {
                    tvMark.setTextColor(Color.parseColor(userLabelItem.color));
                } catch (Exception ignore) {
                }
            } else {
                mivMark.setVisibility(View.VISIBLE);
                tvMark.setVisibility(View.GONE);
                CydetecImageLoader.loadCenterInside(context, userLabelItem.icon, R.drawable.chatui_bg_save_gallery_im, R.drawable.chatui_bg_save_gallery_im, mivMark);
            }
        } else {
            tvMark.setVisibility(View.GONE);
            mivMark.setVisibility(View.GONE);
        }
    }

    public static CharSequence truncateLongTitle(Context context, TextPaint textPaint, CharSequence text, float percent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, textPaint, text, new Float(percent)}, null, changeQuickRedirect, true, 9234, new Class[]{Context.class, TextPaint.class, CharSequence.class, Float.TYPE}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Ellipsizes to a fraction of the screen width: with 1080 px and percent 0.5, the text is
        // cut to 540 px as measured by textPaint; empty or null text is returned unchanged.
        return TextUtils.ellipsize(text, textPaint, DeviceUtil.getScreenWidth(context) * percent, TextUtils.TruncateAt.END);
    }

    public static void renderGroupConvMsgHeader(GroupConvLabel userGroupConvInfo, String userId, TextView tvTitle, TextView tvTag) {
        if (PatchProxy.proxy(new Object[]{userGroupConvInfo, userId, tvTitle, tvTag}, null, changeQuickRedirect, true, 9235, new Class[]{GroupConvLabel.class, String.class, TextView.class, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The title uses the group nick, else the raw userId; only the first tag is shown, and the
        // tag view is hidden when there is no label info or that first tag is empty.
        String userShowName = null;
        if (userGroupConvInfo != null) {
            userShowName = userGroupConvInfo.nick;

            String tag = null;
            if (userGroupConvInfo.tags != null && userGroupConvInfo.tags.size() > 0) {
                tag = userGroupConvInfo.tags.get(0);
            }
            if (!TextUtils.isEmpty(tag)) {
                tvTag.setVisibility(View.VISIBLE);

                tvTag.setText(tag);
            } else {
                tvTag.setVisibility(View.GONE);
            }
        } else {
            tvTag.setVisibility(View.GONE);
        }

        tvTitle.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(userShowName)) {
            tvTitle.setText(userShowName);
        } else {
            tvTitle.setText(userId);
        }
    }

    public static void showLabelLoc(Context context, List<UserLabelLocItem> userLabelLocItemList,
                                    FlowLayout labelContainerView) {
        if (PatchProxy.proxy(new Object[]{context, userLabelLocItemList, labelContainerView}, null, changeQuickRedirect, true, 9236, new Class[]{Context.class, List.class, FlowLayout.class}, Void.TYPE).isSupported) {
            return;
        }
        // Default cap of four label items.
        showLabelLoc(context, userLabelLocItemList, labelContainerView, 4);
    }

    public static void showLabelLoc(Context context, List<UserLabelLocItem> userLabelLocItemList,
                                    FlowLayout labelContainerView, int maxLabelItemCount) {
        if (PatchProxy.proxy(new Object[]{context, userLabelLocItemList, labelContainerView, new Integer(maxLabelItemCount)}, null, changeQuickRedirect, true, 9237, new Class[]{Context.class, List.class, FlowLayout.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty list hides the container; otherwise the old children are removed first,
        // so repeated calls do not pile up views.
        if (userLabelLocItemList != null && userLabelLocItemList.size() > 0) {
            labelContainerView.setVisibility(View.VISIBLE);
            labelContainerView.removeAllViews();

            int count = 0;
            for (UserLabelLocItem userLabelLocItem : userLabelLocItemList) {
                // count rises for every list item, including ones with neither text nor icon that
                // add no view, so those still use up a slot toward maxLabelItemCount.
                ++count;

                // Text takes priority over the icon; an item with both renders only the text
                // label.
                if (!TextUtils.isEmpty(userLabelLocItem.text)) {
                    TextView labelTextView = new TextView(context);
                    if (!TextUtils.isEmpty(userLabelLocItem.color)) {
                        try {
                            labelTextView.setTextColor(Color.parseColor(userLabelLocItem.color));
                        } catch (Exception e) {
                            Logg.e(TAG, "parse userLabelLocItem.color error", e);
                        }
                    }
                    labelTextView.setGravity(Gravity.CENTER);
                    // The size is given in pixels converted from 11dp rather than in sp, so it
                    // does not follow the system font scale.
                    labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtil.dip2px(context, 11));
                    labelTextView.setMaxLines(1);
                    labelTextView.setEllipsize(TextUtils.TruncateAt.END);
                    labelTextView.setText(userLabelLocItem.text);
                    // Horizontal padding is 4dp (twice 2dp), the corner radius is 2dp, and the
                    // label height is fixed at 16dp.
                    int padding2px = DpUtil.dip2px(context, 2);
                    labelTextView.setPadding(padding2px * 2, 0, padding2px * 2, 0);

                    GradientDrawable bg = new GradientDrawable();
                    bg.setShape(GradientDrawable.RECTANGLE);
                    bg.setCornerRadius(padding2px);
                    if (!TextUtils.isEmpty(userLabelLocItem.background)) {
                        try {
                            bg.setColor(Color.parseColor(userLabelLocItem.background));
                        } catch (Exception e) {
                            Logg.e(TAG, "parse userLabelLocItem.background error", e);
                        }
                    }
                    labelTextView.setBackground(bg);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            DpUtil.dip2px(context, 16));
                    // Only items after the first get a 4dp left gap.
                    if (count != 1) {
                        params.leftMargin = DpUtil.dip2px(context, 4);
                    }
                    labelContainerView.addView(labelTextView, params);
                } else if (!TextUtils.isEmpty(userLabelLocItem.icon)) {
                    ImageView imageView = new ImageView(context);

                    // The icon size comes from the item's width and height in dp; the same pixel
                    // values size the view and are passed to the loader for resizing.
                    int width = DpUtil.dip2px(context, userLabelLocItem.width);
                    int height = DpUtil.dip2px(context, userLabelLocItem.height);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (count != 1) {
                        params.leftMargin = DpUtil.dip2px(context, 4);
                    }
                    labelContainerView.addView(imageView, params);

                    CydetecImageLoader.loadResizeCenterInside(userLabelLocItem.icon, UiConstant.getImageLoadingPlaceholder(),
                            UiConstant.getImageDownloadFailPlaceholder(), imageView, width, height, context, null);
                }

                // Stops once maxLabelItemCount items have been processed; count starts at 1, so a
                // cap of 0 or less never matches and the whole list is shown.
                if (count == maxLabelItemCount) {
                    break;
                }
            }
        } else {
            labelContainerView.setVisibility(View.GONE);
        }
    }
}
