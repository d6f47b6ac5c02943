// Stand-in for Google Mobile Ads (AdMob): native ad options (none read).
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
