/*
 * Writes a 0 marker byte and then lets the wrapped encoder write the palette, the layout
 * PaletteStreamDecoder recognises as a stored palette rather than image data.
 */
package com.mivorio.dev660614.app755829;

import java.io.IOException;
import java.io.OutputStream;

public class PaletteEncoder implements com.bumptech.glide.load.ResourceEncoder<androidx.palette.graphics.Palette> {

	private final com.bumptech.glide.load.ResourceEncoder<androidx.palette.graphics.Palette> paletteEncoder;

	public PaletteEncoder(com.bumptech.glide.load.ResourceEncoder<androidx.palette.graphics.Palette> paletteEncoder) {
		this.paletteEncoder = paletteEncoder;
	}

	private boolean encodePalette(com.bumptech.glide.load.engine.Resource<androidx.palette.graphics.Palette> resource, OutputStream os) {
		try {
			// Leading 0 byte marks the data as an encoded palette
			os.write(0);
			// The wrapped encoder's result is returned as is; the marker is already in the stream
			// even when it reports failure.
			return paletteEncoder.encode(resource, os);
		} catch (IOException ignored) {
			return false;
		}
	}

	@Override
	public String getId() {
		return PaletteEncoder.class.getSimpleName();
	}
	
	@Override
	public boolean encode(com.bumptech.glide.load.engine.Resource<androidx.palette.graphics.Palette> resource, OutputStream os) {
		return encodePalette(resource, os);
	}

}
