package com.mivorio.dev660614.app755829;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide setup that decodes images as ARGB_8888 for full color and alpha, which uses more memory
 * than RGB_565.
 */
public class GlideConfiguration
        implements com.bumptech.glide.d.a
{
    @Override
    public final void a(f_2 builder)
    {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
