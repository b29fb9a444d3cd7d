/*
 * A MenuActionHandler that does nothing: its resource id is 0, it is never enabled, and both
 * attach and bindView return false untouched.
 */
package com.mivorio.dev660614.app755829;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpMenuHandlerD extends MenuActionHandler {

	@Override
	protected int getResourceId() {
		return 0;
	}

	@Override
	protected boolean isEnabled() {
		return false;
	}

	@Override
	public boolean attach(Activity activity, ViewGroup viewGroup, int index) {
		return false;
	}

	@Override
	protected boolean bindView(Activity activity, View itemView) {
		return false;
	}

}
