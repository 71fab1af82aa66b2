/*
 * Stand-in for the Facebook Audience Network interstitial (ad services are not rebuilt here):
 * loadAd() reports it loaded at once; show() logs that it showed, then reports it displayed and
 * dismissed; destroy() lets go of the listener. No network.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final Context mContext;
	private final String mPlacementId;
	private InterstitialAdListener mAdListener;

	public InterstitialAd(final Context pContext, final String pPlacementId) {
		this.mContext = pContext;
		this.mPlacementId = pPlacementId;
	}

	public void setAdListener(final InterstitialAdListener pAdListener) {
		this.mAdListener = pAdListener;
	}

	public void loadAd() {
		// Reports loaded at once; Facebook's ad loads asynchronously.
		this.mAdListener.onAdLoaded(this);
	}

	public void show() {
		Log.i("InterstitialAd", "Facebook interstitial shown");
		this.mAdListener.onInterstitialDisplayed(this);
		this.mAdListener.onInterstitialDismissed(this);
	}

	public void destroy() {
		this.mAdListener = null;
	}
}
