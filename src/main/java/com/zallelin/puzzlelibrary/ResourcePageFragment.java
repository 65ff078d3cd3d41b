/*
 * Shows one page of up to six puzzle thumbnails decoded from app resources and starts a puzzle
 * when one is tapped. newInstance stores the settings and an int array of resource ids in the
 * arguments, and onCreate reads them back and prepares a progress dialog. onCreateView decodes
 * each slot whose id is not -1 through createPageBitmap and attaches the ResourcePageClickListener
 * with the same index. A click shows the dialog and launches PuzzleSolveActivity with the slot's
 * id, and onResume dismisses the dialog on return.
 */
package com.zallelin.puzzlelibrary;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallelin.image.BitmapUtils;
import com.zallelin.image.ScaleMode;

public class ResourcePageFragment extends Fragment
{
  private int pageIndex;
  /**
   * Not used to load thumbnails here, only forwarded in the launch Intent.
   */
  String filePath;
  /**
   * One drawable id per slot, with -1 marking an empty slot; onCreateView reads positions 0 to 5.
   */
  int[] resIds;
  /**
   * Pixel bound for decoding, fitting and the minimum thumbnail width and height.
   */
  private int size;
  String difficulty;
  String category;
  String gridType;
  private boolean reflected;
  ProgressDialog progressDialog;

