/*
 * Returns the second fixed fragment that TStartup joins into the purchase key.
 */
package com.zallelin.magicjigsawchristmas;

class LicenseKeyPart2
{

	final TStartup activity;

	LicenseKeyPart2(TStartup aActivity) { activity = aActivity; }

	public String getKeyPart()
	{
		return "YOUR_PUBLIC_KEY_PART_2";
	}
}
