package com.zallelin.puzzlelibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The index comes from a counter shared by all pieces, so pieces made after resetIds() get 0, 1,
 * 2 ... in the order they are made. Each piece starts in a group of its own.
 */
public class PuzzlePiece implements Comparable<PuzzlePiece> {

	private static int idCounter = 0;
	private final int index;
	private int order;
	private Bitmap bitmap;
	private Bitmap gridBitmap;
	private final int borderWidth;
	private int x, y;
	private int gridX, gridY;
	private PieceGroup group;
	private PuzzlePiece top, right, bottom, left;
	private PuzzlePiece previous, next;
	private boolean placed, scattered, blocked, dragging, highlighted;
	
	public PuzzlePiece(Context context, Bitmap bitmap, int borderWidth){
		this.index = idCounter;
		idCounter++;
		this.bitmap = bitmap;
		this.borderWidth = borderWidth;
		this.group = new PieceGroup(this);
	}
	
	public static void resetIds(){
		idCounter = 0;
	}

	public int getIndex(){
		return index;
	}
	
	public int getOrder(){
		return order;
	}
	
	public void setOrder(int order){
		this.order = order;
	}
	
	/**
	 * The strip is sorted by order.
	 */
	@Override
	public int compareTo(PuzzlePiece p){
		return this.order - p.getOrder();
	}
	
	public PuzzlePiece getTop(){
		return top;
	}
	
	public void setTop(PuzzlePiece top){
		this.top = top;
	}
	
	public PuzzlePiece getRight(){
		return right;
	}
	
	public void setRight(PuzzlePiece right){
		this.right = right;
	}
	
	public PuzzlePiece getBottom(){
		return bottom;
	}
	
	public void setBottom(PuzzlePiece bottom){
		this.bottom = bottom;
	}
	
	public PuzzlePiece getLeft(){
		return left;
	}
	
	public void setLeft(PuzzlePiece left){
		this.left = left;
	}
	
	public PuzzlePiece getPrevious(){
		return previous;
	}
	
	public void setPrevious(PuzzlePiece previous){
		this.previous = previous;
	}
	
	public PuzzlePiece getNext(){
		return next;
	}
	
	public void setNext(PuzzlePiece next){
		this.next = next;
	}
	
	/**
	 * Makes this piece the next one of p in the strip.
	 */
	public void linkNext(PuzzlePiece p){
		this.previous = p;
	}
	
	/**
	 * Makes this piece the previous one of p in the strip.
	 */
	public void linkPrevious(PuzzlePiece p){
		this.next = p;
	}
	
	public int getX(){
		return x;
	}
	
	public void setX(int x){
		this.x = x;
	}
	
	public int getY(){
		return y;
	}
	
	public void setY(int y){
		this.y = y;
	}
	
	/**
	 * Moves by minus the delta, as PieceGroup.translate does.
	 */
	public void moveBy(int deltaX, int deltaY){
		this.x = this.x - deltaX;
		this.y = this.y - deltaY;
	}
	
	public int getWidth(){
		return bitmap.getWidth();
	}
	
	public int getHeight(){
		return bitmap.getHeight();
	}
	
	public int getBorderWidth(){
		return borderWidth;
	}
	
	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public Bitmap getOriginalBitmap(){
		return bitmap;
	}
	
	public Bitmap getGridBitmap(){
		return gridBitmap;
	}
	
	public void setGridBitmap(Bitmap gridBitmap){
		this.gridBitmap = gridBitmap;
	}
	
	public int getGridX(){
		return gridX;
	}
	
	public void setGridX(int gridX){
		this.gridX = gridX;
	}
	
	public int getGridY(){
		return gridY;
	}
	
	public void setGridY(int gridY){
		this.gridY = gridY;
	}
	
	/**
	 * The piece's own cell on the board.
	 */
	public int getOriginX(){
		return gridX;
	}
	
	public int getOriginY(){
		return gridY;
	}
	
	public PieceGroup getGroup(){
		return group;
	}
	
