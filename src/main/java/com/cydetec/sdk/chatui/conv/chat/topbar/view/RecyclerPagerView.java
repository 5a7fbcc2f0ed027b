/*
 * Horizontal banner carousel built on RecyclerView with a LinearLayoutManager. It auto-advances
 * one item per interval and snaps the nearest item to the screen centre after flings and when
 * scrolling settles. It then reports the chosen position to an OnPageChangeListener. Auto-play is
 * a self-rescheduling main-thread Handler message: startPlay posts the first step, showNextPage
 * advances and reposts, and stopPlay clears the flag and removes pending steps. Touch down pauses
 * play and up or cancel restarts it, while detaching remembers whether play was on so attaching
 * can resume it.
 */
package com.cydetec.sdk.chatui.conv.chat.topbar.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.log.Logg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 轮播组件
 */
public class RecyclerPagerView extends RecyclerView implements Handler.Callback {
	private static final String TAG = "RecyclerPagerView";
	private static final long TASK_TIMEOUT = 2000;
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * What-code of the auto-play message; handleMessage reacts to it and stopPlay removes it.
	 */
	private final int MSG_PLAY_NEXT = 112233;
	/**
	 * Whether auto-play is active; showNextPage stops rescheduling as soon as it reads false.
	 */
	private volatile boolean isPlaying = false;
	/**
	 * Snapshot of isPlaying taken in onDetachedFromWindow and read by onAttachedToWindow to decide
	 * whether to restart play.
	 */
	private boolean lastIsPlayState = false;
	public OnPageChangeListener onPageChangeListener;
	/**
	 * Last position reported to the listener, -1 until one is reported; setAdapter jumps back to
	 * it, or to 0 while it is still -1.
	 */
	private int realPosition = -1;

	/**
	 * Set true when an auto-play step starts, and cleared when scrolling settles with both edge
	 * views laid out or on an instant jump.
	 */
	public boolean isScrolling = false;

	/**
	 * Auto-play delay in milliseconds, used both for the first step and between steps.
	 */
	public long mInterval = 2000;

	/**
	 * Bound to the main looper with this view as callback, so every auto-play step runs on the UI
	 * thread.
	 */
	private final Handler mRecyclerHandler;

	private float mDownX;
	private float mDownY;
	/**
	 * Height cap applied in onMeasure; 0 means no cap.
	 */
	private int mMaxHeight;
	/**
	 * Largest height recorded by onSizeChanged; only setMaxItemHeight can lower it.
	 */
	private int mMaxItemHeight;

	public RecyclerPagerView(Context context) {
		this(context, null);
	}

