/*
 * Stand-in for AdMob's mediation adapter: only named as the key of the request's extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
