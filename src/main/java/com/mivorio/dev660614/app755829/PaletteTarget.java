/*
 * A Glide target that asks for the source at its original size and hands the finished palette to a
 * callback. Load starts and failures only reach the base class; the callback hears nothing of
 * them.
 */
package com.mivorio.dev660614.app755829;

import android.graphics.drawable.Drawable;

public final class PaletteTarget extends com.bumptech.glide.request.target.BaseTarget {

	PaletteCallback callback;
	private final int width;
	private final int height;

	public PaletteTarget(PaletteCallback callback) {
		this.callback = callback;
		// Integer.MIN_VALUE is Glide's original-size marker, which passes the dimension check in
		// getSize.
		this.width = Integer.MIN_VALUE;
		this.height = Integer.MIN_VALUE;
	}

	@Override
	public void onLoadStarted(Drawable placeholder) {
		super.onLoadStarted(placeholder);
	}

	@Override
	public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
		if (!com.bumptech.glide.util.Util.isValidDimensions(this.width, this.height)) {
			throw new IllegalArgumentException("Width and height must both be > 0"
					+ " or Target#SIZE_ORIGINAL, but given width: " + this.width + " and height: "
					+ this.height + ", either provide dimensions in the constructor"
					+ " or call override()");
		}
		cb.onSizeReady(this.width, this.height);
	}

	@Override
	public void onLoadFailed(Exception e, Drawable erroredDrawable) {
		super.onLoadFailed(e, erroredDrawable);
	}

	@Override
	public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
		// The request must produce a Palette; any other resource makes this cast throw
		// ClassCastException.
		final androidx.palette.graphics.Palette palette = (androidx.palette.graphics.Palette) resource;
		
		if (callback != null) {
			callback.onPaletteLoaded(palette);
		}
		
	}

}
