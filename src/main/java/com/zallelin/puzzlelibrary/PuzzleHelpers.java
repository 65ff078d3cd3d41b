/*
 * Final class with no members, so it holds no state or behavior.
 */
package com.zallelin.puzzlelibrary;

public final class PuzzleHelpers {
}
