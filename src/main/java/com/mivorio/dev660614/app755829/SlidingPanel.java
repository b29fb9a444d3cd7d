/*
 * A LinearLayout that slides up from the bottom of a RelativeLayout parent when opened, and slides
 * down while fading when closed. setOpened compares against the stored flag, so repeating a value
 * does nothing. The flag changes before any animation runs, and the panel becomes GONE through
 * hideListener after the closing animation, or at once when none plays.
 */
package com.mivorio.dev660614.app755829;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout {

	private int duration = 300;
	private boolean opened = false;
	private Animation fadeAnimation = null;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.Styleable.SlidingPanel, 0, 0);
		// Index 0 of the styleable is the duration in milliseconds; 300 is used when the attribute
		// is absent.
		duration = a.getInt(0, 300);
		a.recycle();

		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}

	public final void setOpened(boolean opened, boolean animated) {
		if (opened != this.opened) {
			// True only if part of the panel is on screen; closing animates only in that case.
			boolean visible = getLocalVisibleRect(new Rect());
			Animation animation = null;
			AnimationSet animationSet = new AnimationSet(true);
			this.opened = opened;

			if (this.opened) {
				// Opening replaces the layout params, so the parent must be a RelativeLayout for
				// the bottom alignment to take effect.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				setLayoutParams(params);
				setVisibility(VISIBLE);
				if (animated) {
					// Starts one full own height below the final spot and ends there, so the panel
					// slides up into view.
					animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
				}
			} else {
				if (animated && visible) {
					// Moves down by the current height in pixels; hideListener sets GONE when this
					// ends.
					animation = new TranslateAnimation(0, 0, 0, getHeight());
					animation.setAnimationListener(hideListener);
					animationSet.addAnimation(fadeAnimation);
				} else {
					setVisibility(GONE);
				}
			}

			// Opening without animation, or closing while not visible, leaves animation null, so
			// nothing starts.
			if (animated && animation != null) {
				animationSet.addAnimation(animation);
				animationSet.setDuration(duration);
				animationSet.setInterpolator(new AccelerateInterpolator(1.0f));
				startAnimation(animationSet);
			}
		}
	}

	Animation.AnimationListener hideListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			// Do nothing
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// Do nothing
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			setVisibility(GONE);
		}

	};

	static class SavedState extends BaseSavedState {

		int visibility;

		private SavedState(Parcel in) {
			super(in);
			visibility = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(visibility);
		}

		// Standard creator code

		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

}
