/*
 * Five difficulty levels, each mapped to fixed cell, board, border, time and hint numbers, and
 * converted to and from a lowercase name.
 */
package com.zallelin.puzzlelibrary.model;

public enum Difficulty
{
  BABY, CHILD, EASY, MEDIUM, HARD;

  /**
   * The match is exact and case-sensitive: any other string, such as "Hard", falls through to
   * HARD, and null throws NullPointerException.
   */
  public static Difficulty fromName(String name) {
    return name.equals("baby") ? BABY :
        (name.equals("child") ? CHILD :
            (name.equals("easy") ? EASY :
                (name.equals("medium") ? MEDIUM : HARD)));
  }

  public int getCellSize() {
    return this == BABY ? 192 :
        (this == CHILD ? 128 :
            (this == EASY ? 64 : (this == MEDIUM ? 48 : 32)));
  }

  public int getBoardSize() {
    return this == BABY ? 252 :
        (this == CHILD ? 168 :
            (this == EASY ? 84 : (this == MEDIUM ? 64 : 42)));
  }

  /**
   * Half the gap between board and cell size, using integer division: EASY gives (84 - 64) / 2 =
   * 10, and HARD gives (42 - 32) / 2 = 5.
   */
  public int getBorderSize() {
    return (getBoardSize() - getCellSize()) / 2;
  }

  public int getTimeLimit() {
    return this == BABY || this == CHILD  ? 756:
        (this == EASY ? 600: 500) ;
  }

  public int getHintLimit() {
    return this == BABY ? 30 :
        (this == CHILD ? 20 :
            (this == EASY ? 10 :  (this == MEDIUM ? 8: 5)));
  }

  @Override
  public String toString() {
    // The names are lowercase, so fromName(d.toString()) returns d for every level.
    return this == BABY ? "baby" :
        (this == CHILD ? "child" :
            (this == EASY ? "easy" :
                (this == MEDIUM ? "medium" : "hard")));
  }
}
