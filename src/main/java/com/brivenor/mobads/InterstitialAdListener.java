/*
 * Relays ad view events to an interstitial ad: shows it when ready and removes it when dismissed,
 * each before notifying the ad's own listener.
 */
package com.brivenor.mobads;

final class InterstitialAdListener implements AdViewListener{
	final InterstitialAd interstitialAd;
	InterstitialAdListener(InterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}

	@Override
	public final void onAdReady(AdView adview) {
		interstitialAd.showAd();
		interstitialAd.listener.onReady();
	}

	@Override
	public final void onAdDismissed() {
		interstitialAd.remove();
		interstitialAd.listener.onDismissed();
	}
}
