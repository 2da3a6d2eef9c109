// Stand-in for the ad SDK's AdView (not served by any registry): a plain box with a word, no network.
package com.brivenor.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Ready once loaded; dismissed when tapped.
 */
public class AdView extends TextView {
    private final AdViewListener listener;

    public AdView(Context context, AdViewListener listener) {
        super(context);
        this.listener = listener;
        setText("广告");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x6a, 0x1b, 0x9a));
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdView.this.listener.onAdDismissed();
            }
        });
    }

    void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady(AdView.this);
            }
        });
    }
}
