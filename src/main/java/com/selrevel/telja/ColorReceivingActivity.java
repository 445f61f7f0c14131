package com.selrevel.telja;

import android.app.Activity;

/**
 * Holds the two colors picked by Colorpicker: 1 for blocks, 2 for text. Any other colorNum is
 * ignored.
 */
public class ColorReceivingActivity extends Activity{

	
	private int color1;
	private int color2;

	/**
	 * Get both colors.
	 * 
	 * @return colors
	 */
	public int[] getColor() {
		// A new array each call, so changing it does not touch the fields.
		int[] colors = new int[2];
		colors[0] = color1;
		colors[1] = color2;
		
		return colors;

	}
	
	/**
	 * Sets color
	 * 
	 * @param color color
	 * @param colorNum position of the color
	 */
	public void setColor(int color, int colorNum) {
		
		if (colorNum == 1){
			color1 = color;
			// The field is stored before the callback, so an override calling getColor sees the
			// new value.
			receiveColor(color1, colorNum);
		}
		if(colorNum == 2){
			color2 = color;
			receiveColor(color2, colorNum);
		}
		
	}
	
	/**
	 * Receive the color. Override me in other activities.
	 * 
	 * @param color color
	 * @param colorNum colorNum
	 */
	protected void receiveColor(int color, int colorNum){}

}
