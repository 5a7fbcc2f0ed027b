/*
 * Shows a group chat's detail screen: it reads the conversation id and profile URL from the launch
 * intent and hosts a GroupConvDetailFragment with those extras. The fragment reports back through
 * its callback with a GroupConvConfig. That config sets the title text color, the bar color and
 * the back arrow image, and it is kept in mTmpConvConfig. The scroll listener and
 * notifyTitleBarAlpha read the stored config to decide whether the title bar stays opaque, stays
 * transparent or fades in with scrolling. The bar color channels are parsed once into fields and
 * reused for every alpha change.
 */
package com.cydetec.sdk.chatui.conv.group.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.LogZHelper;
import com.cydetec.common.log.logx.constants.LogZContent;
import com.cydetec.common.log.logx.constants.LogZStatus;
import com.cydetec.common.log.logx.constants.LogZType;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.conv.ConvUiHelper;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.GroupConvConfig;

/**
 * 群聊详情界面
 */
public class GroupConvDetailActivity extends ChatUiBaseActivity implements View.OnClickListener, GroupConvDetailFragment.Callback {

    private GroupConvDetailFragment mFragment;
    /**
     * Zero means missing; onCreate finishes the screen before adding the fragment in that case.
     */
    private long mConvId;
    private String baseProfileUrl;

    /**
     * Height of the title bar in pixels, resolved from the theme; the divisor for the scroll fade.
     */
    private int titleBarHeight = 0;
    private TextView mTitleTextView;
    private LinearLayout mTitleBarBaseContainer;
    private ImageView mTitleTextViewBackImageView;
    /**
     * Last non-null config with a homepage; null until the fragment's first callback, and while
     * null, scrolling leaves the bar unchanged.
     */
    private GroupConvConfig mTmpConvConfig;

    /**
     * 获取启动intent
     */
    public static Intent getStartIntent(Context ctx, ConvBean bean, String baseProfileUrl) {
        Intent intent = new Intent(ctx, GroupConvDetailActivity.class);
        intent.putExtra("com.cydetec.sdk.chatui.conv.group.convId", bean.convId);
        intent.putExtra("com.cydetec.sdk.chatui.conv.baseprofileurl", baseProfileUrl);
        return intent;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.chatui_activity_group_conv_detail);

        // The stock back view is hidden and replaced by an image view whose picture can later come
        // from the config's arrow.
        findView(R.id.base_title_action_back).setVisibility(View.GONE);
        mTitleTextViewBackImageView = findView(R.id.base_title_action_back_imageview);
        mTitleTextViewBackImageView.setVisibility(View.VISIBLE);
        mTitleTextViewBackImageView.setOnClickListener(this);
        mTitleBarBaseContainer = findView(R.id.base_title_action_bar_container);
        mTitleTextView = findView(R.id.base_title_center_title);
        mTitleTextView.setTypeface(mTitleTextView.getTypeface(), Typeface.BOLD);
        Bundle args = getIntent().getExtras();
        // The fragment receives the whole extras bundle, so both keys written by getStartIntent
        // travel through to it.
        mConvId = args != null ? args.getLong("com.cydetec.sdk.chatui.conv.group.convId") : 0;
        baseProfileUrl = args != null ? args.getString("com.cydetec.sdk.chatui.conv.baseprofileurl", null) : null;

        if (args == null || mConvId == 0) {
            Toast.makeText(this, R.string.chatui_chat_wrong_argument, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mFragment = GroupConvDetailFragment.newInstance(args);
        mFragment.setCallback(this);
        mFragment.setOnDetailePageScrollListner(onPageScrollListner);
        getSupportFragmentManager().beginTransaction().replace(R.id.chatui_fragment_group_conv_detail_container, mFragment)
                .commitAllowingStateLoss();

        hideSystemBarDivider();

        setupTitleBar();

        LogZHelper.createLog(LogZType.LOGX_TYPE_PAGE, LogZStatus.LOGX_STATUS_NORMAL, new LogZContent("进入群详情页面"));

    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click is treated as consumed and the back
        // action is skipped.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        if (view.getId() == R.id.base_title_action_back_imageview ) {
            finish();
        }
    }

    /**
     * 隐藏顶部titleBar分割线
     */
    private void hideSystemBarDivider() {
        View view = getWindow().findViewById(R.id.base_title_bottom_divider);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 设置titlebar颜色、名称
     */
    private void setupTitleBar() {
        mTitleTextView.setText(getString(R.string.chatui_chat_group_detail_title_text));
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.chatui_theme_titlebar_height, typedValue, true);
        // Converts the attribute's dimension resource to pixels; a zero result would make the
        // scroll fade divide by zero.
        titleBarHeight = (int) getResources().getDimension(typedValue.resourceId);
        // The default dark bar color; this parse also fills the channel fields that getAlphaColor
        // later reuses.
        setupTittleBarColor("#31343C");
    }

