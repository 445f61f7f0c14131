package com.selrevel.telja;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * This button has an animated color. There is actually a total
 * of two colors that makes the pattern: one inside color and one around the      
 * perimeter. These colors change in RGB values. The base rectangle is set and
 * the timer variable kicks in. It adjusts the gradient. Then the
 * text is applied to it.
 * 
 * @see android.view.View
 * 
 */
public class ColorButton extends View{
	
	private boolean isPressed = false; //the button is currently pressed
	private double colorChangeRate = 10; //the rate at which the colors change
	private Paint rectPaint; //a paint for the outside rectangle
	private Paint textPaint; //a paint for the text
	private RectF baseRect; //this is the nice rectangle
	private int timer = 0; //the timer
	private int red= 0, green = 0, blue = 0; //r, g, b values based on timer
	private int r = 100, b =100, g = 100; //second gradient color
	private float w= 10, h = 10, radius; //width, height, and the radius
	private int gradientDifference = 100; //the difference between the colors in the gradient
	private String text = "Sample Text"; //text inside
	private Context cont;
	
	/**
	 * Constructor
	 * 
	 * @param context context
	 */
	public ColorButton(Context context) {
		super(context);
		cont = context;
		construct();
	}
	
	/**
	 * Constructor called by xml
	 * 
	 * @param context context
	 * @param attrs attributes
	 */
	public ColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		cont = context;
		construct();
	}

	/**
	 * The meat of the construction
	 */
	private void construct(){
		
		//the paint
		rectPaint = new Paint();
		rectPaint.setStyle(Paint.Style.FILL);
		rectPaint.setAntiAlias(true);
		
		//the textPaint
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
        
		//set the colors of the gradient
		red = (int) Math.round(Math.random()*255);
		green = (int) Math.round(Math.random()*255);
		blue = (int) Math.round(Math.random()*255);		
	}
	
	
    /**
     * On Draw
     * 
     * Essentially draws a rectangle with a gradient. Of course it is a little
     * more interesting than that.
     */
	@Override
	public void onDraw(Canvas canvas){
        
		// onDraw ends with invalidate(), so this counter advances every frame for as long as the
		// view is shown.
		timer++;
		//change the color change rate
		if (isPressed==false){
			// For the first 49 frames the rate is 25*ln(timer): 0 at frame 1, about 97 at frame
			// 49. After that it swings between 1 and 5. Pressing freezes it at 0.
			if (timer < 50) colorChangeRate = Math.log(timer)*25;
			else colorChangeRate = 3 +2*Math.sin(timer);
		}
		else colorChangeRate = 0;
		changeColor();
		
		// timer / 5 is integer division, so the padding steps every five frames and stays between
		// 5 and 15 px.
		float padding = (float) (10+ Math.sin(timer / 5)*5);
		baseRect = new RectF(padding, padding, (float) (w-(Math.sin(timer / 5)*5))-10, (float) (h-(Math.sin(timer / 5))*5)-10);
		
		//the shader
		int colors[] = {Color.rgb(red, green, blue), Color.rgb(r, g, b)};
		float positions[] = {0.0f, 0.5f};
		// This uses the radius from the previous frame (from onSizeChanged on the first one),
		// because radius is recomputed only after drawing.
		RadialGradient shader = new RadialGradient((float) ((w-2*padding)*.5), (float) ((h-2*padding)*.5), radius, colors, positions, Shader.TileMode.CLAMP);
		
		//set rect inside
		rectPaint.setShader(shader);
		
		//draw base
		canvas.drawRoundRect(baseRect, radius, radius, rectPaint);
		
		//redefine radius
		radius = (float) (Math.sqrt(Math.pow((w-2*padding), 2)+Math.pow((h-2*padding), 2))/2);
		// Text is a fifth of the radius: for a 400x300 view with 10 px padding, radius ≈ 236 and
		// text ≈ 47.
		textPaint.setTextSize(radius/5);
		canvas.drawText(getText(), (float) (w*.5-getText().length()*radius*.01), (float) (h*.5), textPaint);
		invalidate();
	}
	
    /**
     * On Size Change
     */
    @Override
    public void onSizeChanged (int w, int h, int oldw, int oldh){
        this.w = w;
        this.h = h;
        
        // The initial radius is half the full diagonal and feeds the first frame's gradient.
        radius = (float) (Math.sqrt(Math.pow(w,2)+Math.pow(h,2))/2);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event){
    	
    	// Returning true for every event keeps ACTION_UP coming. onClick fires on any release,
    	// even outside the view.
    	switch (event.getAction()){
    	case MotionEvent.ACTION_UP:
    		isPressed = false;
    		onClick();
    		break;
    	case MotionEvent.ACTION_DOWN:
    		isPressed = true;
    		break;
    	}
    	return true;
    }
    
    /**
     * Sends output to log. Override in other activities.
     */
    protected void onClick(){
    	Log.d("this was clicked", "color_button_" + getText());
    }

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	/**
	 * Change color.
	 */
	private void changeColor(){
		
		// Colors skip one frame in ten, when timer%10 is 9.
		if (timer%10 <= 8){
			//set difference between gradient colors
			gradientDifference = (int) Math.round(.2*Math.sin(timer)) + 55;
			
			//loop the colors and increment them at different rates
			red += Math.round(colorChangeRate/3);
			blue += Math.round(colorChangeRate/5);
			green += Math.round(colorChangeRate/4);
			textPaint.setColor(Color.rgb((int) (255-.1*red), (int) (255-.1*green), (int) (255-.1*blue)));
			
			//loop the colors
			if (red > 255) red = red - 255;
			if (green > 255) green = green - 255;
			if (blue > 255) blue = blue - 255;
			
			//set second gradient color
			r = red + gradientDifference;
			g = green + gradientDifference;
			b = blue + gradientDifference;
			
			//loop those colors as well
			if (r > 255) r = red-15 ;
			if (g > 255) g = green-15 ;
			if (b > 255) b = blue-15 ;
		}
	}
}
