/*
 * Keeps a set of puzzle pieces that move together. Each group gets an id from a static counter
 * that starts at 1. Pieces join through addPiece or mergeFrom, and both point each piece back at
 * this group; translate then shifts every member at once.
 */
package com.zallelin.puzzlelibrary;

import java.util.HashSet;

public class PieceGroup {

	private HashSet pieces;
	private final int groupId;
	private static int idCounter = 0;
	
	
	public PieceGroup(PuzzlePiece piece){
		idCounter++;
		this.groupId = idCounter;
		this.pieces = new HashSet<PuzzlePiece>();
		
		this.pieces.add(piece);
	};

	public HashSet getPieces() {
		return pieces;
	}

	public void translate(int deltaX, int deltaY){	
		PuzzlePiece p;
		
		int newX,newY;
		
		for (Object object : pieces) {
			p = (PuzzlePiece)object;
			
			// The delta is subtracted, so a positive delta moves pieces left or up: x 100 with
			// deltaX 10 becomes 90.
			newX = p.getX() - deltaX;
			newY = p.getY() - deltaY;
			
			p.setX(newX);
			p.setY(newY);
		}
	}
	
	public void addPiece(PuzzlePiece p){
		this.pieces.add(p);
		p.setGroup(this);
	}

	public void mergeFrom(PieceGroup g){
		for (Object object : g.getPieces()) {
			this.addPiece((PuzzlePiece)object);
		}
	}
	
	public boolean isSameGroup(PuzzlePiece p1, PuzzlePiece p2){
		return p1.getGroup().getGroupId() == p2.getGroup().getGroupId();
	}
	
	public int getGroupId(){
		return groupId;
	};

}
