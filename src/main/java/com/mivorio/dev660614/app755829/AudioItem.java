package com.mivorio.dev660614.app755829;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item that a paused playback hands to InterstitialHelperBase; it carries no fields.
 */
final class AudioItem implements Parcelable {

	@Override
	public int describeContents() {
		// Nothing special such as a file descriptor is written, so no content flags.
		return 0;
	}

	/**
	 * Writes nothing, matching createFromParcel, which reads nothing back.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
	}

	public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
}
