/*
 * Asks the user to confirm an application reset before anything happens. The click stores a new
 * ResetConfirmListener in Settings.dialogClickListener and registers it for both buttons of the
 * shared static errorDialogBuilder, so that listener makes the yes/no decision.
 */
package com.zallelin.puzzlelibrary;

import android.view.View;

class ResetAppClickListener implements View.OnClickListener
	{
	final Settings settings;

	ResetAppClickListener(Settings settings)
		{
		this.settings = settings;
		}

	public void onClick(View v)
		{
		this.settings.dialogClickListener = new ResetConfirmListener(ResetAppClickListener.this);
		Settings.errorDialogBuilder.setMessage(this.settings.getString(StringResourceIds.are_you_sure_reset_application)).setNegativeButton(this.settings.getString(StringResourceIds.no), this.settings.dialogClickListener).setPositiveButton(this.settings.getString(StringResourceIds.yes), this.settings.dialogClickListener).show();
		}
	}
