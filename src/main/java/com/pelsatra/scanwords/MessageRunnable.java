/*
 * Shows a message on Game.Instance when run: kind 0 as a long toast, any other kind as a dialog
 * titled with the msg string resource.
 */
package com.pelsatra.scanwords;

import android.widget.Toast;

public final class MessageRunnable implements Runnable
{
    public MessageRunnable(String s, int i)
    {
        kind = i;
        msg = s;
    }

    public void run()
    {
        switch (kind) {
            case 0:
                Toast.makeText(Game.Instance, msg, Toast.LENGTH_LONG).show();
                return;
            default:
                Game.Instance.showDialog(0x65, 14, Game.r.getString(R.string.msg), msg);
                return;
        }
    }

    private final String msg;
    private final int kind;
}
