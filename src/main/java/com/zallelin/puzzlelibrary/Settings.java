package com.zallelin.puzzlelibrary;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zallelin.puzzlelibrary.model.Difficulty;
import com.zallelin.puzzlelibrary.model.ImageMode;
import com.zallelin.puzzlelibrary.model.PuzzleStyle;
import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.util.PackageNameHelper;

public class Settings extends Activity {

    RadioGroup levelGroup;
    RadioButton radioLevelChild;
    RadioButton radioLevelBaby;

    RadioButton radioLevelEasy;
    RadioButton radioLevelMedium;
    RadioButton radioLevelHard;

    RadioGroup gridTypeGroup;
    RadioButton selectedRadio;
    RadioButton radioGridImageAndGrid;
    RadioButton radioGridOnly;
    RadioButton radioGridNothing;

    private Button resetButton;
    private TextView resetText;

    private boolean showReset;
    PuzzleStyle puzzleType;

    SharedPreferences prefs;
    private Button validateButton;

    ProgressDialog progressDialog;

    DialogInterface.OnClickListener dialogClickListener;
    static AlertDialog.Builder errorDialogBuilder;

    private static final String TAG = Settings.class.getSimpleName();

    /**
     * The empty string is the single argument the task is run with.
     */
    final void startLoadTask() {
        new ClearCacheTask(this, this).execute(new String[] { "" });
    }

    /**
     * Locks the screen in its current orientation; unlockOrientation hands it back to the sensor.
     */
    final void setOrientationFromConfig() {
        android.content.res.Resources resources = getResources();
        android.content.res.Configuration config = resources.getConfiguration();
        if (config.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    final void unlockOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Must run after setContentView. The baby layout binds only the baby and child level buttons,
     * which is why that branch never touches the other radios. A missing key checks the default
     * button; a stored value matching no button leaves the group unchecked.
     */
    public void restoreSelections() {

        if (puzzleType == PuzzleStyle.BABY) {

            // The baby layout offers only BABY and CHILD; with no stored level, BABY is checked.
            if (this.prefs.contains(SettingKey.LEVEL.toString())) {

                if (Difficulty.fromName(this.prefs.getString(SettingKey.LEVEL.toString(), "")) == Difficulty.BABY) {
                    this.radioLevelBaby.setChecked(true);
                } else if (Difficulty.fromName(this.prefs.getString(SettingKey.LEVEL.toString(), "")) == Difficulty.CHILD) {
                    this.radioLevelChild.setChecked(true);
                }

            } else {
                this.radioLevelBaby.setChecked(true);
            }

        } else {

            // The standard layout offers CHILD to HARD, defaulting to CHILD, and the grid type,
            // defaulting to image and grid.
            if (this.prefs.contains(SettingKey.LEVEL.toString())) {

                if (Difficulty.fromName(this.prefs.getString(SettingKey.LEVEL.toString(), "")) == Difficulty.CHILD) {
                    this.radioLevelChild.setChecked(true);
                } else if (Difficulty.fromName(this.prefs.getString(SettingKey.LEVEL.toString(), "")) == Difficulty.EASY) {
                    this.radioLevelEasy.setChecked(true);
                } else if (Difficulty.fromName(this.prefs.getString(SettingKey.LEVEL.toString(), "")) == Difficulty.MEDIUM) {
                    this.radioLevelMedium.setChecked(true);
                } else if (Difficulty.fromName(this.prefs.getString(SettingKey.LEVEL.toString(), "")) == Difficulty.HARD) {
                    this.radioLevelHard.setChecked(true);
                }

            } else {
                this.radioLevelChild.setChecked(true);
            }

            if (this.prefs.contains(SettingKey.GRIDTYPE.toString())) {

                if (ImageMode.fromName(this.prefs.getString(SettingKey.GRIDTYPE.toString(), "")) == ImageMode.IMAGEANDGRID) {
                    this.radioGridImageAndGrid.setChecked(true);
                } else if (ImageMode.fromName(this.prefs.getString(SettingKey.GRIDTYPE.toString(), "")) == ImageMode.ONLYGRID) {
                    this.radioGridOnly.setChecked(true);
                } else if (ImageMode.fromName(this.prefs.getString(SettingKey.GRIDTYPE.toString(), "")) == ImageMode.NOTHING) {
                    this.radioGridNothing.setChecked(true);
                }

            } else {
                this.radioGridImageAndGrid.setChecked(true);
            }
        }

    }

    /**
     * Replaces the shared static builder each time it is called.
     */
    public void showErrorDialog(String message) {
        errorDialogBuilder = new AlertDialog.Builder(this);
        errorDialogBuilder.setTitle(StringResourceIds.error_popup_title);
        errorDialogBuilder.setMessage(message).setCancelable(false).setNeutralButton(StringResourceIds.close_button, null);
        errorDialogBuilder.create().show();
    }

    public void bindViews() {
        errorDialogBuilder = new AlertDialog.Builder(this);
        this.levelGroup = (RadioGroup) findViewById(ViewIds.radioLevelGroup);
        this.validateButton = (Button) findViewById(ViewIds.btnValidatesettings);
        this.resetButton = (Button) findViewById(ViewIds.btnResetApplication);
        this.resetButton.setOnClickListener(new ResetAppClickListener(this));
        this.validateButton.setOnClickListener(new SaveSettingsListener(this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without the extra, the reset controls are hidden.
        this.showReset = getIntent().getBooleanExtra("showReset", false);

        this.prefs = this.getSharedPreferences(PackageNameHelper.getPackageName(getApplicationContext()), Activity.MODE_PRIVATE);
        // Any stored puzzle type other than STANDARD, ignoring case, selects the baby layout. A
        // missing key means standard.
        if (this.prefs.contains(SettingKey.PUZZLETYPE.toString())
                && !this.prefs.getString(SettingKey.PUZZLETYPE.toString(), PuzzleStyle.STANDARD.toString()).equalsIgnoreCase(
                PuzzleStyle.STANDARD.toString())) {
            puzzleType = PuzzleStyle.BABY;
            setContentView(LayoutIds.settings_baby_version);
            this.radioLevelBaby = (RadioButton) findViewById(ViewIds.radioLevelBaby);
            this.radioLevelChild = (RadioButton) findViewById(ViewIds.radioLevelChild);
        } else {
            puzzleType = PuzzleStyle.STANDARD;
            setContentView(LayoutIds.settings_standard_version);
            this.radioLevelChild = (RadioButton) findViewById(ViewIds.radioLevelChild);
            this.radioLevelEasy = (RadioButton) findViewById(ViewIds.radioLevelEasy);
            this.radioLevelMedium = (RadioButton) findViewById(ViewIds.radioLevelMedium);
            this.radioLevelHard = (RadioButton) findViewById(ViewIds.radioLevelHard);

            this.radioGridImageAndGrid = (RadioButton) findViewById(ViewIds.radioGridTypeImageAndGrid);
            this.radioGridOnly = (RadioButton) findViewById(ViewIds.radioGridTypeOnlyGrid);
            this.radioGridNothing = (RadioButton) findViewById(ViewIds.radioGridTypeNothing);
        }

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(StringResourceIds.app_name) + ":" + getString(StringResourceIds.settings));
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.actionbar)));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);

        restoreSelections();
        bindViews();

        if (!this.showReset) {
            this.resetButton = (Button) findViewById(ViewIds.btnResetApplication);
            this.resetText = (TextView) findViewById(ViewIds.textReset);
            this.resetText.setVisibility(View.GONE);
            this.resetButton.setVisibility(View.GONE);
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
