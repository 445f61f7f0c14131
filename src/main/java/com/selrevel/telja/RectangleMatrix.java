package com.selrevel.telja;

/**
 * The edges of a block on the screen.
 */
public class RectangleMatrix {
	public float left, top, right, bottom;
}
