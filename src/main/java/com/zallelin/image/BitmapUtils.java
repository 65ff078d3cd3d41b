/*
 * Static helpers that decode images from content URIs, files, resources or URLs into bitmaps,
 * shrink them with an integer sample size, filter or resize them, and write them out as PNG. Most
 * decoders read the image bounds first, then call computeSampleSize; resizeToFit combines
 * computeCropRect and computeFitRect according to ScaleMode. saveImageFromIntent is the main
 * chain. It tries getCorrectlyOrientedImage, then a plain stream decode for "docs.file" data, then
 * the provider-based path that decodeFromUri also uses. That path is decodeUri, falling back to
 * downloadAndDecode and decodeFile. The result is saved and recycled.
 */
package com.zallelin.image;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.zallelin.storage.AppDirectory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Every member is static and there are no fields, so callers need no instance and calls share no
 * state.
 */
public class BitmapUtils {

	/**
	 * Returns -1 unless the query yields exactly one row, as for a uri with no provider; otherwise
	 * the orientation column, in degrees.
	 */
	public static int getImageOrientation(Context context, Uri photoUri) {
		Cursor cursor = context.getContentResolver().query(photoUri,
				new String[] { MediaStore.Images.ImageColumns.ORIENTATION },
				null, null, null);

		if (cursor == null)
			return -1;

		try {
			if (cursor.getCount() != 1)
				return -1;

			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			// Closing in finally releases the cursor on both early and normal returns, and when
			// getInt throws.
			cursor.close();
		}
	}

	public static Bitmap getCorrectlyOrientedImage(Context context,
			Uri photoUri, int maxSize) throws IOException {
		Log.d("Jordan", "getCorrectlyOrientedImage");
		InputStream is = context.getContentResolver().openInputStream(photoUri);
		BitmapFactory.Options dbo = new BitmapFactory.Options();
		dbo.inJustDecodeBounds = true;
		// This pass fills only outWidth and outHeight. It consumes the stream, which is why the
		// stream is closed and reopened for the real decode.
		BitmapFactory.decodeStream(is, null, dbo);
		is.close();

		int rotatedWidth, rotatedHeight;
		int orientation = getImageOrientation(context, photoUri);

		// A quarter turn swaps the sides, so the size check uses the post-rotation shape; a
		// 4000x3000 image with orientation 90 is checked as 3000x4000.
		if (orientation == 90 || orientation == 270) {
			rotatedWidth = dbo.outHeight;
			rotatedHeight = dbo.outWidth;
		} else {
			rotatedWidth = dbo.outWidth;
			rotatedHeight = dbo.outHeight;
		}

		Bitmap srcBitmap;

		is = context.getContentResolver().openInputStream(photoUri);
		if (rotatedWidth > maxSize || rotatedHeight > maxSize) {
			float widthRatio = ((float) rotatedWidth) / ((float) maxSize);
			float heightRatio = ((float) rotatedHeight) / ((float) maxSize);
			float maxRatio = Math.max(widthRatio, heightRatio);

			// Decode a downsampled bitmap from the stream
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The cast truncates, so the image shrinks by a whole factor and is not scaled to
			// exactly maxSize. With 4000x3000 and maxSize 1024, the ratios are 3.9 and 2.9, giving
			// inSampleSize 3 and a width near 1333.
			options.inSampleSize = (int) maxRatio;
			srcBitmap = BitmapFactory.decodeStream(is, null, options);
		} else {
			srcBitmap = BitmapFactory.decodeStream(is);
		}
		is.close();

		/*
		 * if the orientation is not 0 (or -1, which means we don't know), we
		 * have to do a rotation.
		 */
		if (orientation > 0) {
			// Orientation -1 (unknown) and 0 both skip this, so only a positive angle from
			// MediaStore rotates the pixels.
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);

			// The filter flag smooths the rotated pixels. For 90 or 270 the returned bitmap has
			// width and height swapped relative to the decoded one.
			srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
					srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
		}

