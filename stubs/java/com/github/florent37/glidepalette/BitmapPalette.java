// Stand-in for GlidePalette: the callbacks that get the Palette built from a loaded bitmap.
package com.github.florent37.glidepalette;

import androidx.palette.graphics.Palette;
import java.util.ArrayList;
import java.util.List;

public abstract class BitmapPalette {
    public interface CallBack {
        void onPaletteLoaded(Palette palette);
    }

    protected final List<CallBack> callBacks = new ArrayList<>();
}
