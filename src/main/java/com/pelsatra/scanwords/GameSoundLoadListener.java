/*
 * Receives SoundPool load-complete callbacks; the handler reads Game.r and takes no other action.
 */
package com.pelsatra.scanwords;

import android.content.res.Resources;
import android.media.SoundPool;

public final class GameSoundLoadListener implements SoundPool.OnLoadCompleteListener
    {
        public void onLoadComplete(SoundPool soundPool, int i, int j)
        {
            Resources r = Game.r;
        }
    }
