package com.mivorio.dev660614.app755829;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable holder for a palette, with a lookup of known targets by a key built from their
 * settings.
 */
final class SerializablePalette implements Serializable {

	/**
	 * Both the library's built-in targets and the eight custom ones are registered, keyed so equal
	 * settings map to one entry.
	 */
	private static final Map<String, android.support.v7.d.c> swatchesByKey = new HashMap<String, android.support.v7.d.c>();
	static {
		swatchesByKey.put(swatchKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
		swatchesByKey.put(swatchKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
		swatchesByKey.put(swatchKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
		swatchesByKey.put(swatchKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
		swatchesByKey.put(swatchKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
		swatchesByKey.put(swatchKey(android.support.v7.d.c.d), android.support.v7.d.c.d);

		swatchesByKey.put(swatchKey(PaletteSwatchKeys.FIRST), PaletteSwatchKeys.FIRST);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.SECOND), PaletteSwatchKeys.SECOND);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.THIRD), PaletteSwatchKeys.THIRD);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.FOURTH), PaletteSwatchKeys.FOURTH);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.FIFTH), PaletteSwatchKeys.FIFTH);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.SIXTH), PaletteSwatchKeys.SIXTH);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.SEVENTH), PaletteSwatchKeys.SEVENTH);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.EIGHTH), PaletteSwatchKeys.EIGHTH);
	}

	android.support.v7.d.b palette;

	public SerializablePalette(android.support.v7.d.b palette) {
		this.palette = palette;
	}

	/**
	 * Key joins a target's fields with underscores; two targets with the same values collide and
	 * the later put wins.
	 */
	private static String swatchKey(android.support.v7.d.c swatch) {
		StringBuilder key = new StringBuilder();
		key.append(swatch.j);
		key.append("_").append(swatch.i[2]);
		key.append("_").append(swatch.i[1]);
		key.append("_").append(swatch.h[0]);
		key.append("_").append(swatch.h[1]);
		key.append("_").append(swatch.h[2]);
		key.append("_").append(swatch.i[0]);
		key.append("_").append(swatch.g[0]);
		key.append("_").append(swatch.g[1]);
		key.append("_").append(swatch.g[2]);
		return key.toString();
	}

}
