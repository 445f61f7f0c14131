/*
 * Robolectric tests for the skin screen: open() reaches it from the main menu's "Skins" button,
 * touch() presses and lifts a finger on one circle of a colour picker, and pick() selects the same
 * tile and text colours for each test. Tests check the preview colours, that saving costs 200
 * coins only when the player has them, and that every path shown returns to the main menu.
 */
package com.selrevel.telja;

import static com.selrevel.telja.LevelChooserTest.prefs;
import static com.selrevel.telja.MainMenuTest.button;
import static com.selrevel.telja.MainMenuTest.launch;
import static com.selrevel.telja.MainMenuTest.next;
import static com.selrevel.telja.MainMenuTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PowerUpTest {

	static PowerUp open() throws Exception {
		save("highScore", 50);
		MainMenu menu = launch();
		button(menu, "Skins").performClick();
		return Robolectric.buildActivity(PowerUp.class, next(menu)).setup().get();
	}

	/** Presses and lifts a finger on circle i of a picker. */
	static void touch(Colorpicker picker, int i) {
		// The formula takes the picker as nine circles with 10 px gaps, so 90 px go to gaps and
		// each circle gets a ninth of the rest; width 990 gives 100 px per circle.
		int perCircle = (picker.getWidth() - 90) / 9;
		// Centre of circle i: half a circle plus i circles plus i + 1 gaps; with 100 px circles, i
		// = 4 gives 50 + 400 + 50 = 500.
		float x = perCircle / 2 + i * perCircle + (i + 1) * 10;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, picker.getHeight() / 2, 0));
		// selected holds the pressed circle only while the finger is down and goes back to -1 on
		// release.
		assertEquals(i, picker.selected);
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, picker.getHeight() / 2, 0));
		assertEquals(-1, picker.selected);
	}

	static PowerUp pick() throws Exception {
		PowerUp skins = open();
		// Tile picker circle 4 and text picker circle 0, the colours the tests below expect.
		touch((Colorpicker) skins.findViewById(R.id.color_picker_tiles), 4);
		touch((Colorpicker) skins.findViewById(R.id.color_picker_text), 0);
		return skins;
	}

	@Test
	public void circlesRecolourThePreview() throws Exception {
		PowerUp skins = pick();
		BlockPreview preview = (BlockPreview) skins.findViewById(R.id.block_preview);
		assertEquals(Color.rgb(23, 122, 179), preview.getBlockColor());
		assertEquals(Color.rgb(237, 116, 154), preview.getTextColor());
	}

	@Test
	public void savingSpendsTwoHundredAndStoresTheColours() throws Exception {
		save("scoreTotal", 500);
		PowerUp skins = pick();
		button(skins, "Save").performClick();
		// 500 minus the 200 price.
		assertEquals(300, prefs().getInt("scoreTotal", 0));
		assertEquals(Color.rgb(23, 122, 179), prefs().getInt("blockColor", 0));
		assertEquals(Color.rgb(237, 116, 154), prefs().getInt("textColor", 0));
		assertEquals("-200 coins", ShadowToast.getTextOfLatestToast());
		assertEquals(MainMenu.class.getName(), next(skins).getComponent().getClassName());
	}

	@Test
	public void savingWithTooFewCoinsStoresNothing() throws Exception {
		save("scoreTotal", 199);
		PowerUp skins = pick();
		button(skins, "Save").performClick();
		assertEquals(199, prefs().getInt("scoreTotal", 0));
		// Neither colour key is written when coins fall short.
		assertFalse(prefs().contains("blockColor"));
		assertFalse(prefs().contains("textColor"));
		assertEquals("insufficient coins", ShadowToast.getTextOfLatestToast());
		assertEquals(MainMenu.class.getName(), next(skins).getComponent().getClassName());
	}

	@Test
	public void cancelReturnsToTheMenu() throws Exception {
		PowerUp skins = open();
		button(skins, "Cancel").performClick();
		assertEquals(MainMenu.class.getName(), next(skins).getComponent().getClassName());
		assertTrue(skins.isFinishing());
	}
}
