/*
 * Handles dialog button clicks by a kind fixed at construction, acting through Game's static
 * state: kind 0 submits null input with action 20, 8 opens Game.m_infoLink in a view intent, 4
 * calls Game.ads.showVideoLock, 1 and the rating kinds check which button was pressed, 2 finishes
 * the Game, 3 clears the open folder's scanwords, and 11 backs up and then deletes app data.
 */
package com.pelsatra.scanwords;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public final class DialogClickListener implements DialogInterface.OnClickListener
{   public DialogClickListener(int i)
            {
                kind = i;
            }

            public DialogClickListener(SettingsActivity activity)
            {
                // The settings constructor always selects kind 11, the data-deletion branch.
                kind = 11;
            }

            public void onClick(DialogInterface dialog, int which) {
                if (kind == 0) {
                    Game.mScanUI.setAction(20);
                    Game.mInputData = null;
                }
                else if (kind == 8) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(Game.m_infoLink));
                    Game.Instance.startActivity(intent);
                } else if (kind == 4) Game.ads.showVideoLock();
                else if (kind == 1) {
                    // Only the positive button (DialogInterface.BUTTON_POSITIVE, -1) requests
                    // action 15; any other button does nothing here.
                    if (which == -1) Game.mScanUI.setAction(15);
                } else if (kind < 0 || kind > 11) {
                    // kinds 5, 6, 7, 9 and 10 do nothing; any other kind answers the rating dialog
                    if (which == -1) Game.mScanUI.setAction(16);
                    else if (which == -3) {
                        // The neutral button (-3) opens an OK dialog with the rating text, while
                        // the positive button requests action 16.
                        StatsDialogHelper.showAlertOkDialog(Game.Instance, "Рейтинг", Game.r.getString(R.string.rating_info), null);
                    }
                } else if (kind == 2) Game.Instance.finish();
                else if (kind == 3) {
                    Catalog mBrowser = Game.mScanUI.mBrowser;
                    if (mBrowser.mCurrentFolder != null) {
                        // Fetches the open folder's scanwords ordered by id ascending, with 1000
                        // as the count argument, and clears each one in the database before the
                        // catalog steps back.
                        ArrayList scanWords = Game.mDB.getScanWords(1000, mBrowser.mCurrentFolder.scanFolder.id,
                                "id", "asc");
                        int index = 0;

                        for (int count = scanWords.size(); index < count; ++index) {
                            ScanWordGrid grid = (ScanWordGrid) scanWords.get(index);
                            Game.mDB.clearScanWord(grid);
                        }
                    }

                    mBrowser.back();
                    mBrowser.doDraw = true;

                } else if (kind == 11) {
                    if (Game.Instance != null) {
                        File s = DBUtil.mRootPathFile;
                        SettingsActivity.backup();
                    }

                    // Appending an empty string leaves the path equal to DBUtil.appFolder(); the
                    // folder is deleted only after backup has been called.
                    File folder1 = new File(DBUtil.appFolder() + File.separator + "");
                    SettingsActivity.DeleteRecursive(folder1);
                    if (Game.Instance != null) Game.Instance.finish();
                    SettingsActivity.Instance.finish();
                }
            }

            private final int kind;
}
