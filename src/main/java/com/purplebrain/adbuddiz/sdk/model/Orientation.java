/*
 * Lists the orientations an ad can target; only PORT and LAND describe the screen itself.
 */
package com.purplebrain.adbuddiz.sdk.model;

/**
 * The screen orientation an ad supports; BOTH ads are cached once for each of the other two.
 */
public enum Orientation {
	PORT,
	LAND,
	BOTH
}
