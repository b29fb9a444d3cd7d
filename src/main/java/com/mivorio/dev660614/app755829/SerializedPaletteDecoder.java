package com.mivorio.dev660614.app755829;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a palette written by SerializedPaletteEncoder with Java serialization.
 */
public class SerializedPaletteDecoder implements com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> {

	private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(InputStream stream) throws IOException {
		try {
			ObjectInputStream inputStream = new ObjectInputStream(stream);
			SerializablePalette sp = (SerializablePalette) inputStream.readObject();
			return new c_2<android.support.v7.d.b>(sp.palette);
		} catch (Exception e) {
			// Any failure, including a wrong class in the stream, is turned into an IOException.
			throw new IOException("Cannot read palette", e);
		}
	}

	@Override
	public com.bumptech.glide.load.b.l<android.support.v7.d.b> a(InputStream source, int width, int height)
			throws IOException {
		return readPalette(source);
	}

	@Override
	public String a() {
		return SerializedPaletteDecoder.class.getSimpleName();
	}

}
