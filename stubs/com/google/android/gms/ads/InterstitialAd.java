// Stand-in for Google Mobile Ads' InterstitialAd: no ad service is asked. Loading reports the ad
// loaded on the main thread; showing puts up a plain full-screen placeholder with a Close button,
// and closing it tells the listener.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InterstitialAd {

    private final Activity activity;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The request is ignored and onAdLoaded is always posted, even with no ad unit id set. The
     * real InterstitialAd fetches an ad from the network and can call onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        LinearLayout placeholder = new LinearLayout(activity);
        placeholder.setOrientation(LinearLayout.VERTICAL);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.parseColor("#1565c0"));

        TextView word = new TextView(activity);
        word.setText("Ad (" + adUnitId + ")");
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        placeholder.addView(word);

        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                adListener.onAdClosed();
            }
        });
        placeholder.addView(close);

        dialog.setContentView(placeholder);
        dialog.show();
    }
}
