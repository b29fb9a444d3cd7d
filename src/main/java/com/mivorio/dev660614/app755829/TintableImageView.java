/*
 * An ImageView tinted from a color state list read from its styled attributes, applied as an
 * SRC_IN color filter and reapplied when a stateful list sees the view's state change.
 */
package com.mivorio.dev660614.app755829;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {

	private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
	private ColorStateList tintList;
	
	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	private void applyTint() {
		if (tintList != null) {
			// A state the list does not cover yields 0, which SRC_IN draws as fully transparent.
			int color = tintList.getColorForState(getDrawableState(), 0);
			setColorFilter(color, tintMode);
		}
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		try {
			if (context != null) {
				TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs,
						StyleableResources.Styleable.TintableImageView, defStyle, 0);
				// A resource reference goes through AppCompatResources; otherwise the attribute is
				// read directly as a color state list.
				int tintListId = a.getResourceId(0, 0);
				if (tintListId != 0) {
					this.tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, tintListId);
				} else {
					this.tintList = a.getColorStateList(0);
				}
				a.recycle();

				applyTint();
			}
		} catch (Resources.NotFoundException ex) {
			// Do nothing
		}
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		// A non-stateful list has one color, already applied, so state changes need no work.
		if (tintList != null && tintList.isStateful()) {
			applyTint();
		}
	}

}
