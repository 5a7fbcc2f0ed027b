/*
 * A draggable tag holder on a photo that holds two TagViews showing the same text, one drawn
 * pointing left and one right, with one visible at a time. setup() builds both views, picks the
 * visible one from the TagInfo direction and attaches shared click, delete and touch listeners;
 * resetTagViews and the switch methods need it to have run. Dragging either view moves the whole
 * container within screen bounds and reports each step to an OnTagContainerMovingListener. A tap
 * on a tag already in use opens EditTagViewFragment, whose submit writes back through setText to
 * both views, and AddTagView is asked to remove the container on delete.
 */
package com.ke.libcore.support.photo.addtag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ke.libcore.core.util.LogUtils;
import com.ke.libcore.core.util.UiUtils;
import com.ke.libcore.core.widget.TitleBar;
import com.ke.libcore.support.base.EngineBaseActivity;
import com.ke.libcore.support.net.bean.photo.ImageTagBean;
import com.ke.libcore.support.net.bean.photo.TagInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TagContainer extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * mStartX/mStartY keep the raw touch point from ACTION_DOWN to measure total travel at
     * ACTION_UP; lastRawX/lastRawY move with every ACTION_MOVE to give per-step deltas.
     */
    private int mStartX;
    private int mStartY;
    private TagView leftTagView;
    private TagView rightTagView;
    private AddTagView addTagView;
    private OnTagContainerMovingListener movingListener;
    private int mStatusBarHeight;
    /**
     * Last position computed while dragging; rightMargin and bottomMargin receive the right and
     * bottom edge coordinates, not distances from the parent's edges.
     */
    public int leftMargin, topMargin, rightMargin, bottomMargin;
    private Context mContext;
    /**
     * Screen size in pixels, used as the drag bounds; both stay 0 if no WindowManager is returned.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int lastRawX;
    private int lastRawY;

    public TagContainer(Context context) {
        this(context, null);
    }

    /**
     * Reports the click as handled whatever super.performClick returns.
     */
    public boolean performClick() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3425, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        super.performClick();
        return true;
    }

    /**
     * The first tap on a tag not in use clears the other tags' states through addTagView, then
     * selects it and marks it used; a tap on a tag already in use opens the editor. The context is
     * cast to EngineBaseActivity, so the container has to live in one.
     */
    private TagView.OnTagClickListener tagViewListener = new TagView.OnTagClickListener() {
        @Override
        public void onTagClick(View v, TagInfo tagInfo) {
            if (PatchProxy.proxy(new Object[]{v, tagInfo}, this, changeQuickRedirect, false, 3435, new Class[]{View.class, TagInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            TagView tagView = (TagView) v;
            if (tagView.getUsing()) {
                EditTagViewFragment.show(((EngineBaseActivity)getContext()).getSupportFragmentManager(), TagContainer.this);
            } else {
                addTagView.clearTagStates();
                tagView.select();
                tagView.setUsing(true);
            }
        }
    };

    private TagView.OnTagDeleteListener tagDeleteListener = new TagView.OnTagDeleteListener() {
        @Override
        public void onTagDelete(View v, TagInfo tagInfo) {
            if (PatchProxy.proxy(new Object[]{v, tagInfo}, this, changeQuickRedirect, false, 3436, new Class[]{View.class, TagInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            // Hides this container and asks AddTagView to remove it.
            TagContainer.this.setVisibility(View.INVISIBLE);
            addTagView.removeTagContainer(TagContainer.this);
        }
    };

    public TagContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setVisibility(View.VISIBLE);
        initScreenMetrics();
    }


    private void initScreenMetrics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3426, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            // The size comes from the resources' display metrics; the WindowManager is only
            // checked for null.
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }

        mStatusBarHeight = TitleBar.getStatusBarHeight();
    }


    public TagView getCurrentTagView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3427, new Class[0], TagView.class);
        if (proxyResult.isSupported) {
            return (TagView) proxyResult.result;
        }
        // Returns the visible view, trying the left one first; null before setup or when neither
        // is visible. If setup's direction matched neither case, both stay visible and the left
        // one is returned.
        if (leftTagView != null && rightTagView != null) {
            if (leftTagView.getVisibility() == View.VISIBLE) {
                LogUtils.errorTagged(TagContainer.class.getSimpleName(), "当前显示的是：左向布局");
                return leftTagView;
            }
            if (rightTagView.getVisibility() == View.VISIBLE) {
                LogUtils.errorTagged(TagContainer.class.getSimpleName(), "当前显示的是：右向布局");
                return rightTagView;
            }
        }
        return null;
    }


    public String getText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3428, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Gives "" instead of null when no view is visible, so the editor always gets a string.
        return getCurrentTagView() == null ? "" : getCurrentTagView().getText();
    }

    public void setText(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 3429, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both views get the text, so switching sides keeps the same label.
        if (leftTagView != null) {
            leftTagView.setText(content);
        }

        if (rightTagView != null) {
            rightTagView.setText(content);
        }
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 3437, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            // Only ACTION_UP after a drag returns true; a tap that moves 5px or less on each axis
            // returns false, so the tag's own click handling still sees the event.
            boolean result = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Touch start and end are broadcast through the TagListenerManager singleton.
                    TagListenerManager.getInstance().dispatchShow();
                    mStartX = lastRawX = (int) event.getRawX();
                    mStartY = lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    TagListenerManager.getInstance().dispatchHide();
                    // The position placed by layout() during the drag is turned into left/top
                    // margins, so the next layout pass keeps it instead of moving the container
                    // back.
                    TagContainer.this.setLayoutParams(createLayoutParams(TagContainer.this.getLeft(), TagContainer.this.getTop(), 0, 0));

                    float left = event.getRawX();
                    float top = event.getRawY();
                    // a move of more than 5px counts as a drag and consumes the event
                    result = Math.abs(left - mStartX) > 5 || Math.abs(top - mStartY) > 5;

                    LogUtils.error("TagContainer信息：leftMargin = " + leftMargin + ",rightMargint = " + rightMargin + ",topMargin = " + topMargin + ",bottomMargin = " + bottomMargin);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are measured from the previous event, not from the start: lastRawX
                    // 100, raw X 112 and getLeft() 50 give left2 = 62.
                    int dx = (int) event.getRawX() - lastRawX;
                    int dy = (int) event.getRawY() - lastRawY;

                    int left2 = dx + getLeft();
                    if (left2 < 0) {
                        left2 = 0;
                    }

                    // Horizontal clamp: width 200, screen 1080, left2 900 gives right 1100,
                    // clamped to 1080, so left2 becomes 880.
                    int right = left2 + getWidth();
                    if (right > mScreenWidth) {
                        right = mScreenWidth;
                        left2 = right - getWidth();
                    }


                    int top2 = dy + getTop();

                    if (top2 < 0) {
                        top2 = 0;
                    }


                    // keep the bottom edge 142dp + 25dp above the screen bottom
                    int bottom2 = top2 + getHeight();
                    // At density 3 the limit is 2340 - 426 - 75 = 1839 on a 2340px screen; a
                    // 100px-high tag with top2 1800 is pulled up to top2 1739.
                    if (bottom2 > mScreenHeight - UiUtils.dip2px(mContext, 142) - UiUtils.dip2px(mContext, 25)) {
                        bottom2 = mScreenHeight - UiUtils.dip2px(mContext, 142) - UiUtils.dip2px(mContext, 25);
                        top2 = bottom2 - getHeight();
                    }

                    leftMargin = left2;
                    rightMargin = right;
                    bottomMargin = bottom2;
                    topMargin = top2;

                    // The listener runs after the margin fields are updated but before layout(),
                    // so getLeft()/getTop() still return the old position at that point.
                    if (movingListener != null) {
                        movingListener.onTagMoved(TagContainer.this);
                    }

                    TagContainer.this.layout(left2, top2, right, bottom2);

                    // Taken after the move so the next delta starts from this event.
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();

                    break;
                default:
            }
            return result;
        }
    };


    public void setup(AddTagView addTagView, TagInfo tagInfo, ImageTagBean.LabelBean labelBean) {
        if (PatchProxy.proxy(new Object[]{addTagView, tagInfo, labelBean}, this, changeQuickRedirect, false, 3430, new Class[]{AddTagView.class, TagInfo.class, ImageTagBean.LabelBean.class}, Void.TYPE).isSupported) {
            return;
        }
        this.addTagView = addTagView;

        leftTagView = new TagViewLeft(getContext(), null);
        rightTagView = new TagViewRight(getContext(), null);

        switch (tagInfo.direct) {
            case Left:
                leftTagView.setVisibility(View.VISIBLE);
                rightTagView.setVisibility(View.INVISIBLE);
                break;

            case Right:
                leftTagView.setVisibility(View.INVISIBLE);
                rightTagView.setVisibility(View.VISIBLE);
                break;

            default:
        }

        // Each view gets its own TagInfo with a fixed direction, copying only bname from the given
        // info.
        TagInfo leftInfo = new TagInfo();
        leftInfo.direct = TagInfo.Direction.Left;
        leftInfo.bname = tagInfo.bname;
        leftTagView.setData(leftInfo);

        TagInfo rightInfo = new TagInfo();
        rightInfo.direct = TagInfo.Direction.Right;
        rightInfo.bname = tagInfo.bname;
        rightTagView.setData(rightInfo);

        leftTagView.setLabelBean(labelBean);
        rightTagView.setLabelBean(labelBean);


        leftTagView.setTagViewListener(tagViewListener);
        rightTagView.setTagViewListener(tagViewListener);

        leftTagView.setTagViewDeleteListener(tagDeleteListener);
        rightTagView.setTagViewDeleteListener(tagDeleteListener);

        leftTagView.setOnTouchListener(touchListener);
        rightTagView.setOnTouchListener(touchListener);

        // Both views are added with zero margins at the container's top-left, so the hidden one
        // sits under the visible one.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);

        addView(leftTagView, params);
        addView(rightTagView, params);
    }


    public void resetTagViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3431, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Deselects both views and marks neither as used, so the next tap only selects the tag.
        leftTagView.deselect();
        leftTagView.setUsing(false);

        rightTagView.deselect();
        rightTagView.setUsing(false);
    }

    // 使用右边布局
    public void switchToRight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3432, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The right view takes over the left view's selected and used state before it is shown, so
        // a selected tag stays selected after switching sides.
        leftTagView.setVisibility(View.INVISIBLE);

        if (leftTagView.getUsing()) {
            rightTagView.select();
            rightTagView.setUsing(true);
        } else {
            rightTagView.deselect();
            rightTagView.setUsing(false);
        }

        rightTagView.setVisibility(View.VISIBLE);
    }

    public void switchToLeft() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Mirror of switchToRight: the left view inherits the right view's state, then becomes the
        // visible one.
        rightTagView.setVisibility(View.INVISIBLE);

        if (rightTagView.getUsing()) {
            leftTagView.select();
            leftTagView.setUsing(true);
        } else {
            leftTagView.deselect();
            leftTagView.setUsing(false);
        }

        leftTagView.setVisibility(View.VISIBLE);
    }

    private LayoutParams createLayoutParams(int left, int top, int right, int bottom) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 3434, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, LayoutParams.class);
        if (proxyResult.isSupported) {
            return (LayoutParams) proxyResult.result;
        }
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Arguments are margins in left, top, right, bottom order; the touch handler passes 0 for
        // right and bottom, so only left and top place the container.
        params.setMargins(left, top, right, bottom);
        return params;
    }

    public void setTagContainerMovingListener(OnTagContainerMovingListener movingListener) {
        this.movingListener = movingListener;
    }

    /**
     * Called on every drag step with the moved container.
     */
    public interface OnTagContainerMovingListener {
        void onTagMoved(View v);
    }
}
