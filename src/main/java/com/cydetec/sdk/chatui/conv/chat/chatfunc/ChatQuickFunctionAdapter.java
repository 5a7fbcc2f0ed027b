/*
 * Drives a RecyclerView of quick-function chips for one chat conversation. setDatas copies the
 * caller's list into mDataList, onCreateViewHolder inflates one chip layout, and onBindViewHolder
 * styles each chip from its color strings, shows a red dot for unread new items, reports an
 * exposure event and routes clicks to the callback. The first bound item that carries guide text
 * also calls showGuideView, which pops a tip above the chip, keeps its arrow centered through
 * autoAdjustArrowPos, and closes it on tap or after five seconds. A preference flag then stops any
 * later tip. Most methods first ask PatchProxy whether a redirect handles the call.
 */
package com.cydetec.sdk.chatui.conv.chat.chatfunc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.chat.adapter.OnViewHolderItemClickListener;
import com.cydetec.sdk.chatui.conv.redpoint.handler.FunctionItemRedPoint;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ChatUiSp;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.RoundTextView;
import com.cydetec.sdk.im.bean.ConvBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChatQuickFunctionAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context mContext;
    /**
     * Final, so setDatas refills this same list instead of replacing it; click listeners check its
     * current size, not the size at bind time.
     */
    private final List<ChatFunctionItem> mDataList = new ArrayList<>();
    private OnViewHolderItemClickListener<ChatFunctionItem> mCallback;
    /**
     * Passed along with every exposure event so the event is tied to this conversation.
     */
    private ConvBean convBean;
    private Set<String> mExploreSet = new HashSet<>();

    public ChatQuickFunctionAdapter(Context context,ConvBean convBean, OnViewHolderItemClickListener<ChatFunctionItem> callback) {
        mContext = context;
        mCallback = callback;
        this.convBean = convBean;
        mExploreSet.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The analytics bridge sees the bind first, then the call goes to the typed overload; the
        // cast holds because onCreateViewHolder returns this class's ViewHolder.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        onBindViewHolder((ViewHolder) holder, position);
    }

    public void setDatas(List<ChatFunctionItem> list) {
        // When the redirect reports isSupported it has handled the call and the body is skipped;
        // the same guard opens the other methods below.
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 9650, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        mDataList.clear();
        // A null or empty list leaves the adapter empty rather than failing.
        if (CollectionUtil.isNotEmpty(list)) {
            mDataList.addAll(list);
        }
        // A full refresh with no diffing, so every visible chip is rebound and reports its
        // exposure again.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9651, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        if (result.isSupported) {
            return (ViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.chatui_chat_item_quick_function, parent, false);
        return new ViewHolder(view);
    }

    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9652, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        final ChatFunctionItem item = mDataList.get(position);
        if (item != null) {
            // Fires on every bind, including rebinds after scrolling or after setDatas.
            ChatUiSdk.getChatStatisticalAnalysisDependency().onChatQuickFunctionExplore(convBean, item.text);
        }
        try {
            // A missing or malformed textColor makes parseColor throw, so the chip falls back to
            // the default quick-function text color.
            int color = Color.parseColor(item.textColor);
            holder.mQuickFunctionTv.setTextColor(color);
        } catch (Exception e) {
            holder.mQuickFunctionTv.setTextColor(mContext.getResources().getColor(R.color.chatui_quick_func_text));
        }
        // With no borderColor, bgColor alone decides the style: if it parses the chip is filled in
        // that color, otherwise it is outlined in the default text color.
        if (TextUtils.isEmpty(item.borderColor)) {
            try {
                int color = Color.parseColor(item.bgColor);
                holder.mQuickFunctionTv.setFill(true);
                holder.mQuickFunctionTv.setStrokeColor(color);
            } catch (Exception e) {
                holder.mQuickFunctionTv.setFill(false);
                holder.mQuickFunctionTv.setStrokeColor(mContext.getResources().getColor(R.color.chatui_quick_func_text));
            }
        } else {
            try {
                // With a borderColor, bgColor is applied first and a parsable borderColor then
                // overrides it with an outline. If borderColor fails, the bgColor fill stays; if
                // both fail, the recycled holder keeps the fill and stroke from its previous
                // binding.
                int color = Color.parseColor(item.bgColor);
                holder.mQuickFunctionTv.setFill(true);
                holder.mQuickFunctionTv.setStrokeColor(color);
            } catch (Exception e) {

            }
            try {
                int color = Color.parseColor(item.borderColor);
                holder.mQuickFunctionTv.setFill(false);
                holder.mQuickFunctionTv.setStrokeColor(color);
            } catch (Exception e) {

            }
        }
        holder.mQuickFunctionTv.setText(item.text);
        // Each bind replaces the listener, which captures this bind's item and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge means the click is consumed and nothing
                // else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9656, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                if (mCallback != null) {
                    // Guards against a position captured before setDatas shrank the list; the item
                    // passed on is the captured one, not re-read from mDataList.
                    if (position < mDataList.size()) {
                        mCallback.onItemClick(v, item);
                    }
                }
            }
        });
        // The dot shows only for items flagged needMarkNew, until FunctionItemRedPoint for that
        // itemId reports read; the else branch clears a dot left on a recycled holder.
        if (item.needMarkNew) {
            holder.mRedPointView.setVisibility(new FunctionItemRedPoint(item.itemId).
                    isRead() ? View.GONE : View.VISIBLE);
        } else {
            holder.mRedPointView.setVisibility(View.GONE);
        }
        // The remaining steps apply only to items with guide text.
        String guideTip = item.guideContent;
        if (TextUtils.isEmpty(guideTip)) {
            return;
        }
        // The guide tip is shown only once
        if (ChatUiSp.getInstance().getChatQuickFuncGuideSwitch()) {
            return;
        }
        showGuideView(holder.mQuickFunctionTv.getContext(), holder.mQuickFunctionTv, guideTip);
        // The flag is set right after the popup is scheduled, so only the first guide-bearing chip
        // bound while the preference is unset ever gets a tip.
        ChatUiSp.getInstance().setChatQuickFuncGuideSwitch(true);
    }

    /**
     * Binding happens before the chip is laid out, so the popup is built here but only shown on
     * the anchor's next global layout, once its screen position and width are known.
     */
    private void showGuideView(final Context context, final View anchorView, String guideTip) {
        if (PatchProxy.proxy(new Object[]{context, anchorView, guideTip}, this, changeQuickRedirect, false, 9653, new Class[]{Context.class, View.class, String.class}, Void.TYPE).isSupported)
            return;
        final View contentView = LayoutInflater.from(context).inflate(R.layout.chatui_conversation_list_guide, null);
        final View mArrowDown = ViewHelper.findView(contentView, R.id.chatui_iv_img_arrow_down);
        final View mArrowUp = ViewHelper.findView(contentView, R.id.chatui_iv_img_arrow_up);
        // Only the down arrow is used because the popup sits above the anchor.
        mArrowUp.setVisibility(View.GONE);
        TextView mTvGuideTip = (TextView) ViewHelper.findView(contentView, R.id.tv_guide_tip);
        mTvGuideTip.setText(guideTip);

        // Focusable and outside-touchable with a background drawable set, so a tap outside the
        // popup closes it.
        final PopupWindow mGuideTipWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        mGuideTipWindow.setOutsideTouchable(true);
        mGuideTipWindow.setTouchable(true);
        mGuideTipWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with 0,0 (UNSPECIFIED in both directions) gives the content's natural size,
        // which is used to place the window before it is ever shown.
        contentView.measure(0, 0);
        final int popupWidth = contentView.getMeasuredWidth();
        final int popupHeight = contentView.getMeasuredHeight();
        contentView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 9657, new Class[]{View.class}, Void.TYPE).isSupported)
                    return;
                mGuideTipWindow.dismiss();
            }
        });
        // Re-centers the arrow on every layout of the popup content; this listener is never
        // removed.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9658, new Class[0], Void.TYPE).isSupported)
                    return;
                autoAdjustArrowPos(contentView, anchorView, mArrowDown);
            }
        });
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9659, new Class[0], Void.TYPE).isSupported)
                    return;
                // Removed first so later layouts of the chip do not show the window again.
                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                // Centers horizontally over the anchor and puts the popup's bottom on the anchor's
                // top: an anchor at x=300 and y=900 with width 200, and a popup 400 by 120, gives
                // x = 300 + 100 - 200 = 200 and y = 780.
                mGuideTipWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                        location[0] + anchorView.getWidth() / 2 - popupWidth / 2, location[1] - popupHeight);
                anchorView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9660, new Class[0], Void.TYPE).isSupported)
                            return;
                        // The auto-dismiss acts only when context is an Activity that is not
                        // finishing; with any other context the window stays until it is tapped.
                        if (context == null) {
                            return;
                        }
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            mGuideTipWindow.dismiss();
                        }
                    }
                }, 5 * 1000);
            }
        });
    }

    // Centers the arrow of the guide popup horizontally over the anchor view
    private void autoAdjustArrowPos(View anchorContentView, View anchorView, View mArrowDown) {
        // Margin is the anchor's offset within the popup plus half of its width minus half of the
        // arrow's width: popup content at x=0, anchor at x=300 with width 200, and an arrow 20
        // wide give 300 - 0 + 100 - 10 = 390.
        if (PatchProxy.proxy(new Object[]{anchorContentView, anchorView, mArrowDown}, this, changeQuickRedirect, false, 9654, new Class[]{View.class, View.class, View.class}, Void.TYPE).isSupported)
            return;
        int[] location = new int[2];
        anchorContentView.getLocationOnScreen(location);
        int contentX = location[0];
        anchorView.getLocationOnScreen(location);
        int mArrowMarginLeft = location[0] - contentX + anchorView.getWidth() / 2 - mArrowDown.getWidth() / 2;
        RelativeLayout.LayoutParams arrowParams = ((RelativeLayout.LayoutParams) mArrowDown.getLayoutParams());
        arrowParams.leftMargin = mArrowMarginLeft;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9655, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The count follows mDataList, which only setDatas changes.
        return mDataList.size();
    }

    /**
     * Looks up the chip text view and the red-dot view once per inflated item so that binds reuse
     * them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final RoundTextView mQuickFunctionTv;
        final View mRedPointView;

        private ViewHolder(View itemView) {
            super(itemView);
            mQuickFunctionTv = (RoundTextView) ViewHelper.findView(itemView, R.id.chatui_tv_quick_function);
            mRedPointView = ViewHelper.findView(itemView, R.id.quick_function_red_point);
        }
    }
}
