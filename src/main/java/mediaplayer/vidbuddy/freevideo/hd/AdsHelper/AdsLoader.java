/*
 * Loads and shows three kinds of ads: adaptive AdMob banners, an AdMob interstitial, and Audience
 * Network banners that are tried after an AdMob banner has loaded. Creating the loader initializes
 * MobileAds and starts the first interstitial load. bannerAd shows only AdMob, while Startfbanner
 * and StartfbannerAdsize load AdMob first, put an Audience Network banner in a container, and keep
 * the AdMob view as the fallback when that banner fails. All failed loads are retried on a Handler
 * after 2 or 4 seconds. bannerCount is shared by all three banner retry paths, and fbad holds the
 * single Audience Network banner. setActivity must be called before any path that calls getAdSize.
 */
package mediaplayer.vidbuddy.freevideo.hd.AdsHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import mediaplayer.vidbuddy.freevideo.hd.R;

public class AdsLoader {

    /**
     * Used to build every ad view and to read the ad unit ids from resources.
     */
    private Context context;
    /**
     * Failure count that decides the banner retry delay. It is incremented by all three retry
     * overloads but reset only when bannerAd's banner loads.
     */
    private int bannerCount = 0;
    /**
     * Failure count for the interstitial; it is reset to zero whenever an interstitial loads.
     */
    private int interstitialCount = 0;
    /**
     * Null until setActivity is called; getAdSize dereferences it.
     */
    private Activity activity;
    /**
     * Replaced by a new instance on every load, so it always refers to the latest request.
     */
    private InterstitialAd interstitialAd;
    /**
     * The one Audience Network banner shared by both Audience Network paths. It is destroyed
     * before a replacement is created, so at most one is alive through this field.
     */
    private AdView fbad;

