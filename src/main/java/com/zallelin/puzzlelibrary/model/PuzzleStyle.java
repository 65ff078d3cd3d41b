/*
 * Two puzzle styles, and toString returns each constant's own name.
 */
package com.zallelin.puzzlelibrary.model;

public enum  PuzzleStyle {
    STANDARD,
    BABY;
    @Override
    public String toString() {
        return this == STANDARD ? "STANDARD" : (this == BABY ? "BABY" : "STANDARD");
    }
}
