/*
 * Checks the help screens under Robolectric. HelpActivity's three buttons each start TopicActivity
 * with the matching string resource id in the "text_id" extra, and any other view passed to
 * onClickHelp shows a toast instead. TopicActivity shows the text of the id it receives, or the
 * no_help_available string when its intent carries no "text_id".
 */
package com.zallelin.puzzlelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void eachButtonOpensItsTopic() {
		// setup() takes the activity through create, start and resume, so its views exist and take
		// clicks.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		int[] buttons = { ViewIds.help_button1, ViewIds.help_button2, ViewIds.help_button3 };
		int[] topics = { StringResourceIds.topic_section1, StringResourceIds.topic_section2, StringResourceIds.topic_section3 };
		// Buttons and topics are paired by index. Each click queues one started intent, and
		// getNextStartedActivity removes it, so each turn of the loop sees only its own intent.
		for (int i = 0; i < buttons.length; i++) {
			help.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(help).getNextStartedActivity();
			assertEquals(TopicActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(topics[i], started.getIntExtra("text_id", 0));
		}

		// help_page_intro is not one of the three buttons, so onClickHelp takes its fallback
		// branch and shows the toast.
		help.onClickHelp(help.findViewById(ViewIds.help_page_intro));
		assertEquals("Detailed Help for that topic is not available.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void topicShowsItsTextOrTheFallback() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class);
		intent.putExtra("text_id", StringResourceIds.topic_section2);
		TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
		String shown = ((TextView) topic.findViewById(ViewIds.topic_text)).getText().toString();
		assertTrue(shown, shown.startsWith("Your own pictures"));

		// Built with no intent extras, the screen has no "text_id" to read, and the test expects
		// the no_help_available text.
		topic = Robolectric.buildActivity(TopicActivity.class).setup().get();
		assertEquals(topic.getString(StringResourceIds.no_help_available),
				((TextView) topic.findViewById(ViewIds.topic_text)).getText().toString());
	}
}
