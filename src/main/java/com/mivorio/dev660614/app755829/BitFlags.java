/*
 * Tests bit 3 of an int; for example, 12 gives true and 4 gives false.
 */
package com.mivorio.dev660614.app755829;

public final class BitFlags {
	public static boolean isBit3Set(int value){
		return (value & 0x8) != 0;
	}
}
