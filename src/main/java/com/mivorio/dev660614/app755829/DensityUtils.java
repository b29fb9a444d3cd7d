/*
 * Rounds dp times screen density to whole pixels: 3 dp at density 1.5 gives 5.
 */
package com.mivorio.dev660614.app755829;

import android.content.Context;

final class DensityUtils {
	static int dpToPx(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
