/*
 * Applies a dialog click by kind: kinds 2 and 3 finish the Game, 0 and 1 pass its yesOldAction to
 * the shared UI, and any other kind sets action 20 with the EditText's text as input.
 */
package com.pelsatra.scanwords;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

public final class ActionDialogListener implements DialogInterface.OnClickListener
{
    /**
     * Holds a Game for kinds 0 to 3 and an EditText for any other kind; passing the wrong object
     * makes the cast in onClick fail.
     */
    private final Object game;

    private final int kind;
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch(kind)
        {
          case 2:
          case 3:
            ((Game)game).finish();
        break;

          case 0: // '\0'
          case 1:
            Game.mScanUI.setAction(((Game) game).yesOldAction);
        break;

          default:
            JustScanwords gamui = Game.mScanUI;
            gamui.setAction(20);
            Game.mInputData = ((EditText) game).getText().toString();
        }
    }

    public ActionDialogListener(KeyEvent.Callback game, int i)
    {
        kind = i;
        this.game = game;
    }
}
