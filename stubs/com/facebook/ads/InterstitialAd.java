// Stand-in for Facebook Audience Network's InterstitialAd (an ad service, not rebuilt here):
// loaded once loadAd is called; show() reports it displayed, then dismissed, after which it is no
// longer loaded; destroy() drops its listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Marks the ad loaded at once and never calls onAdLoaded, unlike the real asynchronous load.
     */
    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        adListener = null;
        loaded = false;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onInterstitialDismissed(this);
        }
    }
}
