/*
 * Results screen shown after a game. It displays the score text and the coin total passed in the
 * intent, records a new highest level, and loads an interstitial ad that is shown as soon as it
 * loads unless the activity is paused. Its ScoreView child fills in the text and score during
 * inflation. The buttons return to the menu, replay the same level and difficulty, or open level
 * selection.
 */
package com.selrevel.telja;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Score extends Activity {
	private int level = 1;
	private int score = 0;
	private int difficulty = 1;
	private InterstitialAd interstitial;
	private String text = "Ummmm poop is good";
	private Context c = this;
	private boolean paused = false;

	public void setScore(int score) {
		this.score = score;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflating the layout constructs ScoreView, which calls putText and setScore on this
		// activity, so text and score are set before the lines below read them.
		setContentView(R.layout.score_layout);
		TextView textView = (TextView) findViewById(R.id.text);
		textView.setText(text);
		TextView totalScoreText = (TextView) findViewById(R.id.total_points_display);
		totalScoreText
				.setText("Total coins: "
						+ getIntent()
								.getIntExtra("totalScore", 0)
						+ " (increased by" + score * 3 + " )");
		level = getIntent().getIntExtra("level", 1);
		difficulty = getIntent().getIntExtra("difficulty", 1);
		// Only a score above 10 counts as clearing the level for the highest-level record, which
		// MainMenu uses to pick its demo level.
		if (score > 10)
		{
			SharedPreferences prefs = getSharedPreferences(
					"com.selrevel.telja.FILE_PREFERENCE_KEy",
					Context.MODE_PRIVATE);
			int highestLevel = prefs.getInt("highestLevel", 1);
			if (level > highestLevel) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt("highestLevel", level);
				edit.commit();
			}
		}

		// Ad code runs only on API level 9 and above.
		if (Build.VERSION.SDK_INT > 8) {
			// Create the interstitial.
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);

			// Set the AdListener.
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Showing the ad from the load callback makes it appear as soon as it is
					// ready, subject to the checks in displayInterstitial.
					displayInterstitial();
				}

				public void onAdClosed() {

				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps an ad that finishes loading late from appearing after the user has left this
		// screen.
		paused = true;
	}

	public void putText(String str) {
		this.text = str;
	}

	public void mainMenu(View v) {
		startActivity(new Intent(this, MainMenu.class));
		finish();
	}

	public void newGame(View v) {
		Intent i = new Intent(this, Game.class);
		i.putExtra("level", level);
		i.putExtra("difficulty", difficulty);
		startActivity(i);
		finish();
	}

	public void levelChange(View v) {
		// Does not call finish, so the score screen stays on the back stack.
		startActivity(new Intent(this, LevelChooser.class));
	}
	
	// Invoke displayInterstitial() when you are ready to display an
	// interstitial.
	public void displayInterstitial() {
		if (interstitial.isLoaded() && !paused) {
			interstitial.show();
		}
	}
}
