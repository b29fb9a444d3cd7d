/*
 * Holds the four playback states as an enum: Stopped, Preparing, Playing and Paused.
 */
package com.mivorio.dev660614.app755829;

public final class Playback {
	enum PlaybackState {
		Stopped, Preparing, Playing, Paused
	}
}
