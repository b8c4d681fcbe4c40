/*
 * Plays out a fixed sequence of byte values, one per process call, alongside a sound. Two built-in
 * sequences exist. initRandom chooses between them by frame parity. init resets the position and
 * starts the sound for the chosen sequence. process then yields values until the sequence is
 * exhausted.
 */
package com.dorralor.vampypremium;

class ray extends GameObject
{
  /**
   * Eleven values, so a ray started with this table lasts eleven process calls.
   */
  public static final byte[] rayLight1 = {-1,
                                          127,
                                          -1,
                                          127,
                                          127,
                                          0,
                                          127,
                                          0,
                                          0,
                                          127,
                                          0};

  /**
   * Seventeen values, so this sequence lasts six calls longer than rayLight1.
   */
  public static final byte[] rayLight2 = {-1,
                                          -1,
                                          127,
                                          -1,
                                          127,
                                          127,
                                          127,
                                          0,
                                          127,
                                          127,
                                          0,
                                          127,
                                          0,
                                          0,
                                          0,
                                          127,
                                          0};

  byte[] currentArray;
  int currentRayPos;

  /**
   * Keeps the last value read after the sequence ends; init resets it to 0.
   */
  public byte currentRayLightValue;

  public void initRandom()
  {
    // Even frames pick rayLight1 and odd frames pick rayLight2.
    if ((myEngine.frame & 1) == 0) init(rayLight1);
                              else init(rayLight2);
  }

  public void init(byte[] _ray)
  {
    currentArray = _ray;
    currentRayPos = 0;
    currentRayLightValue = 0;
    // The check compares array references, so any other array passed in starts with no sound.
    if (currentArray == rayLight2)
    {
      ss.playSound(Sfx_raySound);
    }
    else if (currentArray == rayLight1) ss.playSound(Sfx_ray2Sound);
  }

  public boolean process()
  {
    boolean hasValue;
    if (currentArray != null)
    {
      currentRayLightValue = currentArray[currentRayPos++];
      if (currentRayPos >= currentArray.length)
      {
        // Clearing the array ends the sequence, so later calls return false until init is called
        // again.
        currentArray = null;
      }
      hasValue = true;
    }
    else hasValue = false;

    return hasValue;
  }
}
