package com.mivorio.dev660614.app755829;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An action that a menu can attach to a view group and bind to an item view.
 */
public abstract class MenuActionHandler {

	protected abstract int getResourceId();

	protected abstract boolean isEnabled();

	public abstract boolean attach(Activity activity, ViewGroup viewGroup, int index);

	/**
	 * Protected, unlike attach, so only subclasses and classes of this package can call it.
	 */
	protected abstract boolean bindView(Activity activity, View itemView);
}
