// Stand-in for com.slidingmenu.lib.SlidingMenu (the SlidingMenu library, not served by a
// registry): a small working sliding menu. attachToActivity moves the activity's content into
// it, setMenu inflates the menu behind the content, toggle() slides the content aside to show the
// menu and back; a horizontal fling opens or closes it where the touch mode above allows.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Touch modes above: 0 a margin at the menu's edge, 1 the full screen, 2 none. */
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout menu;
	private final GestureDetector flings;
	private View content;
	private int mode;
	private int touchMode;
	private int behindWidth;
	private boolean open;

	public SlidingMenu(Context context) {
		super(context);
		menu = new FrameLayout(context);
		menu.setVisibility(INVISIBLE);
		addView(menu);
		flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
				if (Math.abs(vx) <= Math.abs(vy)) {
					return false;
				}
				// Mode 0 has the menu on the left: a fling to the right opens it.
				boolean opening = (vx > 0) == (mode == 0);
				if (opening != open && (open || touchAllowed(down.getX()))) {
					toggle();
				}
				return true;
			}
		});
	}

	private boolean touchAllowed(float x) {
		float margin = 48 * getResources().getDisplayMetrics().density;
		return touchMode == TOUCHMODE_FULLSCREEN
				|| touchMode == 0 && (mode == 0 ? x < margin : x > getWidth() - margin);
	}

	private void placeMenu() {
		menu.setLayoutParams(new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT,
				mode == 0 ? Gravity.LEFT : Gravity.RIGHT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		placeMenu();
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchMode = touchMode;
	}

	public void setBehindWidthRes(int res) {
		behindWidth = getResources().getDimensionPixelSize(res);
		placeMenu();
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		addView(content);
		parent.addView(this);
	}

	public void setMenu(int res) {
		LayoutInflater.from(getContext()).inflate(res, menu, true);
	}

	public void toggle() {
		open = !open;
		menu.setVisibility(open ? VISIBLE : INVISIBLE);
		content.setTranslationX(open ? (mode == 0 ? behindWidth : -behindWidth) : 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		flings.onTouchEvent(event);
		super.dispatchTouchEvent(event);
		return true;
	}
}
