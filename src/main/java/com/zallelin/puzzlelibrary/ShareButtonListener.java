/*
 * Click handler that shares the app. It builds the message from two string resources plus the
 * package name, and the subject from a resource plus the app name. It then shows a chooser for a
 * send intent.
 */
package com.zallelin.puzzlelibrary;

import android.content.Intent;
import android.view.View;

class ShareButtonListener implements View.OnClickListener
{
	final PuzzleMain activity;
	
	ShareButtonListener(PuzzleMain puzzleMainActivity)
	{
		activity = puzzleMainActivity;
	};
	
	public void onClick(View view)
	{
		String text = 
		new StringBuilder(String.valueOf(activity.getString(StringResourceIds.sharegamecontent))).
		append(activity.getString(StringResourceIds.sharegamelink)).
		append(activity.getPackageName()).toString();
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type steers the chooser toward email apps, which fits the
		// sharebyemail chooser title.
		intent.setType("message/rfc822");
		String subject = new StringBuilder(String.valueOf(activity.getString(StringResourceIds.sharegamesubject))).
		append(activity.getString(StringResourceIds.app_name)).toString();
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(Intent.createChooser(intent, activity.getString(StringResourceIds.sharebyemail)));
	};
};
