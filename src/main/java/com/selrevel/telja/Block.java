package com.selrevel.telja;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * One square cell of the game grid. Its x comes from positionIndex times height, so each block
 * sits one side-length further right per index.
 */
public class Block {
	

	private boolean everClicked = false;
	private boolean clicked = false;
	public boolean isShaded = false;
	private int number; //number of block
	private boolean lastOne; //whether it is the last block on the screen
	private int positionIndex; //block index
	private float height; //block height
	private float width; //block width
	private float x, y, centerX, centerY; //coordinates
	private boolean isRight; //true iff this block is not fake
	private RectangleMatrix rectMatrix; //rectangle matrix
	public Paint shaderPaint;
	private GameView gameView; //reference to the game view
	
	/**
	 * Constructor
	 * 
	 * @param gv reference to the gameview
	 * @param positionIndex block index
	 * @param number number of the block
	 * @param right whether block is real or fake
	 */
	@SuppressWarnings("deprecation")
	public Block(GameView gv, int positionIndex, int number, boolean right) {
		super();
		rectMatrix = new RectangleMatrix();
		//set values
		setGameView(gv);
		setPositionIndex(positionIndex);
		// The side is a quarter of the view width, in whole pixels: 1080 gives 270, and 1081 also
		// gives 270.
		setHeight(Math.round(gv.getWidth()/4));
		// Must run after setPositionIndex and setHeight, since x = positionIndex*height; index 2
		// with side 270 gives x = 540.
		setX();
		setNumber(number);
		setRight(right);
		// y is still 0 here, so top is 0. Callers that move the block must call setRectangleMatrix
		// again.
		setRectangleMatrix();
		
		shaderPaint = new Paint();
		Activity act = gv.getGame();
		// This preference file name must match the one Game and DemoGameView read.
		SharedPreferences prefs = act.getSharedPreferences("com.selrevel.telja.FILE_PREFERENCE_KEy", Activity.MODE_PRIVATE);
		shaderPaint.setColor(prefs.getInt("blockColor", Color.rgb(255, 248, 173)));
		shaderPaint.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * Get the y value
	 * 
	 * @return y
	 */
	public float getY() {
		return y;
	}

	/**
	 * Set the y value and changes the center
	 * 
	 * @param y y value
	 */
	public void setY(float y) {
		// Only the text center follows y. The rectangle matrix keeps its old top until
		// setRectangleMatrix runs.
		this.y = y;
		setCenter();
	}
	
	/**
	 * Get block position index
	 * 
	 * @return block position index
	 */
	public int getPositionIndex() {
		return positionIndex;
	}
	
	/**
	 * Set block position index
	 * 
	 * @param positionIndex position index
	 */
	public void setPositionIndex(int positionIndex) {
		this.positionIndex = positionIndex;
	}
	
	/**
	 * Set the block's x value
	 */
	private void setX() {
		x = positionIndex*height;
	}
	
	/**
	 * Changes the rectangle matrix
	 */
	public void setRectangleMatrix() {
		rectMatrix.left = x;
		rectMatrix.top = y;
		rectMatrix.bottom = rectMatrix.top+height;
		// Both edges use height, so the matrix is always square.
		rectMatrix.right = rectMatrix.left+height;
	}
	
	/**
	 * Ends the game if a real block was never clicked
	 */
	public void check() {
		// Only a real block that was never clicked ends the game; an unclicked fake block is
		// ignored.
		if (everClicked == false) {
			if (isRight) gameView.end();
		}
	}
	
	/**
	 * Gets the rectangle matrix
	 * 
	 * @return rectangle matrix
	 */
	public RectangleMatrix getRectangleMatrix(){
		return rectMatrix;
	}
	
	/**
	 * Gets the block's height
	 * 
	 * @return height
	 */
	public float getHeight() {
		return height;
	}

	/**
	 * Sets the block's height
	 * 
	 * @param height height
	 */
	public void setHeight(float height) {
		this.height  = height;
	}

	/**
	 * Gets the gameview
	 * 
	 * @return gameview
	 */
	public GameView getGameView() {
		return gameView;
	}

	/**
	 * Sets the gameview
	 * 
	 * @param gameView game view
	 */
	public void setGameView(GameView gameView) {
		this.gameView = gameView;
	}

	/**
	 * Returns whether clicked
	 * 
	 * @return clicked
	 */
	public boolean isClicked() {
		return clicked;
	}

	/**
	 * Sets whether clicked
	 * 
	 * @param clicked clicked
	 */
	public void setClicked(boolean clicked) {
		this.clicked = clicked;
		
		//end the game on a fake block, otherwise update the score
		if (isRight == false && clicked) gameView.end();
		else gameView.setScore(number);
		
		//change to clicked
		if (clicked) this.everClicked = true;
	}

	/**
	 * Gets whether block is real
	 * 
	 * @return true if not fake
	 */
	public boolean isRight() {
		return isRight;
	}

	/**
	 * Sets whether block is real
	 * 
	 * @param right right
	 */
	public void setRight(boolean right) {
		this.isRight = right;
	}

	/**
	 * Gets the block number
	 * 
	 * @return number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * Sets the block number
	 * 
	 * @param number number
	 */
	public void setNumber(int number) {
		this.number = number;
	}
	
	/**
	 * Gets the text of the block based on its number
	 * 
	 * @return text
	 */
	public String getText() {
		return ""+number;
	}

	/**
	 * Sets if it's the last number
	 * 
	 * @param b last one
	 */
	public void setLastOne(boolean b) {
		lastOne = b;
	}
	
	/**
	 * Gets if the block is the last one
	 * 
	 * @return last one
	 */
	public boolean getLastOne() {
		return lastOne;
	}
	
	/**
	 * Sets the center for displaying text
	 */
	@SuppressWarnings("deprecation")
	private void setCenter() {
		// The center uses gameView's block width on both axes, not this block's height.
		width = gameView.getBlockWidth();
		// Shifts left by 0.2 text sizes per extra digit: "12" at text size 50 moves 10 px left of
		// the cell middle.
		centerX = (float) ((width/2f)+x - (getText().length()-1)*gameView.getTextSize()*.2);
		Paint textPaint = gameView.getTextPaint();
		// ascent() is negative and descent() positive, so subtracting half their sum lowers the
		// baseline to center the glyphs vertically.
		centerY = (float) ((width/2f)+y - (textPaint.descent()+textPaint.ascent())*.5);
	}
	
	/**
	 * Gets center x
	 * @return centerX
	 */
	public float getCenterX(){
		return centerX;
	}
	
	/**
	 * Gets center y
	 * @return centerY
	 */
	public float getCenterY(){
		return centerY;
	}
}
