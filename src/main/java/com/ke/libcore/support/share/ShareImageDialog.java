/*
 * Shows a full-screen bottom dialog offering WeChat friend, WeChat Moments and poster-image
 * sharing for a BaseShareEntity. onCreate sizes the window, then initView wires the buttons, then
 * populateViews parses the entity data into a ShareImageBean and fills an inflated poster with
 * titles, avatar, QR code and questions. The isImageReady flag ties the buttons together. The
 * first image tap captures the poster into shareBitmap, after which WeChat receives that bitmap
 * instead of a link, and a second tap saves it.
 */
package com.ke.libcore.support.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ke.libcore.R;
import com.ke.libcore.core.util.ImageUtils;
import com.ke.libcore.core.util.JsonUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.core.util.UrlUtils;
import com.ke.libcore.support.dig.event.ClickEvent;
import com.ke.libcore.support.net.bean.share.BaseShareEntity;
import com.ke.libcore.support.net.bean.share.ShareImageBean;
import com.ke.libcore.support.net.bean.share.ShareImageQABean;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ShareImageDialog extends Dialog {

    /**
     * Static hook read by every PatchProxy.proxy call below. When a call reports isSupported, the
     * method returns at once, or returns the proxy's result, and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Root view of the poster, found inside mView. captureShareImage renders exactly this view, so
     * anything outside it never appears in the bitmap.
     */
    private View shareContentView;
    private View mView;
    /**
     * The dialog's container that receives the inflated poster. It stays null until initView runs.
     */
    private RelativeLayout shareViewHolder;
    private RecyclerView recyclerView;
    private ImageView shareImageView;
    private Context mContext;
    private BaseShareEntity shareEntity;
    private ShareImageBean shareImageBean;
    /**
     * Starts false and becomes true on the first image-button tap, and nothing sets it back. It
     * decides whether body taps dismiss the dialog, which share_type is logged, and whether WeChat
     * gets the bitmap or a webpage link.
     */
    private boolean isImageReady = false;
    /**
     * Assigned only by captureShareImage and null before that, so the save and image-share paths
     * depend on isImageReady already being true.
     */
    private Bitmap shareBitmap = null;

    /**
     * Uses the dialog_bottom theme. The entity is only stored here and is read in onCreate, so its
     * data and URLs must be set before the dialog is shown.
     */
    public ShareImageDialog(@NonNull Context context, BaseShareEntity shareEntity) {
        super(context, R.style.dialog_bottom);
        mContext = context;
        this.shareEntity = shareEntity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the hot-patch proxy handles the call, the whole setup below is skipped.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3631, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The content must be set first, because init and initView look up the window and views
        // belonging to this layout.
        setContentView(R.layout.lib_share_image_dialog);
        init();
        setCancelable(true);
        // The back key still cancels the dialog, but outside taps do not. Since the window fills
        // the screen, taps on the body area are handled by the rl_body listener in initView
        // instead.
        setCanceledOnTouchOutside(false);
        // initView must run before populateViews, because it assigns shareViewHolder, and
        // populateViews needs that holder to attach the poster.
        initView();
        populateViews();
    }

    private void populateViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3632, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When JsonUtils yields null, the poster is still inflated and attached but keeps its
        // layout defaults. In that case no adapter is set, and the image button later posts no
        // click event.
        this.shareImageBean =
                JsonUtils.fromJson(shareEntity.getData(), ShareImageBean.class);

        //将网络图片填充到自定布局
        //step 1: load to common view
        mView = LayoutInflater.from(mContext).inflate(R.layout.lib_create_share_image, null, false);

        // The poster is inflated with a null parent, so it only appears on screen if the holder
        // exists. A MATCH_PARENT width with WRAP_CONTENT height lets its height follow its
        // content.
        if (shareViewHolder != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            shareViewHolder.addView(mView, params);
        }
        shareContentView = mView.findViewById(R.id.rly_share_content_view);// 包裹整个组件的view.

        TextView titleTV = mView.findViewById(R.id.tv_title);
        TextView subTitleTV = mView.findViewById(R.id.tv_subtitle);
        TextView bottomTitleTV = mView.findViewById(R.id.bottom_title);
        TextView bottomDescTV = mView.findViewById(R.id.bottom_desc);
        ImageView headIV = mView.findViewById(R.id.iv_head);
        if (shareImageBean != null) {
            titleTV.setText(shareImageBean.headerTitle);       //方案的标题
            subTitleTV.setText(shareImageBean.headerDes);      //方案的描述
            bottomTitleTV.setText(shareImageBean.footerTitle); //方案底部二维码上面的主标题
            bottomDescTV.setText(shareImageBean.footerDes);    //方案底部二维码上的副标题
            // The avatar loads only for a non-empty URL; otherwise the layout's default image
            // remains.
            if (!TextUtils.isEmpty(shareImageBean.headerIcon)) {
                LJImageLoader.with(mContext).url(shareImageBean.headerIcon).into(headIV); //方案头部的头像
            }
            if (!TextUtils.isEmpty(shareImageBean.footerQrCodeContent)) {
                // The QR bitmap is generated on the device at 800 by 800 with ZXing's lowest
                // error-correction level, L. It is skipped for empty content, leaving the layout's
                // image untouched.
                Bitmap qrCode = QrCodeUtil.createQrCode(shareImageBean.footerQrCodeContent, 800, 800, "UTF-8",
                        ErrorCorrectionLevel.L, 1, Color.BLACK, Color.WHITE);     // 二维码内容
                ImageView qrCodeIV = mView.findViewById(R.id.qr_code_image);  // 在布局中需要定义一个ImageView，id为qr_code_image
                qrCodeIV.setImageBitmap(qrCode);
            }

            // The vertical layout manager is set even when the list is empty. An adapter is
            // attached only when the list holds at least one item, so a null or empty list shows
            // no rows.
            recyclerView = mView.findViewById(R.id.recycleview);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            if (shareImageBean.list != null && shareImageBean.list.size() > 0) {
                RecyclerViewAdapter adapter = new RecyclerViewAdapter(mContext, shareImageBean.list);
                recyclerView.setAdapter(adapter);
            }
        }
    }


    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3633, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        shareViewHolder = findViewById(R.id.share_view_holder);
        findViewById(R.id.rl_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the handler ends before any dialog logic
                // runs. Each click listener below opens with the same guard.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Before capture, a tap on the body closes the dialog. After capture the tap does
                // nothing and the dialog stays open.
                if (!isImageReady) {
                    dismiss();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                dismiss();
            }
        });

        findViewById(R.id.btn_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Passing false selects a WeChat friend chat. The dialog is dismissed right after
                // the share call returns.
                shareToWechat(mContext, false /** share to wechat*/); // 跳转微信好友
                dismiss();
            }
        });

        findViewById(R.id.btn_share_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Passing true selects WeChat Moments, which also switches the trace value to
                // timeline.
                shareToWechat(mContext, true /** share to wechat circle*/); // 跳转微信朋友圈
                dismiss();
            }
        });

        findViewById(R.id.btn_share_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //  保存图片
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The event is posted on every tap while the bean exists. share_type is read
                // before the flag changes below, so it is 0 on the capturing tap and 1 on the
                // saving taps.
                if (shareImageBean != null) {
                    new ClickEvent("39454")
                            .setUiCode(shareImageBean.uicode)
                            .newBuilderWithCapacity(3)
                            .put("share_type", isImageReady ? "1" : "0")
                            .put("topic_name", shareImageBean.headerTitle)
                            .put("content_id", shareImageBean.contentId)
                            .post();
                }
                // On the first tap, the poster is captured and the flag is flipped. The button's
                // icon and label then switch to the save state, and the captured bitmap is shown
                // as a preview.
                if (!isImageReady) {
                    captureShareImage();
                    isImageReady = true;
                    findViewById(R.id.share_image_icon).setBackground(mContext.getResources().getDrawable(R.drawable.lib_save_share_image));

                    TextView shareImageTextView = findViewById(R.id.share_image_title);
                    shareImageTextView.setText("保存图片");
                    shareImageView = findViewById(R.id.share_image);
                    shareImageView.setImageBitmap(shareBitmap);
                    shareImageView.setVisibility(View.VISIBLE);
                } else { // 已截图，则点击保存图片
                    // On any later tap, shareBitmap is written to the gallery and the dialog
                    // closes.
                    saveImageToGallery();
                    dismiss();
                }
            }
        });
    }

    /**
     * 截取分享内容的View
     */
    private void captureShareImage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3634, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Renders shareContentView into a bitmap, then encodes it as JPEG at quality 100 into the
        // stream. That first encoding is the starting size for the loop below.
        shareBitmap = ImageUtils.getViewBitmap(shareContentView);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bitmapBytes = baos.toByteArray();
            // While the bytes are 131072 (128 KB) or more, the bitmap is re-encoded at 80, 70 and
            // so on down to 10, at most eight passes; options reaches 0 after the pass at 10,
            // which ends the loop. For example, 200 KB at 100, then 150 KB at 80, then 120 KB at
            // 70 stops after two passes.
            int options = 80;
            // 压缩到 128KB 以下
            while (bitmapBytes.length >= 131072 && options > 0) {
                baos.reset();
                shareBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                bitmapBytes = baos.toByteArray();
                options -= 10;
            }
            // flush and close have no effect on a ByteArrayOutputStream. The catch exists because
            // both methods declare IOException.
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存图片
     */
    private void saveImageToGallery() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3635, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Relies on shareBitmap from an earlier capture. The click handler only calls this once
        // isImageReady is true.
        ImageUtils.saveBitmap(shareBitmap, mContext);
    }

    /**
     * ，分享给好友或朋友圈！
     *
     * @param context
     * @param shareToTimeline true朋友圈，false微信好友
     */
    private void shareToWechat(Context context, boolean shareToTimeline /*是否朋友圈*/) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(shareToTimeline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3636, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The traced URL is built before the branch: lianjiafrom is timeline for Moments and
        // wechat for a friend. The URL is used only on the webpage path.
        BaseShareEntity shareData = shareEntity;
        String urlWithTrace = shareToTimeline
                ? appendQueryParam(shareData.getWebUrl(), "lianjiafrom", "timeline")
                : appendQueryParam(shareData.getWebUrl(), "lianjiafrom", "wechat");
        // After capture, only the poster bitmap is sent, and the entity's title, description and
        // thumbnail go unused. Before capture, WeChat gets a webpage card whose thumbnail is the
        // entity's network image URL.
        if (isImageReady) {
            WeChatShareHelper.shareImage(shareBitmap, shareToTimeline);
        } else {
            WeChatShareHelper.shareWebpageWithImageUrl(urlWithTrace,
                    /**标题*/
                    shareData.getTitle(),
                    /**分享的文案*/
                    shareData.getDescription(),
                    /**分享缩略图，为网络url*/
                    shareData.getImageUrl(),
                    shareToTimeline,
                    null,
                    "",
                    ""
            );
        }
    }

    // CHECKSTYLE IGNORE 1 LINE
    private String appendQueryParam(String url, String key, String value) {
        // When the proxy handles the call, its String result is returned instead.
        PatchProxyResult _patchProxyResult = PatchProxy.proxy(new Object[]{url, key, value}, this, changeQuickRedirect, false, 3637, new Class[]{String.class, String.class, String.class}, String.class);
        if (_patchProxyResult.isSupported) {
            return (String) _patchProxyResult.result;
        }
        // A null or empty URL gives an empty string rather than a bare query part.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The separator depends on whether UrlUtils.parseParams finds existing parameters. For
        // example, page becomes page?lianjiafrom=wechat, and page?a=1 becomes
        // page?a=1&lianjiafrom=wechat. Key and value are appended as given, without encoding.
        Map params = UrlUtils.parseParams(url);
        if (params == null || params.size() == 0) {
            return url + "?" + key + "=" + value;
        }
        return url + "&" + key + "=" + value;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3638, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears the decor padding and makes the window match the screen both ways with bottom
        // gravity on a transparent background. As a result, only the layout's own views are drawn,
        // reaching the screen edges.
        Window window = getWindow();
        if (window != null) {
            if (window.getDecorView() != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
            if (window.getAttributes() != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM;
                window.setGravity(Gravity.BOTTOM);
                window.setAttributes(lp);
            }
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }


    /**
     * Lists the bean's questions, numbered from 1, and styles each row by the total count. Three
     * or more items show questions only, at 14sp. Two items add answers at 16sp, capped at 4
     * lines. A single item hides the number badge, uses 18sp text with 20dp side margins and
     * allows 8 answer lines.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter {

        public static ChangeQuickRedirect changeQuickRedirect;
        Context context;
        List<ShareImageQABean> questions;

        /**
         * Keeps the caller's list reference; the dialog only ever passes a non-empty list.
         */
        RecyclerViewAdapter(Context context, List<ShareImageQABean> questions) {
            this.context = context;
            this.questions = questions;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult _patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 3644, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
            if (_patchProxyResult.isSupported) {
                return (RecyclerView.ViewHolder) _patchProxyResult.result;
            }
            View itemView =
                    LayoutInflater.from(context).inflate(R.layout.lib_share_image_item, parent, false);// CHECKSTYLE IGNORE 1 LINE
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The analytics hook runs before the proxy check, so it sees every bind, even one the
            // proxy takes over.
            AnalyticsEventsBridge.onBindViewHolder(this,holder,position);
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 3645, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // A null entry leaves the holder unbound. Otherwise position 0 is shown as 1, position
            // 1 as 2, and so on.
            if (questions != null && questions.get(position) != null) {
                ((ViewHolder) holder).numberText.setText("" + (position + 1));
                ((ViewHolder) holder).questionText.setText(questions.get(position).question);

                if (questions.size() >= 3) {
                    ((ViewHolder) holder).questionText.setTextSize(14);
                    ((ViewHolder) holder).answerText.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).questionText.setTextSize(16);
                    ((ViewHolder) holder).answerText.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).answerText.setText(questions.get(position).desc);
                    // For a single item, the 16sp size set just above is replaced by 18sp.
                    if (questions.size() == 1) {
                        ((ViewHolder) holder).questionText.setTextSize(18);

                        ((ViewHolder) holder).numberText.setVisibility(View.GONE);
                        ((ViewHolder) holder).numberBackground.setVisibility(View.GONE);
                        // Gives the question full width, wrapped height and 20dp left and right
                        // margins, which dip2px converts to pixels for the current screen density.
                        LinearLayout.LayoutParams lay1 =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lay1.setMargins(UiUtils.dip2px(context, 20), 0, UiUtils.dip2px(context, 20)//
                                , 0);
                        ((ViewHolder) holder).questionText.setLayoutParams(lay1);
                        ((ViewHolder) holder).answerText.setMaxLines(8);
                    } else {
                        ((ViewHolder) holder).answerText.setMaxLines(4);
                    }
                }

            }
        }

        @Override
        public int getItemCount() {
            PatchProxyResult _patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3646, new Class[0], Integer.TYPE);
            // Returns zero for a null list and the list size otherwise, unless the proxy supplies
            // the count.
            return _patchProxyResult.isSupported ? ((Integer) _patchProxyResult.result).intValue() : questions != null ? questions.size() : 0;
        }

        /**
         * Holds the four row views, each looked up once per inflated row. numberBackground is
         * hidden together with the number when the list has only one item.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView numberText;
            ImageView numberBackground;
            TextView questionText;
            TextView answerText;

            public ViewHolder(View v) {
                super(v);
                numberText = v.findViewById(R.id.tv_number);
                numberBackground = v.findViewById(R.id.iv_number_bg);
                questionText = v.findViewById(R.id.question);
                answerText = v.findViewById(R.id.answer);
            }
        }
    }
}
