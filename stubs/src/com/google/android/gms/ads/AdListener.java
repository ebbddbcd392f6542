// Stand-in for Google Mobile Ads' AdListener (play-services-ads, not served here): no ad ever
// opens, so no event comes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
