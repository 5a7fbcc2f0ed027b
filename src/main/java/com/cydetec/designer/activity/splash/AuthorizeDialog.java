/*
 * Shows a consent dialog that cannot be cancelled, whose protocol text carries two tappable
 * bracketed passages, each opening a web page through SchemeRouter. onCreate sizes the window,
 * binds the views, sets the content box to half the screen height and then turns the bracketed
 * text into links. Cancel dismisses and asks AuthorizeManager to finish. OK dismisses, clears the
 * first-launch flag in SessionStore and notifies AuthorizeManager's observers, which is how
 * SplashActivity learns the user agreed.
 */
package com.cydetec.designer.activity.splash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.libcore.base.support.session.SessionStore;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.support.authorize.AuthorizeManager;
import com.ke.libcore.support.route.SchemeRouter;
import com.cydetec.common.utils.device.DeviceUtil;
import com.cydetec.designer.R;

public class AuthorizeDialog extends Dialog {

    /**
     * The constructor's context is kept so the link spans can pass it to SchemeRouter when tapped.
     */
    private Context mContext;
    private TextView mProtocol;
    private RelativeLayout layout;

    public AuthorizeDialog(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be in place before initView and initProtocolClickEvent, because
        // both look up views inside it.
        setContentView(R.layout.authorize_dialog);
        init();
        initView();
        // Must run after initView, since it reads the layout field that initView assigns and would
        // fail on a null field otherwise.
        initLayoutParams();
        initProtocolClickEvent();
        // With back and outside taps disabled, the two buttons are the only way out, and each one
        // reports the choice to AuthorizeManager.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        layout = findViewById(R.id.layout);
        mProtocol = findViewById(R.id.tv_protocal);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // In SplashActivity, the registered listener's finish callback closes the splash
                // activity, so declining ends the launch.
                AuthorizeManager.getInstance().finish();
            }
        });


        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is cleared before observers run, so SplashActivity's isInitApp check no
                // longer takes the dialog branch once this value is read back.
                SessionStore.setInitApp(false);
                AuthorizeManager.getInstance().notifyObserver();
            }
        });
    }

    private void initLayoutParams() {
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        if (getContext() != null) {
            // For example, a screen height of 1920 px gives a 960 px box, and the cast truncates
            // any fraction.
            layoutParams.height = (int) (DeviceUtil.getScreenHeight(getContext()) * 0.5);
            layout.setLayoutParams(layoutParams);
        }
    }

    private void init() {

        Window dialogWindow = getWindow();
        // Zero decor padding together with the full-width attributes below lets the dialog reach
        // the window edges, and the transparent background leaves only the layout's own drawing
        // visible.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }


    private void initProtocolClickEvent() {
        if (mProtocol == null) {
            return;
        }
        // Link ranges are found in the displayed text at runtime, so the resource text is expected
        // to hold two left and right bracket pairs in that order.
        String string = mProtocol.getText().toString();
        SpannableString spannableString = new SpannableString(string);
        ClickableSpan protocolClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SchemeRouter.openScheme(mContext, "https://m.host.example/subject/protocol.h5");

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Both spans draw in the same link color without underline, so only the color
                // marks the clickable parts.
                ds.setColor(Color.parseColor("#298AE5"));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan designProtocolClickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SchemeRouter.openScheme(mContext, "https://m.host.example/subject/design.h5");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#298AE5"));
                ds.setUnderlineText(false);
            }
        };

        String left = UiUtils.getString(R.string.left_brackets);
        String right = UiUtils.getString(R.string.right_brackets);

        // Each search starts where the previous one matched, so the pairs are taken in order; for
        // "Read [A] and [B]" this gives first=5, second=7, third=13 and fourth=15.
        int first = string.indexOf(left);
        int second = string.indexOf(right, first);
        int third = string.indexOf(left, second);
        int fourth = string.indexOf(right, third);
        // setSpan's end is exclusive, so adding 1 keeps the closing bracket inside the link: with
        // the example above, the spans cover 5..8 and 13..16.
        spannableString.setSpan(protocolClickable, first, second + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(designProtocolClickable, third, fourth + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProtocol.setText(spannableString);
        // Without LinkMovementMethod the TextView would not deliver taps to ClickableSpan. The
        // transparent highlight hides the press background.
        mProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocol.setHighlightColor(Color.TRANSPARENT);

    }


}
