/*
 * Stands in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry
 * serves. Own code, written from its callers (AttachExample, NewsAttach): the activity's content
 * moves into this view above an inflated menu; showing the menu slides the content right so that
 * behindOffset px of it stay in view; a horizontal drag does the same while sliding is enabled.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	FrameLayout above;
	View behind;
	Drawable shadow;
	int touchMode, shadowWidth, behindOffset;
	float fade;
	boolean showing, enabled = true, dragging;
	float downX, downY, startT;
	int slop;

	public SlidingMenu(Context context) {
		super(context);
		above = new FrameLayout(context);
		above.setClickable(true); // touches on the content never reach the menu behind
		addView(above);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(Drawable d) {
		shadow = d;
	}

	public void setBehindOffset(int offset) {
		behindOffset = offset;
	}

	public void setFadeDegree(float f) {
		fade = f;
	}

	/** Moves the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View v = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(v);
		}
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowBackground });
		above.setBackground(a.getDrawable(0));
		a.recycle();
		content.addView(this);
	}

	/** Inflates the menu behind the content, in the part the open content leaves free. */
	public void setMenu(int layout) {
		if (behind != null)
			removeView(behind);
		behind = LayoutInflater.from(getContext()).inflate(layout, this, false);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.rightMargin = behindOffset;
		addView(behind, 0, lp);
		open(above.getTranslationX());
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void showMenu() {
		showing = true;
		open(getWidth() - behindOffset);
	}

	public void showContent() {
		showing = false;
		open(0);
	}

	public void toggle() {
		toggle(!showing);
	}

	void toggle(boolean menu) {
		if (menu)
			showMenu();
		else
			showContent();
	}

	public void setSlidingEnabled(boolean b) {
		enabled = b;
	}

	void open(float t) {
		above.setTranslationX(t);
		if (behind != null)
			behind.setAlpha(1 - fade * (1 - t / Math.max(1, getWidth() - behindOffset)));
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enabled)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startT = above.getTranslationX();
			dragging = false;
			return showing && downX >= startT; // a touch on the open content closes the menu
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			dragging = Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (showing ? dx < 0 : dx > 0);
			return dragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enabled)
			return false;
		float max = getWidth() - behindOffset;
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(dx) > slop)
				dragging = true;
			if (dragging)
				open(Math.max(0, Math.min(max, startT + dx)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging)
				toggle(above.getTranslationX() > max / 2);
			else if (showing && downX >= startT)
				showContent();
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null) {
			int t = (int) above.getTranslationX();
			shadow.setBounds(t - shadowWidth, 0, t, getHeight());
			shadow.draw(canvas);
		}
	}
}
