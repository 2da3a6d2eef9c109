// Stand-in for the ad SDK's AdViewListener (not served by any registry).
package com.brivenor.mobads;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdDismissed();
}
