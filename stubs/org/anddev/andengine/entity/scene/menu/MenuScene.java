/*
 * Stand-in for AndEngine's MenuScene: the game only declares fields of this type.
 */
package org.anddev.andengine.entity.scene.menu;

public class MenuScene {
}
