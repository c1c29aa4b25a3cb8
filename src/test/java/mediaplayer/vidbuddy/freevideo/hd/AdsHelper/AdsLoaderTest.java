/*
 * Checks AdsLoader under Robolectric against one set-up activity, with a frame, a relative layout
 * and a linear container as the views it fills. The main looper runs only when a test calls
 * idleFor, so ad loads and retry timers fire only when the test moves the clock. One context
 * overrides the banner_id string so that a banner load fails, which lets the first test watch the
 * retry delays. The other tests check the alternate banner's height and its swap for a given view,
 * and that showing an interstitial puts a new one in its place.
 */
package mediaplayer.vidbuddy.freevideo.hd.AdsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import mediaplayer.vidbuddy.freevideo.hd.R;

@RunWith(RobolectricTestRunner.class)
public class AdsLoaderTest {

    /**
     * These are field initializers, so each test method gets its own activity and views, because
     * JUnit makes a new instance for every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout frame = new FrameLayout(activity);
    private final RelativeLayout layout = new RelativeLayout(activity);
    private final LinearLayout container = new LinearLayout(activity);

    private AdsLoader loader(Context context) {
        AdsLoader loader = new AdsLoader(context);
        loader.setActivity(activity);
        return loader;
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs everything due by then;
     * idleFor(0) runs only what is already due.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The app's context, with no banner ad unit id. */
    private Context withoutBannerId() {
        Resources base = activity.getResources();
        // Only getString is overridden, and only for banner_id; every other lookup goes to
        // resources built on the activity's own assets, metrics and configuration.
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.banner_id ? "" : super.getString(id);
            }
        };
        return new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void bannerShowsOnceLoadedAndRetriesAFailedOne() {
        loader(activity).bannerAd(frame, layout);
        assertEquals(View.GONE, frame.getVisibility());
        idleFor(0);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertTrue(frame.getChildAt(0) instanceof AdView);

        FrameLayout failing = new FrameLayout(activity);
        loader(withoutBannerId()).bannerAd(failing, layout);
        idleFor(0);
        assertEquals(View.GONE, failing.getVisibility());
        assertEquals(View.GONE, layout.getVisibility());
        // Each pass checks that the banner view survives delay - 1 ms and is replaced at exactly
        // delay ms. The expected gaps between retries are therefore 2000 ms three times, then 4000
        // ms twice.
        for (long delay : new long[]{2000, 2000, 2000, 4000, 4000}) {
            View banner = failing.getChildAt(0);
            idleFor(delay - 1);
            assertSame(banner, failing.getChildAt(0));
            idleFor(1);
            assertNotSame(banner, failing.getChildAt(0));
        }
    }

    @Test
    public void audienceNetworkBannerTakesItsHeightFromTheAdMobSize() {
        loader(activity).StartfbannerAdsize(container, frame, layout);
        idleFor(0);
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(50, dp(container.getChildAt(0).getMinimumHeight()));

        // A 728dp-wide screen is expected to give a 90 dp banner; a fresh activity and loader are
        // built so they pick up the new configuration.
        RuntimeEnvironment.setQualifiers("w728dp-h1024dp");
        Activity tablet = Robolectric.buildActivity(Activity.class).setup().get();
        AdsLoader loader = new AdsLoader(tablet);
        loader.setActivity(tablet);
        LinearLayout wide = new LinearLayout(tablet);
        loader.StartfbannerAdsize(wide, new FrameLayout(tablet), new RelativeLayout(tablet));
        idleFor(0);
        assertEquals(90, dp(wide.getChildAt(0).getMinimumHeight()));
    }

    /**
     * Divides pixels by the screen density and rounds, so 150 px at density 3.0 gives 50 dp.
     */
    private int dp(int px) {
        return Math.round(px / activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void audienceNetworkBannerReplacesTheGivenAdMobView() {
        AdsLoader loader = loader(activity);
        AdView admob = new AdView(activity);
        admob.setAdUnitId(activity.getString(R.string.banner_id));
        admob.setAdSize(loader.getAdSize());
        loader.Startfbanner(container, admob, layout);
        idleFor(0);
        assertEquals(View.GONE, admob.getVisibility());
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void interstitialIsShownOnceLoadedThenTheNextLoads() throws Exception {
        AdsLoader loader = loader(activity);
        Field field = AdsLoader.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        InterstitialAd first = (InterstitialAd) field.get(loader);
        idleFor(0);
        assertTrue(first.isLoaded());

        // Showing uses up the loaded ad and puts a separate new instance in the field, which loads
        // on the next idle.
        loader.showInterstitial();
        assertFalse(first.isLoaded());
        InterstitialAd next = (InterstitialAd) field.get(loader);
        assertNotSame(first, next);
        idleFor(0);
        assertTrue(next.isLoaded());
    }
}
