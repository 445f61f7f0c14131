/*
 * Robolectric tests that drive the game screens end to end: the menu helpers reach a level and
 * difficulty, a Game or DemoGame activity is built from the intent they start, and Score screens
 * and Level values are checked directly. Under the shadow config every SurfaceView hands out a
 * holder whose canvas is always ready and which counts posted frames. That lets play() fire
 * surfaceCreated, let GameThread draw, and advance the Robolectric clock once per new frame. Tests
 * then act through press() on rows and blocks, call stop() to destroy the surface, and read the
 * next started intent and the saved preferences.
 */
package com.selrevel.telja;

import static com.selrevel.telja.LevelChooserTest.difficulty;
import static com.selrevel.telja.LevelChooserTest.prefs;
import static com.selrevel.telja.LevelChooserTest.reach;
import static com.selrevel.telja.LevelChooserTest.tap;
import static com.selrevel.telja.MainMenuTest.button;
import static com.selrevel.telja.MainMenuTest.next;
import static com.selrevel.telja.MainMenuTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.ShadowReadySurfaceView.class)
public class GameTest {

	/** The host's surface: a holder whose canvas is ready, counting the frames posted on it. */
	@Implements(SurfaceView.class)
	public static class ShadowReadySurfaceView extends ShadowSurfaceView {
		/**
		 * The drawing thread writes this on each post and the test thread reads it in play(), so
		 * it is volatile to keep the polling loop seeing new counts.
		 */
		volatile int frames;
		final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// A fresh 320x480 canvas on every call means the draw loop never meets a null
				// canvas and never skips a frame.
				return new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
				frames++;
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Before
	public void ding() {
		// ShadowMediaPlayer needs info registered for a data source before a player can use it;
		// this gives the ding sound a 300 ms length and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.selrevel.telja/" + R.raw.ding),
				new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** A player with a high score above 10 picks level 2, "Insane", from the menu. */
	static Game startRound() throws Exception {
		// With this score saved, tapping level 2's fourth difficulty leads to a Game intent, as
		// difficultyButtonStartsDemoOrGameAndNothingWhenLocked also shows.
		save("highScore", 11);
		LevelChooser two = reach(2);
		tap(difficulty(two, 4));
		return Robolectric.buildActivity(Game.class, next(two)).setup().get();
	}

	static GameView view(Game game) {
		// The game view is the first child of the content frame.
		return (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	static ShadowReadySurfaceView surface(GameView view) {
		return Shadow.extract(view);
	}

	/** The host creates the surface; GameThread draws, and after each frame posted the clock runs on. */
	static void play(GameView view, int steps, long millisPerStep) throws Exception {
		ShadowReadySurfaceView surface = surface(view);
		// Stands in for the host creating the surface, by calling surfaceCreated on every callback
		// the view registered on the fake holder.
		for (SurfaceHolder.Callback c : surface.holder.getCallbacks()) c.surfaceCreated(surface.holder);
		// A 30 s wall-clock cap keeps a stalled drawing thread from hanging the test.
		long deadline = System.currentTimeMillis() + 30000;
		// Polls every millisecond and stops after the requested number of counted steps, once the
		// drawing thread has ended, or at the deadline.
		for (int i = 0, seen = surface.frames; i < steps && view.getThread().isAlive() && System.currentTimeMillis() < deadline; Thread.sleep(1)) {
			// Several frames posted between two polls count as one step, so the clock moves by
			// millisPerStep per observed increase, not per frame.
			if (surface.frames > seen) {
				seen = surface.frames;
				ShadowSystemClock.advanceBy(Duration.ofMillis(millisPerStep));
				i++;
			}
		}
	}

	static void stop(GameView view) {
		// Calls surfaceDestroyed on every registered callback, the counterpart of the
		// surfaceCreated call in play().
		for (SurfaceHolder.Callback c : surface(view).holder.getCallbacks()) c.surfaceDestroyed(surface(view).holder);
	}

	static void press(GameView view, Row row, Block block) {
		// Aims at the middle of the block's column: for position index 2 and block width 100, x =
		// 2.5 * 100 = 250.
		float x = (block.getPositionIndex() + 0.5f) * view.getBlockWidth();
		// The vertical offset into the row is half the block width.
		float y = row.getY() + view.getBlockWidth() / 2;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	static Block block(Row row, boolean right) {
		// Takes the first block whose right flag matches; a row with no such block fails the test.
		for (Block b : row.getBlocks()) if (b.isRight() == right) return b;
		throw new AssertionError();
	}

	@Test
	public void demoContinueStartsTheGameWithItsLevelAndDifficulty() throws Exception {
		LevelChooser three = reach(3);
		tap(difficulty(three, 2));
		// Threads alive before the demo starts, so the ones it adds can be told apart below.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<DemoGame> controller = Robolectric.buildActivity(DemoGame.class, next(three)).setup();
		DemoGame demo = controller.get();
		assertEquals(3, ((DemoGameView) demo.findViewById(R.id.demo_game_view)).getLevel());
		demo.findViewById(R.id.continue_from_demo).performClick();
		Intent game = next(demo);
		assertEquals(Game.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra("level", 0));
		assertEquals(2, game.getIntExtra("difficulty", 0));
		assertTrue(demo.isFinishing());

		// The demo's timer stops with the screen.
		Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
		timers.removeAll(before);
		// Keeps only new threads whose names begin with "Timer", the prefix java.util.Timer gives
		// its threads by default.
		timers.removeIf(t -> !t.getName().startsWith("Timer"));
		assertEquals(1, timers.size());
		controller.pause().stop().destroy();
		// Waits up to 2 s for each timer thread to end after the activity is destroyed.
		for (Thread t : timers) t.join(2000);
		assertFalse(timers.iterator().next().isAlive());
	}

	@Test
	public void rightTapScoresAndWrongTapEndsTheRoundWithTheTotalsSaved() throws Exception {
		save("scoreTotal", 100);
		save("textColor", Color.RED);
		Game game = startRound();
		GameView view = view(game);
		assertEquals(Color.RED, view.getTextPaint().getColor());
		assertEquals(1.0f, view.speed, 1e-6);
		play(view, 5, 30);
		stop(view);
		Row[] rows = view.getRows();
		assertTrue(surface(view).frames >= 5);
		// After five 30 ms steps the first row has a negative y, above the top edge.
		assertTrue(rows[0].getY() < 0);

		// Level 2 counts 2, 4, 6, ...: the third row's right number is 6, times the ratio 2.5.
		press(view, rows[2], block(rows[2], true));
		assertEquals(15, view.getScore());
		// A tap on a wrong block ends the round and starts the Score screen.
		press(view, rows[3], block(rows[3], false));

		Intent score = next(game);
		assertEquals(Score.class.getName(), score.getComponent().getClassName());
		assertEquals(15, score.getIntExtra("score", 0));
		// 15 beats the saved high score of 11.
		assertTrue(score.getBooleanExtra("isHigh", false));
		// The 100 saved coins grow by 45, three times the score of 15, the same increase the score
		// screen reports for a score of 15.
		assertEquals(145, score.getIntExtra("totalScore", 0));
		assertEquals(145, prefs().getInt("scoreTotal", 0));
		assertEquals(15, prefs().getInt("highScore", 0));
	}

	@Test
	public void aRightBlockLeavingTheTopUnclickedEndsTheRound() throws Exception {
		Game game = startRound();
		GameView view = view(game);
		// Up to 1000 steps of 200 ms with no taps; the drawing thread must end by itself before
		// they run out.
		play(view, 1000, 200);
		assertFalse(view.getThread().isAlive());
		// Runs work pending on the main looper so the Score intent has been started before it is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent score = next(game);
		assertEquals(Score.class.getName(), score.getComponent().getClassName());
		assertEquals(0, score.getIntExtra("score", -1));
	}

	@Test
	public void aSurfaceRecreatedAfterAPauseDoesNotCountThePauseAsAFrame() throws Exception {
		GameView view = view(startRound());
		play(view, 3, 30);
		stop(view);
		// Ten seconds pass while no surface exists.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
		play(view, 3, 30);
		stop(view);
		// Both values stay small only if the 10 s gap was not counted as frame time.
		assertTrue(view.timer < 0.5);
		assertTrue(view.speed < 4);
	}

	static Score scoreScreen(int score, boolean high, int level) {
		Intent i = new Intent().putExtra("score", score).putExtra("isHigh", high).putExtra("level", level)
				.putExtra("difficulty", 3).putExtra("totalScore", 600);
		return Robolectric.buildActivity(Score.class, i).setup().get();
	}

	@Test
	public void scoreShowsItsTextRecordsTheHighestLevelAndItsButtonsLeave() throws Exception {
		Score high = scoreScreen(15, true, 5);
		assertEquals("New High score! 15", ((TextView) high.findViewById(R.id.text)).getText().toString());
		assertEquals("Total coins: 600 (increased by45 )",
				((TextView) high.findViewById(R.id.total_points_display)).getText().toString());
		// The high-score screen at level 5 stores 5 as the highest level.
		assertEquals(5, prefs().getInt("highestLevel", 1));

		Score low = scoreScreen(10, false, 7);
		assertEquals("Try again! You got a score of 10", ((TextView) low.findViewById(R.id.text)).getText().toString());
		// Neither the level 7 screen nor this level 2 one, both without a new high score, changes
		// the stored 5.
		scoreScreen(40, false, 2);
		assertEquals(5, prefs().getInt("highestLevel", 1));

		// next() hands back the started intents one per click, in order.
		button(low, "Main menu").performClick();
		assertEquals(MainMenu.class.getName(), next(low).getComponent().getClassName());
		button(low, "Play again").performClick();
		Intent again = next(low);
		assertEquals(Game.class.getName(), again.getComponent().getClassName());
		assertEquals(7, again.getIntExtra("level", 0));
		assertEquals(3, again.getIntExtra("difficulty", 0));
		button(low, "Levels").performClick();
		assertEquals(LevelChooser.class.getName(), next(low).getComponent().getClassName());
	}

	@Test
	public void scoreRatioFollowsTheNumberItsFactorsAndTheDifficulty() {
		assertEquals(5.9 / 7, new Level(7, 1).getScoreRatio(), 1e-9);
		assertEquals(1.5 * 2.1 / 10, new Level(10, 2).getScoreRatio(), 1e-9);
		assertEquals(2.5, new Level(2, 4).getScoreRatio(), 1e-9);
		// 12 = 2 * 2 * 3: 1 + 2 + 2 + 3
		assertEquals(2.0 * 8 / 12, new Level(12, 3).getScoreRatio(), 1e-9);
		// A prime number, 13, gives a ratio of exactly 1 at difficulty 1.
		assertEquals(1.0, new Level(13, 1).getScoreRatio(), 1e-9);
		assertEquals(2, Numbers.smallestDivisor(12));
		assertEquals(7, Numbers.smallestDivisor(49));
		// A prime has no divisor but 1 and itself, and smallestDivisor reports 1 for it.
		assertEquals(1, Numbers.smallestDivisor(13));
		assertEquals(5000, Level.getCoinsRequiredFor(4));
		// The static lookup and the instance value agree for level 4.
		assertEquals(5000, new Level(4, 2).getCoinsRequired());
	}
}