	/**
	 * The piece joins the group's set too; it is not taken out of its old group's set.
	 */
	public void setGroup(PieceGroup group){
		this.group = group;
		group.getPieces().add(this);
	}
	
	public boolean isPlaced(){
		return placed;
	}
	
	public void setPlaced(boolean placed){
		this.placed = placed;
	}
	
	public boolean isFixed(){
		return placed;
	}
	
	/**
	 * 0 for a loose piece, 1 for a placed one.
	 */
	public int getStatus(){
		return placed ? 1 : 0;
	}
	
	public boolean isScattered(){
		return scattered;
	}
	
	public void setScattered(boolean scattered){
		this.scattered = scattered;
	}
	
	/**
	 * A blocked piece has been taken out of the strip.
	 */
	public boolean isArranged(){
		return blocked;
	}
	
	public void setBlocked(boolean blocked){
		this.blocked = blocked;
	}
	
	/**
	 * A drag lasts from a startDrag on the piece until setHighlighted(false).
	 */
	public boolean isMovable(){
		return dragging;
	}
	
	public boolean isDragged(){
		return dragging;
	}
	
	public void startDrag(float x, float y){
		this.dragging = !placed && contains((int)x, (int)y);
		this.highlighted = dragging;
	}
	
	/**
	 * Unhighlighting ends a drag; a piece released exactly on its cell is placed for good.
	 */
	public void setHighlighted(boolean highlighted){
		this.highlighted = highlighted;
		
		if (!highlighted){
			if (dragging && x == gridX && y == gridY){
				placed = true;
			}
			
			dragging = false;
		}
	}
	
	/**
	 * A quarter of the cell.
	 */
	private int getTolerance(){
		return (getWidth() - borderWidth * 2) / 4;
	}
	
	/**
	 * The finger is close to the centre of the piece's cell.
	 */
	public boolean isNearOrigin(float x, float y){
		return Math.abs(x - (gridX + getWidth() / 2)) <= getTolerance() && Math.abs(y - (gridY + getHeight() / 2)) <= getTolerance();
	}
	
	/**
	 * The finger is still inside the strip's rectangle.
	 */
	public boolean canMoveTo(float x, float y, int minX, int minY, int maxX, int maxY){
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}
	
	/**
	 * p is in another group and lies near its correct offset from this piece, the offset of
	 * their cells.
	 */
	private boolean canSnap(PuzzlePiece p){
		return p != null && p.getGroup() != group
				&& Math.abs(x - p.getX() - (gridX - p.getGridX())) <= getTolerance()
				&& Math.abs(y - p.getY() - (gridY - p.getGridY())) <= getTolerance();
	}
	
	public boolean canSnapLeft(){
		return canSnap(left);
	}
	
	public boolean canSnapRight(){
		return canSnap(right);
	}
	
	public boolean canSnapTop(){
		return canSnap(top);
	}
	
	public boolean canSnapBottom(){
		return canSnap(bottom);
	}
	
	public PuzzlePiece getLeftSnap(){
		return left;
	}
	
	public PuzzlePiece getRightSnap(){
		return right;
	}
	
	public PuzzlePiece getTopSnap(){
		return top;
	}
	
	public PuzzlePiece getBottomSnap(){
		return bottom;
	}
	
	/**
	 * Moves this piece's group to the exact offset from p and merges it into p's group.
	 */
	public void snapTo(PuzzlePiece p){
		group.translate(x - (p.getX() + gridX - p.getGridX()), y - (p.getY() + gridY - p.getGridY()));
		p.getGroup().mergeFrom(group);
	}
	
	public boolean contains(int x, int y){
		return x >= this.x && x < this.x + getWidth() && y >= this.y && y < this.y + getHeight();
	}
	
	/**
	 * A highlighted piece is drawn see-through.
	 */
	public void draw(Canvas canvas){
		Paint paint = null;
		
		if (highlighted){
			paint = new Paint();
			paint.setAlpha(160);
		}
		
		canvas.drawBitmap(bitmap, x, y, paint);
	}
	
	public void drawGridTile(Canvas canvas){
		canvas.drawBitmap(gridBitmap, gridX, gridY, null);
	}
}
