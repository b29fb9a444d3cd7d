/*
 * Tints a menu item's icon; null items and items without an icon are skipped.
 */
package com.mivorio.dev660614.app755829;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

public final class MenuIconTinter {

	public static void tintMenuIcon(MenuItem item, int color) {
		if (item == null) return;

		Drawable icon = item.getIcon();
		if (icon != null) {
			icon = android.support.v4.graphics.drawable.DrawableCompat.wrap(icon);
			// mutate keeps the tint off other users of the same drawable.
			android.support.v4.graphics.drawable.DrawableCompat.setTint(icon.mutate(), color);
			item.setIcon(icon);
		}
	}

}
