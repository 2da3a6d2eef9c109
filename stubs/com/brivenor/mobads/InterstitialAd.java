// Stand-in for the ad SDK's InterstitialAd (not served by any registry): shows a small box over a corner.
package com.brivenor.mobads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class InterstitialAd {
    private final Context context;
    private final AdView adView;
    InterstitialListener listener = new InterstitialListener() {
        @Override
        public void onReady() {
            Log.i("InterstitialAd", "ready");
        }

        @Override
        public void onDismissed() {
            Log.i("InterstitialAd", "dismissed");
        }
    };

    public InterstitialAd(Context context) {
        this.context = context;
        this.adView = new AdView(context, new InterstitialAdListener(this));
    }

    public void loadAd() {
        adView.load();
    }

    void showAd() {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (96 * density), (int) (48 * density), Gravity.BOTTOM | Gravity.END);
        ((Activity) context).addContentView(adView, params);
    }

    void remove() {
        ((ViewGroup) adView.getParent()).removeView(adView);
    }
}
