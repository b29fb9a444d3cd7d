package com.mivorio.dev660614.app755829;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * The viewer's pager; currentPhotoView is the photo view it last tracked.
 */
public class PhotoViewPager extends ViewPager {

	/**
	 * Package-private so the viewer can set and clear it; null when no photo view is tracked.
	 */
	PhotoView currentPhotoView;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
