/*
 * Main menu that displays the stored high score and coin total and runs a looping DemoGameView at
 * the highest level reached. When the high score is 3 or less, it also shows an explanation dialog
 * holding a second demo fixed at level 1. Buttons and the forward swipe open LevelChooser or the
 * PowerUp screen, and onDestroy stops the looping demo.
 */
package com.selrevel.telja;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainMenu extends SwipeableActivity {
	DemoGameView gameDisplay;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_menu);

		SharedPreferences prefs = getSharedPreferences(
				"com.selrevel.telja.FILE_PREFERENCE_KEy",
				Context.MODE_PRIVATE);
		// Score stores highestLevel only after a score above 10, so a fresh install starts the
		// demo at level 1.
		int highestLevel = prefs.getInt("highestLevel", 1);

		gameDisplay = ((DemoGameView) findViewById(R.id.levelView));
		gameDisplay.setLevel(highestLevel);
		gameDisplay.setRepetition(true);
		int highScore = prefs.getInt("highScore", 0);
		int totalScore = prefs.getInt("scoreTotal", 0);
		TextView text = (TextView) findViewById(R.id.high_score);
		TextView textOther = (TextView) findViewById(R.id.total_coins);

		textOther.setText("Total coins: " + totalScore);
		text.setText("Highscore: " + highScore);

		// A high score of 3 or less marks a player who still needs the explanation dialog.
		if (highScore <= 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Digit dash");
			Bitmap launcherIcon = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			final int DESIRED_HEIGHT = 50;
			final int DESIRED_WIDTH = 50;
			// The launcher icon is scaled to 50×50 without filtering so that it fits the dialog
			// title.
			Bitmap smaller = Bitmap.createScaledBitmap(launcherIcon, DESIRED_WIDTH,
					DESIRED_HEIGHT, false);
			Drawable icon = new BitmapDrawable(getResources(), smaller);
			builder.setIcon(icon);
			LayoutInflater inflater = getLayoutInflater();
			View theView = inflater.inflate(R.layout.explaining_layout, null);
			ViewGroup theViewGroup = (ViewGroup) theView;
			// Depends on explaining_layout: the root's first child is a LinearLayout whose second
			// child is the DemoGameView.
			LinearLayout linear = (LinearLayout) theViewGroup.getChildAt(0);
			DemoGameView demo = (DemoGameView) linear.getChildAt(1);
			demo.setLevel(1);
			demo.setDelay(10000);

			builder.setView(theView);

			builder.setPositiveButton("Okay",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.show();
		}
	}

	public void newGame(View v) {
		startActivity(new Intent(this, LevelChooser.class));
		this.overridePendingTransition(R.anim.back_forward, R.anim.back);
		finish();
	}

	public void powerUp(View v) {
		startActivity(new Intent(this, PowerUp.class));
		finish();
	}

	public void onDestroy() {
		super.onDestroy();
		// Stops the repeating demo started in onCreate.
		gameDisplay.kill();
	}
	
	public void next(View v)
	{
		// A forward swipe from the menu opens level selection, like the new-game button.
		newGame(null);
	}
}
