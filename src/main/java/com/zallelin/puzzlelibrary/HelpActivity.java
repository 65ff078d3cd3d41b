/*
 * Full-screen help screen with a styled action bar and an HTML introduction whose links can be
 * clicked. onClickHelp maps each of three help buttons to a topic string id, and showTopic passes
 * that id to TopicActivity as "text_id". An unknown button or a negative id produces a long toast
 * instead. onStart and onStop bracket the analytics session.
 */
package com.zallelin.puzzlelibrary;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class HelpActivity extends Activity {

	/**
	 * Rechecks the id for callers other than onClickHelp; negative ids never start TopicActivity.
	 */
	public void showTopic(int id) {
		if (id >= 0) {
			Intent intent;
			intent = new Intent(this, TopicActivity.class);
			intent.putExtra("text_id", id);
			startActivity(intent);

		} else {
			showToast("No information is available for topic: " + id, true);
		}
	}

	public void showToast(String message, boolean longToast) {
		Toast.makeText(getApplicationContext(), message,
				longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public void onClickHelp(View v) {
		// -1 marks a view that matches none of the three help buttons.
		int id = -1;
		int view_id = v.getId();
		if (view_id == ViewIds.help_button1) {
			id = StringResourceIds.topic_section1;
		} else if (view_id == ViewIds.help_button2) {
			id = StringResourceIds.topic_section2;
		} else if (view_id == ViewIds.help_button3) {
			id = StringResourceIds.topic_section3;
		}
		if (id >= 0) {
			showTopic(id);
		} else {
			showToast("Detailed Help for that topic is not available.", true);
		}
	}

	public void onCloseButtonClicked(View unused) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The layout must be set before the intro view can be found below.
		setContentView(LayoutIds.help);

		ActionBar actionBar = getActionBar();

		actionBar.setTitle(StringResourceIds.app_name);
		actionBar
				.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.actionbar)));

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
				| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

		TextView tv = (TextView) findViewById(ViewIds.help_page_intro);

		// Skipped when the layout has no intro view.
		if (tv != null) {
			// The movement method makes links in the HTML text respond to taps.
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setText(Html.fromHtml(this
					.getString(StringResourceIds.help_page_intro_html)));
		}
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
