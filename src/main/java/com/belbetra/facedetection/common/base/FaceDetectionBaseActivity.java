/*
 * Base activity that stacks a subclass-supplied body layout under an optional title header, then
 * styles the status bar and creates a loading dialog. onCreate runs a fixed sequence: it registers
 * the activity in ActivityStack, initialises AppConfig, resolves the body layout id and creates
 * the header. It then builds the view tree, fills the header from the subclass hooks, creates the
 * dialog, styles the status bar and finally calls onInitView. Subclasses supply the body layout
 * and title through the abstract methods and may override the header, background, title colour and
 * bottom-line hooks. onDestroy undoes the registration, dismisses the dialog and cancels network
 * requests tagged with this activity.
 */
package com.belbetra.facedetection.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belbetra.facedetection.AppHolder;
import com.belbetra.facedetection.R;
import com.belbetra.facedetection.basicnetwork.NetworkClient;
import com.belbetra.facedetection.common.config.AppConfig;
import com.belbetra.facedetection.common.utils.DebugConfig;
import com.belbetra.facedetection.common.widget.StatusBarUtils;
import com.belbetra.facedetection.common.widget.dialog.LoadingDialog;

public abstract class FaceDetectionBaseActivity extends Activity {
    /**
     * Simple class name of the concrete subclass, set in the constructor and used as the log tag
     * in every lifecycle callback.
     */
    protected final String TAG;
    protected Application applicationContext;
    protected FaceDetectionBaseHeader header;
    protected Context context;
    protected RelativeLayout contentViewBody;
    /**
     * Stays -1 until onCreate resolves it; any value of zero or below from setContentViewBody is
     * replaced by the default body layout.
     */
    protected int contentViewBodyId = -1;
    private LayoutInflater inflater;
    /**
     * Created in onCreate by initLoading; this class only dismisses it, through dismissLoading and
     * from onDestroy.
     */
    private LoadingDialog loadingDialog;

    public FaceDetectionBaseActivity() {
        super();
        this.TAG = this.getClass().getSimpleName();
    }

    /**
     * Hook for a custom header; returning null makes onCreate fall back to a default
     * FaceDetectionBaseHeader. It is only consulted when isNeedHeader returns true.
     */
    protected FaceDetectionBaseHeader createHeader() {
        return null;
    }

    /**
     * Returning false leaves header null, so setupContentView adds no header row and initHeader
     * does nothing.
     */
    protected boolean isNeedHeader() {
        return true;
    }

