/*
 * Plain mutable holder for one seat's microphone settings: seat position, seat count and on/off
 * flags.
 */
package com.pelbelia.live.chat.manager;

public class WheatSeatConfig {

    public boolean openWheat;

    public boolean speakEnabled;

    public boolean beautyEnabled;

    public int seatIndex;

    public int seatCount;

    public boolean micLocked;
}
