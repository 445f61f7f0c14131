package com.selrevel.telja;

import android.util.Log;

import java.util.ArrayList;

/**
 * This is a class that helps organize the levels. Creates a more restricted list of sorts. 
 *
 */
public class Level {
	
	private int number=1; //The number of the question
	private int difficulty=1; //This is a value from 1-4 that decides the rate at which the squares come down
	private double baseDifficulty = 1.0; //This number gives the level its baseDifficulty value. It takes into account the different numbers involved. 
	private double scoreRatio = 1.0; //A higher score ratio will yield a high score
 	private int coinsRequired = 100; //This is the number of coins required to unlock the level.
 	
	public Level() {
	}
	
	public Level(int number) {
		setValues(number);
	}
	
	public Level(int number, int difficulty) {
		setValues(number,difficulty);
		// Only this constructor sets the coin cost; the others keep 100.
		this.setCoinsRequired(getCoinsRequiredFor(this.getNumber()));
	}
	
	public int getDifficulty() {
		return difficulty;
	}

	public void setValues(int number, int difficulty) {
		// Difficulty must be set first because setNumber uses it to compute the score ratio.
		this.setDifficulty(difficulty);
		this.setNumber(number);
	}

	private void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
		
	}

	public void setValues(int theNumber) {
		this.setNumber(theNumber);
		
	}
	/**
	 * Sets the current number. Also prompts other calculations to be performed. 
	 * @param number
	 */
	private void setNumber(int number) {
		this.number = number;
		// Numbers up to 10 take their difficulty from Numbers; larger ones are split into factors.
		if(number > 10) {
			// A result above 1 counts as a divisor found; otherwise the number is treated as
			// prime.
			if(Numbers.smallestDivisor(number) > 1) { //Lets see if it's prime or not, first.
				ArrayList<Integer> factors = new ArrayList<Integer>();
				int numberBeingChecked = number;
				// Each pass adds one factor taken from what remains after dividing by the factors
				// found so far.
				while(factorProduct(factors) != number) { //Continue until the factors multiply back to the number
					
					int divisor;
					if(factors.size() > 0) { //Check what remains after the factors found so far
						int prod = factorProduct(factors);
						numberBeingChecked = number/prod;
						divisor = Numbers.smallestDivisor(numberBeingChecked);
					} else {
						divisor = Numbers.smallestDivisor(numberBeingChecked);
					}

					numberBeingChecked = divisor;
					if(divisor == 1) {
						numberBeingChecked = number/(factorProduct(factors)); //No smaller divisor, so the remainder itself is the last factor
					}
					factors.add(numberBeingChecked);
				}
				for (int i = 0; i < factors.size(); i++) {
					// The factor difficulties are added to the current baseDifficulty, which
					// starts at 1.0.
					baseDifficulty+=Numbers.get(factors.get(i)).getBaseDifficulty();

				}
				Log.d("message", "" + factors.toString());
			} else { //A prime number
				// A prime's difficulty equals itself, so its base score ratio is 1.
				baseDifficulty = this.number;
			}
			
		} else {
			baseDifficulty = Numbers.get(number).getBaseDifficulty();
		}
		double baseScoreRatio = baseDifficulty/this.number;
		// Difficulties 1 to 4 multiply the ratio by 1.0, 1.5, 2.0 and 2.5.
		double difficultyRatio = (getDifficulty() - 1)*0.5 + 1.0;
		setScoreRatio(baseScoreRatio * difficultyRatio);
		Log.d(""+baseDifficulty, "that's it");
	}
	
	private int factorProduct(ArrayList<Integer> factors) {
		int prod = 1;
		for(int i = 0; i < factors.size(); i++) {
			prod *= factors.get(i);
		}
		return prod;
	}

	public int getNumber() {
		return number;
	}

	public double getScoreRatio() {
		return scoreRatio;
	}

	public void setScoreRatio(double scoreRatio) {
		this.scoreRatio = scoreRatio;
	}

	public int getCoinsRequired() {
		return coinsRequired;
	}

	private void setCoinsRequired(int coinsRequired) {
		this.coinsRequired = coinsRequired;
	}
	
	
	public static int getCoinsRequiredFor(int levelNum) {
		// Triangular number times 500; level 4 needs (8 + 2) * 500 = 5000 coins.
		return ((int)(Math.pow(levelNum,2)*0.5 + levelNum*0.5))*500;
	}
}