  /**
   * Keys must match onCreate: the id array goes under "categoryint" and the grid type under
   * "grid".
   */
  public static ResourcePageFragment newInstance(
    int page,
    String filePath,
    int size,
    boolean reflected,
    String difficulty,
    String gridType,
    String category,
    int[] resIds)
  {
    ResourcePageFragment fragment = new ResourcePageFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("page", page);
    bundle.putString("filepath", filePath);
    bundle.putInt("size", size);
    bundle.putBoolean("reflected", reflected);
    bundle.putString("difficulty", difficulty);
    bundle.putString("grid", gridType);
    bundle.putString("category", category);
    bundle.putIntArray("categoryint", resIds);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Decodes the resource for one slot, fits it into size by size and, when reflected is true, adds
   * a fading mirror of its lower half.
   */
  protected Bitmap createPageBitmap(int index, boolean reflected)
  {
    // onCreateView calls this only for slots whose id is not -1, so the id passed to the decoder
    // is never the empty marker.
    int resId = this.resIds[index];

    Bitmap originalImage = BitmapUtils.decodeSampledResource(getResources(), 
      resId, this.size, this.size, ScaleMode.FIT);

    Bitmap scaledImage = scaleBitmap(originalImage, this.size, this.size);

    if (reflected)
    {
      // Mirror the lower half below the image and fade it out with a gradient
      int width = scaledImage.getWidth();
      int height = scaledImage.getHeight();

      Matrix matrix = new Matrix();
      matrix.preScale(1.0F, -1.0F);

      // For a 120x120 image this takes rows 60 to 119 and flips them into a 120x60 bitmap. A
      // height of 1 leaves zero rows, which createBitmap rejects.
      Bitmap reflectionImage = Bitmap.createBitmap(scaledImage, 0, height / 2, width, height / 2, matrix, false);

      // In the same example the output is 120x180, leaving room below the original for the band
      // and the reflection.
      Bitmap bitmapWithReflection = Bitmap.createBitmap(width, height + height / 2, Bitmap.Config.ARGB_8888);

      Canvas canvas = new Canvas(bitmapWithReflection);

      canvas.drawBitmap(scaledImage, 0.0F, 0.0F, null);
      Paint defaultPaint = new Paint();
      // A default Paint draws opaque black, filling rows 120 to 123 as a separator band.
      canvas.drawRect(0.0F, height, width, height + 4, defaultPaint);

      // The reflection starts at row 124, so in the example its rows past 179 are clipped.
      canvas.drawBitmap(reflectionImage, 0.0F, height + 4, null);

      Paint paint = new Paint();
      // The gradient goes vertically from the original's bottom edge to 4 pixels below the output,
      // from the first color to the second.
      LinearGradient shader = new LinearGradient(0.0F, scaledImage.getHeight(), 0.0F, bitmapWithReflection.getHeight() + 4, 1895825407, 16777215, Shader.TileMode.CLAMP);

      paint.setShader(shader);

      // DST_IN multiplies the existing pixels' alpha by the shader's alpha without drawing its
      // color, which makes the band and the reflection fade downward.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

      canvas.drawRect(0.0F, height, width, bitmapWithReflection.getHeight() + 4, paint);
      scaledImage = bitmapWithReflection;
    }
    return scaledImage;
  }

  public Bitmap scaleBitmap(Bitmap originalImage, int width, int height) {
    return BitmapUtils.resizeToFit(originalImage, width, height, ScaleMode.FIT);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A fragment created without newInstance has null arguments, and this read throws
    // NullPointerException.
    this.pageIndex = getArguments().getInt("page");
    this.filePath = getArguments().getString("filepath");
    this.size = getArguments().getInt("size");
    this.reflected = getArguments().getBoolean("reflected");
    this.difficulty = getArguments().getString("difficulty");
    this.gridType = getArguments().getString("grid");
    this.category = getArguments().getString("category");
    // If the key is missing, this leaves null, and onCreateView throws on resIds[0].
    this.resIds = getArguments().getIntArray("categoryint");

    this.progressDialog = new ProgressDialog(getActivity());
    this.progressDialog.setTitle(StringResourceIds.inprogress_popup_title);
    this.progressDialog.setMessage(getString(StringResourceIds.pleasewaitpuzzleincreation));
    // Not cancelable, so the dialog stays until onResume dismisses it.
    this.progressDialog.setCancelable(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    ViewGroup rootView = null;

    int orientation = getActivity().getResources().getConfiguration().orientation;
    // Any orientation but landscape uses the portrait layout.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE)
      rootView = (ViewGroup)inflater.inflate(LayoutIds.fragment_screen_slide_page_landscape, container, false);
    else {
      rootView = (ViewGroup)inflater.inflate(LayoutIds.fragment_screen_slide_page_portrait, container, false);
    }

    ImageView firstThumb = (ImageView)rootView.findViewById(ViewIds.imageView1);
    // -1 marks an empty slot, which is made INVISIBLE so it keeps its space. An array shorter
    // than six throws ArrayIndexOutOfBoundsException here or below, and a null array throws
    // NullPointerException.
    if (this.resIds[0] != -1) {
      firstThumb.setImageBitmap(createPageBitmap(0, this.reflected));
      firstThumb.setMinimumWidth(this.size);
      firstThumb.setMinimumHeight(this.size);

      // Listener N launches resIds[N], so the listener class has to match the slot index.
      firstThumb.setOnClickListener(new ResourcePageClickListener0(this));

    }
    else {
      firstThumb.setVisibility(View.INVISIBLE);
    }

    ImageView secondThumb = (ImageView)rootView.findViewById(ViewIds.imageView2);
    if (this.resIds[1] != -1) {
      secondThumb.setImageBitmap(createPageBitmap(1, this.reflected));
      secondThumb.setMinimumWidth(this.size);
      secondThumb.setMinimumHeight(this.size);

      secondThumb.setOnClickListener(new ResourcePageClickListener1(this));
    }
    else
    {
      secondThumb.setVisibility(View.INVISIBLE);
    }

    ImageView thirdThumb = (ImageView)rootView.findViewById(ViewIds.imageView3);
    if (this.resIds[2] != -1) {
      thirdThumb.setImageBitmap(createPageBitmap(2, this.reflected));
      thirdThumb.setMinimumWidth(this.size);
      thirdThumb.setMinimumHeight(this.size);

      thirdThumb.setOnClickListener(new ResourcePageClickListener2(this));
    }
    else
    {
      thirdThumb.setVisibility(View.INVISIBLE);
    }

    ImageView fourthThumb = (ImageView)rootView.findViewById(ViewIds.imageView4);
    if (this.resIds[3] != -1) {
      fourthThumb.setImageBitmap(createPageBitmap(3, this.reflected));
      fourthThumb.setMinimumWidth(this.size);
      fourthThumb.setMinimumHeight(this.size);

      fourthThumb.setOnClickListener(new ResourcePageClickListener3(this));
    }
    else
    {
      fourthThumb.setVisibility(View.INVISIBLE);
    }

    ImageView fifthThumb = (ImageView)rootView.findViewById(ViewIds.imageView5);
    if (this.resIds[4] != -1) {
      fifthThumb.setImageBitmap(createPageBitmap(4, this.reflected));
      fifthThumb.setMinimumWidth(this.size);
      fifthThumb.setMinimumHeight(this.size);

      fifthThumb.setOnClickListener(new ResourcePageClickListener4(this));
    }
    else
    {
      fifthThumb.setVisibility(View.INVISIBLE);
    }

    ImageView sixthThumb = (ImageView)rootView.findViewById(ViewIds.imageView6);
    if (this.resIds[5] != -1) {
      sixthThumb.setImageBitmap(createPageBitmap(5, this.reflected));
      sixthThumb.setMinimumWidth(this.size);
      sixthThumb.setMinimumHeight(this.size);

      sixthThumb.setOnClickListener(new ResourcePageClickListener5(this));
    }
    else
    {
      sixthThumb.setVisibility(View.INVISIBLE);
    }

    return rootView;
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // Resuming after PuzzleSolveActivity closes the dialog that the click showed.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing()))
      this.progressDialog.dismiss();
  }
}
