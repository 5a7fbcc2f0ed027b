/*
 * Shows adapter items as equal-width slots laid out left to right with fixed spacing, keeping only
 * the items near the visible window attached and pooling the holders of detached ones by view
 * type. onMeasure calls refresh, which recycles every child and fills from position 0. Drags and
 * flings feed pixel deltas into applyScrollDelta, which moves the content with scrollBy and adds
 * or removes one child per edge. A fling runs an ObjectAnimator on the autoScrollX property, and
 * its setter turns each animated value into a further delta.
 */
package com.tmall.wireless.vaf.virtualview.view.gallery;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.tmall.wireless.vaf.virtualview.core.Adapter;
import com.tmall.wireless.vaf.virtualview.container.Container;

import java.util.ArrayList;
import java.util.List;

public class GalleryView extends ViewGroup {

    public interface OnScrollListener {
        void onScroll(int scrollPosition, int maxScroll);
    }

    protected OnScrollListener listener;
    protected Adapter adapter;

    /**
     * Pools of detached holders keyed by adapter view type. add takes from the front and
     * recycleView drops from the front, so the oldest pooled holder goes first either way.
     */
    protected SparseArray<List<Adapter.ViewHolder>> recycledViews = new SparseArray<>();

    private int mWidth;
    // 1 means horizontal, anything else vertical
    private int mOrientation = 1;
    private int itemWidth;
    private int spacing;

    private int itemCount;
    private int maxScroll;

    private int scrollPosition;
    /**
     * Width of attached content hidden past the left edge; rightOffset is the same past the right
     * edge and is negative when all items fit. Scrolling moves width from one to the other.
     */
    private int leftOffset;
    private int rightOffset;
    private int minEdgeOffset;
    private int maxEdgeOffset;
    /**
     * Adapter positions of the first and last attached children; child index 0 holds firstIndex.
     */
    private int firstIndex;
    private int lastIndex;
    private int downX;
    private int downY;
    /**
     * Advanced only by the applied, possibly clamped delta. After pushing past an end, the finger
     * must come back to where clamping began before the content moves again.
     */
    private int lastTouchX;
    private int pointerId;
    private VelocityTracker mVelocityTracker;
    private int maxFlingVelocity;
    private ObjectAnimator flingAnimator;
    /**
     * Sign of the latest drag step; it picks the fling direction and which end stops the fling.
     */
    private int lastDelta;

    protected int touchStartPos;

    protected boolean needsRefresh = true;
    private int lastAutoScrollX;

    public GalleryView(Context context) {
        super(context);
        maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
    }

