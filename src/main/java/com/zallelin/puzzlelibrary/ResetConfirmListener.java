/*
 * Handles the reset confirmation dialog, reaching Settings through the ResetAppClickListener that
 * created it and starting its load task when the user confirms.
 */
package com.zallelin.puzzlelibrary;

import android.content.DialogInterface;

class ResetConfirmListener implements DialogInterface.OnClickListener
	{
	final ResetAppClickListener clickListener;

	ResetConfirmListener(ResetAppClickListener clickListener)
		{
		this.clickListener = clickListener;
		}

	public void onClick(DialogInterface dialog, int which)
		{
		// Only "yes" (BUTTON_POSITIVE) resets; "no" does nothing.
		if (which == DialogInterface.BUTTON_POSITIVE)
			{
			this.clickListener.settings.startLoadTask();
			}
		}
	}
