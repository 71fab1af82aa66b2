/*
 * Stand-in for AndEngine's FillResolutionPolicy: stretching to the display has nothing to do
 * here, as nothing is drawn.
 */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
