// Stand-in for the ad SDK's interstitial listener (not served by any registry).
package com.brivenor.mobads;

public interface InterstitialListener {
    void onReady();

    void onDismissed();
}
