/*
 * Reads one serialized SerializablePalette object from the stream and returns its rebuilt palette;
 * width and height are ignored.
 */
package com.mivorio.dev660614.app755829;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, androidx.palette.graphics.Palette> {

	private static com.bumptech.glide.load.engine.Resource<androidx.palette.graphics.Palette> readPalette(InputStream stream) throws IOException {
		try {
			// The stream must begin with the header ObjectOutputStream writes.
			ObjectInputStream inputStream = new ObjectInputStream(stream);
			SerializablePalette sp = (SerializablePalette) inputStream.readObject();
			return new SimpleResource<androidx.palette.graphics.Palette>(sp.palette);
		} catch (Exception e) {
			// Any failure, including a stream holding some other class, which makes the cast
			// throw, is rethrown as an IOException with the cause attached.
			throw new IOException("Cannot read palette", e);
		}
	}

	@Override
	public com.bumptech.glide.load.engine.Resource<androidx.palette.graphics.Palette> decode(InputStream source, int width, int height)
			throws IOException {
		return readPalette(source);
	}

	@Override
	public String getId() {
		return SerializedPaletteDecoder.class.getSimpleName();
	}

}
