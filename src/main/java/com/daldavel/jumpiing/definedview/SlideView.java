/*
 * Slides a centre content view sideways to reveal a left or a right menu: content scrollX below
 * zero exposes the left one, above zero the right one. Both limits are the screen width minus 56
 * dp. onInterceptTouchEvent decides from drag direction, pattern and position whether to claim a
 * horizontal drag. onTouchEvent then follows the finger and, on release, settles open or closed by
 * velocity or distance. Animations run through a Scroller that computeScroll advances frame by
 * frame. setMetrics and the three view setters must be called before any menu call or touch.
 */
package com.daldavel.jumpiing.definedview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SlideView extends RelativeLayout {

	/**
	 * Last finger position, shared by the intercept and touch handlers; drag deltas are measured
	 * from it.
	 */
	private float lastX, lastY;

	private View leftMenuView = null;
	private View rightMenuView = null;
	private View centerContentView = null;
	private int screenWidth;
	private int touchSlop;// minimal drag distance
	private Scroller scroller = new Scroller(getContext());
	private int menuWidthDp = 56;
	private float density;
	private int pattern = 1;// 1: interception depends on scroll state and position; 0: any horizontal drag is intercepted
	private int position = 0;// checked when the center content view is not scrolled: 0 allows dragging right, 2 dragging left
	/**
	 * Set when a drag is claimed and kept until the next ACTION_DOWN clears it; onTouchEvent only
	 * moves content while it is true.
	 */
	private boolean intercepting = true;
	/**
	 * Obtained on the first touch event and reused for later gestures.
	 */
	private VelocityTracker velocityTracker;

	/**
	 * toPosition is a distance added to the current scroll, not a target: from −300,
	 * animateTo(300) ends at 0. It lasts 500 ms, and invalidate starts the computeScroll loop.
	 */
	private void animateTo(int toPosition){
		int xposition = centerContentView.getScrollX();
		scroller.startScroll(xposition, centerContentView.getScrollY(),
				toPosition, 0, 500);
		invalidate();
	}
	
	private void animateTo(int toPosition, int durantion){
		int xposition = centerContentView.getScrollX();
		scroller.startScroll(xposition, centerContentView.getScrollY(),
				toPosition, 0, durantion);
		invalidate();
	}
	/**
	 * With screenWidth 1080 and density 3 this is 1080 − 168 = 912 px; it is 0 until setMetrics
	 * supplies real values.
	 */
	private int getLeftMenuWidth() {
		return (int) (screenWidth - menuWidthDp * density);
	}

	private int getRightMenuWidth() {
		return (int) (screenWidth - menuWidthDp * density);
	}

	/**
	 * Animates the content back to scroll 0 from either side; at 0 nothing happens.
	 */
	public void closeMenu() {
		int xscroll = centerContentView.getScrollX();
		if (xscroll < 0) {
			animateTo(-xscroll, 500);
		} else if (xscroll > 0) {
			animateTo(-xscroll, 500);
		}
	}

	public void setMetrics(float density, int screenWidth) {
		this.density = density;
		this.screenWidth = screenWidth;
	}

	/**
	 * From scroll 0 this slides the content to −leftMenuWidth; with the left menu already partly
	 * or fully open it closes instead, so repeated calls toggle.
	 */
	public void openLeftMenu() {
		leftMenuView.setVisibility(View.VISIBLE);
		rightMenuView.setVisibility(View.GONE);
		int xscroll = centerContentView.getScrollX();
		if (xscroll < 0) {
			animateTo(-xscroll, 500);
		} else {
			animateTo(-getLeftMenuWidth(), 500);
		}
	}

	/**
	 * Mirror of openLeftMenu: opens toward +rightMenuWidth, or closes when the right menu is
	 * already showing.
	 */
	public void openRightMenu() {
		leftMenuView.setVisibility(View.GONE);
		rightMenuView.setVisibility(View.VISIBLE);
		int xscroll = centerContentView.getScrollX();
		if (xscroll > 0) {
			animateTo(-xscroll, 500);
		} else {
			animateTo(getRightMenuWidth(),500);
		}
	}

	/**
	 * The framework calls this while drawing; each call moves the content to the Scroller's
	 * current point and invalidates again so the next frame continues until the animation ends.
	 */
	@Override
	public void computeScroll() {

		if (scroller.isFinished())
			return;
		if (!scroller.computeScrollOffset())
			return;
		int oldX = centerContentView.getScrollX();
		int oldY = centerContentView.getScrollY();
		int x = scroller.getCurrX();
		int y = scroller.getCurrY();
		
		if (oldX != x || oldY != y) {
			if (null != centerContentView) {
				centerContentView.scrollTo(x, y);
			}
		}
		invalidate();

	}

	public int getPattern() {
		return pattern;
	}

	public int getPosition() {
		return position;
	}

	public SlideView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public SlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Returning true takes the rest of the gesture away from the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		float dx;
		float upscroll;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			intercepting = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastX moves only on interception, so until a drag is claimed both differences are
			// measured from the ACTION_DOWN point.
			dx = x - lastX;
			upscroll = centerContentView.getScrollX();
			float dx2 = Math.abs(dx);
			float dy2 = Math.abs(y - lastY);
			// A drag counts only once it passes the touch slop and is more horizontal than
			// vertical.
			if (dx2 > touchSlop && dx2 > dy2) {
				if (pattern == 1) {
					// With the left menu open only a leftward, closing drag is taken; with the
					// right menu open only a rightward one.
					if (upscroll < 0) {
						if (dx < 0) {
							intercepting = true;
							// Restarting the delta here keeps the content from jumping by the slop
							// distance on the first move.
							lastX = x;
						}
					} else if (upscroll > 0) {
						if (dx > 0) {
							intercepting = true;
							lastX = x;
						}
					} else {
						// At rest, position 0 takes only rightward drags that open the left menu
						// and 2 only leftward ones; any other position takes none.
						if (position == 0) {
							if (dx > 0) {
								intercepting = true;
								lastX = x;
							}
						} else if (position == 2) {
							if (dx < 0) {
								intercepting = true;
								lastX = x;
							}
						}

					}

				} else if (pattern == 0) {
					intercepting = true;
					lastX = x;
				}
			}
			break;
		}
		return intercepting;
	}

	/**
	 * Always returns true, so this view keeps receiving the gesture it intercepted or that no
	 * child consumed.
	 */
	@Override
	@SuppressLint({"Recycle", "ClickableViewAccessibility"})
	public boolean onTouchEvent(MotionEvent event) {
		if(null==velocityTracker){
        	velocityTracker= VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
		int to = 0;
		int actionmask = event.getAction();
		float x = event.getX();
		float y = event.getY();
		float dx;
		switch (actionmask) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (intercepting) {
				 // A finger moving left gives a positive dx and raises scrollX, revealing the
				 // right menu.
				 dx = lastX - x;
				lastX = x;
				lastY = y;
				float xsc = centerContentView.getScrollX();
				float ysc = centerContentView.getScrollY();
				float x1 = xsc + dx;
				// The clamp keeps the content between −leftMenuWidth and +rightMenuWidth.
				if (x1 < -getLeftMenuWidth()) {
					x1 = -getLeftMenuWidth();
				} else if (x1 > getRightMenuWidth()) {
					x1 = getRightMenuWidth();
				}

				// Only the menu on the exposed side is visible, so the two never show together;
				// scroll 0 counts as the right side.
				if (x1 >= 0) {
					leftMenuView.setVisibility(View.GONE);
					rightMenuView.setVisibility(View.VISIBLE);
				} else {
					leftMenuView.setVisibility(View.VISIBLE);
					rightMenuView.setVisibility(View.GONE);
				}
				centerContentView.scrollTo((int) x1, (int) ysc);
			}

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if(intercepting){
				float xv=0.0f;
				VelocityTracker vel=velocityTracker;
				// Velocity is in pixels per 100 ms, so ±50 means 500 px per second; negative is a
				// leftward fling.
				vel.computeCurrentVelocity(100);
				xv=vel.getXVelocity();
				int xscroll = centerContentView.getScrollX();
				// a fast fling decides the direction, otherwise the nearer end wins
				if (xscroll >= 0) {
					// Example with rightMenuWidth 600 at scroll 400: a leftward fling, or no fling
					// with 400 > 300, gives to = 200 and the menu opens fully; a rightward fling
					// gives −400 and closes it.
					if(xv<-50){
						to=getRightMenuWidth()-xscroll;
					}else if(xv > 50){
						to=-xscroll;
					}else{
						if (xscroll > getRightMenuWidth() / 2) {
							to = getRightMenuWidth() - xscroll;
						} else if (xscroll <= getRightMenuWidth() / 2) {
							to = -xscroll;
						}
					}
				} else {
					// Mirror for the left menu: a rightward fling or passing halfway opens it to
					// −leftMenuWidth, otherwise it closes to 0.
					if(xv>50){
						to=-getLeftMenuWidth()-xscroll;
					}else if(xv<-50){
						to=-xscroll;
					}else{
						if (xscroll < -getLeftMenuWidth() / 2) {
							to = -getLeftMenuWidth() - xscroll;
						} else if (xscroll >= -getLeftMenuWidth() / 2) {
							to = -xscroll;
						}
					}
				}
				animateTo(to);
			}
			break;
		}
		return true;
	}

	/**
	 * Scrolling this layout itself also schedules a redraw; postInvalidate may be called from any
	 * thread.
	 */
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		postInvalidate();
	}

	public void setCenterContentView(View centerContentView) {
		this.centerContentView = centerContentView;
	}

	public void setLeftMenuView(View leftMenuView) {
		this.leftMenuView = leftMenuView;
	}

	/**
	 * Only 1 and 0 select intercept rules; any other value claims no drags.
	 */
	public void setPattern(int pattern) {
		this.pattern = pattern;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setRightMenuView(View rightMenuView) {
		this.rightMenuView = rightMenuView;
	}

}
