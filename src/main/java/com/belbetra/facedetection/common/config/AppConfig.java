/*
 * Singleton holding the screen size and the app label. init fills them from a Context, and until
 * it runs the 720x1280 defaults are used. The getters scale fixed design values so that header
 * sizes keep the same share of the screen on every device.
 */
package com.belbetra.facedetection.common.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;

/**
 * Screen metrics of the face SDK's own screens. Sizes are given on a 750 x 1334 design and scaled
 * to the device: getX/getY turn design pixels into device pixels.
 */
public class AppConfig {
    private static final float DESIGN_WIDTH = 750f;
    private static final float DESIGN_HEIGHT = 1334f;

    private static volatile AppConfig instance;
    private int screenWidth = 720;
    private int screenHeight = 1280;
    private String appName = "";

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        ApplicationInfo info = context.getApplicationInfo();
        // The label lookup is skipped when there is no ApplicationInfo, which leaves appName
        // empty.
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        appName = label == null ? "" : label.toString();
    }

    public float getX(float designPx) {
        // On a 1080-pixel-wide screen, 48 design pixels become 48 * 1080 / 750 = 69.12 device
        // pixels.
        return designPx * screenWidth / DESIGN_WIDTH;
    }

    public float getY(float designPx) {
        // With the default height of 1280, getTitleHeight gives 88 * 1280 / 1334 ≈ 84.4 pixels.
        return designPx * screenHeight / DESIGN_HEIGHT;
    }

    public float getTitleHeight() {
        return getY(88);
    }

    public float getHeaderBtWidth() {
        return getX(48);
    }

    public float getHeaderBtHeigh() {
        // Height is scaled by width, as in getHeaderBtWidth, so the button stays square on any
        // screen.
        return getX(48);
    }

    public float getHeaderBtMargin() {
        return getX(24);
    }

    /** Extra margin of the header buttons; 0 = use the default dimension. */
    public float getTitletextbtmargin() {
        return 0;
    }

    public float getHeaderTextSize() {
        return getX(34);
    }

    public float getHeaderRightTextSize() {
        return getX(28);
    }

    public String getAppName() {
        return appName;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
