/*
 * Contract for supplying an array of class names from a given context.
 */
package com.mivorio.dev660614.app755829;

import android.content.Context;

public interface ClassNamesProvider {

	public String[] getClassNamesArray(Context context);
	
}
