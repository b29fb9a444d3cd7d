/*
 * Reads the canvas's maximum bitmap width and height into SampledBitmapDecoder's static limits
 * during a hardware-accelerated draw on ICE_CREAM_SANDWICH or later. After its first draw it turns
 * its own drawing off.
 */
package com.mivorio.dev660614.app755829;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout
        extends LinearLayout
{
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Drawing is enabled so that onDraw runs at least once to read the limits.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && (canvas.isHardwareAccelerated()))
        {
            SampledBitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
            SampledBitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
        }
        // Drawing is turned off after the first pass, whether or not the limits could be read.
        setWillNotDraw(true);
    }
}
