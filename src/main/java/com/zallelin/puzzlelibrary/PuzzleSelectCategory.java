/*
 * Shows a category picker screen with four image tiles: three categories built from drawable ids
 * stored in shared preferences, and a private category built from image files on storage. onCreate
 * opens the preferences, reads the three id sets and sets the pictures folder path, then
 * setupCategoryViews draws each tile as a stack of up to three thumbnails, the second rotated 15
 * degrees and the third 25 degrees. Categories 2 and 3 get a locker overlay and an unlock click
 * handler unless isUnlocked finds a purchase or promotional flag. onResume rebuilds the tiles once
 * when a refresh flag has been set in preferences. The static preferences and picturesPath are
 * assigned in onCreate, before anything else here reads them.
 */
package com.zallelin.puzzlelibrary;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zallelin.image.BitmapUtils;
import com.zallelin.image.ScaleMode;
import com.zallelin.puzzlelibrary.model.SettingKey;
import com.zallelin.storage.AppDirectory;
import com.zallelin.util.PackageNameHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PuzzleSelectCategory extends Activity {

    /**
     * Base path plus "pictures/", ending in a slash, so a folder name and "/" can be appended
     * directly.
     */
    private static String picturesPath;
    /**
     * Drawable ids parsed from preference string sets; makeResourceCategoryBitmap reads indices 0
     * to 2, so each set needs at least three entries.
     */
    int[] category1Ids;
    int[] category2Ids;
    int[] category3Ids;
    /**
     * Opened in onCreate under the package name and shared by every instance because it is static.
     */
    private static SharedPreferences preferences;
    private ImageView category1ImageView;
    private ImageView category2ImageView;
    private ImageView category3ImageView;
    private ImageView categoryPrivateImageView;
    private String preferencesName = null;
    /**
     * Rebuilt on each showUnlockDialog call and shared by both dialog buttons.
     */
    private DialogInterface.OnClickListener unlockClickListener;
    /**
     * Intent action read in onCreate; stays null if reading it throws.
     */
    String action = null;

    Context activityContext;

    /**
     * Lists the folder's "_std.png" files and decodes the "_small" sibling of up to the first
     * three, e.g. "cat_std.png" becomes "cat_small.png" (replaceAll changes every "_std" in the
     * name). With no files, the privateempty drawable is the base and the empty text is drawn over
     * it.
     */
    private Bitmap makeFolderCategoryBitmap(String categoryFolderName, Boolean isLocked, int thumbnailWidth, int thumbnailHeight, String emptyCategoryText) {
        Bitmap category1Bitmap;
        Bitmap category2Bitmap = null;
        Bitmap category3Bitmap = null;
        // Order follows File.listFiles, which guarantees none, so which three files are shown is
        // not fixed.
        List imagesList = listImageFiles(picturesPath + categoryFolderName + "/");

        if (imagesList.size() >= 1) category1Bitmap = BitmapUtils.decodeFile(picturesPath + categoryFolderName + "/" + imagesList.get(0).toString().replaceAll("_std", "_small"), thumbnailWidth, thumbnailHeight, ScaleMode.FIT);
        else category1Bitmap = BitmapUtils.decodeSampledResource(this.getResources(), DrawableIds.privateempty, thumbnailWidth, thumbnailHeight, ScaleMode.FIT);

        if (imagesList.size() >= 2) category2Bitmap = BitmapUtils.decodeFile(picturesPath + categoryFolderName + "/" + imagesList.get(1).toString().replaceAll("_std", "_small"), thumbnailWidth, thumbnailHeight, ScaleMode.FIT);

        if (imagesList.size() >= 3) category3Bitmap = BitmapUtils.decodeFile(picturesPath + categoryFolderName + "/" + imagesList.get(2).toString().replaceAll("_std", "_small"), thumbnailWidth, thumbnailHeight, ScaleMode.FIT);

        // Rotating widens the bounding box: a 100x100 image turned 15 degrees becomes about
        // 123x123 (0.966 + 0.259 = 1.225), so the canvas takes the largest width and height of the
        // three.
        Bitmap resizedBMP2 = null, resizedBMP3 = null;
        int bigBMPWidth = category1Bitmap.getWidth();
        int bigBMPHeight = category1Bitmap.getHeight();
        Matrix middleMatrix = new Matrix();
        middleMatrix.postRotate(15);
        Matrix topMatrix = new Matrix();
        topMatrix.postRotate(25);
        Paint paint = new Paint();

        if (category2Bitmap != null) {
            resizedBMP2 = Bitmap.createBitmap(category2Bitmap, 0, 0, category2Bitmap.getWidth(), category2Bitmap.getHeight(), middleMatrix, true);
            bigBMPWidth = resizedBMP2.getWidth() > bigBMPWidth ? resizedBMP2.getWidth() : bigBMPWidth;
            bigBMPHeight = resizedBMP2.getHeight() > bigBMPHeight ? resizedBMP2.getHeight() : bigBMPHeight;
        }

        if (category3Bitmap != null) {
            resizedBMP3 = Bitmap.createBitmap(category3Bitmap, 0, 0, category3Bitmap.getWidth(), category3Bitmap.getHeight(), topMatrix, true);
            bigBMPWidth = resizedBMP3.getWidth() > bigBMPWidth ? resizedBMP3.getWidth() : bigBMPWidth;
            bigBMPHeight = resizedBMP3.getHeight() > bigBMPHeight ? resizedBMP3.getHeight() : bigBMPHeight;
        }

        // All layers are drawn at the origin, so the canvas only needs to fit the largest layer,
        // not their sum.
        Bitmap bigBMP = Bitmap.createBitmap(bigBMPWidth, bigBMPHeight, Bitmap.Config.ARGB_8888);
        // Decoded even when the tile is not locked.
        Bitmap lockerBitmap = BitmapUtils.decodeSampledResource(this.getResources(), DrawableIds.locker, thumbnailWidth, thumbnailHeight, ScaleMode.FIT);


        Canvas bigCanvas = new Canvas(bigBMP);
        // Draw order sets the stacking: unrotated base at the bottom, the 15 degree copy above it,
        // the 25 degree copy on top.
        bigCanvas.drawBitmap(category1Bitmap, 0, 0, paint);

        if (resizedBMP2 != null) bigCanvas.drawBitmap(resizedBMP2, 0, 0, paint);
        if (resizedBMP3 != null) bigCanvas.drawBitmap(resizedBMP3, 0, 0, paint);

        // Fixed 40 pixel offset, independent of the thumbnail size.
        if (isLocked) bigCanvas.drawBitmap(lockerBitmap, 40, 40, paint);

        // Only an empty folder gets text: white, 80px, with a black shadow offset 10px.
        if (imagesList.size() < 1) {
            Paint thumbnailEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            thumbnailEmptyPaint.setColor(Color.WHITE);
            thumbnailEmptyPaint.setTextSize(80);
            thumbnailEmptyPaint.setStyle(Paint.Style.FILL);
            thumbnailEmptyPaint.setShadowLayer(10f, 10f, 10f, Color.BLACK);

            Rect emptyRect = new Rect();
            thumbnailEmptyPaint.getTextBounds(emptyCategoryText, 0, emptyCategoryText.length(), emptyRect);

            // Using the text bounds height as the baseline y puts the top of the text near the
            // canvas top edge.
            bigCanvas.drawText(emptyCategoryText, 0, emptyRect.height(), thumbnailEmptyPaint);
        }

        return bigBMP;
    }


    /**
     * Same stack as makeFolderCategoryBitmap but from resource ids: index 2 is the base, index 1
     * is rotated 15 degrees and index 0 rotated 25 degrees, so the set must hold at least three
     * ids.
     */
    private Bitmap makeResourceCategoryBitmap(int[] categoryIds, Boolean isLocked, int thumbnailWidth, int thumbnailHeight, String emptyCategoryText) {
        Bitmap category1Bitmap = BitmapUtils.decodeSampledResource(this.getResources(), categoryIds[2], thumbnailWidth, thumbnailHeight, ScaleMode.FIT);
        Bitmap resizedBMP2 = BitmapUtils.decodeSampledResource(this.getResources(), categoryIds[1], thumbnailWidth, thumbnailHeight, ScaleMode.FIT);
        Bitmap resizedBMP3 = BitmapUtils.decodeSampledResource(this.getResources(), categoryIds[0], thumbnailWidth, thumbnailHeight, ScaleMode.FIT);
        int bigBMPWidth = category1Bitmap.getWidth();
        int bigBMPHeight = category1Bitmap.getHeight();
        Matrix middleMatrix = new Matrix();
        middleMatrix.postRotate(15);
        Matrix topMatrix = new Matrix();
        topMatrix.postRotate(25);
        Paint paint = new Paint();

        // The rotated copy replaces the decoded reference, and its size feeds the canvas maximum.
        resizedBMP2 = Bitmap.createBitmap(resizedBMP2, 0, 0, resizedBMP2.getWidth(), resizedBMP2.getHeight(), middleMatrix, true);
        bigBMPWidth = resizedBMP2.getWidth() > bigBMPWidth ? resizedBMP2.getWidth() : bigBMPWidth;
        bigBMPHeight = resizedBMP2.getHeight() > bigBMPHeight ? resizedBMP2.getHeight() : bigBMPHeight;

        resizedBMP3 = Bitmap.createBitmap(resizedBMP3, 0, 0, resizedBMP3.getWidth(), resizedBMP3.getHeight(), topMatrix, true);
        bigBMPWidth = resizedBMP3.getWidth() > bigBMPWidth ? resizedBMP3.getWidth() : bigBMPWidth;
        bigBMPHeight = resizedBMP3.getHeight() > bigBMPHeight ? resizedBMP3.getHeight() : bigBMPHeight;

        Bitmap bigBMP = Bitmap.createBitmap(bigBMPWidth, bigBMPHeight, Bitmap.Config.ARGB_8888);
        Bitmap lockerBitmap = BitmapUtils.decodeSampledResource(this.getResources(), DrawableIds.locker, thumbnailWidth, thumbnailHeight, ScaleMode.FIT);


        Canvas bigCanvas = new Canvas(bigBMP);
       	bigCanvas.drawBitmap(category1Bitmap, 0, 0, paint);

        bigCanvas.drawBitmap(resizedBMP2, 0, 0, paint);
        bigCanvas.drawBitmap(resizedBMP3, 0, 0, paint);

        if (isLocked) bigCanvas.drawBitmap(lockerBitmap, 40, 40, paint);

        return bigBMP;
    }

    /**
     * Each tile is decoded to fit half the screen in each direction, e.g. a 1080x1920 screen gives
     * 540x960 bounds.
     */
    @SuppressLint("NewApi")
    private void setupCategoryViews() {
        int[] screenSize = new int[2];
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Display.getSize exists from API 13; older devices use the deprecated getWidth and
        // getHeight.
        if (android.os.Build.VERSION.SDK_INT >= 13) {
            display.getSize(size);
            screenSize[0] = size.x;
            screenSize[1] = size.y;
        }
        else {
            screenSize[0] = display.getWidth();
            screenSize[1] = display.getHeight();
        }
        category1ImageView = (ImageView) findViewById(ViewIds.category1View);
        // Category 1 is never locked and always opens directly.
        Bitmap category1Bitmap = makeResourceCategoryBitmap(category1Ids, false, screenSize[0] / 2, screenSize[1] / 2, getString(StringResourceIds.category1));
        category1ImageView.setImageBitmap(category1Bitmap);
        category1ImageView.setOnClickListener(new SelectCategory1Listener(this));

        category2ImageView = (ImageView) findViewById(ViewIds.category2View);
        Bitmap category2Bitmap = null;
        // isUnlocked reads preferences on each call, so categories 2 and 3 are checked separately
        // against the same flags.
        if (isUnlocked()) {
            category2Bitmap = makeResourceCategoryBitmap(category2Ids, false, screenSize[0] / 2, screenSize[1] / 2, getString(StringResourceIds.category2));
            category2ImageView.setImageBitmap(category2Bitmap);
            category2ImageView.setOnClickListener(new SelectCategory2Listener(this));
        } else {
            category2Bitmap = makeResourceCategoryBitmap(category2Ids, true, screenSize[0] / 2, screenSize[1] / 2, getString(StringResourceIds.category2));
            category2ImageView.setImageBitmap(category2Bitmap);
            category2ImageView.setOnClickListener(new UnlockCategory2Listener(this));
        }

        category3ImageView = (ImageView) findViewById(ViewIds.category3View);
        Bitmap category3Bitmap = null;
        if (isUnlocked()) {
            category3Bitmap = makeResourceCategoryBitmap(category3Ids, false, screenSize[0] / 2, screenSize[1] / 2, getString(StringResourceIds.category3));
            category3ImageView.setImageBitmap(category3Bitmap);
            category3ImageView.setOnClickListener(new SelectCategory3Listener(this));
        } else {
            category3Bitmap = makeResourceCategoryBitmap(category3Ids, true, screenSize[0] / 2, screenSize[1] / 2, getString(StringResourceIds.category3));
            category3ImageView.setImageBitmap(category3Bitmap);
            category3ImageView.setOnClickListener(new UnlockCategory3Listener(this));
        }

        categoryPrivateImageView = (ImageView) findViewById(ViewIds.categoryPrivateView);
        // The private tile reads the "private" subfolder under picturesPath and is never locked.
        Bitmap categoryPrivateBitmap = makeFolderCategoryBitmap("private", false, screenSize[0] / 2, screenSize[1] / 2, getString(StringResourceIds.categoryprivate));
        categoryPrivateImageView.setImageBitmap(categoryPrivateBitmap);
        categoryPrivateImageView.setOnClickListener(new PrivateCategoryClickListener(this));

    }

    /**
     * getStringSet with a null default returns null for a missing key, so the key must already be
     * stored before this runs. Each entry must parse as an int or parseInt throws
     * NumberFormatException.
     */
    private int[] loadCategoryIds(String imagesKey) {
        int[] categoryIds;
        Set<String> imagesSet = new HashSet<String>();
        imagesSet = preferences.getStringSet(imagesKey, null);

        categoryIds = new int[imagesSet.size()];

        // A string set has no defined order, so ids can land at different indices, which changes
        // which image is the base.
        Iterator<String> iterator = imagesSet.iterator();

        int i = 0;
        while (iterator.hasNext()) {
            String imageId = iterator.next();
            categoryIds[i++] = Integer.parseInt(imageId);
        }

        return categoryIds;

    }

    /**
     * Returns bare file names, not paths; callers prepend the folder.
     */
    private List listImageFiles(String directory) {
        File dir = new File(directory);
        File[] directoryListing = dir.listFiles();
        List<String> imageFiles = new ArrayList<String>();

        // a missing folder yields an empty list
        if (directoryListing == null) return imageFiles;

        for (File child : directoryListing) {
            // Case-insensitive match keeps "A_STD.PNG" as well; subdirectories are skipped.
            if (!child.isDirectory() && (child.getName().toLowerCase().endsWith("_std.png")))
                imageFiles.add(child.getName());
        }

        return imageFiles;
    }

    /**
     * Both buttons share one listener instance, which receives the button pressed.
     */
    final void showUnlockDialog() {
        unlockClickListener = new CategoryPurchaseDialogListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(StringResourceIds.unlockgame))
                .setPositiveButton(getString(StringResourceIds.yes), unlockClickListener)
                .setNegativeButton(getString(StringResourceIds.no), unlockClickListener)
                .show();
    }

    /**
     * True when either the promotional or the purchased flag is true; a missing key counts as
     * false.
     */
    private Boolean isUnlocked() {
        if (preferences.contains(SettingKey.PROMOTIONALUNLIMITADE.toString()) && preferences.getBoolean(SettingKey.PROMOTIONALUNLIMITADE.toString(), false) == true)
            return true;
        else if (preferences.contains(SettingKey.UNLIMITADE.toString()) && preferences.getBoolean(SettingKey.UNLIMITADE.toString(), false) == true)
            return true;
        else return false;
    }

    /**
     * Order matters: preferences must be opened before loadCategoryIds and isUnlocked run, and
     * picturesPath set before setupCategoryViews.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception reading the intent is ignored, leaving action null.
        try {

            action = this.getIntent().getAction();

        } catch (Exception ex) {
        }

        activityContext = this;

        // Fullscreen flags are set before setContentView so the window uses them from the start.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(LayoutIds.puzzle_select_category);
        final ActionBar actionBar = getActionBar();
        actionBar.setTitle(StringResourceIds.selectcategory);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorRes.actionbar)));

        // The preferences file is named after the application package.
        preferencesName = PackageNameHelper.getPackageName(getApplicationContext());

        preferences = this.getSharedPreferences(preferencesName, Activity.MODE_PRIVATE);
        category1Ids = loadCategoryIds(SettingKey.CATEGORY1.toString());
        category2Ids = loadCategoryIds(SettingKey.CATEGORY2.toString());
        category3Ids = loadCategoryIds(SettingKey.CATEGORY3.toString());
        picturesPath = AppDirectory.getBasePath(getApplicationContext()) + "pictures/";

        setupCategoryViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.categorymenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home opens PuzzleMain, settings opens Settings with "showReset" false, help opens
     * HelpActivity; other ids go to the superclass. All three handled items return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == ViewIds.action_home) {
            // A failure to start PuzzleMain is ignored and the item still counts as handled.
            try {
                Intent intent = new Intent(this, PuzzleMain.class);
                startActivity(intent);
            } catch (Exception ex) {
            }

        } else if (item.getItemId() == ViewIds.action_settings) {
            Intent settingsActivity = new Intent(this, Settings.class);
            settingsActivity.putExtra("showReset", false);

            startActivityForResult(settingsActivity,
                    1); // 1 is the settings request code
        } else if (item.getItemId() == ViewIds.action_help) {
            Intent helpActivity = new Intent(this, HelpActivity.class);
            startActivity(helpActivity);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The refresh flag is cleared and committed before rebuilding, so one setting change triggers
     * one rebuild. The rebuild reuses the id arrays loaded in onCreate and rechecks the unlock
     * flags and the private folder.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (preferences.contains(SettingKey.REFRESHCATEGORY.toString()) && preferences.getBoolean(SettingKey.REFRESHCATEGORY.toString(), false) == true) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(SettingKey.REFRESHCATEGORY.toString(), false);
            editor.commit();
            setupCategoryViews();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so analytics tracks the visible span of this screen.
        com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.analytics.tracking.android.EasyTracker.getInstance(this).activityStop(this);
    }

}
