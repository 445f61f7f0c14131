package com.selrevel.telja;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("NewApi")
public class Colorpicker extends View {

	private int colorNum = 1;
	private Paint[] paints;
	private Path[] paintCircles;
	int[] colors;
	coords circlePoints;
	ColorReceivingActivity receiver;
	float circleRadius;
	Context context;
	int selected;
	
	public Colorpicker(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		// The id comes from the XML attributes handled by super, so it is readable here. That view
		// reports colorNum 2.
		if (getId() == R.id.color_picker_text) colorNum = 2;
		
		// here we declare all of our paints
		Paint pinkPaint = new Paint();
		Paint greenPaint = new Paint();
		Paint orangePaint = new Paint();
		Paint yellowPaint = new Paint();
		Paint bluePaint = new Paint();
		Paint purplePaint = new Paint();
		Paint grayPaint = new Paint();  
		Paint whitePaint = new Paint();
		colors = new int[8];
		colors[0] = Color.rgb(237, 116, 154);
		colors[1] = Color.rgb(255, 184, 61); 
		colors[2] = Color.rgb(255, 248, 173);
		colors[3] = Color.rgb(215, 255, 215);
		colors[4] = Color.rgb(23, 122, 179);
		colors[5] = Color.rgb(209, 65, 209);
		colors[6] = 0xFFFFFFFF;
		colors[7] = Color.rgb(120, 130, 140);
		selected = -1;

		paints = new Paint[8];

		paints[0] = pinkPaint;		
		paints[1] = orangePaint;
		paints[2] = yellowPaint;
		paints[3] = greenPaint;
		paints[4] = bluePaint;		
		paints[5] = purplePaint;
		paints[6] = whitePaint;
		paints[7] = grayPaint;

		// paints must have at least as many entries as colors, since paints is indexed by the
		// colors length.
		for (int i=0; i < colors.length; i++){
			paints[i].setColor(colors[i]);
		}

		// Define the array for circles
		paintCircles = new Path[8];

		// All coordinates are 0 until onSizeChanged fills them.
		circlePoints = new coords(new float[paintCircles.length], new float[paintCircles.length]);

	}

	/**
	 * set the pointer to the colorable activity
	 * @param colorable
	 */
	public void setActivity(final ColorReceivingActivity colorable) {
		receiver = colorable;		
	}

	@Override
	protected void onSizeChanged(final int w, final int h,
			final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		final int len = paints.length;
		for (int i = 0; i < len;i++){
			// Rebuilding on each size change also refreshes circlePoints and circleRadius, which
			// the touch test relies on.
			paintCircles[i] = getCircle(len, i, w, h);
		}
	}
	/**
	 * get a path for the circle. We plan to go to the circle and get the coords and radius of the circle
	 * @param len the length of the array
	 * @param i the index of the selection we will change
	 * @param w width
	 * @param h height
	 */
	public Path getCircle(final int len,final int i, final float w, final float h){

		//define the path variable
		final Path thePath = new Path();


		//this basically gets a string line and puts them all into the view equally spaces out with constant space in between
		//right now we are going to have 8 colors and want there to be at least 10 pixels in between the colors
		final int numberOfSpaces = len+1;
		// For w = 1000 and 8 colors: 9 gaps take 90 px and each slot gets 910/9 = 101 px. Circle 0
		// is centered at 60, circle 1 at 171, with radius 50.
		final int spaceTaken = numberOfSpaces*10;
		final int freeSpace = (int) (w-spaceTaken);
		final int widthPerCircle = freeSpace/numberOfSpaces;
		//informs us where we have placed the last circle. This is because there are increments in the circles but also in space between. If this wasn't there we would only take into account those circles where we are placing circles
		//for instance we would put the first circle above the first "column" and then second but then when we got to two the newly computed column would try to land on top of the first!
		final int numberOfSpacesInPlace = i+1;
		//where our string of circles starts or the x coord of the left end of the line

		final int startingPos = (int) (.5*widthPerCircle);

		final int circlesSpace = startingPos + (i)*widthPerCircle;
		//Then add "space between" our circles
		final int xCoord = circlesSpace + numberOfSpacesInPlace*10;
		//we'll put the y coordinate right along the vertical center of the page
		final int yCoord =(int) (h /2);


		// Integer division; one radius is shared by every circle, and the last call sets it.
		circleRadius = widthPerCircle/2;
		//don't think there's anything fancy about our circles, go counter clockwise, and we are only asked given the center and the radius
		thePath.addCircle(xCoord, yCoord, circleRadius, Path.Direction.CCW);


		//save coordinates!!
		circlePoints.getxCoords()[i] = xCoord;
		circlePoints.getyCoords()[i] = yCoord;


		return thePath;

	}


	@Override
	public void onDraw(final Canvas canvas) {

		for (int i=0; i < paintCircles.length;i++){
			Paint thePaint;

			// The touched circle is drawn in a fixed translucent color instead of its own.
			if (selected != i)thePaint = paints[i];
			else{ 
				
				thePaint = new Paint();
				thePaint.setColor(Color.argb(200, 200, 200, 150));
			}

			canvas.drawPath(paintCircles[i], thePaint);
		}


	}


	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Down and move select and send a color; release only clears the highlight. setActivity
		// must have been called first.
		if (event.getAction() != MotionEvent.ACTION_UP){


			final float[] xCoords = circlePoints.getxCoords();
			final float[] yCoords = circlePoints.getyCoords();
			for (int i = 0; i < xCoords.length; i++){
				final float xDistance = (int) (event.getX()-xCoords[i]);
				final float yDistance = (int) (event.getY()-yCoords[i]);
				final float distanceToCenter = (float) Math.pow((Math.pow(xDistance, 2)+Math.pow(yDistance, 2)),.5f);
				// Centers are 111 px apart with radius 50, so at most one circle matches. A miss
				// leaves the selection unchanged.
				if (distanceToCenter <= circleRadius){
					//then this is the one the user has selected.
					//set selected value
					selected = i;
					//change the color.
					final int color = colors[i];

					receiver.setColor(color, colorNum);
				}
			}

		}
		else selected = -1;


		invalidate();
		return true;
	}




	// this class will hold the coordinates of the circles
	private class coords {

		private float[] xCoords;
		private float[] yCoords;
		//default constructor
		public coords(final float[] x, final float[] y){
			setxCoords(x);
			setyCoords(y);
		}

		public float[] getxCoords() {
			return xCoords;
		}

		public void setxCoords(final float[] xCoords) {
			this.xCoords = xCoords;
		}

		public float[] getyCoords() {
			return yCoords;
		}

		public void setyCoords(final float[] yCoords) {
			this.yCoords = yCoords;
		}

	}
}
