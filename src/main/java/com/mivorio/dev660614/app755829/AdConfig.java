/*
 * Names the ad placements; CONTENT is the only one declared.
 */
package com.mivorio.dev660614.app755829;

final class AdConfig {
	enum Placement {
		CONTENT
	}
}
