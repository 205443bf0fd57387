// Stand-in for the clickstream SDK's string helper: true for a non-null, non-empty string.
package ru.melrano.mobile.clickstream.utils;

public final class StringUtils {
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
