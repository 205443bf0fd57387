package com.pelsatra.scanwords.util;

/**
 * Standard Base64 (RFC 4648, with padding) for the config.json blobs; decode accepts line breaks.
 */
public final class Base64 {

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
