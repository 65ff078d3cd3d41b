package com.zallelin.puzzlelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import com.zallelin.image.BitmapUtils;
import com.zallelin.image.ScaleMode;
import com.zallelin.puzzlelibrary.model.Difficulty;
import com.zallelin.puzzlelibrary.model.ImageMode;
import com.zallelin.storage.AppDirectory;
import com.zallelin.util.PackageNameHelper;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class PuzzleSolveActivity extends Activity {

    PuzzleView puzzleView;
    ProgressDialog progressDialog;
    Dialog previewDialog;
    SharedPreferences preferences;

    String imagePath;
    String puzzleName;
    String category;
    Difficulty difficulty;
    private ImageMode gridType;
    private Bitmap puzzleBitmap;
    private String puzzlePath;

    static AlertDialog.Builder dialogBuilder;

    /**
     * One directory per picture and level; it ends in "/" and holds puzzle_data.txt and the
     * piece pictures.
     */
    final String buildPuzzlePath(String puzzleName, String category, String difficulty) {
        return AppDirectory.getBasePath(getApplicationContext()) + "puzzles/" + category + "/" + puzzleName + "/" + difficulty + "/";
    }

    /**
     * Locks the screen in its current orientation; unlockOrientation hands it back to the sensor.
     */
    final void lockCurrentOrientation() {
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

    public void showError(String message) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(StringResourceIds.error_popup_title);
        dialogBuilder.setMessage(message).setCancelable(false).setNeutralButton(StringResourceIds.close_button, null);
        dialogBuilder.create().show();
    }

    /**
     * Turns the picture's two files by the given degrees and drops its saved games at every
     * level, since their pieces no longer match the picture.
     */
    final void rotatePuzzle(int degrees) throws FileNotFoundException {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        String[] paths = { imagePath, imagePath.replace("_std.png", "_small.png") };

        for (String path : paths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            BitmapUtils.saveBitmap(path, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }

        for (Difficulty level : Difficulty.values()) {
            AppDirectory.deleteDirectory(new File(buildPuzzlePath(puzzleName, category, level.toString())));
        }
    }

    /**
     * Saves the game as it stands, then leaves.
     */
    final void startSaveTask() {
        puzzleView.savePuzzle(puzzlePath);
        finish();
    }

    /**
     * Builds a new shuffled puzzle. The old directory goes first, because piece pictures already
     * on disk are never written again.
     */
    final void loadPuzzleView() {
        AppDirectory.deleteDirectory(new File(puzzlePath));
        puzzleView.loadPuzzle(puzzleBitmap, difficulty, puzzlePath, gridType, this);
    }

    /**
     * The grid type a saved game was played in, or null when there is none.
     */
    private ImageMode savedGridType(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path + "puzzle_data.txt"));
            JSONArray model = new JSONArray(reader.readLine());
            reader.close();
            return ImageMode.fromName(model.optString(2));
        } catch (Exception e) {
            return null;
        }
    }

    private void showPreview() {
        previewDialog = new Dialog(this);
        previewDialog.setContentView(LayoutIds.preview_puzzle);
        ((ImageView) previewDialog.findViewById(ViewIds.imageView1)).setImageBitmap(puzzleBitmap);
        previewDialog.findViewById(ViewIds.close_button).setOnClickListener(new SolveDismissClickListener(this));
        previewDialog.show();
    }

    private void askConfirmation(int message, DialogInterface.OnClickListener listener) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getString(message)).setNegativeButton(getString(StringResourceIds.no), listener).setPositiveButton(getString(StringResourceIds.yes), listener).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.solve);
        puzzleView = (PuzzleView) findViewById(ViewIds.puzzleView);

        this.preferences = this.getSharedPreferences(PackageNameHelper.getPackageName(getApplicationContext()), Activity.MODE_PRIVATE);
        difficulty = Difficulty.fromName(getIntent().getStringExtra("difficulty"));
        gridType = ImageMode.fromName(getIntent().getStringExtra("gridtype"));
        category = getIntent().getStringExtra("category");

        // The square, not the screen, sets the picture's size, so the level's cell size alone
        // gives the number of pieces.
        int size = getResources().getInteger(ParamIds.samplesize);
        Bitmap bitmap;
        if (getIntent().hasExtra("filename")) {
            String fileName = getIntent().getStringExtra("filename");
            imagePath = getIntent().getStringExtra("filepath") + category + "/" + fileName;
            puzzleName = fileName.replace("_std.png", "");
            bitmap = BitmapUtils.decodeFile(imagePath, size, size, ScaleMode.FIT);
        } else {
            int resId = getIntent().getIntExtra("resid", 0);
            puzzleName = getResources().getResourceEntryName(resId);
            bitmap = BitmapUtils.decodeSampledResource(getResources(), resId, size, size, ScaleMode.FIT);
        }
        puzzleBitmap = BitmapUtils.resizeToFit(bitmap, size, size, ScaleMode.FIT);

        // A game saved in another grid type is not resumed but replaced.
        puzzlePath = buildPuzzlePath(puzzleName, category, difficulty.toString());
        if (savedGridType(puzzlePath) == gridType) {
            puzzleView.resumeGame(puzzlePath, gridType, difficulty, puzzleBitmap, this);
        } else {
            loadPuzzleView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the private category's own pictures can be turned or deleted.
        MenuInflater inflater = getMenuInflater();
        if ("private".equals(category)) {
            inflater.inflate(MenuIds.solvemenuprivate, menu);
        } else {
            inflater.inflate(MenuIds.solvemenu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.action_showimage) {
            showPreview();
        } else if (item.getItemId() == ViewIds.action_reset) {
            askConfirmation(StringResourceIds.are_you_sure_reset_puzzle, new SolveRestartDialogListener(this));
        } else if (item.getItemId() == ViewIds.action_delete) {
            askConfirmation(StringResourceIds.are_you_sure_delete_puzzle, new SolveDeleteDialogListener(this));
        } else if (item.getItemId() == ViewIds.action_turnleft) {
            new PuzzleRestartTask(this, this).execute(-90);
        } else if (item.getItemId() == ViewIds.action_turnright) {
            new PuzzleRestartTask(this, this).execute(90);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        askConfirmation(StringResourceIds.go_back, new SolveExitDialogListener(this));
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
