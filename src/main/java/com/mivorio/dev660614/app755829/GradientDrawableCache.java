/*
 * Builds a black vertical fade once and caches it, so every call returns the same drawable
 * instance. Its twelve stops run from clear at the top to the color's alpha at the bottom, with
 * each alpha scaled by the cube of the stop's position.
 */
package com.mivorio.dev660614.app755829;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawableCache {

	private static final LruCache<Integer, Drawable> drawableCache = new LruCache<Integer, Drawable>(
			10);

	public static Drawable getGradientDrawable() {
		final int color = 0xe5000000;
		// Cache key of this gradient
		final int drawableHash = -1526726204;

		Drawable drawable = drawableCache.get(drawableHash);
		if (drawable == null) {
			final float startX = 0.0f;
			final float endX = 0.0f;
			final float startY = 0.0f;
			final float endY = 1.0f;

			final int steps = 12;
			final float power = 3.0f;

			// Math.max keeps at least two stops, so colors.length - 1 is never zero in the
			// division below.
			int[] colors = new int[Math.max(steps, 2)];
			int red = Color.red(color);
			int green = Color.green(color);
			int blue = Color.blue(color);
			int alpha = Color.alpha(color);
			for (int i = 0; i < colors.length; i++) {
				// Example: with 12 stops, stop 6 gives 6/11 ≈ 0.545, which cubes to ≈ 0.162, so
				// alpha 229 (0xe5) becomes 37; stop 0 is fully clear and stop 11 keeps 229.
				float ratio = i * 1.0f / (colors.length - 1);

				ratio = (float) Math.pow(ratio, power);
				ratio = Math.max(0.0f, Math.min(1.0f, ratio));
				colors[i] = Color.argb((int) (alpha * ratio), red, green, blue);
			}

			PaintDrawable gradientDrawable = new PaintDrawable();
			gradientDrawable.setShape(new RectShape());
			gradientDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
				@Override
				public Shader resize(int width, int height) {
					return new LinearGradient(width * startX, height * startY, width * endX, height
							* endY, colors, null, Shader.TileMode.CLAMP);
				}
			});
			drawable = gradientDrawable;
			drawableCache.put(drawableHash, drawable);
		}

		return drawable;
	}
}
