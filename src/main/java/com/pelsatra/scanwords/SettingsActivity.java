/*
 * Preference screen that runs upkeep actions. It backs up and restores the app data folder,
 * database included, to external storage, and can take a database file from a fixed external path.
 * It also signs out of FirebaseAuth and packs logcat output plus two app log files into a zip sent
 * through a share chooser. The copy helpers close Game.mDB's database, copy, and then build a new
 * DBUtil in a finally block. The backup, restore and import items first check that Game.Instance
 * exists, then copy on a background thread and finish the screen. The static Instance, set in
 * onCreate, is the context for Toasts.
 */
package com.pelsatra.scanwords;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.auth.FirebaseAuth;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SettingsActivity extends PreferenceActivity
{
	/**
	 * Assigned in onCreate; callbacks use it as the Toast context, including the UI-thread part of
	 * restoreOld.
	 */
	public static SettingsActivity Instance;
	/**
	 * Depth-first: children are removed before their folder, since File.delete removes only empty
	 * folders; the results of delete are ignored.
	 */
	public static void DeleteRecursive(File fileOrDirectory)
	{
	    if (fileOrDirectory.isDirectory())
	        for (File child : fileOrDirectory.listFiles())
	            DeleteRecursive(child);

	    fileOrDirectory.delete();
	}

	/** Backups go outside the data folder, so a reset (DialogClickListener kind 11) keeps them. */
	public static File backupFolder()
	{
		return new File(Environment.getExternalStorageDirectory(), "ScanwordsBackup");
	}

	/** Copies a file, or a folder with everything in it. */
	public static void copy(File from, File to) throws IOException
	{
		// Rebuilds the tree under to; a target folder is made only through mkdirs for a file
		// inside it, so empty subfolders aren't recreated. Example: data/a/b.txt is copied to
		// to/a/b.txt after to/a is made.
		if (from.isDirectory()) {
			for (File child : from.listFiles())
				copy(child, new File(to, child.getName()));
			return;
		}
		to.getParentFile().mkdirs();
		DBUtil.fileCopy(from.getPath(), to.getPath());
	}

	/** Closes the database, copies from to to and opens it again. */
	public static void copyClosed(File from, File to) throws IOException
	{
		// Closing first keeps the file from being copied while the database has it open. The
		// finally block replaces Game.mDB even when the copy throws, so a caller that holds the
		// old DBUtil has a closed one.
		Game.mDB.myDB.close();
		try {
			copy(from, to);
		} finally {
			Game.mDB = new DBUtil(Game.Instance);
		}
	}

	/** Copies the database to file (or file over it, on restore). */
	public static void copyDatabase(File file, boolean restore) throws IOException
	{
		// The path is read from the open database before copyClosed closes it.
		File dbFile = new File(Game.mDB.myDB.getPath());
		if (restore) copyClosed(file, dbFile); else copyClosed(dbFile, file);
	}

	/** DEBUG_BACKUP and reset: the data folder, with the database in it, to external storage. */
	public static void backup()
	{
		try {
			// Copies the whole appFolder to backupFolder()/data; an IOException is only logged,
			// and no failure toast is shown.
			copyClosed(new File(DBUtil.appFolder()), new File(backupFolder(), "data"));
			Game.toastLong("Данные сохранены.");
		} catch (IOException e) {
			Log.e("SCANWORD", "backup failed", e);
		}
	}

	/** DEBUG_RESTORE: the data folder, with the database in it, back from external storage. */
	public static void restore()
	{
		try {
			copyClosed(new File(backupFolder(), "data"), new File(DBUtil.appFolder()));
			Game.toastLong("Данные восстановлены");
		} catch (IOException e) {
			Log.e("SCANWORD", "restore failed", e);
		}
	}

	/** DEBUG_CHECK_OLD: the old install's s_word.sqlite becomes the database. */
	public static void restoreOld(File backup, final SettingsActivity ac)
	{
		// ok is copied into the final restored because the UI lambda can capture only effectively
		// final locals.
		boolean ok = true;
		try {
			copyDatabase(backup, true);
		} catch (IOException e) {
			Log.e("SCANWORD", "old data restore failed", e);
			ok = false;
		}
		final boolean restored = ok;
		// This method runs on a worker thread, so dismissing the wait dialog, showing the Toast
		// and finishing are posted to the UI thread.
		ac.runOnUiThread(() -> {
			ToolWait.dialog.dismiss();
			Toast.makeText(Instance, restored ? "Данные восстановлены" : "Не удалось восстановить данные.", Toast.LENGTH_LONG).show();
			ac.finish();
		});
	}

	@Override public final void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
       // The XML must be loaded before findPreference, or each lookup below returns null.
       addPreferencesFromResource(R.xml.prefs);
        Instance = this;
		Preference pref = findPreference("DEBUG_BACKUP");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference arg0)
			{
				// runnable.run() runs this code right away on the calling UI thread; only the copy
				// itself moves to a new Thread.
				Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						if(Game.Instance == null)
						{
							SettingsActivity.this.runOnUiThread(new Runnable()
							{
								public void run()
								{
								  Toast.makeText(Instance, "Приложение не запущено.", Toast.LENGTH_LONG).show();
								}
							});
							return;
						}

						File sdPath = DBUtil.mRootPathFile;
                        // The screen closes without waiting for the copy; the outcome shows up
                        // later through Game.toastLong or the log.
                        new Thread(SettingsActivity::backup).start();
                        finish();
					}
				};

				runnable.run();

				return true;
			}
		});

		pref = findPreference("DEBUG_RESTORE");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference arg0)
			{
				Runnable runnable = new Runnable() {
					
					@Override
					public void run() {
						if(Game.Instance == null)
						{
							SettingsActivity.this.runOnUiThread(new Runnable()
							{
								public void run()
								{
								  Toast.makeText(Instance, "Приложение не запущено.", Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
						File sdPath = DBUtil.mRootPathFile;
                        // Same pattern as the backup item, restoring instead.
                        new Thread(SettingsActivity::restore).start();
                        finish();
					}
				};

				runnable.run();

				return true;
			}
		});

		pref = findPreference("DEBUG_CHECK_OLD");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference arg0)
			{
				if(Game.Instance == null)
				{
					SettingsActivity.this.runOnUiThread(new Runnable()
					{
						public void run()
						{
						  Toast.makeText(Instance, "Приложение не запущено.", Toast.LENGTH_LONG).show();
						}
					});
					return true;
				}

                final SettingsActivity ac = SettingsActivity.this;

				File sdPathDB = DBUtil.mRootPathFile;
				Game game = Game.Instance;

                // The permission is checked against the Game activity. If it is missing, the
                // request goes through Game with request code 112, and the user must tap the item
                // again.
                int res = ContextCompat.checkSelfPermission(game, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (res == PackageManager.PERMISSION_GRANTED)
                {
                    File backup = new File(Environment.getExternalStorageDirectory().toString() + "/Android/data/com.android.oxothuk.scanwords/s_word.sqlite");
                    // If the file exists, a dialog is shown and the restore runs on a background
                    // thread. If not, a "no saved data" toast is shown and the screen closes.
                    if (backup.exists())
                    {
                        // restoreOld dismisses ToolWait.dialog when the copy ends, whether it
                        // worked or not.
                        ToolWait.showAlertYesNoDialog(Game.Instance, "Информация", "Найдены сохраненные данные, восстановление, подождите.",  true, null);
                        new Thread(() -> restoreOld(backup, ac)).start();


                    }
                    else
                    {
                        ac.runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                              Toast.makeText(Instance, "Сохраненные данные не найдены.", Toast.LENGTH_LONG).show();
                                ac.finish();
                            }
                        });
                    }

                }
                else {
                    ActivityCompat.requestPermissions(game, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
                    Toast.makeText(ac, "Попробуйте ещё раз после получения разрешения.", Toast.LENGTH_LONG).show();
                }

				return true;
			}
		});


		pref = findPreference("SIGN_OUT_PREFERENCE");

		// Stays empty when nobody is signed in, so the summary then ends in ": ".
		String userName = "";
		if(FirebaseAuth.getInstance().getCurrentUser() != null)
		{
			userName = FirebaseAuth.getInstance().getCurrentUser().getEmail();
		}
		pref.setSummary(pref.getSummary() + ": " + userName);
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				if(FirebaseAuth.getInstance().getCurrentUser() != null)
				{
					// The screen is finished before the Toast, and Instance still points to this
					// activity for its context.
					FirebaseAuth.getInstance().signOut();
					SettingsActivity.this.finish();
					Toast.makeText(SettingsActivity.Instance, "Вы вышли из аккаунта.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					SettingsActivity.this.runOnUiThread(new Runnable()
					{
						public void run()
						{
						  Toast.makeText(Instance, "Вы не находитесь в аккаунте.", Toast.LENGTH_LONG).show();
						}
					});
				}
				
				return  true;
			}
		});
		
		// The item is enabled only while a user is signed in.
		pref.setEnabled(FirebaseAuth.getInstance().getCurrentUser() != null);
		
		pref = findPreference("SEND_LOG");		
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
	
				// Any exception from Game.userName leaves this empty; it is used in the mail
				// subject, the chooser title and the body.
				String SSS = "";
				try
				{
					SSS = Game.userName();
				}
				catch (Exception e)
				{
				}

			try
			{

				// "logcat -d" dumps the current buffer and exits, so readLine reaches null and the
				// loop ends. The finally block destroys the process and closes the reader even
				// when a read fails.
				Process process = Runtime.getRuntime().exec("logcat -d");
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(process.getInputStream()));

				StringBuilder log=new StringBuilder();
				String line;
				try {
				while ((line = bufferedReader.readLine()) != null)
				{
					log.append(line);
					log.append("\r\n");
				}
				} finally {
					process.destroy();
					bufferedReader.close();
				}

				Date f = Calendar.getInstance().getTime();
				String date = f.toString();

				// Each file is read from appFolder/log; a null result is skipped, and only its
				// header line is written.
				String log1 = DBUtil.readStringFile(DBUtil.appFolder() + File.separator + "log/data.log_01.64");
				String log2 = DBUtil.readStringFile(DBUtil.appFolder() + File.separator + "log/data.log_02.64");
				log.append("\r\n\r\n" + "Log 1: " + date + "\r\n\r\n");
				if(log1 != null)
					log.append(log1);
				log.append("\r\n\r\n" + "Log 2: " + date + "\r\n\r\n");
				if(log2 != null)
					log.append(log2);
				log.append("\r\n\r\nFINISH --------------------------------------------------------------------------------");
				log.append("\r\n\r\n");
				String write = log.toString();

				// The name ends in .log, but the file is a zip archive with one entry named
				// logcat.log, written in the platform default charset.
				String zipname = DBUtil.appFolder() + File.separator + "log/logcat.log";
				new File(zipname).getParentFile().mkdirs();
				ZipOutputStream os = new ZipOutputStream(new BufferedOutputStream(new
						FileOutputStream(
						zipname)));
				try {
					os.putNextEntry(new ZipEntry("logcat.log"));

					os.write( write.getBytes());
				} finally {
					os.close();
				}

			}
			catch (IOException e)
			{
				Log.e("SCANWORD", "log write failed", e);
				// Any IOException in the block above deletes this path and shows a failure Toast.
				new File(DBUtil.appFolder()+File.separator+"log/logcat.log").delete();
				Toast.makeText(SettingsActivity.this, "Не удалось записать лог.", Toast.LENGTH_LONG).show();
			}

			ArrayList<Uri> uris = new ArrayList<Uri>();

			File file = new File(DBUtil.appFolder()+File.separator+"log/logcat.log");
			// After an IOException above the file is deleted, so only a freshly written zip is
			// attached.
			if(file.exists())
				uris.add(FileProvider.getUriForFile(Game.Instance, "com.pelsatra.fileprovider", file));

			// An empty builder installs a VM policy with no checks, which replaces any policy set
			// before for the whole process.
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());

			Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			emailIntent.setType("text/plain");

			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});

			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Сканворды Бесплатно: от " + SSS);

			StringBuilder exceptionStr= new StringBuilder();
			// The body holds the version name and code, device id, SDK level, model, maker,
			// product and user, then every Log.mLogData entry, each followed by CRLF.
			exceptionStr.append( Game.mVersionName + "(" + Game.mVersion + ") , " + "id: " + Game.DeviceID() + ", SDK: " + Build.VERSION.SDK_INT + ", Model: " + Build.MODEL + ", Vendor: "
            + Build.MANUFACTURER + ", " + Build.PRODUCT + ", [" + SSS + "]\n");

            String autors = "";
            for(int ii=0; ii< Log.mLogData.size(); ii++)
			{
				autors += Log.mLogData.get(ii);
				autors += "\r\n";
			}

			exceptionStr.append(autors);
			emailIntent.putExtra(Intent.EXTRA_TEXT, exceptionStr.toString());



			// The list is empty when the zip wasn't written; the chooser still opens, with text
			// only.
			emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

			Intent ci = Intent.createChooser(emailIntent, "Сканворды Бесплатно: от " + SSS);
			// The chooser starts from Game.Instance, which this item doesn't check for null the
			// way the backup items do.
			Game.Instance.startActivity(ci);

			SettingsActivity.Instance.finish();
			return true;
			}
		});			
	}
	
	
    /**
     * Only id 100 builds a dialog: a yes/no prompt from string resources, with a
     * Game.SimpleListener on both buttons. Any other id returns null.
     */
    @Override
	public final Dialog onCreateDialog(int id)
	{
		Resources res = getResources();
    	Dialog dialog;
    	switch (id)
    	{
    	case 100:
    	{
    		String sGPS_ON = res.getString(R.string.gps_on);
    		String sGPS = res.getString(R.string.gps);
    		String sYes = res.getString(R.string.yes);
    		String sNo = res.getString(R.string.no);

    		AlertDialog.Builder builder = new AlertDialog.Builder(this);    		
    		dialog = builder.setTitle(sGPS).setMessage(sGPS_ON).setPositiveButton(sYes, new Game.SimpleListener() ).setNegativeButton(sNo, new Game.SimpleListener() ).create();
    		break;
    	}
    	default:
    	{
    		return null;
    	}
    	}
    	
		return dialog;
	}
}
