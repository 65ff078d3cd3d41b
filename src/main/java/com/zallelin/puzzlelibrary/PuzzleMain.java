package com.zallelin.puzzlelibrary;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import com.purplebrain.adbuddiz.sdk.AdManager;
import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.util.PackageNameHelper;

/**
 * The main screen: play, unlock, rate and share, the welcome dialog on the first start, and the
 * reminders and ads that nothing else starts.
 */
public class PuzzleMain extends Activity {

    Context context;
    String action = null;
    Dialog dialog;
    private SharedPreferences preferences;

    /**
     * Shown once per install; WELCOMEDISPLAY records that it was.
     */
    private void showWelcomeDialog() {
        if (preferences.getBoolean(SettingKey.WELCOMEDISPLAY.toString(), false)) return;

        dialog = new Dialog(this);
        dialog.setTitle(StringResourceIds.app_name);
        dialog.setContentView(LayoutIds.welcome_view);
        dialog.findViewById(ViewIds.close_button1).setOnClickListener(new DialogCloseListener(this));
        dialog.findViewById(ViewIds.close_button2).setOnClickListener(new DialogDismissListener(this));
        dialog.show();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SettingKey.WELCOMEDISPLAY.toString(), true);
        editor.commit();
    }

    /**
     * The reminder notification is a broadcast to the app's NotificationReceiver, a day from now
     * and every day after.
     */
    private void scheduleReminder() {
        Intent intent = new Intent();
        intent.setClassName(this, getPackageName() + ".NotificationReceiver");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            action = this.getIntent().getAction();
        } catch (Exception ex) {
        }
        context = this;
        preferences = this.getSharedPreferences(PackageNameHelper.getPackageName(getApplicationContext()), Activity.MODE_PRIVATE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.puzzle_main);
        final ActionBar actionBar = getActionBar();
        actionBar.setTitle(StringResourceIds.app_name);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.actionbar)));

        findViewById(ViewIds.playView).setOnClickListener(new CategoryButtonListener(this));
        findViewById(ViewIds.unlockgamesView).setOnClickListener(new PurchaseButtonListener(this));
        findViewById(ViewIds.rategameView).setOnClickListener(new RateButtonListener(this));
        findViewById(ViewIds.sharegameView).setOnClickListener(new ShareButtonListener(this));

        showWelcomeDialog();
        RateReminder.maybeShowRatePrompt(this);
        scheduleReminder();
        AdManager.getInstance().cacheAds(this);
        AdManager.getInstance().showAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.mainmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.action_settings) {
            Intent settingsActivity = new Intent(this, Settings.class);
            // Only the main screen offers the reset.
            settingsActivity.putExtra("showReset", true);
            startActivity(settingsActivity);
        } else if (item.getItemId() == ViewIds.action_help) {
            startActivity(new Intent(this, HelpActivity.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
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
