/*
 * Handles a dialog click for the Game: kind 1 finishes the activity, and every other kind hands
 * the Game's yesAction to the shared UI.
 */
package com.pelsatra.scanwords;

import android.content.DialogInterface;
import android.content.res.Resources;

public final class GameDialogListener implements DialogInterface.OnClickListener
{
    private final Game game;

    private final int kind;
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch(kind)
        {
          case 1:
            Resources resources = Game.r;
            game.finish();
        break;

            default:
                JustScanwords gamui = Game.mScanUI;
                // yesAction is read when the button is clicked, not when the listener is built.
                gamui.setAction(game.yesAction);
        }
    }

    public GameDialogListener(Game game, int kind)
    {
        this.kind = kind;
        this.game = game;
    }
}
