/*
 * Puts 2 dp around each list item and pads the list by the same amount, so items are 4 dp apart
 * and also 4 dp from the list's edges.
 */
package com.mivorio.dev660614.app755829;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private int spacing;

	public SpacingItemDecoration(Context context) {
		spacing = DensityUtils.dpToPx(context, 2.0f);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Checking left padding alone sets the padding once; later calls find it already equal.
		if (parent.getPaddingLeft() != spacing) {
			// pad the list itself with the same spacing, without clipping
			// the items to that padding
			parent.setPadding(spacing, spacing, spacing, spacing);
			parent.setClipToPadding(false);
		}

		outRect.top = spacing;
		outRect.bottom = spacing;
		outRect.left = spacing;
		outRect.right = spacing;
	}

}
