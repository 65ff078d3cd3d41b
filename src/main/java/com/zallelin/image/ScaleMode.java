/*
 * Chooses between cropping the source to fill the target and fitting it whole inside.
 */
package com.zallelin.image;

public enum ScaleMode
{
	CROP ,FIT
}
