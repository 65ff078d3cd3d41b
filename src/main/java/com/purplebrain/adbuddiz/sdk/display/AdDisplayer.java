/*
 * Builds and removes a full-screen ad overlay on top of an activity. show builds the view tree
 * through createAdLayout, adds it, fades it in and sends an impression. The tree is a dimmed
 * backdrop, a centred bordered container holding the rounded ad image, and a larger transparent
 * frame carrying a close button. The static adLayout is the one overlay reference shared with
 * AnimationEndListener, which clears it after hide's fade-out and finishes the activity.
 * AdClickListener and CloseClickListener both call hide, so a tap on the image or the close button
 * ends with the activity finishing.
 */
package com.purplebrain.adbuddiz.sdk.display;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.purplebrain.adbuddiz.sdk.display.util.DimensionUtil;
import com.purplebrain.adbuddiz.sdk.display.util.OverlayUtil;
import com.purplebrain.adbuddiz.sdk.display.util.ScreenUtil;
import com.purplebrain.adbuddiz.sdk.model.Ad;
import com.purplebrain.adbuddiz.sdk.request.ImpressionRequest;

public class AdDisplayer {

	/**
	 * Set by show and cleared by AnimationEndListener; hide checks it together with its parent to
	 * tell whether an overlay is on screen.
	 */
	static RelativeLayout adLayout = null;

	/**
	 * Adds the overlay above the activity's content with a 400 ms fade-in, sends an ImpressionRequest as
	 * soon as the overlay is shown, and returns the overlay view.
	 */
	public static View show(Activity activity, Ad ad, String publisherKey) {
		adLayout = createAdLayout(activity, ad, publisherKey);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// addContentView places the overlay above the activity's existing content, so with
		// fill-parent params it covers the whole window.
		activity.addContentView(adLayout, params);
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(400);
		adLayout.startAnimation(anim);
		// The impression is sent as soon as the fade-in starts, not when it ends.
		ImpressionRequest request = new ImpressionRequest();
		request.setAd(ad);
		request.setPublisherKey(publisherKey);
		request.execute();
		return adLayout;
	}

	/**
	 * If the overlay is attached, it fades out over 350 ms; fill-after keeps it transparent until
	 * AnimationEndListener finishes the activity, so it does not snap back to full opacity in
	 * between.
	 */
	public static void hide(Activity activity) {
		if (adLayout != null && adLayout.getParent() != null) {
			Animation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(350);
			animation.setFillAfter(true);
			animation.setAnimationListener(new AnimationEndListener(activity));
			adLayout.startAnimation(animation);
		} else {
			// With no attached overlay there is nothing to fade, so the activity finishes at once;
			// overridePendingTransition(0, 0) follows finish so that no exit animation plays.
			activity.finish();
			finishWithoutAnimation(activity);
		}
	}

	private static RelativeLayout createAdLayout(Activity activity, Ad ad, String publisherKey) {
		RelativeLayout layout = new RelativeLayout(activity);
		// Black backdrop with an alpha taken from OverlayUtil; clickable, so taps on the dimmed
		// area are consumed here and do not reach the activity's views beneath.
		layout.setBackgroundColor(Color.argb(OverlayUtil.getBackgroundAlpha(activity), 0, 0, 0));
		layout.setClickable(true);
		// Put inner rel layout to 'center' the view
		Bitmap bitmap = AdImageStore.loadBitmap(activity, ad);
		AdSize adSize = new AdSize(bitmap);
		RelativeLayout innerRel = new RelativeLayout(activity);
		RelativeLayout.LayoutParams innerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// innerRel and the container both take the padded size, which is 8 dp more than the image
		// in each direction.
		innerLayoutParams.width = DimensionUtil.dipToPixels(activity, adSize.getPaddedWidth());
		innerLayoutParams.height = DimensionUtil.dipToPixels(activity, adSize.getPaddedHeight());
		innerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		innerRel.setLayoutParams(innerLayoutParams);
		RelativeLayout container = createContainer(activity, adSize);
		container.addView(createImageView(activity, ad, publisherKey, bitmap, adSize));
		innerRel.addView(container);

		// The frame is added after innerRel, so it is drawn above it and the close button sits on
		// top of the ad.
		layout.addView(innerRel);
		layout.addView(createFrame(activity, adSize));
		return layout;
	}

	private static Drawable createBackground(Context context) {
		GradientDrawable background = new GradientDrawable();
		background.setGradientType(GradientDrawable.RECTANGLE);
		background.setColor(Color.BLACK);
		background.setStroke(DimensionUtil.dipToPixels(context, 2), Color.WHITE);
		float corners = DimensionUtil.dipToPixels(context, 15);
		// The eight values are four x/y radius pairs, one pair per corner, all 15 dp.
		background.setCornerRadii(new float[] { corners, corners, corners, corners, corners, corners, corners, corners });
		return background;
	}

