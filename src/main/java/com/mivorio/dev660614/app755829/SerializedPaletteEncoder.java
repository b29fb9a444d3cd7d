/*
 * Serializes a palette through SerializablePalette into the given stream, returning false instead
 * of throwing when writing fails.
 */
package com.mivorio.dev660614.app755829;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements com.bumptech.glide.load.ResourceEncoder<androidx.palette.graphics.Palette> {

	private static boolean writePalette(com.bumptech.glide.load.engine.Resource<androidx.palette.graphics.Palette> resource, OutputStream os) {
		SerializablePalette sp = new SerializablePalette(resource.get());
		try {
			ObjectOutputStream outputStream = new ObjectOutputStream(os);
			outputStream.writeObject(sp);
			// The object stream buffers its output and is not closed, so flushing pushes the bytes
			// into os while leaving os open.
			outputStream.flush();
			return true;
		} catch (IOException ignored) {
		}
		return false;
	}

	@Override
	public String getId() {
		return SerializedPaletteEncoder.class.getSimpleName();
	}

	@Override
	public boolean encode(com.bumptech.glide.load.engine.Resource<androidx.palette.graphics.Palette> resource, OutputStream os) {
		return writePalette(resource, os);
	}

}
