/*
 * Robolectric tests for the main menu, plus helpers the other tests share: save() writes an int to
 * the app's preference file, launch() starts whatever activity the package's launcher intent
 * names, swipe() and button() drive views, and next() reads the next started activity. Tests check
 * the scores shown, when the tutorial dialog appears, and both ways to open the level chooser.
 */
package com.selrevel.telja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	static void save(String key, int value) {
		RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.selrevel.telja.FILE_PREFERENCE_KEy", Context.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
	}

	/** Starts the app at its launcher activity, as Android does. */
	@SuppressWarnings("unchecked")
	static MainMenu launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loads the launcher class by name; the cast to MainMenu below fails if the launcher is
		// another activity.
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (MainMenu) Robolectric.buildActivity(main, intent).setup().get();
	}

	static void swipe(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		// Down and up share one timestamp and y = 10; only x moves, from the first value to the
		// second.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, 10, 0));
	}

	static Intent next(Activity a) {
		// Removes and returns the next started intent, or null when none was started.
		return shadowOf(a).getNextStartedActivity();
	}

	static Button button(Activity a, String text) {
		View root = a.findViewById(android.R.id.content);
		ArrayList<View> found = new ArrayList<View>();
		// Collects the views whose text contains the given text; the first match is taken, and an
		// empty result throws.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return (Button) found.get(0);
	}

	@Test
	public void startShowsScoresAndTutorialWhileHighScoreIsLow() throws Exception {
		save("highScore", 3);
		save("scoreTotal", 450);
		MainMenu menu = launch();
		assertEquals("Highscore: 3", ((TextView) menu.findViewById(R.id.high_score)).getText().toString());
		assertEquals("Total coins: 450", ((TextView) menu.findViewById(R.id.total_coins)).getText().toString());
		AlertDialog tutorial = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(tutorial);
		assertEquals(true, tutorial.isShowing());
	}

	@Test
	public void noTutorialAboveThree() throws Exception {
		save("highScore", 4);
		launch();
		// A high score of 4 shows no tutorial, while 3 in the test above does.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void newGameAndLeftSwipeOpenLevelChooser() throws Exception {
		save("highScore", 50);
		MainMenu menu = launch();
		button(menu, "New game").performClick();
		assertEquals(LevelChooser.class.getName(), next(menu).getComponent().getClassName());

		menu = launch();
		// The swipe goes on the content view itself, not on a button.
		swipe(menu.findViewById(android.R.id.content), 200, 100);
		assertEquals(LevelChooser.class.getName(), next(menu).getComponent().getClassName());
	}
}