	private static RelativeLayout createContainer(Activity activity, AdSize adSize) {
		RelativeLayout container = new RelativeLayout(activity);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.width = DimensionUtil.dipToPixels(activity, adSize.getPaddedWidth());
		layoutParams.height = DimensionUtil.dipToPixels(activity, adSize.getPaddedHeight());
		container.setLayoutParams(layoutParams);
		// The black fill with its 2 dp white stroke shows in the 4 dp gap left around the smaller
		// image view.
		container.setBackgroundDrawable(createBackground(activity));
		return container;
	}
	
	private static ImageView createImageView(Activity activity, Ad ad, String publisherKey, Bitmap bitmap, AdSize adSize) {
		ImageView imageView = new ImageView(activity);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.width = DimensionUtil.dipToPixels(activity, adSize.getWidth());
		layoutParams.height = DimensionUtil.dipToPixels(activity, adSize.getHeight());
		imageView.setLayoutParams(layoutParams);
		// With no bitmap the view stays empty and gets no click listener, so only a loaded image
		// can register a click.
		if (bitmap != null) {
			Bitmap roundedBitmap = roundCorners(activity, bitmap, adSize.getWidth(), adSize.getHeight());
			imageView.setImageBitmap(roundedBitmap);
			imageView.setOnClickListener(new AdClickListener(ad, publisherKey, activity));
		}
		return imageView;
	}

	private static View createFrame(Activity activity, AdSize adSize) {
		RelativeLayout layerRel = new RelativeLayout(activity);
		RelativeLayout.LayoutParams layerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The frame is 12 dp wider on each side and 32 dp taller on each side than the padded ad,
		// so the 60 dp close button aligned to its top-right corner overlaps the ad's top-right
		// corner.
		layerLayoutParams.width = DimensionUtil.dipToPixels(activity, adSize.getPaddedWidth() + 12 * 2);
		layerLayoutParams.height = DimensionUtil.dipToPixels(activity, adSize.getPaddedHeight() + 32 * 2);
		layerRel.setLayoutParams(layerLayoutParams);
		layerRel.addView(createCloseButton(activity));
		return layerRel;
	}

	private static View createCloseButton(Activity activity) {
		Button button = new Button(activity);
		button.setBackgroundDrawable(new BitmapDrawable(CloseButtonImage.getBitmap()));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.width = DimensionUtil.dipToPixels(activity, 60);
		layoutParams.height = DimensionUtil.dipToPixels(activity, 60);
		button.setLayoutParams(layoutParams);
		button.setOnClickListener(new CloseClickListener(button, activity));
		return button;
	}

	/**
	 * Returns a copy of the image with transparent rounded corners. When the screen scale factor
	 * is above 1, the image is first rescaled to width and height times that factor, and the
	 * radius scales with it. For example, at factor 2 a 300×250 size gives a 600×500 bitmap with
	 * 24 px corners; at 1 or below the source size is kept and the radius stays 12 px.
	 */
	private static Bitmap roundCorners(Context context, Bitmap image, int width, int height) {
		float scaleFactor = ScreenUtil.getScaleFactor(context);
		float radius = 12;
		if (scaleFactor > 1) {
			image = Bitmap.createScaledBitmap(image, (int) (width * scaleFactor), (int) (height * scaleFactor), true);
			radius = 12 * scaleFactor;
		}
		Bitmap output = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		output.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(output);
		int color = 0xff000000;
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, image.getWidth(), image.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(color);
		canvas.drawARGB(0, 0, 0, 0);
		// The opaque rounded rectangle is the mask; SRC_IN then keeps bitmap pixels only where the
		// mask was drawn. Source and destination rects are equal, so drawBitmap does not rescale.
		canvas.drawRoundRect(rectF, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(image, rect, rect, paint);
		return output;
	}

	// Falls back to the Play Store web page when no app handles a market:// link
	static void openUrl(Activity activity, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			if (url.startsWith("market")) {
				if (url.startsWith("market://details?")) {
					url = url.replace("market://details?", "https://play.google.com/store/apps/details?");
				} else if (url.startsWith("market://search?")) {
					url = url.replace("market://search?", "https://play.google.com/store/search?");
				}
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e1) {
				}
			}
		}
	}

	/**
	 * Callers invoke this right after finish, which is when the platform applies the overridden
	 * transition.
	 */
	@SuppressLint("NewApi")
	static void finishWithoutAnimation(Activity activity) {
		activity.overridePendingTransition(0, 0);
	}

}
