package com.mivorio.dev660614.app755829;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps downsampled to fit within 1024 pixels or smaller configured limits.
 */
public final class SampledBitmapDecoder {

	/**
	 * Zero or negative limits mean the default of 1024 applies.
	 */
	static int maxHeight;
	static int maxWidth;

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;

		// Configured limits only apply when they are below the default of 1024
		int widthLimit = maxWidth > 0 ? maxWidth : 1024;
		int heightLimit = maxHeight > 0 ? maxHeight : 1024;
		if (1024 > widthLimit) {
			reqWidth = widthLimit;
		}
		if (1024 > heightLimit) {
			reqHeight = heightLimit;
		}

		// Smallest power of 2 that brings both height and width within the
		// requested size
		int inSampleSize = 1;
		// For example a 3000 by 2000 image with 1024 limits gives 4: 3000/2 is 1500, still too
		// wide, and 3000/4 is 750.
		while ((height / inSampleSize) > reqHeight || (width / inSampleSize) > reqWidth) {
			inSampleSize *= 2;
		}

		return inSampleSize;
	}

	/**
	 * Efficient decoding of bitmaps: this method decodes the input-stream twice
	 * - once to retrieve the dimensions, and a second to re-read and create a
	 * downsampled bitmap within the size limits.
	 */
	public static Bitmap decodeSampled(InputStream stream) {
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// First decode with inJustDecodeBounds=true to check dimensions
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(stream, null, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
		options.inJustDecodeBounds = false;
		
		// The stream must support mark and reset after the bounds pass; if reset fails, the second
		// decode reads from where the first stopped.
		try {
			stream.reset();
		} catch (IOException ex) {
			// Ignore
		}

		return BitmapFactory.decodeStream(stream, null, options);
	}

}
