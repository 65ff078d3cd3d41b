package com.zallelin.puzzlelibrary.model;

/**
 * Enumeration that represents the fixed nature of tiles on the puzzle board
 */
public enum PieceType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    CORNER,
    EDGE,
    FULL
}