    public void setSpan(int span) {
        this.spacing = span;
    }
    
    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }
    
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        // With itemWidth 200, a child is added once an edge's hidden width drops to 100 or less
        // and removed once it reaches 400. Call this before the first measure.
        minEdgeOffset = itemWidth >> 1;
        maxEdgeOffset = itemWidth << 1;
    }

    public void refresh() {
        // Rebuilds only while needsRefresh is set and then clears it, so later measure passes keep
        // the children and scroll state.
        if(needsRefresh) {
            this.removeAll();
            needsRefresh = false;
            itemCount = adapter.getItemCount();
            // For example, 5 items of 100 with spacing 10 in a 300 wide view give 500 + 40 - 300 =
            // 240, a value that is only reported to the listener.
            maxScroll = itemCount * itemWidth + (itemCount - 1) * spacing - mWidth;
            this.initData();
        }
    }

    protected void add(int pos) {
        add(pos, -1);
    }

    /**
     * childIndex -1 appends and 0 prepends. Pooled holders keep their mType, so only new ones set
     * it. recycleView reads the holder back from the item view's tag, so each item view must carry
     * its holder as tag.
     */
    protected void add(int pos, int childIndex) {
        int type = adapter.getType(pos);
        List<Adapter.ViewHolder> views = recycledViews.get(type);
        Adapter.ViewHolder holder;
        if(views!=null && views.size() > 0) {
            holder = views.remove(0);
            holder.mPos = pos;
        }
        else {
            holder = adapter.onCreateViewHolder(type);
            holder.mType = type;
            holder.mPos = pos;
        }

        adapter.onBindViewHolder(holder, pos);
        if(childIndex < 0) {
            this.addView(holder.mItemView);
        } else {
            this.addView(holder.mItemView, childIndex);
        }
    }

    private void initData() {
        if(adapter == null) {
            return;
        }

        int count = adapter.getItemCount();
        if (count <= 0) {
            return;
        }

        this.leftOffset = 0;
        this.firstIndex = 0;
        this.scrollPosition = 0;

        int width = mWidth;
        int pos = 0;
        int sum = 0;
        int last = count - 1;
        // Fills until one extra slot lies past the right edge. With width 300, item 100 and
        // spacing 10, the target is 410 and the sums run 110, 220, 330, 440, so lastIndex is 3 and
        // rightOffset is 140. Two items give a sum of 210 and a rightOffset of -90.
        int target = width + this.itemWidth + this.spacing;
        this.lastIndex = last;
        while (pos < count) {
            this.add(pos);

            sum += this.itemWidth;
            if(pos < last) {
                sum += this.spacing;
            }

            if(sum >= target) {
                this.lastIndex = pos;
                break;
            }

            pos++;
        }

        this.rightOffset = sum - width;
    }

    protected void removeAll() {
        int childCount = this.getChildCount();
        for(int i = 0; i < childCount; ++i) {
            recycleView(i);
        }

        this.removeAllViews();
    }

    private void remove(int position) {
        // Recycle first, while the child is still at this index.
        this.recycleView(position);
        this.removeViewAt(position);
    }

    private void recycleView(int position) {
        Adapter.ViewHolder holder = (Adapter.ViewHolder)this.getChildAt(position).getTag();
        ((Container)holder.mItemView).getVirtualView().reset();
        List<Adapter.ViewHolder> views = recycledViews.get(holder.mType);
        if(views == null) {
            views = new ArrayList<>();
            recycledViews.put(holder.mType, views);
        }

        if(views.size() >= 5) {
            views.remove(0);
        }
        views.add(holder);
    }

    private void trackVelocity(MotionEvent event) {
        if(mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        mVelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if(mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        handleTouch(event);
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(1 == mOrientation) {
                    touchStartPos = currentX;
                } else {
                    touchStartPos = currentY;
                }
                downX = currentX;
                downY = currentY;
                pointerId = event.getPointerId(0);

                lastTouchX = currentX;

                if(flingAnimator != null) {
                    flingAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = currentX - downX;
                int dy = currentY - downY;
                result = true;
                // Intercepts only when total travel from the down point is larger along the scroll
                // axis than across it, then stops the parent from taking the gesture.
                if (1 == mOrientation) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        // 如果是水平滑动，就disallow父View拦截操作
                        getParent().requestDisallowInterceptTouchEvent(result);
                        return result;
                    }
                } else {
                    if (Math.abs(dy) > Math.abs(dx)) {
                        // 如果是垂直滑动，就disallow父View拦截操作
                        getParent().requestDisallowInterceptTouchEvent(result);
                        return result;
                    }
                }

                break;
        }

        return false;
    }

    private void applyScrollDelta(int delta) {
        // A positive delta moves content right and is limited by leftOffset, so leftOffset 30 with
        // delta 50 scrolls only 30.
        if(delta < 0) {
            if(rightOffset + delta < 0) {
                // Math.min holds the delta at 0 when rightOffset is negative, so a list that fits
                // never scrolls left.
                delta = Math.min(0, -rightOffset);
            }
        } else if(delta > 0) {
            if(leftOffset - delta < 0) {
                delta = leftOffset;
            }
        } else {
            return;
        }

        if(delta != 0) {
            scrollPosition -= delta;
            lastTouchX += delta;

            scrollBy(-delta, 0);
            leftOffset -= delta;
            rightOffset += delta;

            if(listener != null) {
                listener.onScroll(scrollPosition, maxScroll);
            }
        }

        if(leftOffset >= maxEdgeOffset) {
            if(firstIndex < getChildCount() - 1) {
                this.remove(0);
                firstIndex++;
                leftOffset -= itemWidth + spacing;
                // After child 0 is removed, onLayout shifts the remaining children one slot left,
                // so the scroll offset drops by a slot to keep them in place on screen. The
                // prepend branch compensates the other way.
                scrollBy(-itemWidth-spacing, 0);
            }
        }
        else if(leftOffset <= minEdgeOffset) {
            if(firstIndex > 0) {
                firstIndex--;
                this.add(firstIndex, 0);
                this.scrollBy(itemWidth + spacing, 0);
                leftOffset += itemWidth + spacing;
            }
        }

        if(rightOffset >= maxEdgeOffset) {
            if(lastIndex > 0) {
                // Removing the last child moves no other child, so the right side needs no
                // compensation.
                this.remove(getChildCount() - 1);
                lastIndex--;
                rightOffset -= itemWidth + spacing;
            }
        }
        else if(rightOffset <= minEdgeOffset) {
            if(lastIndex < itemCount - 1) {
                lastIndex++;
                this.add(lastIndex);
                rightOffset += itemWidth + spacing;
            }
        }
    }

    /**
     * Each animator frame applies the change from the previous value, so frames 40 and then 28
     * apply -12.
     */
    public void setAutoScrollX(int autoScrollX) {
        int delta = autoScrollX - lastAutoScrollX;
        applyScrollDelta(delta);
        // Stops the fling at the end it is heading toward.
        if(lastDelta < 0) {
            if(rightOffset == 0) {
                flingAnimator.cancel();
            }
        } else {
            if(leftOffset == 0) {
                flingAnimator.cancel();
            }
        }

        lastAutoScrollX = autoScrollX;
    }

    private void handleTouch(MotionEvent event) {
        int currentX = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = currentX;

                if(flingAnimator != null) {
                    flingAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                lastDelta = currentX - lastTouchX;
                applyScrollDelta(lastDelta);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1, maxFlingVelocity);
                float xV = mVelocityTracker.getXVelocity(pointerId);
                mVelocityTracker.getYVelocity(pointerId);
                int xVel = (int) xV;

                // The start value is |velocity × last delta| with its sign opposite the drag. A
                // leftward drag with xV -2 and lastDelta -20 gives 40, and animating 40 to 0
                // yields negative deltas. Speeds below 1 px/ms truncate to 0.
                xVel *= lastDelta;
                if(lastDelta > 0) {
                    xVel = -xVel;
                }

                // Seeding with the start value keeps the first frame from jumping.
                lastAutoScrollX = xVel;

                flingAnimator = ObjectAnimator.ofInt(this, "autoScrollX", new int[]{xVel, 0});
                flingAnimator.setInterpolator(new DecelerateInterpolator());
                flingAnimator.setDuration(300).start();

                this.releaseVelocityTracker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // refresh needs mWidth, so it runs here before the children are measured.
        this.mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.refresh();

        this.measureChildren(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        this.setMeasuredDimension(this.mWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        // Children always run left to right.
        int top = this.getPaddingTop();
        int bottom = b - t - top - this.getPaddingBottom();
        int left = this.getPaddingLeft();
        for(int index = 0; index < count; ++index) {
            View v = this.getChildAt(index);
            // Slot i starts at left padding + i × (itemWidth + spacing); scrolling never changes
            // it.
            v.layout(left, top, left + this.itemWidth, bottom);
            left += this.itemWidth + this.spacing;
        }

    }
}