    public AdsLoader(Context context){
        this.context = context;
        MobileAds.initialize(context, context.getResources().getString(R.string.app_id));
        // The interstitial starts loading here, so it can be ready before the first
        // showInterstitial call.
        interstitialAd();
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * Creates a new AdMob view on every call, including each retry, and replaces whatever the
     * frame held. The frame and layout stay hidden until a load succeeds.
     */
    public void bannerAd(final FrameLayout admobFrame, final RelativeLayout relativeLayout) {
        final com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(context);
        mAdView.setAdUnitId(context.getString(R.string.banner_id));
        admobFrame.removeAllViews();
        admobFrame.addView(mAdView);
        mAdView.setAdSize(getAdSize());
        // Keeps the empty frame out of the layout until onAdLoaded reveals it.
        admobFrame.setVisibility(View.GONE);
        mAdView.loadAd(getAdRequest());
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.d("sampleAdsG",i +"smpl");
                // Schedules another bannerAd call with the same views; retries continue with no
                // limit for as long as loads keep failing.
                retry(admobFrame,relativeLayout);
                admobFrame.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                relativeLayout.setVisibility(View.VISIBLE);
                Log.d("sampleAdsG","Sucessmpl");
                admobFrame.setVisibility(View.VISIBLE);
                // After a success, the next failure retries after the shorter 2 second delay.
                bannerCount = 0;
                super.onAdLoaded();
            }
        });
    }

    /**
     * Reuses the caller's existing AdMob view instead of creating one. When it loads, an Audience
     * Network banner is put in c and this view becomes its fallback.
     */
    public void Startfbanner(final LinearLayout c,final com.google.android.gms.ads.AdView adView, final RelativeLayout relativeLayout) {
        adView.loadAd(getAdRequest());
         adView.setAdListener(new AdListener() {
             @Override
             public void onAdFailedToLoad(int i) {
                 // Any Audience Network banner from an earlier round is released before the retry.
                 if (fbad != null) {
                     fbad.destroy();
                     fbad = null;
                 }
                 Log.d("sampleAdsG",i +"fb");
                 retry(c,adView,relativeLayout);
                 relativeLayout.setVisibility(View.GONE);
                 c.setVisibility(View.GONE);
                 adView.setVisibility(View.GONE);
             }

             @Override
             public void onAdLoaded() {
                 relativeLayout.setVisibility(View.VISIBLE);
                 Log.d("sampleAdsG","Sucesfb");
                 c.setVisibility(View.VISIBLE);
                 // startFbBanner hides adView once the Audience Network banner loads, or shows it
                 // again if that banner fails.
                 startFbBanner(c, adView,relativeLayout);
             }
         });
    }

    /**
     * Width in dp is the pixel width divided by density, for example 1080 px at density 3.0 gives
     * 360. The adaptive banner size is computed from that width.
     */
    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates, so a fractional dp width is rounded down.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getPortraitBannerAdSizeWithWidth(activity, adWidth);
    }
    /**
     * Works like Startfbanner, but builds its own adaptive AdMob view inside framelayout. That
     * view is passed on so the Audience Network banner height can follow the AdMob size.
     */
    public void StartfbannerAdsize(final LinearLayout c,final FrameLayout framelayout, final RelativeLayout relativeLayout) {
        final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context);
        adView.setAdUnitId(context.getString(R.string.banner_id));
        framelayout.removeAllViews();
        framelayout.addView(adView);
        adView.setAdSize(getAdSize());
        // The frame is not shown in onAdLoaded below. Only the Audience Network error path makes
        // it visible.
        framelayout.setVisibility(View.GONE);
        adView.loadAd(getAdRequest());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                if (fbad != null) {
                    fbad.destroy();
                    fbad = null;
                }
                Log.d("sampleAdsG",i +"fb");
                retry(c,framelayout,relativeLayout);
                relativeLayout.setVisibility(View.GONE);
                c.setVisibility(View.GONE);
                framelayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                relativeLayout.setVisibility(View.VISIBLE);
                Log.d("sampleAdsG","Sucesfb");
                c.setVisibility(View.VISIBLE);
                startFbBannerAdsize(c, framelayout,adView,relativeLayout);
            }
        });
    }
    /**
     * Chooses the 90 dp Audience Network banner when the AdMob adaptive size is at least 90 tall
     * and the 50 dp banner otherwise. The AdMob frame is shown only if that banner fails.
     */
    private void startFbBannerAdsize(final LinearLayout container, final FrameLayout admobFrame,final com.google.android.gms.ads.AdView admobAdView, final RelativeLayout relativeLayout) {

        if (fbad != null) {
            fbad.destroy();
            fbad = null;
        }
        // Clears the container so it holds only the banner created here.
        container.removeAllViews();
        AudienceNetworkAds.initialize(context);
        // The null check covers an AdMob view whose size was never set.
        if(admobAdView.getAdSize() != null && admobAdView.getAdSize().getHeight() >= 90) {
            fbad = new AdView(context, "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        }
        else fbad = new AdView(context, "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        container.addView(fbad);
        fbad.loadAd();
        fbad.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("sampleAds", adError.getErrorMessage());

                // On error the container is hidden and the AdMob frame takes its place. fbad is
                // destroyed here but not set to null.
                container.setVisibility(View.GONE);
                if (fbad != null) {
                    fbad.destroy();
                }
                admobFrame.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("sampleAds", "load");

                // Only one banner stays visible: the AdMob frame is hidden when this banner is
                // shown.
                if (admobFrame.getVisibility() == View.VISIBLE) admobFrame.setVisibility(View.GONE);
                if (container.getVisibility() == View.GONE) {
                    container.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }
    /**
     * Same flow as startFbBannerAdsize, but always uses the 50 dp size, and the fallback is the
     * AdMob view itself rather than a frame.
     */
    private void startFbBanner(final LinearLayout container, final com.google.android.gms.ads.AdView admobAdView, final RelativeLayout relativeLayout) {

        if (fbad != null) {
            fbad.destroy();
            fbad = null;
        }
        container.removeAllViews();
        AudienceNetworkAds.initialize(context);
        fbad = new AdView(context, "YOUR_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        container.addView(fbad);
        fbad.loadAd();
        fbad.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("sampleAds", adError.getErrorMessage());

                container.setVisibility(View.GONE);
                if (fbad != null) {
                    fbad.destroy();
                }
                admobAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("sampleAds", "load");

                if (admobAdView.getVisibility() == View.VISIBLE) admobAdView.setVisibility(View.GONE);
                if (container.getVisibility() == View.GONE) {
                    container.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    /**
     * A plain request with no extra options; every load in this class uses one.
     */
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * The delay is 2000 ms while bannerCount is 0, 1 or 2, and 4000 ms from the fourth consecutive
     * failure on. Handler() binds to the looper of the calling thread, here the thread delivering
     * the ad callback.
     */
    private void retry(final FrameLayout admobFrame,final RelativeLayout relativeLayout) {

        int bannerRetry = 2000;

        if (bannerCount > 2) {
            bannerRetry = 4000;
        }

        Handler handler = new Handler();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                bannerAd(admobFrame,relativeLayout);
            }
        };

        handler.postDelayed(runnable, bannerRetry);

        bannerCount++;
    }
    /**
     * Same delay rule, but it re-runs Startfbanner with the same container and AdMob view.
     */
    private void retry(final LinearLayout c,final com.google.android.gms.ads.AdView adView, final RelativeLayout relativeLayout) {

        int bannerRetry = 2000;

        if (bannerCount > 2) {
            bannerRetry = 4000;
        }

        Handler handler = new Handler();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Startfbanner(c, adView,relativeLayout);
            }
        };

        handler.postDelayed(runnable, bannerRetry);

        bannerCount++;
    }
    /**
     * Same delay rule, but it re-runs StartfbannerAdsize, which builds a new AdMob view in the
     * frame.
     */
    private void retry(final LinearLayout c,final FrameLayout framelayout, final RelativeLayout relativeLayout) {

        int bannerRetry = 2000;

        if (bannerCount > 2) {
            bannerRetry = 4000;
        }

        Handler handler = new Handler();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                StartfbannerAdsize(c, framelayout,relativeLayout);
            }
        };

        handler.postDelayed(runnable, bannerRetry);

        bannerCount++;
    }
    /**
     * Each call discards the previous interstitial object and starts a new load. A failure
     * schedules retryInterstitial, which calls back into this method.
     */
    private void interstitialAd(){
        interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_id));
            interstitialAd.loadAd(getAdRequest());

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    retryInterstitial();
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    interstitialCount = 0;
                    super.onAdLoaded();
                }
            });
    }

    /**
     * Like the banner retry, it waits 2000 ms for the first three failures and 4000 ms after that.
     */
    private void retryInterstitial(){
        int interstitialRetry = 2000;

        if (interstitialCount > 2)
            interstitialRetry = 4000;

        Handler handler = new Handler();

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                interstitialAd();
            }
        };
        handler.postDelayed(runnable, interstitialRetry);
        interstitialCount++;
        }
    /**
     * Does nothing unless an interstitial has finished loading. After showing one, it immediately
     * starts loading the next so a later call can find one ready.
     */
    public void showInterstitial(){
        if(interstitialAd != null && interstitialAd.isLoaded()){
           interstitialAd.show();
           interstitialAd();
        }
    }
        /**
         * Releases only the Audience Network banner; the AdMob views are left as they are.
         */
        public void destroy(){
        if(fbad != null)fbad.destroy();
        }
    }
