/*
 * Shows one level's page of four level buttons and, for levels above 3 that are not yet unlocked,
 * an unlock button that buys the level with coins kept in shared preferences. The level comes from
 * the "level" intent extra. back and next, also reached by swiping through SwipeableActivity,
 * restart this activity with the neighbouring level or return to MainMenu. Unlock state is read in
 * checkUnlocked from a per-level boolean key. The purchase dialog writes that key and subtracts
 * the price from "scoreTotal".
 */
package com.selrevel.telja;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class LevelChooser extends SwipeableActivity {
	/** global select level */
	private int level = 1;

	private LevelButton[] levelButtons;

	private Level[] levelObjects;
	private LinearLayout ll;
	private Button butt;
	private Context context;
	private boolean unlocked = false;
	/**
	 * Set by a purchase so that checkUnlocked treats the level as unlocked without reading
	 * preferences again.
	 */
	private boolean justUnlocked = false;

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.level_choose);

		// Level is still the default 1 here, so this call takes the else branch and only marks
		// unlocked true; the check that decides the unlock button comes after the level is set.
		checkUnlocked();

		context = this;

		setLevel(getIntent().getIntExtra("level", 1));
		if (getLevel() > 3 && !checkUnlocked()) {
			// Price grows with the square of the level and is truncated before the multiply: level
			// 4 gives 3.2 + 3.2 = 6.4, cast to 6, times 375 = 2250; level 5 gives 9 × 375 = 3375.
			final int coinsRequired = (int) (0.2 * Math.pow(level, 2) + (0.8 * level)) * 375;
			ll = (LinearLayout) findViewById(R.id.level_id);
			Swipeable swipeable = (Swipeable) findViewById(R.id.swipeable_level);
			ll.setClickable(true);
			butt = new Button(this);
			butt.setPadding(15, 15, 15, 15);
			butt.setText("Unlock Level");
			butt.setTextColor(Color.WHITE);
			butt.setTextSize(24L);
			butt.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.unlock_selector_button));
			SharedPreferences preferences = getSharedPreferences(
					"com.selrevel.telja.FILE_PREFERENCE_KEy",
					Context.MODE_PRIVATE);
			// Balance is read once when the page is created; the dialog compares against this
			// value and deducts from it.
			final int coins = preferences.getInt("scoreTotal", 0);
			butt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlertDialog.Builder popup = new AlertDialog.Builder(
							context);
					popup.setTitle("Buy Level " + level);

					// With enough coins the dialog offers the purchase; otherwise the message
					// shows the shortfall, e.g. 2250 required with 1000 held asks for 1250 more.
					if (coinsRequired <= coins) {
						popup.setMessage("Would you like to buy Level "
								+ level + " for " + coinsRequired
								+ " coins?");
						popup.setPositiveButton("yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										justUnlocked = true;
										SharedPreferences preferences = context
												.getSharedPreferences(
														"com.selrevel.telja.FILE_PREFERENCE_KEy",
														MODE_PRIVATE);
										SharedPreferences.Editor editor = preferences
												.edit();
										// Key is the level number followed by "unlocked", e.g.
										// "4unlocked", the same key checkUnlocked reads.
										editor.putBoolean(level + "unlocked",
												true);
										editor.putInt("scoreTotal", coins
												- coinsRequired);
										// commit writes synchronously, so the new balance and
										// unlock flag are stored before the button is removed.
										editor.commit();
										removeUnlockButton();

									}
								});
					} else {
						int moreNeeded = coinsRequired - coins;
						popup.setMessage("Sorry, but you need " + moreNeeded
								+ " more coins to buy level "
								+ level + ". Would you like to buy coins?");
						popup.setPositiveButton("yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										callNegative();
									}
								});
					}
					popup.setNegativeButton("no",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// do nothing
								}
							});
					popup.show();
				}
			});
			ll.addView(butt);

		}
		TextView text = (TextView) findViewById(R.id.level_display);
		text.setText("Level " + getLevel());

		levelObjects = new Level[4];
		levelButtons = new LevelButton[4];
		LinearLayout layout = (LinearLayout) findViewById(R.id.levels);

		float width = 125;
		Display display = getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Log.d("", Build.VERSION.SDK_INT + "");
			Point size = new Point();
			display.getSize(size);
			int diagonal = (int) Math.sqrt(Math.pow(size.x, 2)
					+ Math.pow(size.y, 2));
			// Both terms use integer division: a 1080×1920 screen has a diagonal of 2202, so width
			// = 146 + 128 = 274 pixels per button side.
			width = (diagonal / 15) + (size.y / 15);
		}

		for (int i = 0; i < 4; i++) {
			// Each of the four buttons gets the same level and a sub-index from 1 to 4.
			levelObjects[i] = new Level(level, i + 1);
			levelButtons[i] = new LevelButton(this, levelObjects[i]);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) width, (int) width, 17f);
			levelButtons[i].setCont(this);
			levelButtons[i].setMinimumHeight(100);
			levelButtons[i].setMinimumWidth(100);
			layout.addView(levelButtons[i], params);
		}

	}

	public void back(View v) {
		Intent i;
		// Level 1 has no previous chooser page, so going back from it returns to MainMenu instead.
		if (level > 1) {
			i = new Intent(this, LevelChooser.class);
			i.putExtra("level", level - 1);
		} else {
			i = new Intent(this, MainMenu.class);
			i.putExtra("level", level);
			i.putExtra("difficulty", 1);
		}
		startActivity(i);
		this.overridePendingTransition(R.anim.forward_back, R.anim.forward);
		finish();
	}

	public void next(View v) {
		Intent i = new Intent(this, LevelChooser.class);
		i.putExtra("level", level + 1);
		startActivity(i);
		this.overridePendingTransition(R.anim.back_forward, R.anim.back);
		finish();
	}

	public int getLevel() {
		return level;
	}

	private void setLevel(int level) {
		this.level = level;
	}

	/**
	 * ensure level unlocked
	 */
	private boolean checkUnlocked() {
		boolean unlockedResult = true;
		// Levels 1 to 3 are always open, and a level bought on this page skips the preference
		// read.
		if (!justUnlocked && level > 3) {
			SharedPreferences prefs = getSharedPreferences("com.selrevel.telja.FILE_PREFERENCE_KEy", Context.MODE_PRIVATE);

			setUnlocked(prefs.getBoolean(getLevel() + "unlocked", false));
			unlockedResult = isUnlocked();
		} else {
			setUnlocked(true);
		}
		return unlockedResult;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}

	/**
	 * called when the player wants to buy coins, which is not available yet
	 */
	private void callNegative() {
		Toast.makeText(this, "Feature not yet supported", Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * remove the unlock button
	 */
	private void removeUnlockButton() {
		// Removes ll's child at index 1; onCreate appends the unlock button to ll, so this relies
		// on that button being its second child.
		ll.removeViewAt(1);
	}
}
