/*
 * Cuts a bitmap into jigsaw pieces and wraps them in a PuzzleGrid. createPuzzle crops the image to
 * whole cells of the difficulty's size. It then walks the cells row by row and picks a PieceShape
 * for each one, so every edge that meets an earlier neighbour is the inverse of that neighbour's
 * right or bottom edge. Each cell is drawn with a margin and masked by its shape.
 * createRandomPiece reads the settings field, so createPuzzle must set that field first.
 */
package com.zallelin.puzzlelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.zallelin.image.BitmapUtils;
import com.zallelin.image.ScaleMode;
import com.zallelin.puzzlelibrary.model.Difficulty;
import com.zallelin.puzzlelibrary.model.ImageMode;

import java.util.Random;

public class PuzzleBuilder {
	private static final String logTag = PuzzleBuilder.class.getSimpleName();
	/**
	 * Every random edge choice draws from this one generator, which all builders share.
	 */
	private static final Random sharedRandom = new Random();
	
	private int pieceSize;
	private Context context;
	private Difficulty settings;
	private Bitmap croppedBitmap;
	private ImageMode imageMode;
	
	Random random = new Random();
	
	public PuzzleBuilder(Context context){
		this.context = context;
	};
	
	public PuzzleGrid createPuzzle(Context context, Bitmap bitmap, Difficulty settings, String fileName, ImageMode imageMode){
		this.pieceSize = settings.getCellSize();
		this.settings = settings;
		this.imageMode = imageMode;
		int widthAdj = bitmap.getWidth() % this.pieceSize;
		int heightAdj = bitmap.getHeight() % this.pieceSize;
		
		// Growing by the remainder only reaches a multiple when the remainder is exactly half a
		// cell; in every other case the remainder is subtracted. With cell 150, width 1000 leaves
		// 100, and 1100 is not a multiple, so the target is 900; with cell 100, width 1050 grows
		// to 1100.
		if ((bitmap.getWidth()+widthAdj) % this.pieceSize != 0){
			widthAdj = -1 * widthAdj;
		}
		
		if ((bitmap.getHeight()+heightAdj) % this.pieceSize != 0){
			heightAdj = -1 * heightAdj;
		}
		
		this.croppedBitmap = BitmapUtils.resizeToFit(bitmap, bitmap.getWidth()+widthAdj, bitmap.getHeight()+heightAdj, ScaleMode.CROP);
	
		int xPieces = croppedBitmap.getWidth() / this.pieceSize;
		int yPieces = croppedBitmap.getHeight() / this.pieceSize;
		
		// Shapes are stored row by row, so the cell at (row, col) sits at row * xPieces + col and
		// its upper neighbour at index - xPieces.
		PieceShape pieces[] = new PieceShape[xPieces * yPieces];
		
		pieces[0] = createRandomPiece();
		
		int cornerCount = 0;
		
		boolean majorSide = true;
		
		for (int index = 1;index < pieces.length;index++){
			// Corners are met in index order, so the count shows where the loop is: on a 4x3 grid,
			// 3 is the first corner, 8 the second and 11 the third, while index 0 never gets here.
			if (isCorner(index, xPieces, yPieces)){
				cornerCount++;
				if (cornerCount == 1){
					pieces[index] = new PieceShape(context, randomBoolean(), !pieces[index-1].isRightOut(), settings);
					pieces[index].setOrientation(2);
				}else if (cornerCount == 2){
					pieces[index] = new PieceShape(context, !pieces[index-xPieces].isBottomOut(), randomBoolean(), settings);
				}else if (cornerCount == 3){
					pieces[index] = new PieceShape(context, !pieces[index-1].isRightOut(), !pieces[index-xPieces].isBottomOut(), settings);
					pieces[index].setOrientation(3);
				}
			}else if (cornerCount < 1){
				pieces[index] = new PieceShape(context, randomBoolean(), randomBoolean(), !pieces[index-1].isRightOut(), settings);
				pieces[index].setOrientation(1);
			}else if (cornerCount == 2){
				pieces[index] = new PieceShape(context, !pieces[index-1].isRightOut(), !pieces[index-xPieces].isBottomOut(), randomBoolean(), settings);
				pieces[index].setOrientation(3);
			}else if (isBorder(index, xPieces, yPieces)){
				// In the middle rows, border cells come left then right, so this flag flips on
				// each one and starts true at the left edge of row 1.
				if (majorSide){
					pieces[index] = new PieceShape(context, !pieces[index-xPieces].isBottomOut(), randomBoolean(), randomBoolean(), settings);
				}else{
					pieces[index] = new PieceShape(context, randomBoolean(), !pieces[index-1].isRightOut(), !pieces[index-xPieces].isBottomOut(), settings);
					pieces[index].setOrientation(2);
				}
				
				majorSide = !majorSide;
			}else{
				pieces[index] = new PieceShape(context, !pieces[index-xPieces].isBottomOut(), randomBoolean(), randomBoolean(), !pieces[index-1].isRightOut(), settings);
			}
		}
		
		Bitmap puzzlePieceBitmaps[] = new Bitmap[pieces.length];
		
		Bitmap pieceBitmap = null;
		int index = 0;
		int pieceIndex = 0;
		
		// Every cell uses the first shape's overflow. With cell 100 and overflow 20, each bitmap
		// is 140 by 140, and the image is shifted so the 20-pixel margin holds pixels from
		// neighbouring cells.
		int overflow = pieces[0].getOverflow();
		
		for (int yStart = 0;yStart < this.croppedBitmap.getHeight(); yStart+=this.pieceSize){
			for (int xStart = 0; xStart < this.croppedBitmap.getWidth(); xStart+=this.pieceSize){
				pieceBitmap = Bitmap.createBitmap(this.pieceSize + overflow * 2, this.pieceSize + overflow * 2, Bitmap.Config.ARGB_8888);
				
				Canvas pieceCanvas = new Canvas(pieceBitmap);
				
				pieceCanvas.drawBitmap(this.croppedBitmap, -xStart + overflow, -yStart + overflow, null);
				Paint paint = new Paint (Paint.ANTI_ALIAS_FLAG);
				paint.setColor(Color.BLACK);
				// DST_IN keeps image pixels only where the mask is opaque, which cuts the shape's
				// outline out of the square.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			
				pieceCanvas.drawBitmap(pieces[index].getMask(), 0f, 0f, paint);

				puzzlePieceBitmaps[pieceIndex] = pieceBitmap;
				index++;
				pieceIndex++;
			}
		}
		
		return new PuzzleGrid(context, puzzlePieceBitmaps, fileName, xPieces, settings, imageMode);
	}
	
	private PieceShape createRandomPiece(){
		PieceShape s;

		// Picks one of the four combinations of the two edge flags, each with equal chance.
		switch (sharedRandom.nextInt(4)) {
			case 0:
				s = new PieceShape(context, false, false, settings);
				break;
			case 1:
				s = new PieceShape(context, false, true, settings);
				break;
			case 2:
				s = new PieceShape(context, true, false, settings);
				break;
			default:
				s = new PieceShape(context, true, true, settings);
				break;
		}
					
		s.setOrientation(1);
		return s; 
	}
	
	private boolean isCorner(int index, int xPieces, int yPieces){
		return (index == 0 || index == xPieces-1 || index == (xPieces*yPieces)-1 || index == (yPieces*xPieces)-xPieces);
	}
	
	private boolean randomBoolean(){
		return sharedRandom.nextBoolean();
	}
		
	private boolean isBorder(int index, int xPieces, int yPieces){
		return ((index > 0 && index < xPieces) || (index > (yPieces-1)*xPieces && index < (xPieces*yPieces)) || (index % xPieces == 0) || ((index+1) % xPieces == 0));
	}
}
