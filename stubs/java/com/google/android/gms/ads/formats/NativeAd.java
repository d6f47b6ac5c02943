// Stand-in for Google Mobile Ads (AdMob): holds the type of a native ad's image.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
