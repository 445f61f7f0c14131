package com.selrevel.telja;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Timer;

/**
 * Surface view that scrolls rows of four blocks down the screen, draws them with the score box,
 * and handles taps; GameThread drives onDraw.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	    
	private GameThread thread;
	private Paint paint;
	private Paint fillPaint;
	private Paint plusPaint;
	private Paint textPaint;
	private Paint scoreTextPaint;
	Paint scorePaint;
	private Vibrator vibrate;
	private MediaPlayer sound;
	private Row[] rows;
	private Game game;
	private Bitmap tileImage;
	private Bitmap shadow;
	private Typeface theType;
	GameView context = this;
	private Timer t;
	private boolean isPlusFlickering = false;
	
	private double plusFlickerStart;
	private RectF plusRectCenter;
	private RectF plusRect1;
	private RectF plusRect2;
	Path blockPath;
	Path linePath;
	RectF scoreRect;
	private int score = 0;
	private float width = 0;
	private float height = 0;
	private double ratio = 1;
	private double accel = 0.1;
	private boolean ending = false;
	private int numberOfRows = 8;
	private int highestNumber = 0;
	
	private int scoreBoxAlpha = 130;
	private int plusOpacity = 0;
	
	private Block lastBlock = null;
	private Block blockSelected = null;
	float blockSize;
	private float x;
	private float y;
	private float bottom;
	private float textSize;
	private float scoreTextSize;
	private float x1;
	private int y1;
	private int x2;
	private int y2;
	private float ym;
	private float boxCenterHeight;
	private float boxHeight;
	
	private float shadowTop = 0;
	
	boolean isRunning = false;
	private double scoreFlickerStart = 0;
	private boolean isScoreFlickering = false;
	private int blockColor = 0;
	private Level level;
	double timer = 0;
	private boolean pressed;
	private boolean soundHasStarted = false;
	
	float speed = 0.2f;
	/**
	 * Set again when the surface is created, so the first frame's difference counts no time before
	 * it.
	 */
	private long milli = SystemClock.elapsedRealtime(); //This is the elapsedRealTime
	private Matrix matrix;
	
	/**
	 * Sets up the paints, sound, vibration and tile image from the saved preferences.
	 * @param context the Game activity hosting this view
	 */
	public GameView(Context context) {
		super(context);
		// This key, including its odd casing, must match the one LevelButton reads, or a separate
		// preferences file is used.
		SharedPreferences prefs = context.getSharedPreferences("com.selrevel.telja.FILE_PREFERENCE_KEy", Context.MODE_PRIVATE);
		fillPaint = new Paint();
		paint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		blockColor = prefs.getInt("blockColor", Color.rgb(255,248,173));
		fillPaint.setColor(prefs.getInt("blockColor", Color.rgb(255,248,173)));
		game = (Game) context;
		getHolder().addCallback(this);
		setFocusable(true);
		plusPaint = new Paint();
		linePath = new Path();
		textPaint = new Paint();
		plusPaint.setColor(Color.argb(plusOpacity,60,255,150));
		textPaint.setTextSize(30);
		scorePaint = new Paint();
		scorePaint.setAntiAlias(true);
		scorePaint.setColor(Color.argb(scoreBoxAlpha, 60, 117, 76));
		textPaint.setAntiAlias(true);
		theType = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		textPaint.setTypeface(theType);
		textPaint.setColor(prefs.getInt("textColor", Color.rgb(120, 130, 140)));
		scoreTextPaint = new Paint();
		scoreTextPaint.setTextSize(18);
		scoreTextPaint.setTypeface(theType);
		vibrate = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        sound = MediaPlayer.create(game.getApplicationContext(), R.raw.ding);
        paint.setColor(Color.rgb(186,185,169));
        
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        
        tileImage = BitmapFactory.decodeResource(getResources(), R.drawable.tile_image);
        
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		width = getWidth();
		height = getHeight();
		thread = new GameThread(getHolder(),this);
		milli = SystemClock.elapsedRealtime();
		isRunning = true;
		thread.setRunning(true);
		initializeBlocks();
	    thread.start();
	    // Only screens narrower than 1000 px change the ratio; width 720 gives 1.08 * 0.5 + 0.5 =
	    // 1.04, and width 400 gives 0.8.
	    double sensitiveRatio = width*0.0015;
		if(width < 1000)
				ratio = (sensitiveRatio * 0.5) + 0.5;

		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// end() and surfaceDestroyed() cancel this timer, and end() nulls it, so end() must only
		// run after the surface has been created.
		t = new Timer();
	}
	
	/**
	 * Initializes all the starting blocks. Sets all rows to a specific y position so as to 
	 * make it easy to decide which rows to add.
	 */
	private void initializeBlocks() {
		// With a 1080 x 1920 surface, blocks are 270 tall, 7 rows fit, 10 rows are buffered and
		// bottom is 2700.
		float boxWidth = width / 4;
		float boxHeightCrude = height/boxWidth;
		numberOfRows = (int) Math.floor(boxHeightCrude);
		int rowsToBuffer = numberOfRows + 3;
		bottom = rowsToBuffer*boxWidth; 
		rows = new Row[rowsToBuffer];
		for (int i = 0; i < rowsToBuffer; i++) {
			rows[i] = new Row(this);
			rows[i].setY(i*boxWidth); //Stack each row one block height below the previous one
		}
	}

	/**
	 * Returns the greatest bottom edge of all the rows, or the initial board bottom
	 * when the last row has not been created.
	 * @return
	 */
	public float getBoardBottom() {
		float greatestBottom = 0;
		// Uses the first block of each row, so every row must already hold blocks.
		if(rows[rows.length-1] != null) {
			for (int i = 0; i < rows.length; i++) {
				float theBottom = rows[i].getBlocks()[0].getRectangleMatrix().bottom;
				if(theBottom > greatestBottom) {
					greatestBottom = theBottom;
				}
			}
			return greatestBottom;
		} else {
			return bottom;
		}
	}

	/**
	 * Replaces the row at the given index with a new row.
	 * @param index
	 */
	private void addRowAtIndex(int index) {
		// The old row is dropped; the new Row decides its own starting state.
		rows[index] = new Row(this);
		
	}
	
	/**
	 * Stops the game thread, waits for it to finish, then cancels the timer.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		  boolean retry = true;
	      thread.setRunning(false);
	      // Keeps retrying after interrupts so the thread has stopped before the surface goes
	      // away.
	      while (retry) {
	         try {
	            thread.join();
	            retry = false;
	         } catch (InterruptedException e) {
	                // we will try it again and again...
	         }
	      }		
	      if (t != null) t.cancel();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}
	
	/**
	 * MAKE SURE TO AVOID INITIALIZING STUFF IN THIS METHOD. THIS METHOD SHOULD ONLY BE USED TO DRAW. 
	 */
	@Override
	public void onDraw(Canvas canvas) { 
		  	
	        long newMilli = SystemClock.elapsedRealtime();
	        Log.d("new time", "" + newMilli);
	        int milliDifference = (int) (newMilli - milli);
	        Log.d("milliDifference", "" + milliDifference);
			// milli is reset only here, so short frames add up until more than 20 ms have passed.
			if(milliDifference > 20) { //Only update the movement once more than 20 ms have passed
				milli = newMilli;
				timer += milliDifference*0.001;
				// Scales movement to a 50 ms step; 40 ms gives 0.8.
				float augmentRatio = (float) (milliDifference/50.0); //This is how much I would have to multiply movement by in order for it to be the same thing
				Log.d("Augment ratio", "" + augmentRatio);
				
				if(isRunning) {
					
					float fixedAccel = (float) (accel*augmentRatio);
					// Dividing by speed makes each increase smaller as speed grows; speed 0.2 with
					// fixedAccel 0.08 rises to 0.6.
					speed += fixedAccel/speed;
					Log.d("accel", "" + accel);
					Log.d("speed", "" + speed);
					
					for (int i = 0; i < rows.length; i++) {

						rows[i].configureBlockPositions();
						if(timer < 1) { //Move slowly during the first second
							rows[i].move(0.005f * augmentRatio);
						} else {
							float baseMovement = (float) (speed * ratio * 2);
							rows[i].move(baseMovement * augmentRatio);
						}
						// A replaced first row is moved by 2 * (speed + 0.1 / speed), which is 2.0
						// at speed 0.5.
						if(rows[i].getAlive() < 1.0f) { //Means that this row is no longer visible
							addRowAtIndex(i);
							if(i==0) { //Give the new first row an extra push
								rows[i].move((float)(2*(speed + (0.1/speed))));
							}
						}
					}

					if(isScoreFlickering) {
						// Alpha climbs 10 per update for the first quarter second, then falls 10
						// per update until half a second.
						if(timer - scoreFlickerStart == 0) {
							scoreBoxAlpha = 130;
						} else if(timer - scoreFlickerStart <= 0.25) {
							scoreBoxAlpha += 10;
						} else if(timer - scoreFlickerStart <= 0.5) {
							scoreBoxAlpha -= 10;
						} else{
							isScoreFlickering = false;
						}
					}
					
					if(isPlusFlickering) {
						if( timer - plusFlickerStart <= 0.35) {
							plusOpacity += 20;
						} else if(timer - plusFlickerStart <= 0.7) {
							plusOpacity -= 20;
						} else {
							isPlusFlickering = false;
						}
					}
				}


		}
		
		// Clears the previous frame before filling with the block color.
		canvas.drawColor(blockColor, PorterDuff.Mode.CLEAR);
		canvas.drawColor(blockColor);

		Log.d("Block Color:", ""+blockColor);
		for (int i = 0; i < rows.length; i++) { //Rows cycle
			Block[] blocks = rows[i].getBlocks();
			for (int n = 0; n < blocks.length; n++) { //Blocks cycle
				Block block = blocks[n];
				// The column comes from the position index and the row from its y, matching the
				// hit test in onTouchEvent.
				float left = block.getPositionIndex()*blockSize;
				float top = rows[i].getY();
				float right = left + blockSize;
				float bottom = top + blockSize;
				float centerX = block.getCenterX();
				float centerY = block.getCenterY();
				if(block.isShaded)
					canvas.drawRect(left,top,right,bottom,block.shaderPaint);
				canvas.drawText(block.getText(),centerX, centerY, textPaint);
				canvas.drawLine(0, rows[i].getY(), width, rows[i].getY(), paint);
				canvas.drawBitmap(tileImage, block.getRectangleMatrix().left, block.getRectangleMatrix().top, fillPaint);
			}
		}
		// Three lines separate the four columns.
		for(int i = 1;i < 4; i++) { //This is to draw the vertical lines
			
			float x = blockSize*i;
			canvas.drawLine(x,0,x,height,paint);
		}
		
		
		// shadow, scoreRect, plusRect1 and plusRect2 are built in onSizeChanged, which must run
		// before the first draw.
		canvas.drawBitmap(shadow, 0, shadowTop, fillPaint);
		
		scorePaint.setAlpha(scoreBoxAlpha);
		canvas.drawRoundRect(scoreRect, 16f, 16f, scorePaint);
		canvas.drawText("Score: " + score, x1 + 15, ym,scoreTextPaint);
		
		if(isPlusFlickering) {
			plusPaint.setAlpha(plusOpacity);
			canvas.drawRect(plusRectCenter, plusPaint);
			canvas.drawRect(plusRect1,plusPaint);
			canvas.drawRect(plusRect2,plusPaint);
		}
		
    }
    
	@Override
	 public boolean onTouchEvent(MotionEvent event){
		 x = event.getX();
		 y = event.getY();
		 if(event.getAction() == MotionEvent.ACTION_DOWN) {
			 pressed  = true;
			 // The sound and vibration only fire when no block is held; after the first start the
			 // clip is rewound so each tap plays it from the start.
			 if(blockSelected == null) {
				if(!soundHasStarted) {
			        soundHasStarted = true;
					sound.start();
				} else {
					sound.pause();
					sound.seekTo(0);
					sound.start();
				}
				vibrate.vibrate(30);
			 }

			for(int i = 0; i < this.rows.length; i++) { //Rows cycle
				Block[] blocks = rows[i].getBlocks();
				for (int n = 0; n < blocks.length; n++) { //Blocks cycle
					Block block = blocks[n];
					float left = block.getPositionIndex()*blockSize;
					float top = rows[i].getY();
					float distanceToLeft = x - left;
					float distanceToTop = y - top;
					// Strict comparisons mean a touch exactly on a block edge selects nothing.
					if(distanceToLeft > 0 && distanceToLeft < blockSize && distanceToTop > 0 && distanceToTop < blockSize) {
						// Only the first block hit is kept, but every block under the touch is
						// shaded white.
						if(blockSelected == null) //We don't want to set it again if it has already been set. 
						blockSelected = block;
						block.shaderPaint.setColor(Color.WHITE);
						block.isShaded = true;
					}
				}
			}
		 
		 }
		 // On release the held block becomes the last one; the previous last one goes back to the
		 // block color.
		 if(event.getAction() == MotionEvent.ACTION_UP) {
			 if(blockSelected != null)
				 blockSelected.setClicked(true);
			 
			 pressed = false;
			 if(lastBlock != null) {
				 lastBlock.setLastOne(false);
				 lastBlock.shaderPaint.setColor(blockColor);
				 lastBlock.isShaded = false;
			 }
			 if(blockSelected != null) {
				 blockSelected.setLastOne(true);
				 blockSelected.shaderPaint.setColor(Color.rgb(255, 221, 84));
				 blockSelected.isShaded = true;
			 }
			 lastBlock = blockSelected;
			 blockSelected = null;

		 }
		    
		 return true;
	
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The view is not attached again, so the sound is released for good.
		sound.release();
	}

	public int getHighestNumber() {
		return highestNumber;
	}
	
	public void setHighestNumber(int number) {
		highestNumber = number;
	}

	public Game getGame() {
		return game;
	}

	public GameThread getThread() {
		
		return thread;
		
	}
	
	public Row[] getRows() {
		
		return rows;
	}

	public float getYs() {
		
		return y;
	}
	
	public float getXs() {
		
		return x;
	}
	
	/**
	 * Stops the game once and hands over to the Game activity to end it.
	 */
	public void end() {
		// The ending flag makes repeat calls do nothing.
		if(!ending) {
			ending = true;
			isRunning = false;
			t.cancel();
			t.purge();
			t = null;
			thread.setRunning(false);
			game.endGame();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		width = w;
		height = h;
		// w / 4 is integer division, so width 1081 gives blocks of 270.
		blockSize = w/4;
       plusRectCenter = new RectF(30, h-60, 40, h-10);
       plusRect1 = new RectF(10,h-40,30,h-30);
       plusRect2 = new RectF(40,h-40,60,h-30);
		// Scales with the screen diagonal; 1080 x 1920 gives about 2203 / 20, so 110.
		textSize = (float) ((Math.sqrt(w*w + h*h)) / 20.0);
		// For the same screen, 0.6 * (6 * 2203 / 225) + 10 is about 45.
		scoreTextSize = (float) (0.6*(6* Math.sqrt(w*w + h*h)/225.0)+10);
		textPaint.setTextSize(textSize);
		scoreTextPaint.setTextSize(scoreTextSize);
		// Rescales the current tile image, so repeated size changes resample an image that was
		// already scaled.
		tileImage = getResizedBitmap(tileImage,blockSize,blockSize);
		Log.d("onSizeChanged()", "called");
		// The score box sits bottom right, 70 px tall, with a 10 px margin.
		x1 = (float) (w*0.75 - 50);
		y1 = h-80;
		x2 = w-10;
		y2 = h-10;
		boxHeight = Math.abs(y1 - y2);
		boxCenterHeight = boxHeight/2;
		// Centers the score text vertically in the box using its paint's ascent and descent.
		ym = boxCenterHeight + y1 - ((scoreTextPaint.descent() + scoreTextPaint.ascent()) / 2);
		scoreRect = new RectF(x1, y1, x2, y2);
		// The shadow is half a block tall along the bottom edge.
		float shadowHeight = (float) (blockSize*0.5);
		shadowTop = h-shadowHeight;
		Log.d("The shadow dimensions are ", w + " , " + ((int)shadowHeight));
		
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bottom_shadow);
		shadow = getResizedBitmap(bitmap,w,shadowHeight);

	}
	
	public void setScore(int theScore) {
		// A level must be set before any score; a raw 40 with ratio 0.5 shows 20.
		score = Math.round((float) (theScore* getLevel().getScoreRatio()));
		// A running flicker is not restarted by a new score.
		if(!isScoreFlickering) {
			scoreFlickerStart = timer;
			isScoreFlickering = true;
		}
		if(!isPlusFlickering) {
			plusFlickerStart = timer;
			isPlusFlickering = true;
		}
	}
	
	public int getScore() {
		return this.score;
	}
	
	public void setLevel(Level newLevel) {
		level = newLevel;
		// Difficulties 1 to 4 give 1, 2, 4 and 5, so difficulty 3 starts with speed and
		// acceleration 0.8.
		int expoDiff = (int) Math.round(Math.pow(level.getDifficulty(),1.15));
		speed = (float) (expoDiff*0.2);
		accel = expoDiff*0.2;
	}

	public Level getLevel() {
		return level;
	}
	
	public Bitmap getResizedBitmap(Bitmap bm, float newWidth, float newHeight) {
		
	    // Sizes are truncated to whole pixels, and filtering is off.
	    return Bitmap.createScaledBitmap(bm, (int)newWidth, (int)newHeight, false);
	    
	}

	public Paint getTextPaint() {
		return textPaint;
	}

	public float getTextSize() {
		return textSize;
	}

	public float getBlockWidth() {
		return blockSize;
	}
	
}