		return srcBitmap;
	}

	/**
	 * Both decodes read the same resource id, so the sample size comes from the true resource
	 * dimensions. reqWidth and reqHeight must be positive, because computeSampleSize divides by
	 * them.
	 */
	public static Bitmap decodeSampledResource(Resources res, int resId,
			int reqWidth, int reqHeight, ScaleMode scaleMode) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = computeSampleSize(options.outWidth,
				options.outHeight, reqWidth, reqHeight, scaleMode);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * Saturation 0 maps each pixel to a gray of its luminance. The work happens on an ARGB_8888
	 * mutable copy, so the input bitmap keeps its colors.
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		Bitmap bmpGrayscale = bmpOriginal
				.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setColorFilter(f);

		Canvas c = new Canvas(bmpGrayscale);
		// Drawing the copy onto its own canvas through the filtered paint rewrites its pixels in
		// place.
		c.drawBitmap(bmpGrayscale, 0, 0, paint);
		return bmpGrayscale;
	}

	public static Bitmap applyLightingFilter(Bitmap bmpOriginal, int sc,
			int mul, int add) {
		// sc is used as the Paint flag bits, not as a color.
		Paint paint = new Paint(sc);

		// LightingColorFilter multiplies each RGB channel by mul and then adds add, leaving alpha
		// as is.
		paint.setColorFilter(new LightingColorFilter(mul, add));
		Bitmap bmpFiltered = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
		Canvas c = new Canvas(bmpFiltered);
		c.drawBitmap(bmpFiltered, 0, 0, paint);
		return bmpFiltered;
	}

	/**
	 * For CROP, srcRect is a centered region with the target's aspect ratio and the output is the
	 * full target size. For FIT, the whole source is drawn into a rect that keeps the source's
	 * ratio, so one side may be smaller than requested.
	 */
	public static Bitmap resizeToFit(Bitmap bm, int targetWidth,
			int targetHeight, ScaleMode scaleMode) {
		Rect srcRect = computeCropRect(bm.getWidth(), bm.getHeight(),
				targetWidth, targetHeight, scaleMode);
		Rect destRect = computeFitRect(bm.getWidth(), bm.getHeight(),
				targetWidth, targetHeight, scaleMode);

		Bitmap resizedBitmap = Bitmap.createBitmap(destRect.width(),
				destRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resizedBitmap);
		// FILTER_BITMAP_FLAG makes the scaled draw sample smoothly instead of picking nearest
		// pixels.
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bm, srcRect, destRect, paint);

		return resizedBitmap;
	}

	/**
	 * Decodes at full size with no sampling. Any exception while opening or decoding is printed
	 * and turns into a null result, which callers treat as a cue to download.
	 */
	public static Bitmap decodeUri(Uri selectedImage, Context context) {
		try {
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			AssetFileDescriptor f = context.getContentResolver()
					.openAssetFileDescriptor(selectedImage, "r");
			Bitmap b = BitmapFactory.decodeFileDescriptor(
					f.getFileDescriptor(), null, o2);
			f.close();
			return b;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * The cursor is queried with the uri as given, before the gallery rewrite below, so the
	 * rewrite only changes what is decoded or downloaded.
	 */
	public static Bitmap decodeFromUri(Uri uri, Context context, int reqWidth,
			int reqHeight, ScaleMode scaleMode) {

		Bitmap bitmap = null;

		String[] filePathColumn = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(uri,
				filePathColumn, null, null, null);

		Uri finalUri = uri;

		if (uri.toString().startsWith(
				"content://com.android.gallery3d.provider")) {
			// use the com.google provider, not the com.android provider.
			finalUri = Uri.parse(uri.toString().replace(
					"com.android.gallery3d",
					"com.google.android.gallery3d"));
		}

		// Gallery providers are decoded from the uri, falling back to a download; other providers
		// must expose a file path in DATA, or nothing is decoded.
		if (cursor != null) {
			// The row flag is kept because getString below needs the cursor positioned on a row.
			boolean hasRow = cursor.moveToFirst();
			int columnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			Log.d("Jordan", "ligne 228");

			if (finalUri.toString().startsWith(
					"content://com.google.android.gallery3d")
					|| finalUri.toString().startsWith(
							"content://com.sec.android.gallery3d.provider")) {
				Log.d("Jordan", "ligne 230");
				// For gallery providers the DISPLAY_NAME column only gates the decode; its value
				// is never read.
				columnIndex = cursor
						.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
				Log.d("Jordan", "ligne 232 columnIndex " + columnIndex);
				cursor.close();

				if (columnIndex != -1) {
					bitmap = decodeUri(finalUri, context.getApplicationContext());
					if (bitmap == null) {
						// The fallback copies into one fixed file name in the app directory, so
						// each fallback overwrites the previous download.
						bitmap = downloadAndDecode("image_file_name.jpg",
								finalUri, context, reqWidth, reqHeight,
								scaleMode);
					}
				}

			} else if (hasRow && columnIndex != -1) {
				// it is a regular local image file
				String filePath = cursor.getString(columnIndex);
				cursor.close();
				bitmap = decodeFile(filePath, reqWidth, reqHeight, scaleMode);
			} else {
				// no row, or no file path: nothing to decode
				cursor.close();
			}

		} else {

			// With no cursor the uri is decoded directly; an empty uri string leaves the result
			// null.
			if (finalUri != null && finalUri.toString().length() > 0) {
				bitmap = decodeUri(finalUri, context.getApplicationContext());
				if (bitmap == null) {

					bitmap = downloadAndDecode("image_file_name.jpg", finalUri,
							context, reqWidth, reqHeight, scaleMode);
				}
			}

		}

		return bitmap;
	}

	public static Bitmap decodeFile(String filePath, int reqWidth,
			int reqHeight, ScaleMode scaleMode) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inJustDecodeBounds = false;
		// For CROP the sample comes from the shorter relative side, so the decoded image still
		// covers the target before cropping.
		options.inSampleSize = computeSampleSize(options.outWidth,
				options.outHeight, reqWidth, reqHeight, scaleMode);
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static Bitmap downloadAndDecode(String fileName, Uri finalUri,
			Context context, int reqWidth, int reqHeight, ScaleMode scaleMode) {

		// create the destination directory if needed
		File downloadedFile;
		// The file lands in the directory from AppDirectory, and mkdirs creates any missing
		// parents.
		File dir = new File(AppDirectory.getDirectoryPath(context));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		downloadedFile = new File(dir, fileName);

		// downloading the image and storing in a local file.
		InputStream is = null;
		try {
			// These prefixes are read through the ContentResolver; any other uri string must be
			// one java.net.URL can open.
			if (finalUri.toString()
					.startsWith("content://com.google.android.gallery3d")
					|| finalUri
							.toString()
							.startsWith("content://com.android.sec.gallery3d")
					|| finalUri.toString().startsWith(
							"content://com.sec.android.gallery3d")) {
				// Gallery providers are read through the Content Resolver
				is = context.getContentResolver().openInputStream(finalUri);
			} else {
				// Otherwise open the uri as a URL
				URL url = new URL(finalUri.toString());
				is = url.openStream();
			}
			// Any exception from opening, reading or writing is caught below, and null is returned
			// without decoding.
			OutputStream os = new FileOutputStream(downloadedFile);
			// Copies in 1024-byte chunks until read returns -1 at end of stream, writing only the
			// bytes actually read.
			byte[] b = new byte[1024];
			int length;

			while ((length = is.read(b)) != -1) {
				os.write(b, 0, length);
			}
			os.close();
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// decode and scale the downloaded bitmap.
		return decodeFile(downloadedFile.getPath(), reqWidth, reqHeight,
				scaleMode);
	}

	/**
	 * Only CROP narrows the source; FIT and anything else use the whole source. For 400x200 into
	 * 100x100, srcRatio 2 exceeds destRatio 1, so regionWidth is 200, halfRemoval is 100, and the
	 * rect is (100,0,300,200).
	 */
	public static Rect computeCropRect(int srcWidth, int srcHeight,
			int destWidth, int destHeight, ScaleMode scaleMode) {
		Rect rc = null;

		if (scaleMode == ScaleMode.CROP) {
			float destRatio = ((float) destWidth) / ((float) destHeight);
			if (((float) srcWidth) / ((float) srcHeight) > destRatio) {
				int regionWidth = (int) (srcHeight * destRatio);
				int halfRemoval = (srcWidth - regionWidth) / 2;
				rc = new Rect(halfRemoval, 0, halfRemoval + regionWidth,
						srcHeight);
			} else {
				// Taller sources lose rows equally top and bottom; 200x400 into 100x100 gives
				// regionHeight 200 and the rect (0,100,200,300).
				int regionHeight = (int) (srcWidth / destRatio);
				int halfRemoval = (srcHeight - regionHeight) / 2;
				rc = new Rect(0, halfRemoval, srcWidth, halfRemoval
						+ regionHeight);
			}
		} else {
			rc = new Rect(0, 0, srcWidth, srcHeight);
		}

		return rc;
	}

	/**
	 * Three decode stages run in order, and each later stage runs only while bitmap is still null.
	 * Whatever succeeds is written to path as PNG.
	 */
	public static void saveImageFromIntent(Intent data, Context c, String path, int width, int height, ScaleMode scaleMode) throws FileNotFoundException {
		Log.d("Jordan Image", "ligne 213" + data.getData());
		Log.d("Jordan Image", "saveImagefromIntent");
		Uri selectedImage;
		Bitmap bitmap = null;

		// The larger requested side becomes the maxSize bound for the oriented decode; 800x600
		// gives 800.
		int size = width > height ? width : height;

		try {
			// If this returns null, the getWidth call throws, and the catch leaves bitmap null so
			// the next stage runs.
			bitmap = BitmapUtils.getCorrectlyOrientedImage(c, data.getData(),
					size);
			Log.d("Jordan Image", "ligne 219 " + bitmap.getWidth());
		} catch (Exception e) 
		{
			Log.d("Jordan Image", "ligne 225");
		}

		if (bitmap == null) {
			try {
					Log.d("Jordan Image", "ligne 233");
					selectedImage = data.getData();

					// With no data uri, nothing is saved.
					if (selectedImage == null)
						return;
					Log.d("Jordan Image", "ligne 238" + data.getData());

					String[] projection = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.DISPLAY_NAME };
					String filePath = "";

					Cursor cursor = c.getContentResolver().query(selectedImage,
							projection, null, null, null);

					// The DATA path is read only when the query returns a row that has that
					// column. Otherwise the uri's own path is used.
					if (cursor != null && cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(projection[0]);
						if (columnIndex != -1) filePath = cursor.getString(columnIndex);
						cursor.close();
					}

					if (TextUtils.isEmpty(filePath))
					{
						filePath = selectedImage.getPath();
					}

					// Only data strings containing "docs.file" are decoded here, and they are read
					// as a full-size stream with no sampling.
					if (data.getDataString() != null
							&& data.getDataString().contains("docs.file")) {
						InputStream input = c.getContentResolver()
								.openInputStream(selectedImage);

						bitmap = BitmapFactory.decodeStream(input);
						input.close();
						if (bitmap != null) Log.d("Jordan Image", "ligne 255 " + bitmap.getWidth());

					}
				
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("Jordan Image", "ligne 263 ");
			}
		}
		
		// This stage follows decodeFromUri's provider logic, using the requested width and height
		// directly.
		if (bitmap == null) {
			try {

				selectedImage = data.getData();
			
					String[] filePathColumn = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.DISPLAY_NAME };
					Cursor cursor = c.getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					Uri finalUri = selectedImage;

					if (selectedImage.toString()
							.startsWith(
									"content://com.android.gallery3d.provider")) {
						// use the com.google provider, not the com.android
						// provider.
						finalUri = Uri
								.parse(selectedImage
										.toString()
										.replace(
												"com.android.gallery3d",
												"com.google.android.gallery3d"));
					}

					if (cursor != null) {
						boolean hasRow = cursor.moveToFirst();
						int columnIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
					

						if (finalUri
								.toString()
								.startsWith("content://com.google.android.gallery3d")
								|| finalUri
										.toString()
										.startsWith(
												"content://com.sec.android.gallery3d.provider")) {
					
							columnIndex = cursor
									.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
							cursor.close();

							if (columnIndex != -1) {
								bitmap = decodeUri(finalUri,
										c.getApplicationContext());
								if (bitmap == null) {
									bitmap = downloadAndDecode(
											"image_file_name.jpg", finalUri, c,
											width, height, scaleMode);
								}
								Log.d("Jordan Image", "ligne 296 " + bitmap.getWidth());
							}

						} else if (hasRow && columnIndex != -1) {
							// it is a regular local image file
							String filePath = cursor.getString(columnIndex);
							cursor.close();
							bitmap = decodeFile(filePath, width, height,
									scaleMode);
							Log.d("Jordan Image", "ligne 302 " + bitmap.getWidth());
						} else {
							cursor.close();
						}

					} else {

						if (finalUri != null && finalUri.toString().length() > 0) {
							bitmap = decodeUri(finalUri,
									c.getApplicationContext());
							if (bitmap == null) {

								bitmap = downloadAndDecode(
										"image_file_name.jpg", finalUri, c,
										width, height, scaleMode);
							}
							Log.d("Jordan Image", "ligne 315 " + bitmap.getWidth());
						}

					}

				

			} catch (Exception e) {
				e.printStackTrace();
				Log.d("Jordan Image", "ligne 323 ");
			}

		}
		
		// The bitmap is recycled right after saving, so nothing decoded here outlives the call.
		if(bitmap != null)
		{
			Log.d("Jordan Image", "ligne 328 " + bitmap.getWidth());
			BitmapUtils.saveBitmap(path,bitmap);
			
			bitmap.recycle();
			
		}

	}
	
	public static void saveBitmap(String path,Bitmap bitmap) throws FileNotFoundException
	{
		File file = new File(path);
		
		// An existing file is removed first. If that delete fails, the check below sees the file
		// still present and writes nothing.
		if (file.exists())
		{
			file.delete();
		}
		
		if (!file.exists())
		{
			FileOutputStream out = new FileOutputStream(path);
			// PNG is lossless, so the quality value 90 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			try {
				// A failure on close is printed rather than thrown; only FileNotFoundException
				// from opening reaches the caller.
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	public static Rect computeFitRect(int srcWidth, int srcHeight,
			int destWidth, int destHeight, ScaleMode scaleMode) {
		Rect rc = null;

		if (scaleMode == ScaleMode.FIT) {
			float srcRatio = ((float) srcWidth) / ((float) srcHeight);
			float destRatio = ((float) destWidth) / ((float) destHeight);
			// In FIT mode the output keeps the source ratio: 400x200 into 100x100 has srcRatio 2 >
			// 1, giving (0,0,100,50).
			if (srcRatio > destRatio)
				rc = new Rect(0, 0, destWidth, (int) (((float) destWidth) / srcRatio));
			else
				rc = new Rect(0, 0, (int) (((float) destHeight) * srcRatio), destHeight);
		} else {
			// CROP, and any other mode, fills the full target, since computeCropRect has already
			// matched the aspect ratio.
			rc = new Rect(0, 0, destWidth, destHeight);
		}

		return rc;
	}

	/**
	 * Integer division truncates, so the sample never exceeds the exact ratio. A source smaller
	 * than the target yields 0, which BitmapFactory treats like 1. destWidth and destHeight must
	 * be nonzero, or the integer division throws.
	 */
	public static int computeSampleSize(int srcWidth, int srcHeight,
			int destWidth, int destHeight, ScaleMode scaleMode) {
		if (scaleMode == ScaleMode.FIT) {
			if ((((float) srcWidth) / ((float) srcHeight)) > (((float) destWidth) / ((float) destHeight))) {
				// FIT divides by the limiting side. A 4000x2000 source into 1000x1000 gives 4, so
				// the image decodes to 1000x500.
				return srcWidth / destWidth;
			} else {
				return srcHeight / destHeight;
			}
		} else {
			// CROP divides by the other side, so the same 4000x2000 source gives 2 and decodes to
			// 2000x1000, which still covers the target after cropping.
			if ((((float) srcWidth) / ((float) srcHeight)) > (((float) destWidth) / ((float) destHeight))) {
				return srcHeight / destHeight;
			} else {
				return srcWidth / destWidth;
			}
		}
	}
}
