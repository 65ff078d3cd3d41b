/*
 * Returns the third fixed fragment that TStartup joins into the purchase key.
 */
package com.zallelin.magicjigsawchristmas;

class LicenseKeyPart3
{

	final TStartup activity;

	LicenseKeyPart3(TStartup aActivity) { activity = aActivity; }

	public String getKeyPart()
	{
		return "YOUR_PUBLIC_KEY_PART_3";
	}
}
