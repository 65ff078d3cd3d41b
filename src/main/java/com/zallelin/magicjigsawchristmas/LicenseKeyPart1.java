/*
 * Returns the first fixed fragment that TStartup joins into the purchase key.
 */
package com.zallelin.magicjigsawchristmas;

class LicenseKeyPart1
{

	final TStartup activity;

	LicenseKeyPart1(TStartup aActivity) { activity = aActivity; }

	public String getKeyPart()
	{
		return "YOUR_PUBLIC_KEY_PART_1";
	}
}
