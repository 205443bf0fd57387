// Stand-in for the clickstream SDK's null checks: returns the value, or throws NullPointerException.
package ru.melrano.mobile.clickstream.utils;

public final class Preconditions {
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
