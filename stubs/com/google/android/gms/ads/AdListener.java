// Stand-in for Google Mobile Ads' AdListener: the two events that Admob listens to.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
