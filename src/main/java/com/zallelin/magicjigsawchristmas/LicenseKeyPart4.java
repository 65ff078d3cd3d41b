/*
 * Returns the last fixed fragment that TStartup joins into the purchase key.
 */
package com.zallelin.magicjigsawchristmas;

class LicenseKeyPart4
{

	final TStartup activity;

	LicenseKeyPart4(TStartup aActivity) { activity = aActivity; }

	public String getKeyPart()
	{
		return "YOUR_PUBLIC_KEY_PART_4";
	}
}
