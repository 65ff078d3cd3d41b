package com.zallelin.puzzlelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zallelin.puzzlelibrary.model.Difficulty;

/**
 * The flags are the tabs (true = out) of the sides that are not flat, in the order top, right,
 * bottom, left of the shape drawn with its flat sides on the left: a corner is flat on the left
 * and the bottom, an edge on the left. setOrientation turns it by quarter turns clockwise.
 */
public class PieceShape {
	private Context context;
	private Difficulty settings;
	private boolean tabs[];
	private int orientation = 0;
	
	public PieceShape(Context context, boolean top, boolean right, Difficulty settings){
		this(context, new boolean[]{top, right}, settings);
	}
	
	public PieceShape(Context context, boolean top, boolean right, boolean bottom, Difficulty settings){
		this(context, new boolean[]{top, right, bottom}, settings);
	}
	
	public PieceShape(Context context, boolean top, boolean right, boolean bottom, boolean left, Difficulty settings){
		this(context, new boolean[]{top, right, bottom, left}, settings);
	}
	
	private PieceShape(Context context, boolean tabs[], Difficulty settings){
		this.context = context;
		this.tabs = tabs;
		this.settings = settings;
	}
	
	/**
	 * 0: bottom-left corner or left edge, 1: top-left corner or top edge, 2: top-right corner or
	 * right edge, 3: bottom-right corner or bottom edge.
	 */
	public void setOrientation(int orientation){
		this.orientation = orientation;
	}
	
	public boolean isRightOut(){
		return isOut(1);
	}
	
	public boolean isBottomOut(){
		return isOut(2);
	}
	
	/**
	 * Side 0 to 3 (top, right, bottom, left) of the turned shape; a flat side is never out.
	 */
	private boolean isOut(int side){
		int index = (side - this.orientation + 4) % 4;
		return index < this.tabs.length && this.tabs[index];
	}
	
	public int getOverflow(){
		return this.settings.getBorderSize();
	}
	
	/**
	 * The raw mask of the size block (BABY's 192 takes the 128 block) and group, offset by the flags
	 * read as a binary number, turned and sized to the board square.
	 */
	public Bitmap getMask(){
		int cellSize = this.settings.getCellSize();
		int id = cellSize == 32 ? MaskIds.mask_32_corner_0_0 :
			(cellSize == 48 ? MaskIds.mask_48_corner_0_0 :
				(cellSize == 64 ? MaskIds.mask_64_corner_0_0 : MaskIds.mask_128_corner_0_0));
		
		if (this.tabs.length == 3){
			id += MaskIds.mask_128_edge_0_0_0 - MaskIds.mask_128_corner_0_0;
		}else if (this.tabs.length == 4){
			id += MaskIds.mask_128_full_0_0_0_0 - MaskIds.mask_128_corner_0_0;
		}
		
		int offset = 0;
		
		for (int index = 0;index < this.tabs.length;index++){
			offset = offset * 2 + (this.tabs[index] ? 1 : 0);
		}
		
		Bitmap mask = BitmapFactory.decodeStream(this.context.getResources().openRawResource(id + offset));
		Matrix matrix = new Matrix();
		matrix.postRotate(this.orientation * 90);
		Bitmap turned = Bitmap.createBitmap(mask, 0, 0, mask.getWidth(), mask.getHeight(), matrix, true);
		
		return Bitmap.createScaledBitmap(turned, this.settings.getBoardSize(), this.settings.getBoardSize(), true);
	}
}
