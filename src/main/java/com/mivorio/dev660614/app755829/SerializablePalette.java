/*
 * Makes a palette Java-serializable by writing its swatches and its targets' keys, then rebuilding
 * the palette from them on read. Each target is reduced to a string key built from its settings
 * and looked up in a fixed table of the six standard library targets and the eight
 * PaletteSwatchKeys targets, so any other target is lost on the way back.
 */
package com.mivorio.dev660614.app755829;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SerializablePalette implements Serializable {

	/**
	 * Two targets with identical settings produce the same key, and the one put later wins.
	 */
	private static final Map<String, androidx.palette.graphics.Target> swatchesByKey = new HashMap<String, androidx.palette.graphics.Target>();
	static {
		swatchesByKey.put(swatchKey(androidx.palette.graphics.Target.VIBRANT), androidx.palette.graphics.Target.VIBRANT);
		swatchesByKey.put(swatchKey(androidx.palette.graphics.Target.LIGHT_VIBRANT), androidx.palette.graphics.Target.LIGHT_VIBRANT);
		swatchesByKey.put(swatchKey(androidx.palette.graphics.Target.DARK_VIBRANT), androidx.palette.graphics.Target.DARK_VIBRANT);
		swatchesByKey.put(swatchKey(androidx.palette.graphics.Target.MUTED), androidx.palette.graphics.Target.MUTED);
		swatchesByKey.put(swatchKey(androidx.palette.graphics.Target.DARK_MUTED), androidx.palette.graphics.Target.DARK_MUTED);
		swatchesByKey.put(swatchKey(androidx.palette.graphics.Target.LIGHT_MUTED), androidx.palette.graphics.Target.LIGHT_MUTED);

		swatchesByKey.put(swatchKey(PaletteSwatchKeys.FIRST), PaletteSwatchKeys.FIRST);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.SECOND), PaletteSwatchKeys.SECOND);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.THIRD), PaletteSwatchKeys.THIRD);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.FOURTH), PaletteSwatchKeys.FOURTH);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.FIFTH), PaletteSwatchKeys.FIFTH);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.SIXTH), PaletteSwatchKeys.SIXTH);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.SEVENTH), PaletteSwatchKeys.SEVENTH);
		swatchesByKey.put(swatchKey(PaletteSwatchKeys.EIGHTH), PaletteSwatchKeys.EIGHTH);
	}

	/**
	 * Transient, so default serialization skips it; writeObject and readObject carry its contents
	 * instead.
	 */
	transient androidx.palette.graphics.Palette palette;

	public SerializablePalette(androidx.palette.graphics.Palette palette) {
		this.palette = palette;
	}

	/**
	 * Writes each swatch's rgb and population, then the key of each of the palette's targets.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		List<androidx.palette.graphics.Palette.Swatch> swatches = palette.getSwatches();
		// Layout example: 2 swatches and 3 targets give int 2, then rgb and population for each
		// swatch (4 ints), then int 3 and three UTF keys; readObject must read in exactly this
		// order.
		out.writeInt(swatches.size());
		for (androidx.palette.graphics.Palette.Swatch swatch : swatches) {
			out.writeInt(swatch.getRgb());
			out.writeInt(swatch.getPopulation());
		}
		List<androidx.palette.graphics.Target> targets = palette.getTargets();
		out.writeInt(targets.size());
		for (androidx.palette.graphics.Target target : targets) {
			out.writeUTF(swatchKey(target));
		}
	}

	/**
	 * Rebuilds the palette from the swatches with the targets found by key.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		int swatchCount = in.readInt();
		List<androidx.palette.graphics.Palette.Swatch> swatches = new ArrayList<androidx.palette.graphics.Palette.Swatch>();
		for (int i = 0; i < swatchCount; i++) {
			// Arguments are evaluated left to right, so the first int read is the rgb and the
			// second the population, matching the write order.
			swatches.add(new androidx.palette.graphics.Palette.Swatch(in.readInt(), in.readInt()));
		}
		// Building from swatches skips bitmap analysis, and clearTargets leaves only the targets
		// read back.
		androidx.palette.graphics.Palette.Builder builder = new androidx.palette.graphics.Palette.Builder(swatches).clearTargets();
		int targetCount = in.readInt();
		for (int i = 0; i < targetCount; i++) {
			androidx.palette.graphics.Target target = swatchesByKey.get(in.readUTF());
			// Keys missing from the table are skipped, so a palette can come back with fewer
			// targets, or none.
			if (target != null) {
				builder.addTarget(target);
			}
		}
		palette = builder.generate();
	}

	private static String swatchKey(androidx.palette.graphics.Target swatch) {
		StringBuilder key = new StringBuilder();
		// The key is the exclusive flag and nine weights and bounds joined by underscores, in a
		// fixed order that writer and reader must share.
		key.append(swatch.isExclusive());
		key.append("_").append(swatch.getPopulationWeight());
		key.append("_").append(swatch.getLightnessWeight());
		key.append("_").append(swatch.getMinimumLightness());
		key.append("_").append(swatch.getTargetLightness());
		key.append("_").append(swatch.getMaximumLightness());
		key.append("_").append(swatch.getSaturationWeight());
		key.append("_").append(swatch.getMinimumSaturation());
		key.append("_").append(swatch.getTargetSaturation());
		key.append("_").append(swatch.getMaximumSaturation());
		return key.toString();
	}

}
