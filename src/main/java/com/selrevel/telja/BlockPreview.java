package com.selrevel.telja;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one sample block with a "1" so chosen block and text colors can be previewed.
 */
public class BlockPreview extends View {
	
	//default colors
	private int textColor = Color.rgb(120, 130, 140);
	/**
	 * This default matches the blockColor fallback used by Block and DemoGameView.
	 */
	private int blockColor = Color.rgb(255, 248, 173);
	
	//view dimensions
	private int width = 0;
	private int height = 0;

	//paints
	private Paint textPaint = new Paint(), blockPaint = new Paint();

	/**
	 * Constructor
	 * 
	 * @param context context
	 * @param attrs attrs
	 */
	public BlockPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(50);
		
		blockPaint.setColor(blockColor);
		blockPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Get view height
	 * 
	 * @return height
	 */
	public int getViewHeight() {
		return height;
	}
	
	/**
	 * Get view width
	 * 
	 * @return width
	 */
	public int getViewWidth() {
		return width;
	}

	/**
	 * Get text color
	 * 
	 * @return color
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * Set text color
	 * 
	 * @param color color
	 */
	public void setTextColor(int color) {
		textColor = color;
		textPaint.setColor(color);
		// invalidate so the preview redraws with the new color at once.
		invalidate();
	}

	/**
	 * Get block color
	 * 
	 * @return block color
	 */
	public int getBlockColor() {
		return blockColor;
	}

	/**
	 * Set block color
	 * 
	 * @param color color
	 */
	public void setBlockColor(int color) {
		blockColor = color;
		blockPaint.setColor(color);
		invalidate();
	}
	/**
	 * On draw
	 */
	@Override
	public void onDraw(Canvas c) {
		c.drawRect(0, 0, width, height, blockPaint);
		// The text's left baseline starts at the center, so the "1" sits right of true center.
		c.drawText("1", width/2, height/2, textPaint);
	}
	
	/**
	 * On size changed
	 */
	@Override
	public void onSizeChanged (int w, int h, int oldw, int oldh){
		super.onSizeChanged(w, h, oldw, oldh);
		// onDraw uses these fields; before the first size change both are 0 and nothing visible is
		// drawn.
		width = w;
		height = h;
		invalidate();
    }
}
