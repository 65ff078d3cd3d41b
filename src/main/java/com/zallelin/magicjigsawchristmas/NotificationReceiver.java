/*
 * On any broadcast it receives, posts an auto-cancelling status-bar notification that shows the
 * app name and a message string, and opens TStartup when tapped. onReceive stores its Context in a
 * field before calling showNotification, which reads it. Any exception ends in a short "ERROR"
 * toast and a printed stack trace.
 */
package com.zallelin.magicjigsawchristmas;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class NotificationReceiver extends BroadcastReceiver
{

    Context context;

    private void showNotification()
    {
        NotificationManager nm =
                (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notif = new Notification(R.drawable.ic_launcher,
                context.getString(R.string.app_name), System.currentTimeMillis());
        // Auto-cancel removes the notification as soon as the user taps it.
        notif.flags = Notification.FLAG_AUTO_CANCEL;
        CharSequence from = context.getString(R.string.app_name);
        CharSequence message = context.getString(R.string.unpetitpuzzle);
        Intent notificationIntent = new Intent(context, TStartup.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        notif.setLatestEventInfo(context, from, message, contentIntent);
        // A fixed id means a repeated broadcast replaces the existing notification instead of
        // adding a second one.
        final int HELLO_ID = 1000;
        nm.notify(HELLO_ID, notif);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            // The field must be set first, because showNotification reads this.context, not the
            // parameter.
            this.context = context;
            showNotification();
        } catch (Exception e)
        {
            Toast.makeText(context, "ERROR", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
