/*
 * Puts a loaded bitmap on an image view only while the view is still reachable and its String tag
 * equals the construction URL, ignoring case.
 */
package com.mivorio.dev660614.app755829;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageViewTagCallback implements BitmapLoader.LoadCallback {

	private final SoftReference<ImageView> imageRef;
	private final String expectedTag;

	public ImageViewTagCallback(ImageView imageView, String imageUrl) {
		imageRef = new SoftReference<ImageView>(imageView);
		expectedTag = imageUrl;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable drawable) {
		ImageView imageView = imageRef.get();
		if (imageView == null)
			return;

		Object tag = imageView.getTag();
		if (tag == null || !(tag instanceof String)) {
			return;
		}

		String strTag = (String) tag;
		if (!strTag.equalsIgnoreCase(expectedTag))
			return;

		imageView.setImageDrawable(drawable);
		// Clearing the tag after a match makes any later callback for this view return early.
		imageView.setTag(null);
	}

}
