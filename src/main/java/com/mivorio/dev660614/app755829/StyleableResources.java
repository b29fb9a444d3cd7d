package com.mivorio.dev660614.app755829;

/**
 * Attribute arrays of the app's own views, read with obtainStyledAttributes.
 */
final class StyleableResources {
	/**
	 * Each array holds one attribute, so its value is at index 0 of the TypedArray.
	 */
	static final class Styleable {
		/** The open and close duration in milliseconds. */
		static final int[] SlidingPanel = { R.attr.mivorioPanelDuration };
		/** The tint, a colour or a colour state list. */
		static final int[] TintableImageView = { R.attr.mivorioImageTint };
	}
}
