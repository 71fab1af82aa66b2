/*
 * Stand-in for AdMob's AdRequest: its builder holds the values it is given.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
	public static class Builder {
		private Class<?> mAdapterClass;
		private Bundle mNetworkExtras;
		private boolean mChildDirected;

		public Builder addNetworkExtrasBundle(final Class<?> pAdapterClass, final Bundle pNetworkExtras) {
			this.mAdapterClass = pAdapterClass;
			this.mNetworkExtras = pNetworkExtras;
			return this;
		}

		public Builder tagForChildDirectedTreatment(final boolean pChildDirected) {
			this.mChildDirected = pChildDirected;
			return this;
		}

		/**
		 * Returns an empty request and drops the stored network extras and child-directed flag,
		 * while the real AdMob builder puts them into the AdRequest it builds.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
