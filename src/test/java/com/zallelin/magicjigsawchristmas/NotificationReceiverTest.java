/*
 * Checks that NotificationReceiver posts one notification however often it fires, and that the
 * notification opens TStartup.
 */
package com.zallelin.magicjigsawchristmas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

	@Test
	public void postsOneNotificationOpeningTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		new NotificationReceiver().onReceive(app, new Intent());
		// The second broadcast must replace the first rather than add one: the manager still holds
		// one notification, found under id 1000.
		new NotificationReceiver().onReceive(app, new Intent());

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getNotification(1000);
		// The saved intent inside the content PendingIntent names the activity a tap would open.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(TStartup.class.getName(), opens.getComponent().getClassName());
	}
}
