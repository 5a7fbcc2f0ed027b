/*
 * A frame layout that inflates an icon and a label and binds them from a BaseRightButtonBean. bind
 * copies both image URLs and both color strings onto the child views, then uses the immersive
 * variants only when the immersive string is exactly "true". The image goes through the given
 * ImageLoader2, and a color is applied only when it starts with "#" and parses. The getters return
 * the two child views.
 */
package com.ke.libcore.support.browser;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ke.libcore.R;
import com.ke.libcore.support.browser.util.ImageLoader2;
import com.ke.libcore.support.net.bean.browser.BaseRightButtonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RightIconTextButton extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImmersiveImageView immersiveImageView;
    private ImmersiveTextView immersiveTextView;

    public RightIconTextButton(Context context) {
        super(context);
        init();
    }

    public RightIconTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this; the layout must provide icon and text views of the immersive
     * types, or the casts fail.
     */
    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2712, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = View.inflate(getContext(), R.layout.lib_browser_right_icon_text_button, this);
        this.immersiveImageView = (ImmersiveImageView) view.findViewById(R.id.icon);
        this.immersiveTextView = (ImmersiveTextView) view.findViewById(R.id.text);
    }

    public void bind(BaseRightButtonBean button, ImageLoader2 imageLoader2, String immersive) {
        if (PatchProxy.proxy(new Object[]{button, imageLoader2, immersive}, this, changeQuickRedirect, false, 2713, new Class[]{BaseRightButtonBean.class, ImageLoader2.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both variants are stored on the views even though only one is shown now.
        this.immersiveImageView.imageUrl = button.imageUrl;
        this.immersiveImageView.immersiveImageUrl = button.immersiveImageUrl;
        // Without a loader the URLs are stored but no image is loaded.
        if (imageLoader2 != null) {
            // Any immersive value other than exactly "true", including null or empty, selects
            // imageUrl; e.g. "TRUE" still picks imageUrl.
            imageLoader2.displayImage(getContext(), this.immersiveImageView, TextUtils.isEmpty(immersive) || !"true".equals(immersive) ? button.imageUrl : button.immersiveImageUrl);
        }
        this.immersiveTextView.textHexColor = button.textHexColor;
        this.immersiveTextView.immersiveTextColor = button.immersiveTextColor;
        // An empty name hides the label and returns before any color or text is set.
        if (TextUtils.isEmpty(button.name)) {
            this.immersiveTextView.setVisibility(View.GONE);
            return;
        }
        ImmersiveTextView immersiveTextView = this.immersiveTextView;
        // A name of exactly "0" gets a different visibility from other names, yet it is still set
        // as the text below.
        immersiveTextView.setVisibility(TextUtils.equals("0", button.name) ? 4 : 0);
        if (TextUtils.isEmpty(immersive) || !TextUtils.equals("true", immersive)) {
            // Normal mode: a "#"-prefixed color is parsed and a parse failure is printed with the
            // old color kept; any other value sets a fixed default color.
            if (!TextUtils.isEmpty(button.textHexColor) && button.textHexColor.startsWith("#")) {
                try {
                    this.immersiveTextView.setTextColor(Color.parseColor(button.textHexColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.immersiveTextView.setTextColor(-16777216);
            }
        } else if (!TextUtils.isEmpty(button.immersiveTextColor) && button.immersiveTextColor.startsWith("#")) {
            try {
                this.immersiveTextView.setTextColor(Color.parseColor(button.immersiveTextColor));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        this.immersiveTextView.setText(button.name);
    }

    public ImmersiveImageView getImmersiveImageView() {
        return this.immersiveImageView;
    }

    public ImmersiveTextView getImmersiveTextView() {
        return this.immersiveTextView;
    }
}
