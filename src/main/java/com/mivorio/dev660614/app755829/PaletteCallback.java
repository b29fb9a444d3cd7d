/*
 * Single callback that receives a palette once one has been loaded.
 */
package com.mivorio.dev660614.app755829;

public interface PaletteCallback {

	public void onPaletteLoaded(androidx.palette.graphics.Palette palette);
	
}
