/*
 * Shows one help text full screen under a titled action bar, and reports the screen's start and
 * stop to Google Analytics through EasyTracker. The text is a string resource chosen by the int
 * extra text_id and rendered as HTML with clickable links. onCloseButtonClicked closes the screen.
 */
package com.zallelin.puzzlelibrary;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class TopicActivity extends Activity {
	int topicId = 0;
	
	public void onCloseButtonClicked(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(LayoutIds.topic);
		final ActionBar actionBar = getActionBar();
		actionBar.setTitle(StringResourceIds.app_name);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.actionbar)));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		
		topicId = getIntent().getIntExtra("text_id", 0);
		// A missing extra reads as 0, and any id of 0 or below falls back to no_help_available.
		topicId = topicId <= 0 ? StringResourceIds.no_help_available : topicId;
		TextView instructions = (TextView)findViewById(ViewIds.topic_text);
		// Without LinkMovementMethod, the links in the HTML text would not respond to taps.
		instructions.setMovementMethod(LinkMovementMethod.getInstance());
		instructions.setText(Html.fromHtml(getString(topicId)));
	}
	
	@Override
	public void onStart() {
		super.onStart();
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	protected void onStop() {
	    super.onStop();
		com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
	}
}
