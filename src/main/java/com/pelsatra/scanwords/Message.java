/*
 * Immutable pair of a numeric id and its text.
 */
package com.pelsatra.scanwords;

public final class Message
{
    public final int id;
    public final String text;

    public Message(int id1, String s)
    {
        id = id1;
        text = s;

    }
}