    private void setupTittleBarColor(String corlor) {
        try {
            // An empty string, one without '#', or one longer than 7 characters returns early and
            // keeps the channels from the previous parse, so the bar keeps its last color.
            parseOriginColor(corlor);
            setSystemBarColor(Color.rgb(mOriginColorRed,mOriginColorGreen,mOriginColorBlue));
        } catch (Exception e) {
            Log.e(TAG, "群详情titlebar颜色设置出错 : corlor = " + corlor + "  " + e.toString());
        }
    }

    private void setupTitleColor(String corlor) {
        try {
            // An empty color keeps the current text color; an unparsable one is logged and
            // ignored.
            if(!TextUtils.isEmpty(corlor)){
                mTitleTextView.setTextColor(Color.parseColor(corlor));
            }
        } catch (Exception e) {
            Log.e(TAG, "群详情title颜色设置出错 : corlor = " + corlor + "  " + e.toString());
        }
    }

    private RecyclerView.OnScrollListener onPageScrollListner = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            // Only a homepage type of 1 fades with scrolling; type 0 and all other types keep the
            // alpha set by notifyTitleBarAlpha.
            if(mTmpConvConfig==null ||
                    mTmpConvConfig.homepage == null ||
                    mTmpConvConfig.homepage.type!=1 ){
                return;
            }

            int yVOffSet = view.computeVerticalScrollOffset();
            // This reduces to offset divided by bar height: with a 100 px bar, an offset of 50
            // gives 0.5 and an offset of 150 gives 1.5, which changeTitleBarAlpha clamps to fully
            // opaque.
            float alpha = 1.0f - (float) (titleBarHeight-yVOffSet)/  (float)titleBarHeight;
            changeTitleBarAlpha(alpha);
        }
    };

    private void changeTitleBarAlpha(final float alpha){
        // Values above 1 are drawn opaque, and negative values leave the background untouched.
        if (alpha > 1.0f) {
            mTitleBarBaseContainer.setBackgroundColor(getAlphaColor(1.0f));
        } else if (alpha >= 0) {
            mTitleBarBaseContainer.setBackgroundColor(getAlphaColor(alpha));
        }
    }

    private void notifyTitleBarAlpha(){
        // Type 0 shows the bar fully opaque; any other type starts it fully transparent.
        if(mTmpConvConfig!=null && mTmpConvConfig.homepage !=null && mTmpConvConfig.homepage.type==0){
            changeTitleBarAlpha(1.0f);
        }else {
            changeTitleBarAlpha(0.0f);
        }
    }

    /**
     * Red, green and blue of the last parsed bar color, from 0 to 255; -1 marks a failed parse.
     */
    private int mOriginColorRed = -1;
    private int mOriginColorGreen = -1;
    private int mOriginColorBlue = -1;
    private int getAlphaColor(float alpha) {
        // Alpha 0.5 gives (int) 127.5 = 127 over the stored channels.
        return Color.argb(((int) (255.0f * alpha)), mOriginColorRed, mOriginColorGreen, mOriginColorBlue);
    }

    private void parseOriginColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        if (!colorStr.startsWith("#")) {
            return;
        }
        if (colorStr.length() > 7) {
            Log.e(TAG, "颜色不能带有透明" + colorStr);
            return;
        }
        try {
            // Short form doubles each hex digit: "#F80" gives 15*17=255, 8*17=136 and 0.
            if (colorStr.length() == 4) {
                mOriginColorRed = Integer.parseInt(colorStr.substring(1, 2), 16) * 17;
                mOriginColorGreen = Integer.parseInt(colorStr.substring(2, 3), 16) * 17;
                mOriginColorBlue = Integer.parseInt(colorStr.substring(3, 4), 16) * 17;
            } else {
                // "#31343C" gives red 49, green 52 and blue 60; lengths 1, 2, 5 and 6 throw in
                // substring and land in the catch.
                mOriginColorRed = Integer.parseInt(colorStr.substring(1, 3), 16);
                mOriginColorGreen = Integer.parseInt(colorStr.substring(3, 5), 16);
                mOriginColorBlue = Integer.parseInt(colorStr.substring(5, 7), 16);
            }
        } catch (Exception e) {
            mOriginColorRed = -1;
            mOriginColorGreen = -1;
            mOriginColorBlue = -1;
        }
    }
    @Override
    public void onConvGroupConfigUpdated(GroupConvConfig conf) {
        if(conf !=null && conf.homepage !=null ){
            mTmpConvConfig = conf;
            // Colors are parsed before notifyTitleBarAlpha runs, so the alpha it applies uses this
            // config's bar color rather than the default.
            setupTitleColor(conf.homepage.navigation_text_color);
            setupTittleBarColor(conf.homepage.navigation_bar_color);
            ConvUiHelper.loadAvatar(GroupConvDetailActivity.this, conf.homepage.arrow, mTitleTextViewBackImageView, R.dimen.chatui_dimen_24dp, R.dimen.chatui_dimen_24dp, true);
            notifyTitleBarAlpha();
        }
    }

    @Override
    public void onConvBeanUpdated(ConvBean convBean) {
    }

    @Override
    public void onDeleteAndLeaveGroup() {
        finish();
    }

    @Override
    public void onReleaseGroupMember() {
        finish();
    }
}
