/*
 * Layout that turns horizontal swipes into back and next calls on its hosting SwipeableActivity;
 * the context it is built with must be one.
 */
package com.selrevel.telja;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class Swipeable extends LinearLayout {
	private SwipeableActivity act;

	float mouseDownPos, mouseUpPos;

	public Swipeable(Context context) {
		super(context);
		construct(context);
	}

	public Swipeable(Context context, AttributeSet attrs) {
		super(context, attrs);
		construct(context);
	}

	private void construct(Context cont) {
		act = (SwipeableActivity) cont;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // remember where the finger went down
			mouseDownPos = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			mouseUpPos = event.getX();
			// Positive when the finger moved left: more than 25 pixels left calls next, more than
			// 25 pixels right calls back, and smaller moves do nothing.
			float movement = (mouseDownPos - mouseUpPos);
			if (movement < -25) {
				act.back(null);
			}
			if (movement > 25) {
				Log.d("user swiped ", movement + " across the screen");
				act.next(null);
			}
		}
		Log.d("swipe:", "not caught");

		// Returning true for every event, including ACTION_DOWN, is what makes this view receive
		// the matching ACTION_UP.
		return true;
	}

}
