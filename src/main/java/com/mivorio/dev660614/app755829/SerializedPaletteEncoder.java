package com.mivorio.dev660614.app755829;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes a palette through Java serialization wrapped in SerializablePalette.
 */
public class SerializedPaletteEncoder implements com.bumptech.glide.load.f<android.support.v7.d.b> {

	private static boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream os) {
		SerializablePalette sp = new SerializablePalette(resource.a());
		try {
			ObjectOutputStream outputStream = new ObjectOutputStream(os);
			outputStream.writeObject(sp);
			// Flushing pushes the buffered object data out before success is reported.
			outputStream.flush();
			return true;
		} catch (IOException ignored) {
		}
		return false;
	}

	@Override
	public String a() {
		return SerializedPaletteEncoder.class.getSimpleName();
	}

	@Override
	public boolean a(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream os) {
		return writePalette(resource, os);
	}

}
