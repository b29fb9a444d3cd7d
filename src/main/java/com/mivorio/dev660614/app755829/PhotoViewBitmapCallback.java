/*
 * Applies a loaded bitmap to a PhotoView only while the view is still reachable through its soft
 * reference and its String tag equals the expected URL, ignoring case.
 */
package com.mivorio.dev660614.app755829;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class PhotoViewBitmapCallback implements BitmapLoader.LoadCallback {

	private final SoftReference<PhotoView> imageRef;
	private final String expectedTag;

	public PhotoViewBitmapCallback(PhotoView imageView, String imageUrl) {
		imageRef = new SoftReference<PhotoView>(imageView);
		expectedTag = imageUrl;
	}

	@Override
	public void onBitmapLoaded(BitmapDrawable drawable) {
		PhotoView imageView = imageRef.get();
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
		// Clearing the tag after a match makes any further callback for this view return early.
		imageView.setTag(null);
	}

}
