package com.example.passmsg;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Admob {

    /**
     * Static, set only from the listener on the UI thread, and read there by displayInterstitial.
     */
    public static boolean IsInterstitialLoaded = false;
    /**
     * Static: each new Admob replaces the ad that displayInterstitial shows.
     */
    private static InterstitialAd interstitial;

    /**
     * Makes an interstitial for MainActivity.pubID on the activity's UI thread and loads it.
     * IsInterstitialLoaded follows it: true once loaded, false once closed.
     */
    public Admob(final Activity activity) {
        // The ad is made and loaded on the UI thread, so the constructor can be called from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                interstitial = new InterstitialAd(activity);
                interstitial.setAdUnitId(MainActivity.pubID);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        System.out.println("jdoe Admob interstitial loaded..");
                        IsInterstitialLoaded = true;
                    }

                    @Override
                    public void onAdClosed() {
                        IsInterstitialLoaded = false;
                    }
                });
                interstitial.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Shows the loaded interstitial on the UI thread; does nothing while none is loaded.
     */
    public static void displayInterstitial() {
        MainActivity.activity.runOnUiThread(new Runnable() {
            public void run() {
                if (IsInterstitialLoaded) {
                    interstitial.show();
                }
            }
        });
    }
}
