/*
 * Holds horizontal and vertical scale factors and a column and row count, all starting at 1.
 */
package com.zallelin.puzzlelibrary;

public class PieceScale
	{
		private float scaleX = 1.0f;
		private float scaleY = 1.0f;
		private int columns = 1;
		private int rows = 1;

		public PieceScale()
			{
			this.scaleX = 1.0f;
			this.scaleY = 1.0f;
			}
	}
