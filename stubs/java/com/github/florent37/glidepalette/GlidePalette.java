// Stand-in for GlidePalette: a Glide RequestListener that, once the image is ready, builds an androidx Palette from it
// and hands it to the callbacks named with intoCallBack.
package com.github.florent37.glidepalette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.palette.graphics.Palette;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlidePalette extends BitmapPalette implements RequestListener<Drawable> {
    public static GlidePalette with(String url) {
        return new GlidePalette();
    }

    public GlidePalette intoCallBack(CallBack callBack) {
        callBacks.add(callBack);
        return this;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        Bitmap bitmap;
        if (resource instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) resource).getBitmap();
        } else {
            int w = Math.max(1, resource.getIntrinsicWidth()), h = Math.max(1, resource.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            resource.setBounds(0, 0, w, h);
            resource.draw(new Canvas(bitmap));
        }
        // Palette reads pixels, which a hardware bitmap (Glide's choice on newer devices) does not allow.
        if (bitmap.getConfig() == Bitmap.Config.HARDWARE) bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        Palette palette = Palette.from(bitmap).generate();
        for (CallBack callBack : callBacks) callBack.onPaletteLoaded(palette);
        return false;
    }
}
