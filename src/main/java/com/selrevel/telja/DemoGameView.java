/*
 * Animates a 4x4 demo grid. setLevel fills the number table from the level and starts a
 * java.util.Timer that ticks every 980 ms after the set delay, stepping iteration from 1 to 4 and
 * calling postInvalidate, because the tick runs off the UI thread. onDraw turns iteration into one
 * shaded cell per row. delay is read only when setLevel schedules the timer, so setDelay must come
 * first, while repetition is read on every tick.
 */
package com.selrevel.telja;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class DemoGameView extends View {
	private int level = 1;
	private int width = 0, iteration = 0;
	private Paint fillPaint, linePaint, textPaint, shaderPaint;
	private boolean dead = false;
	private int height = 0;
	private int blockWidth = 0;
	private DemoGameView viewReference = this;
	/**
	 * Static, so every instance shares one table and setLevel replaces each row. With level 2 the
	 * first row is 4, 1, 2, 4.
	 */
	private static  int[][] numbers = new int[4][4];
	private int blockHeight = 0;
	private int delay = 0;
	private float textSize;
	private boolean repetition = false;
	private Context cont;
	private Timer t;
	
	public DemoGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		construct(context);
	}
	
	public void construct(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("com.selrevel.telja.FILE_PREFERENCE_KEy", Context.MODE_PRIVATE);
        cont = context;
        
        linePaint = new Paint();
        linePaint.setColor(Color.rgb(186,185,169)); //dark color
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5f);
    	
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
    	fillPaint.setColor(prefs.getInt("blockColor", Color.rgb(255, 248, 173)));
    	
    	shaderPaint = new Paint();
        shaderPaint.setStyle(Paint.Style.FILL);
        shaderPaint.setColor(Color.rgb(255, 221, 84));
    	
    	textPaint = new Paint();
    	textPaint.setTextSize(30);
    	textPaint.setAntiAlias(true);
    	
    	Typeface theType = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		textPaint.setTypeface(theType);
    	
    	textPaint.setColor(prefs.getInt("textColor", Color.rgb(120, 130, 140)));	
	}

	public void setLevel(int l){
		level = l;
		invalidate(); //draw it
		 // Each call starts its own Timer; kill() cancels the latest one.
		 t=new Timer();
		 
		 //set arrays
		 numbers[0] = new int[]{level+2, level-1, level, level*2};
		 numbers[1] = new int[]{level*2, level*2+2, level*3, level*2-1};
		 numbers[2] = new int[]{level*3+2, level*3-1, level*4, level*3};
		 numbers[3] = new int[]{level*4+2, level*5, level*4, level*4-1};
		 
	        t.scheduleAtFixedRate(new TimerTask() {
	        	 @Override
	                public void run() {
	        		if (dead != true){
	        			 if (iteration < 4){
	     					iteration++; //increase the count
	     					viewReference.postInvalidate(); //draw it
	     				}
	     				else if (iteration == 4 && repetition == true){
	     					if (repetition == true){
	     						iteration = 1;
	     						viewReference.postInvalidate(); //draw it
	     					}
	     				}
	        		}
	             }
	        }, 
	        delay,980);
	}
	

	public int getLevel(){
		return level;
	}
	
	@Override
	protected void onDraw(Canvas c) {  
		c.drawRect(0, 0, width, height, fillPaint); //fill the background
		
		//draw lines
		for (int i=1; i < 4; i++){
			c.drawLine(blockWidth*i, 0, blockWidth*i, height, linePaint);
		}
		for (int i=1; i < 4; i++){
			c.drawLine(0,blockHeight*i, width, blockHeight*i, linePaint);
		} 
		
		//shade within one block
		float bottom = iteration * blockHeight;
		float x = 0;
		
		// x is the right edge of the shaded cell. Iterations 1 to 4 pick columns 2, 0, 3 and 2 of
		// rows 0 to 3, which are exactly the cells holding level, level*2, level*3 and level*4;
		// with level 2 that is 2, 4, 6, 8.
		switch (iteration){
		
		case 1:
			x = blockWidth*3;
			break;
		case 2:
			x = blockWidth;
			break;
		case 3:
			x = blockWidth*4;
			break;	
		case 4:
			x = blockWidth*3;
			break;	
		}
		c.drawRect(x - blockWidth, bottom-blockHeight, x, bottom, shaderPaint);
		
		//print the numbers
		for (int row = 0; row < 4; row ++){
			for (int col = 0; col < 4; col++){
				c.drawText(numbers[row][col] + "", (float) (blockWidth*(col+.5)), (float)(blockHeight*(row+.5)), textPaint);
			}
		}
  
		
	 }  
	
	@Override
	public void onSizeChanged(int w, int h, int oldW, int oldH) {
		super.onSizeChanged(w, h, oldW, oldH);
	    width = w; 
	    height = h;
	    
	    blockWidth = w / 4;
	    blockHeight = h / 4;
	    // Text size is a twentieth of the view's diagonal; a 400 by 400 view gives about 28.3.
	    textSize = (float) (Math.sqrt(w*w + h*h)/20);
	    
	    textPaint.setTextSize(textSize);
	}
	
	public void setDelay(int i){
		delay = i;
	}
	
	public void setRepetition(boolean b){
		repetition = b;
	}
	
	public void kill() {
		dead = true;
		// t is assigned only in setLevel, so kill expects setLevel to have run.
		t.cancel();
	}
}
