/*
 * Stand-in for AndEngine's Line: the game only declares a field of this type.
 */
package org.anddev.andengine.entity.primitive;

public class Line {
}
