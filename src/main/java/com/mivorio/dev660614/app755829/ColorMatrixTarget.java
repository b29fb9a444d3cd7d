/*
 * Glide ImageView target that applies an optional ColorMatrix filter to loaded drawables, to error
 * drawables and, through setColorMatrix, to the current drawable. It keeps the last ready drawable
 * so that onStart and onStop can start and stop its animation. A static image that is nearly
 * square, shown in a nearly square view, is wrapped in a SquaringDrawable at the view's width.
 */
package com.mivorio.dev660614.app755829;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorMatrixTarget extends com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    private com.bumptech.glide.load.resource.drawable.GlideDrawable drawable;
    private ColorMatrix colorMatrix;
    /**
     * Passed to setLoopCount on every drawable, and Glide reads -1 as looping forever; nothing
     * here changes it.
     */
    private int loopCount = -1;

    public ColorMatrixTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void applyDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable) {
        this.view.setImageDrawable(drawable);
    }

    @Override
    public final void onStart() {
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        // A null matrix only replaces the field, so a drawable that is already filtered keeps its
        // old filter.
        if (this.drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
            // mutate() keeps the filter from spreading to other drawables that share the same
            // constant state.
            this.drawable.mutate();
            this.drawable.setColorFilter(cf);
            this.drawable.setLoopCount(this.loopCount);
            this.applyDrawable(this.drawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
            com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
        if (!resource.isAnimated()) {
            // Both ratios must lie within 0.05 of 1. A 100x104 view gives 0.962, which is off by
            // 0.038, so it counts as square.
            float viewAspectRatio = (float) this.view.getWidth() / this.view.getHeight();
            float drawableAspectRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();

            if (Math.abs(viewAspectRatio - 1f) <= 0.05f &&
                    Math.abs(drawableAspectRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.request.target.SquaringDrawable(resource, this.view.getWidth());
            }
        }

        // The filter goes on before super.onResourceReady, so the drawable is already filtered
        // when the view first shows it.
        if ((resource != null) && (this.colorMatrix != null)) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(cf);
        }

        super.onResourceReady(resource, transition);
        // Kept so onStart() and onStop() can start and stop it and setColorMatrix can filter it
        // again.
        this.drawable = resource;
        // The loop count is set and the drawable started only after the super call has placed it
        // in the view.
        resource.setLoopCount(this.loopCount);
        resource.start();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    /**
     * Glide calls this to put a resource into the view; it adds no filter, because onResourceReady
     * has already applied one.
     */
    @Override
    protected final void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
        this.applyDrawable(resource);
    }

    @Override
    public final void onStop() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    @Override
    public final void setDrawable(Drawable errorDrawable) {
        // When a matrix is set, errorDrawable must be non-null, because it is mutated and filtered
        // without a check.
        if (this.colorMatrix != null) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(this.colorMatrix);
            errorDrawable.mutate();
            errorDrawable.setColorFilter(cf);
        }

        this.view.setImageDrawable(errorDrawable);
    }
}
