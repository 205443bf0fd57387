/*
 * Defers a call to game.showOldDialog; the constructor takes id, title, text, action, but the call
 * passes id, action, title, text.
 */
package com.pelsatra.scanwords;

public final class ShowDialogRunnable implements Runnable
{   public ShowDialogRunnable(Game game, int id, String s, String s1, int action)
    {
        this.game = game;
        this.id = id;
        title = s;
        text = s1;
        this.action = action;
    }

    public void run()
    {
        game.showOldDialog(id, action, title, text);
    }

    private final String title;
    private final String text;
    private final int action;
    private final int id;
    private final Game game;
}
