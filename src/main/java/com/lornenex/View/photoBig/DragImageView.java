package com.lornenex.View.photoBig;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Photo view: one finger drags it, two fingers zoom it (1x to 3x). It moves and resizes its own
 * bounds, which NewsPhotoAdapter reads (getLeft/getRight) to hand edge drags to the gallery. The
 * picture stays within screen_W x screen_H.
 */
public class DragImageView extends ImageView {
	int screen_W, screen_H;
	Activity mActivity;
	Rect start; // bounds before any zoom
	int mode; // 1 drag, 2 zoom
	float lastX, lastY, lastDist;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (start == null || getWidth() == start.width())
				start = new Rect(getLeft(), getTop(), getRight(), getBottom());
			mode = 1;
			lastX = e.getRawX();
			lastY = e.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			mode = 2;
			lastDist = dist(e);
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == 1) {
				move(getLeft() + (int) (e.getRawX() - lastX), getTop() + (int) (e.getRawY() - lastY),
						getWidth(), getHeight());
				lastX = e.getRawX();
				lastY = e.getRawY();
			} else if (mode == 2 && lastDist > 0) {
				float d = dist(e);
				int w = (int) (getWidth() * d / lastDist);
				w = Math.max(start.width(), Math.min(start.width() * 3, w));
				int h = w * start.height() / Math.max(1, start.width());
				move((getLeft() + getRight() - w) / 2, (getTop() + getBottom() - h) / 2, w, h);
				lastDist = d;
			}
			break;
		}
		return true;
	}

	float dist(MotionEvent e) {
		float x = e.getX(0) - e.getX(1), y = e.getY(0) - e.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Lays the view out at (l, t) with size w x h, kept inside the screen area. */
	void move(int l, int t, int w, int h) {
		l = fit(l, w, start.left, screen_W > 0 ? screen_W : start.width());
		t = fit(t, h, start.top, screen_H > 0 ? screen_H : start.height());
		layout(l, t, l + w, t + h);
	}

	/** Keeps [pos, pos + size] inside the area, or covering it when larger. */
	static int fit(int pos, int size, int from, int span) {
		int a = from, b = from + span - size;
		return Math.max(Math.min(a, b), Math.min(Math.max(a, b), pos));
	}
}