    /**
     * When false, initHeader hides the header's bottom divider line.
     */
    public boolean isHeaderNeedBottomLine() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstaceBundle) {
        // Must run before super.onCreate and before any content view is set, because window
        // features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstaceBundle);
        DebugConfig.e(TAG, "onCreate");

        // Registers this instance in the shared activity stack; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this);
        AppConfig.getInstance().init(this);

        applicationContext = this.getApplication();
        context = this;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentViewBodyId = setContentViewBody();

        if (contentViewBodyId <= 0) {
            contentViewBodyId = R.layout.face_detect_common_default_content_view;
        }

        if (isNeedHeader()) {
            header = createHeader();

            // Only the fallback header gets the common header id; a header from createHeader keeps
            // whatever id it already has.
            if (header == null) {
                header = new FaceDetectionBaseHeader(this);
                header.setId(R.id.face_detect_common_activity_layout_header_id);
            }
        }
        // Order matters: initHeader reads header.middleTitle and header.line only after the tree
        // exists, and onInitView runs last so subclasses can look up views in the inflated body.
        setupContentView(header, contentViewBodyId);
        initHeader();
        initLoading();

        // Applied first; on Lollipop and above initStatusBar may then override the bar colour from
        // the AppHolder config.
        StatusBarUtils.setLightStatusBar(getWindow(), true);

        initStatusBar();
        onInitView();
    }

    /**
     * On KitKat only, the status bar is made translucent. On Lollipop and above the colour comes
     * from AppHolder's config: white when isStatusBarColorWhite, otherwise the configured colour
     * unless it is -1. With no config, or a colour of -1 that is not white, the window is left as
     * it is.
     */
    public void initStatusBar() {
        if (hasKitKat() && !hasLollipop()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (hasLollipop()) {
            if (AppHolder.getInstance().getConfig() != null && AppHolder.getInstance().getConfig().isStatusBarColorWhite()) {
                Window window = getWindow();
                // Translucent status must be cleared and system-bar background drawing enabled,
                // otherwise setStatusBarColor has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.WHITE);
            } else if (AppHolder.getInstance().getConfig() != null && AppHolder.getInstance().getConfig().getStatusBarColor() != -1) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(AppHolder.getInstance().getConfig().getStatusBarColor());
            }

        }
    }

    /**
     * Builds a vertical LinearLayout holding header.header if present, then a RelativeLayout body.
     * The body holds the inflated layout plus a full-size empty FrameLayout with the shade id,
     * added second so it draws on top. Returns the root, which is already set as the content view.
     */
    protected final View setupContentView(FaceDetectionBaseHeader header, int contentviewbody) {
        RelativeLayout layout = new RelativeLayout(applicationContext);
        // The inflated root must be a RelativeLayout or the cast throws ClassCastException. With a
        // null parent its XML layout params are dropped, and the explicit MATCH_PARENT params
        // replace them.
        contentViewBody = (RelativeLayout) inflater.inflate(contentviewbody, null);
        RelativeLayout.LayoutParams contentViewParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(contentViewBody, contentViewParams);
        layout.setId(R.id.face_detect_common_activity_layout_body_id);

        FrameLayout shadeLayout = new FrameLayout(applicationContext);
        shadeLayout.setId(R.id.face_detect_common_activity_shade_layout);
        layout.addView(shadeLayout, new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout ll = new LinearLayout(applicationContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        if (header != null) {
            // The inner header.header layout, not the FaceDetectionBaseHeader view itself, is what
            // goes on screen.
            ll.addView(header.header);
        }
        ll.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(ll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return ll;
    }

    /**
     * Fills the header from the subclass hooks: the title text always, the background only when it
     * is non-null, and the title colour only when the id is not -1.
     */
    private void initHeader() {
        if (header != null) {
            header.middleTitle.setText(setTitle());
            Drawable appheaderBg = setAppHeaderBackground();
            if (appheaderBg != null)
                header.header.setBackground(appheaderBg);
            int id = setAppHeaderTitleColor();
            if (-1 != id)
                header.middleTitle.setTextColor(getResources().getColor(id));
            if (!isHeaderNeedBottomLine())
                header.line.setVisibility(View.GONE);
        }
    }

    private void initLoading() {
        loadingDialog = new LoadingDialog(context);
    }

    /**
     * Does nothing if the dialog was never created or is not showing.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    protected void onInitView() {

    }

    /**
     * Layout id for the body; its root must be a RelativeLayout, and zero or below selects the
     * default layout.
     */
    protected abstract int setContentViewBody();

    /**
     * Text placed in the header's middle title; it is unused when no header is created.
     */
    protected abstract String setTitle();

    public Drawable setAppHeaderBackground() {
        return null;
    }

    public int setAppHeaderTitleColor() {
        return -1;
    }

    /**
     * Only valid when onCreate created a header; with isNeedHeader false, header is null and these
     * getters throw NullPointerException.
     */
    protected final TextView getHeaderLeftButton() {
        return header.leftButton;
    }

    protected final TextView getHeaderRightButton() {
        return header.rightButton;
    }

    /**
     * Runtime API-level checks used by initStatusBar.
     */
    public static boolean hasKitKat() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugConfig.d(TAG, "onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugConfig.d(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugConfig.d(TAG, "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugConfig.d(TAG, "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DebugConfig.d(TAG, "onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugConfig.d(TAG, "onDestroy");
        // Removes the registration made in onCreate and closes any showing dialog, so it is not
        // left attached to a destroyed window.
        ActivityStack.getInstance().removeActivity(this);
        dismissLoading();
        // 取消此界面的网络请求
        NetworkClient.getInstance().cancel(this);
    }
}
