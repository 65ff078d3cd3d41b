package com.zallelin.puzzlelibrary;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zallelin.util.PackageNameHelper;

public class RateGame extends Activity implements View.OnClickListener {

    private SharedPreferences prefs;

    @Override
    public void onClick(View v) {
        Intent intent;
        SharedPreferences.Editor editor = this.prefs.edit();

        // Every choice except "maybe later" stores dontshowagain, so only that choice lets the
        // prompt come back.
        if (v.getId() == ViewIds.i_love_it) {
            if (editor != null) {
                editor.putBoolean("dontshowagain", true);
                editor.commit();
            }
            // The store link is the configured prefix with this app's package name appended.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringResourceIds.gamelink) + getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (v.getId() == ViewIds.needs_work) {
            if (editor != null) {
                editor.putBoolean("dontshowagain", true);
                editor.commit();
            }

            intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(StringResourceIds.emailaddress)});
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(StringResourceIds.rateneedworks) + " :" + getPackageName());

            // The message/rfc822 type limits the chooser to email apps.
            intent.setType("message/rfc822");
            startActivity(intent);
            finish();
        } else if (v.getId() == ViewIds.maybe_later) {
            // Leaves the preference alone, so the rate prompt may appear again.
            finish();
        } else if (v.getId() == ViewIds.no_thanks) {
            if (editor != null) {
                editor.putBoolean("dontshowagain", true);
                editor.commit();
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.setContentView(LayoutIds.rate_game);

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(StringResourceIds.app_name);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.actionbar)));

        findViewById(ViewIds.i_love_it).setOnClickListener(this);
        findViewById(ViewIds.needs_work).setOnClickListener(this);

        findViewById(ViewIds.maybe_later).setOnClickListener(this);
        findViewById(ViewIds.no_thanks).setOnClickListener(this);

        // Preferences are kept in a private file named after the package; the helper supplies that
        // name.
        this.prefs = this.getSharedPreferences(PackageNameHelper.getPackageName(getApplicationContext()),
                Context.MODE_PRIVATE);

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
