/*
 * Draws the final score in a box that slides down the screen after a game. Its constructor reads
 * "score" and "isHigh" from the hosting activity's intent and pushes the message and score into
 * the Score activity, so it must be inflated inside Score. onDraw keeps invalidating the view
 * until the box anchor passes the view's bottom.
 */
package com.selrevel.telja;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ScoreView extends View {

	private RectF scoreRect;
	Path linePath;
	Paint scoreOutlinePaint;
	private Paint scorePaint;
	private int score = 0;
	private View v = this;
	/**
	 * Vertical anchor of the box; it starts at 1 and grows geometrically in onDraw.
	 */
	private float y = 1;
	private boolean scoreHigh = false;

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is cast to Activity here and to Score below, so this view only works inside
		// a Score activity.
		Intent intent = ((Activity) context).getIntent();
		score = intent.getIntExtra("score", 0);
		scoreHigh = intent.getBooleanExtra("isHigh", false);


		// get score text
		Score scoreAct = (Score) context;
		// Chooses the message that Score's text view will show; "isHigh" comes from the intent of
		// the caller.
		if (scoreHigh) {
			scoreAct.putText("New High score! " + score);
		} else {
			scoreAct.putText("Try again! You got a score of " + score);
		}
		scoreAct.setScore(score);
		scorePaint = new Paint();
		scorePaint.setColor(Color.rgb(245, 245, 245));
		scoreOutlinePaint = new Paint();
		scorePaint.setStyle(Paint.Style.FILL);
		scoreOutlinePaint.setColor(Color.GRAY);
		scoreOutlinePaint.setStyle(Paint.Style.STROKE);
		linePath = new Path();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// clear the background
		Paint transparentPaint = new Paint();
		transparentPaint.setColor(Color.TRANSPARENT);
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(),
				transparentPaint);

		// where the block goes
		float rectWidth = (float) (0.5 * canvas.getWidth());

		float left = (float) (.25 * getWidth());
		// The box spans the middle half horizontally; when canvas and view are the same width w,
		// it runs from y − 0.5w to y − 0.1w, so it starts above the view's top and slides in as y
		// grows.
		float top = (float) (y - getWidth() * .5);
		float right = (float) (.75 * getWidth());
		float bottom = (float) (y - getWidth() * .6 + rectWidth);
		float middleWidth = (float) (.5 * (left + right));
		float middleHeight = (float) (.5 * (top + bottom));

		canvas.drawLine(left, top, right, top, scoreOutlinePaint);
		canvas.drawLine(right, top, right, bottom, scoreOutlinePaint);
		canvas.drawLine(right, bottom, left, bottom, scoreOutlinePaint);
		canvas.drawLine(left, bottom, left, top, scoreOutlinePaint);

		Paint textPaint = new Paint();
		textPaint.setColor(Color.GRAY);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(32);
		scoreRect = new RectF(left, top, right, bottom);
		canvas.drawRect(scoreRect, scorePaint);
		// Text uses the paint's default left alignment, so it starts at the box centre rather than
		// being centred on it.
		canvas.drawText(score + "", middleWidth, middleHeight, textPaint);
		// keep sliding the block down until it leaves the view
		if (y < getHeight()) {
			// Each frame moves the anchor 10% further: from y = 1 it takes about 73 frames to
			// reach 1000 pixels, after which invalidation stops.
			y  *= 1.1;
			invalidate();
		}
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}
}
