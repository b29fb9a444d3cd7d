package com.mivorio.dev660614.app755829;

import androidx.palette.graphics.Target;

/**
 * Eight palette targets, one for each eighth of the lightness range, each aiming at its middle.
 */
final class PaletteSwatchKeys {
	static final Target FIRST = eighth(0);
	static final Target SECOND = eighth(1);
	static final Target THIRD = eighth(2);
	static final Target FOURTH = eighth(3);
	static final Target FIFTH = eighth(4);
	static final Target SIXTH = eighth(5);
	static final Target SEVENTH = eighth(6);
	static final Target EIGHTH = eighth(7);

	/**
	 * Index runs from 0 to 7; index 2 spans lightness 0.25 to 0.375 and aims at 0.3125.
	 */
	private static Target eighth(int index) {
		return new Target.Builder()
				.setMinimumLightness(index / 8f)
				.setTargetLightness((index + 0.5f) / 8f)
				.setMaximumLightness((index + 1) / 8f)
				.build();
	}
}
