/*
 * Robolectric tests for the level chooser, plus helpers GameTest shares: reach() walks from the
 * main menu through "New game" and repeated left swipes, rebuilding a LevelChooser from each
 * started intent until the target level. difficulty() picks a difficulty button by its 1-based
 * position, and tap() presses it. Tests check moving between levels, buying a locked level with
 * coins kept in the shared preference file, and which screen a difficulty button starts.
 */
package com.selrevel.telja;

import static com.selrevel.telja.MainMenuTest.button;
import static com.selrevel.telja.MainMenuTest.launch;
import static com.selrevel.telja.MainMenuTest.next;
import static com.selrevel.telja.MainMenuTest.save;
import static com.selrevel.telja.MainMenuTest.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelChooserTest {

	static SharedPreferences prefs() {
		// Same file name MainMenuTest.save writes to, so values saved there are read back here.
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.selrevel.telja.FILE_PREFERENCE_KEy", Context.MODE_PRIVATE);
	}

	static LevelChooser open(Intent intent) {
		return Robolectric.buildActivity(LevelChooser.class, intent).setup().get();
	}

	/** From the menu's "New game", then left swipes up to the given level. */
	static LevelChooser reach(int level) throws Exception {
		MainMenu menu = launch();
		button(menu, "New game").performClick();
		LevelChooser chooser = open(next(menu));
		// Each left swipe is expected to start a chooser for the next level up; one chooser is
		// rebuilt per swipe until the level is reached.
		while (chooser.getLevel() < level) {
			// From x 200 to x 100, a leftward swipe.
			swipe(chooser.findViewById(R.id.swipeable_level), 200, 100);
			chooser = open(next(chooser));
		}
		return chooser;
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Touch at (5, 5), near the view's top left corner, with down and up at the same time.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static LevelButton difficulty(LevelChooser chooser, int d) {
		// Children are 0-based, so difficulty 1 is the first button and 4 the fourth.
		return (LevelButton) ((ViewGroup) chooser.findViewById(R.id.levels)).getChildAt(d - 1);
	}

	@Test
	public void swipesMoveBetweenLevelsAndBackToTheMenu() throws Exception {
		save("highScore", 50);
		LevelChooser two = reach(2);
		assertEquals("Level 2", ((TextView) two.findViewById(R.id.level_display)).getText().toString());
		assertEquals("Insane", difficulty(two, 4).getText());

		// A rightward swipe goes back a level; the intent carries level 1.
		swipe(two.findViewById(R.id.swipeable_level), 100, 200);
		Intent back = next(two);
		assertEquals(1, back.getIntExtra("level", 0));
		LevelChooser one = open(back);
		swipe(one.findViewById(R.id.swipeable_level), 100, 200);
		assertEquals(MainMenu.class.getName(), next(one).getComponent().getClassName());
	}

	@Test
	public void buyingALevelSpendsItsCoinsAndRemovesTheButton() throws Exception {
		save("scoreTotal", 3000);
		LevelChooser four = reach(4);
		ViewGroup levelId = (ViewGroup) four.findViewById(R.id.level_id);
		// Child 1 of level_id is the unlock button on a locked level.
		levelId.getChildAt(1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would you like to buy Level 4 for 2250 coins?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the dialog's pending main-looper work before preferences are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(prefs().getBoolean("4unlocked", false));
		// 3000 minus the 2250 price.
		assertEquals(750, prefs().getInt("scoreTotal", 0));
		assertEquals(1, levelId.getChildCount());
		// Reaching level 4 again also shows one child, so the purchase is kept in preferences.
		assertEquals(1, ((ViewGroup) reach(4).findViewById(R.id.level_id)).getChildCount());
	}

	@Test
	public void tooFewCoinsShowTheShortfallAndSpendNothing() throws Exception {
		save("scoreTotal", 1000);
		LevelChooser four = reach(4);
		((ViewGroup) four.findViewById(R.id.level_id)).getChildAt(1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Shortfall 1250 = 2250 price minus 1000 saved coins.
		assertEquals("Sorry, but you need 1250 more coins to buy level 4. Would you like to buy coins?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Agreeing to buy coins only shows a toast; coins and the lock stay as they were.
		assertEquals("Feature not yet supported", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().getBoolean("4unlocked", false));
		assertEquals(1000, prefs().getInt("scoreTotal", 0));
	}

	@Test
	public void difficultyButtonStartsDemoOrGameAndNothingWhenLocked() throws Exception {
		LevelChooser one = reach(1);
		tap(difficulty(one, 3));
		Intent demo = next(one);
		assertEquals(DemoGame.class.getName(), demo.getComponent().getClassName());
		assertEquals(1, demo.getIntExtra("level", 0));
		assertEquals(3, demo.getIntExtra("difficulty", 0));

		// Saved before reaching level 2 so its fourth difficulty leads to Game, while level 1
		// above led to the demo.
		save("highScore", 11);
		LevelChooser two = reach(2);
		tap(difficulty(two, 4));
		Intent game = next(two);
		assertEquals(Game.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("level", 0));
		assertEquals(4, game.getIntExtra("difficulty", 0));

		LevelChooser four = reach(4);
		tap(difficulty(four, 1));
		// Level 4 is still locked, so tapping a difficulty starts nothing.
		assertNull(next(four));
		assertEquals("Unlock Level", ((TextView) ((ViewGroup) four.findViewById(R.id.level_id)).getChildAt(1)).getText().toString());
	}
}
