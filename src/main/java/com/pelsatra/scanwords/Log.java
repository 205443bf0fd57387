/*
 * Provides static logging that writes each message to logcat and to an in-memory buffer under a
 * single lock. Each message is first prefixed with two timers and then cut to 1024 characters. The
 * buffer is written to "data.log_01.64" in the app folder's log directory once it holds more than
 * 300 lines or a write is forced. Large files are rotated to "data.log_02.64" or overwritten.
 */
package com.pelsatra.scanwords;

import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

public abstract class Log {
    /**
     * Process start reference for the first timer; `CTM_LAST` is moved on every tag, so the second
     * timer measures the gap since the previous message.
     */
    public static final long CTM = SystemClock.elapsedRealtime();
    public static long CTM_LAST = SystemClock.elapsedRealtime();
    public static final Vector<String> mLogData = new Vector<>();
    public static final SimpleDateFormat sdf = new SimpleDateFormat("'['dd-MM-yy HH:mm:ss.SSS']: '", Locale.getDefault());
    public static final Object mSyncObj = new Object();

    /**
     * The buffer is flushed on the 301st line or when `force` is set. If the app folder is
     * missing, the lines are cleared without being written. An exception skips the clear, so the
     * next call tries again with the same lines.
     */
    public static void addLogData(String str, boolean force) {
        synchronized (mSyncObj) {
            try {
                mLogData.add(str);
                if (mLogData.size() > 300 || force) {
                    String data = "";
                    for (String l : mLogData) {
                        data += l + "\n";
                    }
                    String logFName = "data.log";
                    File logDir = null;
                    String appfolder = DBUtil.appFolder();
                    if (appfolder != null) {
                        logDir = new File(appfolder);
                    }
                    if (logDir != null && logDir.exists()) {
                        // overwrite a very large log, rotate a large one, append otherwise
                        File f = new File(logDir, "/log/" + logFName + "_01.64");
                        // Above 2,000,000 bytes the file is overwritten. Above 500,000 bytes it is
                        // moved to the second file, replacing any earlier one, and a fresh file is
                        // started. Otherwise the lines are appended.
                        if (f.exists() && f.length() > 2000000) {
                            writeToAppfolderFileLog(data, false);
                        } else {
                            if (f.exists() && f.length() > 500000) {
                                File f2 = new File(logDir, "/log/" + logFName + "_02.64");
                                if (f2.exists()) {
                                    f2.delete();
                                }
                                f.renameTo(f2);
                                writeToAppfolderFileLog(data, false);
                            } else {
                                writeToAppfolderFileLog(data, true);
                            }
                        }
                    }
                    mLogData.clear();
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }
        }
    }

    /**
     * Prefixes the date and buffers the line. sdf is shared and not thread-safe, so it is used
     * under the same lock as the buffer.
     */
    public static void addStampedLogData(String msg) {
        // The inner call locks the same monitor again, which Java allows because monitors are
        // reentrant.
        synchronized (mSyncObj) {
            addLogData(sdf.format(Calendar.getInstance().getTime()) + msg, false);
        }
    }

    /**
     * Creates the log directory and file if needed and writes the whole text in one call. Callers
     * hold `mSyncObj`, and I/O errors are dropped silently.
     */
    public static void writeToAppfolderFileLog(String data, boolean append) {
        try {
            File f2 = new File(DBUtil.appFolder() + File.separator + "log");
            if (!f2.exists()) {
                f2.mkdirs();
            }
            File file = new File(f2, "data.log_01.64");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(file, append);
            try {
                // Text is encoded as windows-1251, so characters outside that charset do not
                // survive.
                fOut.write(data.getBytes("windows-1251"));
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (IOException e3) {
        }
    }

    /**
     * With 65432 ms since start and 1200 ms since the last tag, the prefix is "[0065s:432ms],
     * [01s:200ms]:  ".
     */
    public static String addTimeTag(String str) {
        long timeSpan = SystemClock.elapsedRealtime() - CTM;
        int seconds = (int) (timeSpan / 1000);
        long timeSpanMoved = SystemClock.elapsedRealtime() - CTM_LAST;
        int secondsMoved = (int) (timeSpanMoved / 1000);
        CTM_LAST = SystemClock.elapsedRealtime();
        String result = String.format(Locale.getDefault(), "[%04ds:%03dms], [%02ds:%03dms]:  ", seconds, (int) (timeSpan - (seconds * 1000)), secondsMoved, (int) (timeSpanMoved - (secondsMoved * 1000)));
        return "" + result + str;
    }

    public static void d(String msg) {
        msg = addTimeTag(msg);
        // The length limit is applied after tagging, so the time prefix counts toward the 1024
        // characters.
        if (msg.length() > 1024) {
            msg = msg.substring(0, 1024);
        }
        android.util.Log.d("SCANWORD", msg);
        addStampedLogData(msg);
    }

    /**
     * The first argument is the logcat tag, and the message is logged at info level.
     */
    public static void v(String msg, String msg2) {
        msg2 = addTimeTag(msg2);
        if (msg2.length() > 1024) {
            msg2 = msg2.substring(0, 1024);
        }
        android.util.Log.i(msg, msg2);
        addStampedLogData(msg2);
    }

    public static void i(String msg) {
        msg = addTimeTag(msg);
        if (msg.length() > 1024) {
            msg = msg.substring(0, 1024);
        }
        android.util.Log.i("SCANWORD", msg);
        addStampedLogData(msg);
    }

    public static void e(String msg) {
        msg = addTimeTag(msg);
        if (msg.length() > 1024) {
            msg = msg.substring(0, 1024);
        }
        android.util.Log.e("SCANWORD", msg);
        addStampedLogData(msg);
    }

    /**
     * Unlike the other variants, this one also passes the message and throwable to
     * `Game.sendErrorTrackEvent`.
     */
    public static void e(String tag, String msg, Throwable tw) {
        msg = addTimeTag(msg);
        if (msg.length() > 1024) {
            msg = msg.substring(0, 1024);
        }
        android.util.Log.e(tag, msg, tw);
        Game.sendErrorTrackEvent(msg, tw);
        addStampedLogData(msg);
    }

    public static void errorAndReport(String tag, String msg, Exception e) {
        e(tag, msg, e);
    }
}