	public RecyclerPagerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecyclerPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRecyclerHandler = new Handler(Looper.getMainLooper(), this);
	}

	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	/**
	 * Adds one extra second to the requested value, e.g. 3 seconds gives 4000 ms; zero or negative
	 * input leaves the interval unchanged.
	 */
	public void setInterval(int seconds) {
		if (seconds > 0) {
			mInterval = seconds * 1000L + 1000;
		}
	}

	/**
	 * Index of the first visible item as found by the LinearLayoutManager; a layout manager of any
	 * other type makes the cast throw ClassCastException.
	 */
	public int getCurrentItem() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10985, new Class[0], Integer.TYPE);
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		} else {
			LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
			return layoutManager.findFirstVisibleItemPosition();
		}
	}

	/**
	 * A missing adapter or a position at or beyond the item count is ignored. An instant jump
	 * clears isScrolling at once, while a smooth one leaves that to onScrollStateChanged when
	 * scrolling goes idle.
	 */
	public void setCurrentItem(int position, boolean isSmoothScroll) {
		if (PatchProxy.proxy(new Object[]{new Integer(position), new Byte(isSmoothScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10986, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		} else {
			Adapter adapter = getAdapter();
			if (adapter != null && adapter.getItemCount() > position) {
				if (!isSmoothScroll) {
					scrollToPosition(position);
					isScrolling = false;
				} else {
					smoothScrollToPosition(position);
				}
			}
		}
	}

	/**
	 * Defaults to a smooth scroll.
	 */
	public void setCurrentItem(int position) {
		if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10987, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		} else {
			setCurrentItem(position, true);
		}
	}

	/**
	 * Replaces free flinging with a snap: it smooth-scrolls so one item is centred, reports it and
	 * returns true. It returns false, with no scroll, when either edge view is not laid out.
	 */
	public boolean fling(int velocityX, int velocityY) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(velocityX), new Integer(velocityY)}, this, changeQuickRedirect, false, 10988, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		} else {
			LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
			int mScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
			int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
			View lastView = layoutManager.findViewByPosition(lastVisibleItemPosition);
			int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
			View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
			if (lastView == null || firstView == null) {
				Logg.i(TAG, "fling break cased by lastView or firstView is NULL, lastVisibleItemPosition = " + lastVisibleItemPosition + ";firstVisibleItemPosition = " + firstVisibleItemPosition);
				return false;
			} else {
				// Left edge the last visible item would have, and right edge the first would have,
				// if centred on screen; e.g. screen 1080 and item 800 give a left of 140 and a
				// right of 940.
				int lastViewWillSnapLeft = (mScreenWidth - lastView.getWidth()) / 2;
				int firstViewWillSnapRight = (mScreenWidth - firstView.getWidth()) / 2 + firstView.getWidth();
				int lastViewRealLeft = lastView.getLeft();
				int firstViewRealRight = firstView.getRight();
				// Scrolling by distanceWillScrollLeft moves content left until the last item is
				// centred; scrolling by minus distanceWillScrollRight moves content right until
				// the first item is centred.
				int distanceWillScrollLeft = lastViewRealLeft - lastViewWillSnapLeft;
				int distanceWillScrollRight = firstViewWillSnapRight - firstViewRealRight;
				// Under 1500 px/s: if the last item starts right of centre, the first is centred.
				// Else, if the first item's right edge is at or right of centre, positive velocity
				// centres the first item and negative the last. Otherwise the last item is
				// centred. Faster flings centre the last item for positive velocity and the first
				// for negative.
				if (Math.abs(velocityX) < 1500) {
					if (lastViewRealLeft > mScreenWidth / 2) {
						smoothScrollBy(-distanceWillScrollRight, 0);
					} else if (firstViewRealRight >= mScreenWidth / 2) {
						if (velocityX > 0) {
							smoothScrollBy(-distanceWillScrollRight, 0);
						} else {
							smoothScrollBy(distanceWillScrollLeft, 0);
						}
					} else {
						smoothScrollBy(distanceWillScrollLeft, 0);
						// The last item is taken to be first+1, so the reported position is
						// incremented rather than read from lastVisibleItemPosition.
						firstVisibleItemPosition++;
					}
				} else if (velocityX > 0) {
					smoothScrollBy(distanceWillScrollLeft, 0);
					firstVisibleItemPosition++;
				} else {
					smoothScrollBy(-distanceWillScrollRight, 0);
				}
				// realPosition is updated only when a listener is set.
				if (onPageChangeListener != null) {
					realPosition = firstVisibleItemPosition;
					onPageChangeListener.onPageSelection(firstVisibleItemPosition);
				}
				return true;
			}
		}
	}

	/**
	 * Only the idle state (0) does work. It snaps with the same edge arithmetic as fling but
	 * without velocity, reports the centred item and clears isScrolling.
	 */
	public void onScrollStateChanged(int state) {
		if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 10989, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		} else {
			super.onScrollStateChanged(state);
			if (state == 0) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
				int mScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
				View lastView = layoutManager.findViewByPosition(lastVisibleItemPosition);
				int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
				View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
				// If either edge view is missing, nothing is reported and isScrolling keeps its
				// value.
				if (lastView != null && firstView != null) {
					int lastViewWillSnapLeft = (mScreenWidth - lastView.getWidth()) / 2;
					int firstViewWillSnapRight = (mScreenWidth - firstView.getWidth()) / 2 + firstView.getWidth();
					int lastViewRealLeft = lastView.getLeft();
					int firstViewRealRight = firstView.getRight();
					int distanceWillScrollLeft = lastViewRealLeft - lastViewWillSnapLeft;
					int distanceWillScrollRight = firstViewWillSnapRight - firstViewRealRight;
					// The reported page is held in lastVisibleItemPosition: the first item in this
					// branch, last visible as found when the first item's right edge is left of
					// centre, else the first item.
					if (lastViewRealLeft > mScreenWidth / 2) {
						smoothScrollBy(-distanceWillScrollRight, 0);
						lastVisibleItemPosition = firstVisibleItemPosition;
					} else if (firstViewRealRight < mScreenWidth / 2) {
						smoothScrollBy(distanceWillScrollLeft, 0);
					} else {
						lastVisibleItemPosition = firstVisibleItemPosition;
					}
					if (onPageChangeListener != null) {
						realPosition = lastVisibleItemPosition;
						onPageChangeListener.onPageSelection(lastVisibleItemPosition);
					}
					isScrolling = false;
				}
			}
		}
	}

	/**
	 * Returns false, so the Handler's own handleMessage still runs after this callback.
	 */
	public boolean handleMessage(Message msg) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 10990, new Class[]{Message.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		} else {
			if (msg.what == MSG_PLAY_NEXT) {
				showNextPage();
			}

			return false;
		}
	}

	/**
	 * One auto-play step does nothing once isPlaying is false and turns play off when the adapter
	 * is missing or empty. Otherwise it smooth-scrolls to the item after the first visible one, or
	 * to item 0 when none is visible, and queues the next step after mInterval.
	 */
	private void showNextPage() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10991, new Class[0], Void.TYPE).isSupported) {
			return;
		} else if (!isPlaying) {
		} else if (!this.canRecyclePlaying()) {
			isPlaying = false;
		} else {
			isScrolling = true;
			Adapter adapter = getAdapter();
			int currentItem = getCurrentItem();
			if (adapter != null && adapter.getItemCount() > 0) {
				if (currentItem == -1) {
					setCurrentItem(0);
				} else {
					setCurrentItem(currentItem + 1);
				}
			}
			mRecyclerHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, mInterval);
		}
	}

	/**
	 * A running chain is stopped first so pending steps are removed before a new one is queued;
	 * the first step comes only after one full interval.
	 */
	public void startPlay() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10992, new Class[0], Void.TYPE).isSupported) {
			return;
		} else {
			if (isPlaying) {
				stopPlay();
			}

			if (!canRecyclePlaying()) {
				isPlaying = false;
			} else {
				isPlaying = true;
				mRecyclerHandler.sendEmptyMessageDelayed(MSG_PLAY_NEXT, mInterval);
			}
		}
	}

	/**
	 * After a non-empty adapter is set, it jumps without animation to realPosition, which is set
	 * to 0 first if nothing was reported yet.
	 */
	public void setAdapter(Adapter adapter) {
		if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 10993, new Class[]{Adapter.class}, Void.TYPE).isSupported) {
			return;
		} else {
			super.setAdapter(adapter);
			if (canRecyclePlaying()) {
				if (realPosition == -1) {
					realPosition = 0;
				}

				setCurrentItem(realPosition, false);
			}
		}
	}

	public void setMaxHeight(int maxHeight) {
		if (PatchProxy.proxy(new Object[]{new Integer(maxHeight)}, this, changeQuickRedirect, false, 10994, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		} else {
			this.mMaxHeight = maxHeight;
			this.requestLayout();
		}
	}

	/**
	 * A positive mMaxHeight replaces the parent's height spec with AT_MOST that value; e.g. 300
	 * lets the content measure up to 300 px.
	 */
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 10995, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		} else {
			if (this.mMaxHeight > 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.mMaxHeight, MeasureSpec.AT_MOST);
			}

			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * True for any adapter holding at least one item, so a single item is enough for auto-play.
	 */
	private boolean canRecyclePlaying() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10996, new Class[0], Boolean.TYPE);
		if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		} else {
			Adapter adapter = getAdapter();
			return adapter != null && adapter.getItemCount() >= 1;
		}
	}

	public void stopPlay() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10997, new Class[0], Void.TYPE).isSupported) {
			return;
		} else {
			isPlaying = false;
			mRecyclerHandler.removeMessages(MSG_PLAY_NEXT);
		}
	}

	/**
	 * Resumes auto-play only if it was running at the last detach.
	 */
	public void onAttachedToWindow() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10998, new Class[0], Void.TYPE).isSupported) {
			return;
		} else {
			super.onAttachedToWindow();
			if (lastIsPlayState) {
				startPlay();
			}
		}
	}

	/**
	 * Records the play state before stopping it, so no step fires while the view is off-window.
	 */
	public void onDetachedFromWindow() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10999, new Class[0], Void.TYPE).isSupported) {
			return;
		} else {
			super.onDetachedFromWindow();
			lastIsPlayState = isPlaying;
			stopPlay();
		}
	}

	/**
	 * A finger down pauses auto-play and records the down point; up or cancel restarts it with a
	 * full interval. A move asks the parent not to intercept the rest of the gesture. The event
	 * always reaches super.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 11000, new Class[]{MotionEvent.class}, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		} else {
			switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					event.getX();
					event.getY();
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_DOWN:
					this.stopPlay();
					mDownX = event.getX();
					mDownY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					this.startPlay();
					break;
				case MotionEvent.ACTION_CANCEL:
					this.startPlay();
					break;
				default:
					break;
			}
			return super.dispatchTouchEvent(event);
		}
	}

	/**
	 * Keeps mMaxItemHeight at the largest height this view has had; shrinking never lowers it.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (PatchProxy.proxy(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 11001, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		} else {
			Logg.d(TAG, "h = " + h + ";oldH = " + oldh);
			if (h > mMaxItemHeight){
				mMaxItemHeight = h;
			}
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}

	public int getMaxItemHeight() {
		return mMaxItemHeight;
	}

	public void setMaxItemHeight(int mMaxItemHeight) {
		this.mMaxItemHeight = mMaxItemHeight;
	}

	/**
	 * Called from fling and from the idle scroll state with the position being snapped to centre.
	 */
	public interface OnPageChangeListener {
		void onPageSelection(int position);
	}
}
