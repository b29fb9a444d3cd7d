/*
 * Builds one page of the photo viewer. newInstance stores the asset path, title, caption and
 * caption visibility in the arguments and keeps the loader in a field. onCreateView inflates the
 * page, asks the loader for the bitmap, fills in the texts and opens or closes the caption panel
 * from the stored flag. setCaptionsVisible writes the new state back into the arguments, so a view
 * created later starts with it, and moves the panel only when a view already exists.
 */
package com.mivorio.dev660614.app755829;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo, with its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {

	private BitmapLoader loader;
	private SlidingPanel captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionsVisible, BitmapLoader loader) {
		Bundle args = new Bundle();
		args.putString("assetPath", assetPath);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.loader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View page = inflater.inflate(R.layout.photo_page, container, false);
		String assetPath = args.getString("assetPath");
		PhotoView photoView = (PhotoView) page.findViewById(R.id.photo);
		getActivity().registerForContextMenu(photoView);
		// A page restored by the fragment manager comes without the viewer's loader.
		if (loader == null) {
			loader = BitmapLoader.create(getActivity());
		}
		// The tag records the path this view is waiting for; when a bitmap comes back at once, it
		// is shown directly and the tag is cleared.
		photoView.setTag(assetPath);
		BitmapDrawable drawable = loader.loadBitmap(assetPath, new PhotoViewBitmapCallback(photoView, assetPath));
		if (drawable != null) {
			photoView.setImageDrawable(drawable);
			photoView.setTag(null);
		}

		((TextView) page.findViewById(R.id.title)).setText(args.getString("title"));
		((TextView) page.findViewById(R.id.caption)).setText(args.getString("caption"));
		captionPanel = (SlidingPanel) page.findViewById(R.id.caption_panel);
		captionPanel.setBackgroundDrawable(GradientDrawableCache.getGradientDrawable());
		captionPanel.setOpened(args.getBoolean("captionsVisible"), false);
		return page;
	}

	/**
	 * The state goes into the arguments even before a view exists; captionPanel stays null until
	 * onCreateView has run.
	 */
	public void setCaptionsVisible(boolean visible, boolean animated) {
		getArguments().putBoolean("captionsVisible", visible);
		if (captionPanel != null) {
			captionPanel.setOpened(visible, animated);
		}
	}
}
