package com.selrevel.telja;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the game view on its surface, frame after frame, while running.
 */
public class GameThread extends Thread {

	private SurfaceHolder holder;
	private GameView gameView;
	private volatile boolean running = false;

	public GameThread(SurfaceHolder holder, GameView gameView) {
		this.holder = holder;
		this.gameView = gameView;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			Canvas canvas = holder.lockCanvas();
			// No canvas while the surface is not ready: skip this frame.
			if (canvas == null) continue;
			try {
				gameView.onDraw(canvas);
			} finally {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
