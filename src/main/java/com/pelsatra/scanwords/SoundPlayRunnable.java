/*
 * Plays a loaded sound on Game.sp once, at the same volume on both channels, with priority 0 and
 * normal rate.
 */
package com.pelsatra.scanwords;

public final class SoundPlayRunnable implements Runnable
{   public SoundPlayRunnable(int soundId, float v)
    {
        volume = v;
        this.soundId = soundId;
    }

    public void run()
    {
        com.pelsatra.scanwords.Game.sp.play(soundId, volume, volume, 0, 0, 1.0F);
    }

    private final float volume;
    private final int soundId;
}
