/*
 * Stand-in for the AdMob interstitial (ad services are not rebuilt here): loadAd makes it
 * loaded; show() on a loaded ad logs that it showed and closes it at once. No network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private final Context mContext;
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(final Context pContext) {
		this.mContext = pContext;
	}

	public void setAdUnitId(final String pAdUnitId) {
		this.mAdUnitId = pAdUnitId;
	}

	public void setAdListener(final AdListener pAdListener) {
		this.mAdListener = pAdListener;
	}

	public void loadAd(final AdRequest pAdRequest) {
		// Loaded at once, request ignored; AdMob's loads asynchronously.
		this.mLoaded = true;
	}

	public boolean isLoaded() {
		return this.mLoaded;
	}

	public void show() {
		if (this.mLoaded) {
			this.mLoaded = false;
			Log.i("InterstitialAd", "AdMob interstitial shown");
			if (this.mAdListener != null) {
				this.mAdListener.onAdClosed();
			}
		}
	}
}
