/*
 * Stand-in for Audience Network (com.facebook.ads), an ad service that is not rebuilt here: it
 * shows no ad. A listener hears how a load ended.
 */
package com.facebook.ads;

public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
