/*
 * Hosts a GameView built for the level and difficulty passed by intent. When the game ends,
 * endGame adds three times the score to the stored total, records a new high score if it was
 * beaten, and opens Score with the score, the high-score flag, level, difficulty and the new
 * total.
 */
package com.selrevel.telja;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class Game extends Activity {
	
	private GameView theView;
	private boolean ending = false;
	private int difficulty = 1;
	private int level = 1;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        theView = new GameView(this);
    	theView.setClickable(true);
    	setContentView(theView);
    	difficulty = getIntent().getIntExtra("difficulty", 1);
    	level = getIntent().getIntExtra("level", 1);
    	theView.setLevel(new Level(level, difficulty));
    }
    
	/**
	 * Saves the scores and launches the score activity.
	 */
	public void endGame() {
		SharedPreferences prefs = getSharedPreferences("com.selrevel.telja.FILE_PREFERENCE_KEy", Activity.MODE_PRIVATE);
		int scoreTotal = prefs.getInt("scoreTotal", 0);
		int newScoreTotal = scoreTotal;
		SharedPreferences.Editor edit = prefs.edit();
		
		// Only a positive score adds to the total: a stored 10 and a score of 4 give 22. Otherwise
		// the stored total is passed on unchanged as totalScore.
		if (theView.getScore() > 0){
			newScoreTotal = scoreTotal + 3*theView.getScore();
			edit.putInt("scoreTotal", newScoreTotal);
		}

			
			Log.d("ending", "now");
			
			try{
				Intent i = new Intent(this, Score.class);
				i.putExtra("score", theView.getScore());
				
				// Only a strictly higher score counts; a tie sends isHigh false.
				if (prefs.getInt("highScore", 0) < theView.getScore()){
					edit.putInt("highScore", theView.getScore());
					i.putExtra("isHigh", true); //this is a high score
				}
				else{ 
					i.putExtra("isHigh", false); //false
				}
				// One commit writes the total and any new high score together, before Score
				// starts.
				edit.commit();
				
				i.putExtra("difficulty", difficulty);
				i.putExtra("level", level);
				i.putExtra("totalScore", newScoreTotal);
				startActivity(i);
			}
			catch(Exception e){
				
			}
		
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		this.finish();
	}
	
	@Override
	public void onStop(){
		super.onStop();

		// Finishing on stop, and again on restart, means the game is never resumed once it leaves
		// the screen.
		this.finish();
	}
	
	
	/**
	 * Powerups
	 * 
	 * @param v view
	 */
	public void powerUp(View v){
		Intent i = new Intent(this, PowerUp.class);
		startActivity(i);
	}

}
