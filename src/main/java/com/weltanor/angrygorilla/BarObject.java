/*
 * Shared data for game objects: an X/Y position, a second position and direction in the prev_
 * fields, a velocity that starts at 0, and a State value that init() sets to INIT.
 */
package com.weltanor.angrygorilla;

public class BarObject
{


  enum State
  {
    INIT, BALANCING, SNAKEBITTEN, FALLING, VANISHED
  }

  // ===========================================================
  // Fields
  // ===========================================================

  float    X;
  float    Y;

  // ===========================================================
  // Field Temporay
  // ===========================================================

  float    prev_X;
  float    prev_Y;

  float Velocity = 0.0f;

  /**
   * Stays null until init() runs, because Java leaves reference fields null.
   */
  State    MyState;
  boolean  bDir;
  boolean  prev_bDir;

  // ===========================================================
  // Constructors
  // ===========================================================

  public BarObject()
  {

  }
  
  // ===========================================================
  // Methods
  // ===========================================================
  
  void init()
  {
	  MyState = State.INIT; 
  }
}
