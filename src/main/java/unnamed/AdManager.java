/*
 * Loads AdMob ads only when SimManager reports a device that is not a debug build or emulator, is
 * set up and is not super. It handles two kinds of ad: an interstitial that shows itself as soon
 * as it loads, and a banner added into a given table row. Both requests mark the emulator as a
 * test device.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.TableRow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvonix.SimManager;

public class AdManager {
    private static final String LOG_TAG = AdManager.class.getSimpleName();

    /**
     * Every call shares this field, and each showInterstitialAd call replaces it. The load
     * listener reads the field rather than a local, so it checks whichever ad the latest call
     * created.
     */
    static InterstitialAd interstitialAd;

    public static void showInterstitialAd(Context ctx) {
        if(!SimManager.isDebugOrEmulator() && SimManager.isSetup() && !SimManager.isSuper()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            interstitialAd = new InterstitialAd(ctx);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }

    public static void showBannerAd(Context ctx, TableRow layout) {
        if(!SimManager.isDebugOrEmulator() && SimManager.isSetup() && !SimManager.isSuper()) {
            boolean adOnline = BitmapUtils.hasInternet(ctx);

            // Without a connection the row becomes a gray placeholder 48dp high at its current
            // width. The ad view is still added and asked to load.
            if(!adOnline) {
                layout.setBackgroundColor(Color.LTGRAY);
                int currW = layout.getWidth();
                layout.setLayoutParams(new TableRow.LayoutParams(currW, BitmapUtils.dpToPx(ctx, 48)));
            }

            AdView adview = new AdView(ctx);
            layout.addView(adview);

            adview.setAdSize(AdSize.BANNER);
            adview.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            adview.loadAd(adRequest);
        }
    }
}
