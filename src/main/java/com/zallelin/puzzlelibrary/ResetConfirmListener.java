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
		// -1 is DialogInterface.BUTTON_POSITIVE, so only "yes" resets; "no" does nothing.
		if (which == -1)
			{
			this.clickListener.settings.startLoadTask();
			}
		}
	}
