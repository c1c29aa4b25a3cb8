/*
 * Stand-in for Audience Network (com.facebook.ads), an ad service that is not rebuilt here: it
 * shows no ad. A banner takes its size's height, and its load answers
 * later on the main looper: loaded when the placement id and size are set, an error when not;
 * a destroyed banner answers nothing.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        if (adSize != null) {
            setMinimumHeight(Math.round(adSize.height * context.getResources().getDisplayMetrics().density));
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId) || adSize == null) {
                adListener.onError(this, new AdError("No placement id or size"));
            } else {
                adListener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
