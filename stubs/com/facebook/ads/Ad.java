/*
 * Stand-in for the Facebook Audience Network's Ad type.
 */
package com.facebook.ads;

public interface Ad {
}
