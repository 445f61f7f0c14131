package com.selrevel.telja;

/**
 * data structure for single number and it's multiplication difficulty
 */
public class Number {
	private int number;
	private double baseDifficulty = 1;

	public Number(int number) {
		this.number = number;
	}

	/**
	 * A higher baseDifficulty marks a harder number to multiply by.
	 */
	public Number(int number, double baseDifficulty) {
		this.number = number;
		this.baseDifficulty = baseDifficulty;
	}

	/**
	 * @return gets number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @param number sets number
	 */
	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * @return gets difficulty
	 */
	public double getBaseDifficulty() {
		return baseDifficulty;
	}

	/**
	 * @param baseDifficulty sets baseDifficulty
	 */
	public void setBaseDifficulty(int baseDifficulty) {
		this.baseDifficulty = baseDifficulty;
	}
}
