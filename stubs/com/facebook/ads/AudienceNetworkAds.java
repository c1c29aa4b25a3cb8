/*
 * Stand-in for Audience Network (com.facebook.ads), an ad service that is not rebuilt here: it
 * shows no ad. Initializing does nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
