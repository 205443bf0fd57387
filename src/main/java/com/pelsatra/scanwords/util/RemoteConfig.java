/*
 * Holds app settings as a JSONObject that takes precedence over Firebase Remote Config, with
 * Firebase answering any key the JSON lacks. The settings are cached in config.json under
 * DBUtil.appFolder() as Base64 text of a 4-byte little-endian length followed by a gzip stream.
 * compressZip and decompressZip produce and read that payload, and writeToFile and readCustomFile
 * store and load it. The constructor loads the cache, and readConfigFromServer replaces json with
 * a payload fetched through postMultiUrl, which tries its URLs in turn. RemoteConfigListener fills
 * json from Firebase and writes the same cache format.
 */
package com.pelsatra.scanwords.util;

import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelsatra.scanwords.DBUtil;
import com.pelsatra.scanwords.Game;
import com.pelsatra.scanwords.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public final class RemoteConfig {


    /**
     * Answers getBoolean and getString for keys the JSON cannot supply; RemoteConfigListener also
     * drives its defaults and fetch.
     */
    public final FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Stays null until the cache, the server or RemoteConfigListener supplies a payload; while it
     * is null, every lookup falls back to Firebase.
     */
    public JSONObject json;

    public RemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A missing, blank, unreadable or corrupt cache is logged and leaves json null.
        try {
            String fileData = readCustomFile();
            if (fileData!=null) {
                String data = decompressZip(StandardCharsets.UTF_8.name(), Base64.decode(fileData));
                json = new JSONObject(data);
            }
        } catch (Exception e) {
            Log.v("SCANWORD", e.getLocalizedMessage());
        }
    }

    /**
     * Returns a 4-byte prefix followed by the gzip bytes. The prefix holds data.length(), the
     * count of chars rather than of encoded bytes, so "abc" yields 03 00 00 00 before the gzip
     * stream.
     */
    public static byte[] compressZip(String data, String charset) throws IOException {
        byte[] dataLength = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length()).array();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length());
        GZIPOutputStream zipStream = new GZIPOutputStream(bos);
        zipStream.write(data.getBytes(Charset.forName(charset)));
        // The gzip stream must be closed before toByteArray so that its trailer is written into
        // bos.
        zipStream.close();
        bos.close();
        byte[] dataArr = bos.toByteArray();
        byte[] ll = new byte[dataArr.length + 4];
        System.arraycopy(dataLength, 0,  ll, 0, 4);
        System.arraycopy(bos.toByteArray(), 0, ll, 4, bos.toByteArray().length);
        return ll;
    }

    /**
     * Skips the 4-byte prefix without reading it and inflates the rest, then trims the decoded
     * text. An array of 4 bytes or fewer returns null, and bytes after the prefix that are not
     * gzip make GZIPInputStream throw IOException.
     */
    public static String decompressZip(String charset, byte[] data) throws IOException {
        if (data.length>4) {
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data, 4,
                    data.length - 4));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int len = 0;
            while (len != -1) {
                byte[] buffer = new byte[2048];
                len = gis.read(buffer);
                if (len != -1) {
                    baos.write(buffer, 0, len);
                }
            }
            gis.close();
            baos.close();
            return baos.toString(charset).trim();
        }
        return null;
    }

    /**
     * Sends keys and values as query parameters of a GET to urls[urlIndex]. It recurses with
     * urlIndex + 1 when the status is not 2xx, the host is unknown, or a socket error or timeout
     * occurs, and returns null once the list is used up. keys must be non-empty and values at
     * least as long. A 2xx body is returned as is unless it looks like HTML; then null is returned
     * without trying the remaining URLs.
     */
    public static String postMultiUrl(String[] keys, String[] values, String[] urls, int urlIndex) {
        if (urlIndex >= urls.length) {
            return null;
        }
        Log.v("SCANWORD", "p: " + keys[0] + ":" + values[0]);
        HttpUrl parsed = HttpUrl.parse(urls[urlIndex]);
        // an address that is no URL (an empty remote value) falls through to the next one
        if (parsed == null) return postMultiUrl(keys, values, urls, urlIndex + 1);
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        String logPrint = "";
        for (int i = 0; i < keys.length; i++) {
            urlBuilder.addQueryParameter(keys[i], values[i]);
            // Values of a key named pass, in any letter case, are left out of the log line.
            if (!"pass".equalsIgnoreCase(keys[i])) {
                logPrint += keys[i] + "=" + values[i] + ", ";
            }
        }
        String url = urlBuilder.build().toString();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        Log.v("SCANWORD", logPrint);
        try {
            // Each URL gets one connection attempt with a 10-second connect limit, because
            // OkHttp's own retry on connection failure is turned off.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10000, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .build();
            Response response = okHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String responseText = response.body().string();
                Log.v("SCANWORD", urls[urlIndex] + ",  " + logPrint);
                // Any of these markers, matched case-insensitively, marks the body as a web page
                // rather than a data reply.
                if (!responseText.toLowerCase().contains("html>") &&
                        !responseText.toLowerCase().contains("<body>") && !responseText.toLowerCase().contains("</div>")
                && !responseText.toLowerCase().contains("script>")) {
                    Log.v("SCANWORD", "p: done " + responseText.length() + ", " + responseText.substring(0, Math.min(responseText.length(), 5)));
                    return responseText;
                }
                else {
                    Log.v("SCANWORD", "p: err content " + responseText.toLowerCase());
                    return null;
                }
            } else {
                // The failed response is closed before moving on, which releases its connection.
                response.close();
                return postMultiUrl(keys, values, urls, urlIndex + 1);
            }
        } catch (UnknownHostException e) {
            Log.v("SCANWORD",
                    "p: err UnknownHostException " + e.getLocalizedMessage());
            return postMultiUrl(keys, values, urls, urlIndex + 1);
        } catch (Exception e) {
            Log.v("SCANWORD",
                    "p: err SocketException/SocketTimeoutException " + e.getLocalizedMessage() + ", " + urls[urlIndex]);
            // SocketTimeoutException is not a subclass of SocketException, so both are tested. Any
            // other exception is logged with a time tag and ends the search with null.
            if (e instanceof SocketException || e instanceof SocketTimeoutException) {
                return postMultiUrl(keys, values, urls, urlIndex + 1);
            }
            String mes = Log.addTimeTag("postLocation exception: " + urls[urlIndex]);
            // Keeps the stamped log entry to at most 1024 chars.
            if (mes.length() > 1024) //log max size
                mes = mes.substring(0, 1024);
            android.util.Log.w("SCANWORD", mes, e);
            Log.addStampedLogData(mes);
            Log.v("SCANWORD", "p: err Exception " + e.getLocalizedMessage());
        }
        Log.v("SCANWORD", "p: null");
        return null;
    }


    /**
     * Returns the whole text of config.json, or null when the file is missing, holds only
     * whitespace, or cannot be read.
     */
    public static String readCustomFile() {
        String fileData = null;
        try {
            long start = System.currentTimeMillis();
            String fileName = DBUtil.appFolder() + File.separator + "config.json";
            if (new File(fileName).exists()) {
                InputStream instream = new FileInputStream(fileName);
                StringBuilder byteArrayOutputStream = new StringBuilder();
                byte[] buffer = new byte[32 * 1024];
                int len = 0;
                try {
                while ((len = instream.read(buffer)) >= 0) {
                    byteArrayOutputStream.append(new String(buffer, 0, len, StandardCharsets.UTF_8.name()));
                }
                } finally {
                    instream.close();
                }
                Log.d(
                        (System.currentTimeMillis() - start) + " read" + ", " + "config.json");
                fileData = byteArrayOutputStream.toString();
                if (fileData.trim().length() == 0) {
                    fileData = null;
                }
            }
        }catch (Exception e) {
            Log.v("SCANWORD", e.getLocalizedMessage());
        }
        return fileData;
    }

    /**
     * Write new string to the file (will replace old content).
     *
     * @param content string content
     * @param charsetName charset used to encode the content
     */
    public static void writeToFile(String content, String charsetName) {
        try {
            // The file is opened without append, so each call replaces the whole cache; only
            // IOException is caught.
            File gpxfile = new File(DBUtil.appFolder(), "config.json");
            if (!gpxfile.exists()) {
                gpxfile.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(gpxfile, false);

            try {
                fOut.write(content.getBytes(charsetName));
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (IOException e) {
            Log.e(e.getLocalizedMessage());
        }
    }

    /**
     * Reads the JSON value first. A null json, a missing key, or a value that is neither a boolean
     * nor the string true or false throws, and Firebase answers instead. RemoteConfigListener
     * stores every value as a string, so JSONObject coerces "true", while the "" it stores for
     * static values falls back to Firebase.
     */
    public boolean getBoolean(String key) {
        try {
            return json.getBoolean(key);
        } catch (Exception e) {
            return mFirebaseRemoteConfig.getBoolean(key);
        }
    }

    /**
     * JSONObject.getString turns non-string values into text, so only a null json or a missing key
     * reaches Firebase, and a cached "" is returned as is.
     */
    public String getString(String key) {
        try {
            return json.getString(key);
        } catch (Exception e) {
            return mFirebaseRemoteConfig.getString(key);
        }
    }

    /**
     * Fetches action=config from DBUtil.mBonusURL, then from DBUtil.mConfigURL, and reports
     * through boolRunner whether any config was loaded. Any failure while fetching, decoding or
     * parsing sends it to the cached file instead. run(false) is reached only when both the server
     * and the cache fail.
     */
    public void readConfigFromServer(
            Game.BoolRunner boolRunner) {
        try {
            String configData = postMultiUrl(new String[] {"action"},
                    new String[]{"config"},
                    new String[]{
                            DBUtil.mBonusURL,
                            DBUtil.mConfigURL}, 0);;
            String data = decompressZip(StandardCharsets.UTF_8.name(), Base64.decode(configData));
            this.json = new JSONObject(data);
            // Runs only after the payload has decoded and parsed, so a bad reply never overwrites
            // the cache. The Base64 text is stored as received, the form that readCustomFile and
            // the constructor decode.
            writeToFile(configData, StandardCharsets.UTF_8.name());
            boolRunner.run(true);
        } catch (Exception ignored) {
            try {
                String fileData = readCustomFile();
                if (!TextUtils.isEmpty(fileData)) {
                    String data = decompressZip(StandardCharsets.UTF_8.name(),
                            Base64.decode(fileData));
                    this.json = new JSONObject(data);
                    boolRunner.run(true);
                    return;
                }
            } catch (Exception e) {
                Log.e("SCANWORD", e.getLocalizedMessage(), e);
            }
            boolRunner.run(false);
        }
    }

}
