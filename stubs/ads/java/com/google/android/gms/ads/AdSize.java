// Stand-in for Google Mobile Ads' AdSize (that SDK is not served here): a banner size in dp.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Only LARGE_BANNER exists here, at 320 × 100 dp as in the SDK; other standard sizes are
     * absent.
     */
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
