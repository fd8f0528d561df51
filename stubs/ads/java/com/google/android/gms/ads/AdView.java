// Stand-in for Google Mobile Ads' AdView (that SDK is not served here): a real, empty View of the
// banner's size that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * No ad listener can be set, and nothing is ever drawn, unlike the SDK's AdView.
 */
public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        // no ad network in this build
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // takes the banner's size, as the real view does
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }
}
