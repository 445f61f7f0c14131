package com.selrevel.telja;

/**
 * Numbers and their corresponding base difficulties
 */
public class Numbers {
	/**
	 * Indexed by the number itself, so index 0 is unused and holds null.
	 */
	private static final Number[] numbers = new Number[11];

	static {
		numbers[0] = null;
		numbers[1] = new Number(1, 1.2);
		numbers[2] = new Number(2, 2.0);
		numbers[3] = new Number(3, 3.0);
		numbers[4] = new Number(4, 2.5);
		numbers[5] = new Number(5, 2.25);
		numbers[6] = new Number(6, 3.5);
		numbers[7] = new Number(7, 5.9);
		numbers[8] = new Number(8, 3.6);
		numbers[9] = new Number(9, 5.8);
		numbers[10] = new Number(10, 2.1);
	}

	/**
	 * @return numbers array
	 */
	public static Number[] getNumbers() {
		return numbers;
	}

	/**
	 * Checks array for number corresponding to n
	 * 
	 * @param n the desired number
	 * @return the stored number, or a new one using n as its difficulty
	 */
	public static Number get(int n) {
		// Returns null for 0 and throws for negative n; numbers from 11 up get a difficulty equal
		// to themselves.
		return (n<numbers.length)?numbers[n]:new Number(n, n);
	}

	/**
	 * find the smallest divisor of n
	 * @param n the number to test
	 * @return the smallest divisor of n between 1 and n, or 1 if n is prime or less than 2
	 */
	public static int smallestDivisor(int n) {
		int num = 1;
		// Counts down, so the last divisor assigned is the smallest one, e.g. 12 -> 2, 7 -> 1.
		for (int i = n - 1; i > 1; i--) {
			if (n % i == 0) {
				num = i;
			}
		}
		return num;
	}
}
