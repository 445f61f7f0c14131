package com.selrevel.telja;

import java.util.ArrayList;

/**
 * Row is the data structure to compose a row of 4 blocks
 */
public class Row {

	private Block[] blocks = new Block[4];
	private float y = 0;
	private float alive = 1;
	private GameView gameView;
	private int isTrueIndex;

	/**
	 * @param gameView
	 *            the gameview context
	 */
	public Row(GameView gameView) {
		// gameView must be set before fillWithBlocks, which reads the level and highest number
		// from it.
		setGameView(gameView);
		y = gameView.getBoardBottom();

		fillWithBlocks();
		configureBlockPositions();
	}

	public Block[] getBlocks() {
		return blocks;
	}

	public void setBlocks(Block[] blocks) {
		this.blocks = blocks;
	}

	/**
	 * move this row by a certain speed
	 * 
	 * @param speed
	 *            the speed to move the row
	 */
	public void move(float speed) {
		// The row moves up by half the given speed each call.
		y -= speed * 0.5;
		if (blocks[0].getRectangleMatrix().bottom <= 0) { // checking this
															// because all
															// blocks are same
															// distance
			delete(blocks[0].getRectangleMatrix().bottom);
			for (int i = 0; i < blocks.length; i++) {
				blocks[i].check();
			}
		}
		// Runs after y changes so every block follows the row.
		configureBlockPositions();
	}

	/**
	 * mark the row as gone
	 * 
	 * @param distance
	 *            distance row traveled
	 */
	private void delete(float distance) {
		alive = distance;
	}

	/**
	 * make blocks' positions match this class's y position
	 */
	public void configureBlockPositions() {
		for (int i = 0; i < blocks.length; i++) {
			blocks[i].setY(y);
			blocks[i].setRectangleMatrix();
		}
	}

	/**
	 * @return row's y position
	 */
	public float getY() {
		return y;
	}

	/**
	 * @param y
	 *            set the row's y
	 */
	public void setY(float y) {
		this.y = y;
	}

	/**
	 * @return determines if the row is alive (currently displaying)
	 */
	public float getAlive() {
		return alive;
	}

	/**
	 * @return gets GameView this row applies to
	 */
	public GameView getGameView() {
		return gameView;
	}

	/**
	 * @param gameView
	 *            sets GameView
	 */
	public void setGameView(GameView gameView) {
		this.gameView = gameView;
	}

	/**
	 * fill the row with blocks, including the right answer
	 */
	private void fillWithBlocks() {
		blocks = new Block[4];
		// one of answers is right, others are wrong
		int rightAnswer = gameView.getHighestNumber()
				+ gameView.getLevel().getNumber();
		int nextWrong = rightAnswer + gameView.getLevel().getNumber();
		// Stores the right answer so the next row continues counting from it.
		gameView.setHighestNumber(rightAnswer);
		int plusTwoWrong = rightAnswer + 2;
		int minusOneWrong = rightAnswer - 1;
		int[] answersNoOrder = { rightAnswer,
				nextWrong, plusTwoWrong, minusOneWrong };

		// shuffle the answers into a random order
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		for (int i = 0; i < 4; ++i)
			indexes.add(-1);
		while (indexes.contains(-1)) {
			for (int i = 0; i < 4; ++i) {
				// Gives 0 to 3, with 0 and 3 half as likely as 1 and 2.
				int randnum = (int) Math.round(Math.random() * 3);
				// Each index is placed only if absent, but a set can overwrite one already placed,
				// so the outer loop repeats until all four slots hold 0 to 3 exactly once.
				if (!indexes.contains(i)) {
					indexes.set(randnum, i);
				}
			}
		}
		for (int i = 0; i < 4; ++i) {
			boolean isTrue = false;
			if (answersNoOrder[indexes.get(i)] == rightAnswer)
			{
				isTrue = true;
				// If two answers equal the right one, the later index is kept.
				isTrueIndex = i;
			}
			blocks[i] = new Block(getGameView(), i,
					answersNoOrder[indexes.get(i)], isTrue);
		}
	}

	/**
	 * gets 
	 * @return the index of the true answer
	 */
	public int getIsTrueIndex() {
		return isTrueIndex;
	}
}
