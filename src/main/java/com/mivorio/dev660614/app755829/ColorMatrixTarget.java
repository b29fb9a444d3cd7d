package com.mivorio.dev660614.app755829;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Glide target that applies a color matrix filter to the drawables it shows and runs them with the
 * loop count kept in loopCount.
 */
public class ColorMatrixTarget extends com.bumptech.glide.f.b.c {
    private com.bumptech.glide.load.resource.a.b drawable;
    private ColorMatrix colorMatrix;
    private int loopCount = -1;

    public ColorMatrixTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void applyDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView) this.h).setImageDrawable(drawable);
    }

    @Override
    public final void a() {
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (this.drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(colorMatrix);
            // Mutates first so the filter does not spread to other drawables sharing the same
            // constant state.
            this.drawable.mutate();
            this.drawable.setColorFilter(cf);
            this.drawable.a(this.loopCount);
            this.applyDrawable(this.drawable);
        }
    }

    @Override
    public void a(Drawable drawable) {
        super.a(drawable);
    }

    public void a(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> transition) {
        // When both the view and the drawable are square within 0.05, for example 100 by 103 gives
        // 0.97, the resource is wrapped with the view width.
        if (!resource.a()) {
            // A view with zero height gives an infinite or NaN ratio, so the wrap is skipped.
            float viewAspectRatio = (float) ((ImageView) this.h).getWidth() / ((ImageView) this.h).getHeight();
            float drawableAspectRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();

            if (Math.abs(viewAspectRatio - 1f) <= 0.05f &&
                    Math.abs(drawableAspectRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) this.h).getWidth());
            }
        }

        if ((resource != null) && (this.colorMatrix != null)) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(cf);
        }

        super.a(resource, transition);
        // Kept so a() and b() can start and stop it and setColorMatrix can filter it again.
        this.drawable = resource;
        resource.a(this.loopCount);
        resource.start();
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    protected final void a(Object resource) {
        this.applyDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object t, com.bumptech.glide.f.a.c transition) {
        this.a((com.bumptech.glide.load.resource.a.b) t, transition);
    }

    @Override
    public final void b() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }

    @Override
    public final void c(Drawable errorDrawable) {
        if (this.colorMatrix != null) {
            ColorMatrixColorFilter cf = new ColorMatrixColorFilter(this.colorMatrix);
            // Assumes errorDrawable is not null whenever a color matrix is set.
            errorDrawable.mutate();
            errorDrawable.setColorFilter(cf);
        }

        ((ImageView) this.h).setImageDrawable(errorDrawable);
    }
}
