package com.selrevel.telja;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;

public class LevelButton extends ColorButton {


	private int number;
	private int difficulty;
    private Context cont;
    /**
     * Indexed by difficulty - 1, so difficulty must be 1 to 4.
     */
    private static final String[] difficultyNames = new String[]{"Easy","Medium","Hard","Insane"};
 	
    public LevelButton(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		cont = context;
		this.setText("loading");
	}
    
    /**
     * The text reads "loading" until setLevel is called.
     */
    public LevelButton(Context context) {super(context);cont = context;this.setText("loading");}

    public LevelButton(Context context, Level level) {
		super(context);
		cont = context;
		this.setText("loading");
		this.setLevel(level.getNumber(),level.getDifficulty());
	}

	/**
     * Called when the button is pressed. Will start a new *new* Game activity. As soon as this
     * happens, we'll have to send all the level information needed to determine difficulty.  
     */
    @Override
    public void onClick() {
        //Code to enter a new game containing the necessities. 
    	//We want this to be called only if it is unlocked. 
    	
    	LevelChooser levelc = (LevelChooser) this.getCont();
    	
    	// The context must be a LevelChooser; any other type throws on the cast above.
    	if(levelc.isUnlocked()) {
    		// The key must match the one GameView uses.
    		SharedPreferences prefs = cont.getSharedPreferences("com.selrevel.telja.FILE_PREFERENCE_KEy", Context.MODE_PRIVATE);
    		int score = prefs.getInt("highScore",0);
    		
    		Intent i;
    		// A saved high score of 10 or less opens DemoGame.
    		if(score > 10){ //If the high score is above 10, then we'll actually give them the normal game.
    			i= new Intent(cont, Game.class);
    		} else {
    			i = new Intent(cont, DemoGame.class);
    		}
    		// The started activity reads these two extras by the keys "level" and "difficulty".
    		i.putExtra("level", this.getNumber());
    		i.putExtra("difficulty", this.getDifficulty());
    		this.getCont().startActivity(i);
    		
    		
    	} else {
    		// A locked level calls onCreate again directly with an empty bundle.
    		levelc.onCreate(new Bundle()); 
    	}
    }             

    /**
     * @return the difficulty
     */
    public int getDifficulty() {
        return this.difficulty;
    }
    
    public int getNumber() {
    	return this.number;
    }

    public void setLevel(int num, int diff) {
        this.number = num;
        this.difficulty = diff;
        createText();
    }

    /**
     * @return the cont
     */
    public Context getCont() {
        return cont;
    }

    /**
     * @param cont the cont to set
     */
    public void setCont(Context cont) {
        this.cont = cont;
    }

	private void createText() {
		this.setText(difficultyNames[difficulty - 1]);
	}
}
