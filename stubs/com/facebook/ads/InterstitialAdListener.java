/*
 * Stand-in for the Facebook Audience Network's InterstitialAdListener.
 */
package com.facebook.ads;

public interface InterstitialAdListener {
	void onAdClicked(Ad pAd);

	void onAdLoaded(Ad pAd);

	void onError(Ad pAd, AdError pAdError);

	void onInterstitialDismissed(Ad pAd);

	void onInterstitialDisplayed(Ad pAd);
}
