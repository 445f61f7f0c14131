/*
 * Base activity whose back and next do nothing until a subclass overrides them for Swipeable to
 * call.
 */
package com.selrevel.telja;

import android.app.Activity;
import android.view.View;

public class SwipeableActivity extends Activity {
	/**
	 * Empty defaults mean swipes are ignored on screens that do not override them.
	 */
	public void back(View v) {

	}
	public void next(View v) {

	}

}
