/*
 * Holds one scanword puzzle's record: grid size, four packed 0xRRGGBB colours, name, author, path,
 * progress, an area rectangle, start time, folder, rate and type, plus the cell array. The colour
 * getters split a packed int into float channels from 0 to 1. The set*Color methods pass those
 * channels, or fixed greys when G.INVERSE is set, to GL10.glColor4f. That sets the current GL
 * colour, so they must run before the draw calls they should tint. toString writes the record back
 * out as one pipe-separated line in a fixed field order.
 */
package com.pelsatra.scanwords;

import androidx.annotation.NonNull;

import java.util.Date;

import javax.microedition.khronos.opengles.GL10;

public final class ScanWordGrid
{
    public final int mID;
    public final int mCols;
    public final int mRows;
    public final int clr_empty;
    public final int clr_header;
    public final int clr_selected;
    public final int clr_head_selected;
   /**
    * The constructor stores the caller's array itself, so the caller and this grid share the same
    * cells.
    */
   public final ScanWordContainer[] mScanData;
    public String mName;
    public final String mAuthor;
    public final String mPath;
    /**
     * Percent, start time and rate can change after construction; toString reads their current
     * values.
     */
    public int percent;
    public final int ax;
    public final int ay;
    public final int aw;
    public final int ah;
    public float rate;
    // grid type: 2 american, 3 keyword, 4 classic, others russian
    public final int type;
    public final int mFolderId;
    public long start_time;
    /**
     * Declared false, so isFake's result rests only on clr_header being 0.
     */
    public final boolean fake = false;

    /**
     * Arguments map to fields out of declaration order: scolor to clr_empty, hcolor to clr_header,
     * s_color to clr_selected, s_head_color to clr_head_selected, and x, y, areaW, areaH to ax,
     * ay, aw, ah; date_created goes into no field.
     */
    public ScanWordGrid(int id, int cols, int rows, int scolor, int hcolor, int s_color, int s_head_color, String n, String path, String author, ScanWordContainer[] data, long date_created, int p, int x, int y, int areaW, int areaH, long t, int folder, float r, int type)
    {
        mID = id;
        mCols = cols;
        mRows = rows;
        mFolderId = folder;
        this.type = type;
        mScanData = data;
        mName = n;
        mAuthor = author;
        mPath = path;
        clr_empty = scolor;
        clr_header = hcolor;
        clr_selected = s_color;
        clr_head_selected = s_head_color;

        Date d = new Date(date_created);
        percent = p;

        // the name is cut before an opening bracket
        if(n.indexOf("(") != -1)
            mName = n.substring( 0, n.indexOf("("));

        ax = x;
        ay = y;
        aw = areaW;
        ah = areaH;
        start_time = t;
        rate = r;
    }

    /**
     * Shifting by 16 and masking 0xff takes the red byte, and the alpha byte is dropped; for
     * 0xFF8040 red is 255/255 = 1.0, green 0x80/255 ≈ 0.502 and blue 0x40/255 ≈ 0.251.
     */
    public final float clr_es_r()
    {
        return (float)(clr_selected >>> 16 & 0xff) / (float)0xff;
    }

    public final float clr_es_g()
    {
        return (float)(clr_selected >>> 8 & 0xff) / (float)0xff;
    }

    public final float clr_es_b()
    {
        return (float)(clr_selected & 0xff) / (float)0xff;
    }

    /** Colour of an empty cell, from clr_empty the way clr_es_* reads clr_selected. */
    public final float clr_r()
    {
        return (float)(clr_empty >>> 16 & 0xff) / (float)0xff;
    }

    public final float clr_g()
    {
        return (float)(clr_empty >>> 8 & 0xff) / (float)0xff;
    }

    public final float clr_b()
    {
        return (float)(clr_empty & 0xff) / (float)0xff;
    }

    /**
     * -1 has all 32 bits set, so clr_r/g/b would all give 1.0; only that exact value counts as
     * blocked.
     */
    public final boolean isBlocked()
    {
        return (clr_empty == -1);
    }

    public final boolean isFake()
    {
        return fake || clr_header == 0;
    }

    /**
     * Takes its colour from clr_selected through clr_es_*; in inverse mode it uses a fixed
     * 0.3/0.3/0.4 instead, and alpha is 1 in both cases.
     */
    public final void setEmptySColor(GL10 gl)
    {
        if(G.INVERSE)
            gl.glColor4f( 0.3f, 0.3f, 0.4f, 1.0f);
        else
            gl.glColor4f(clr_es_r(), clr_es_g(), clr_es_b(), 1.0f);
    }

    /**
     * Splits clr_header inline the same way clr_r splits clr_empty; inverse mode uses a flat 0.6
     * grey.
     */
    public final void setHeaderColor(GL10 gl)
    {
        if(G.INVERSE)
            gl.glColor4f(0.6f, 0.6f, 0.6f, 1);
        else
        {
            float r = (float)(clr_header >>> 16 & 0xff) / (float)0xff;
            float g = (float)(clr_header >>> 8 & 0xff) / (float)0xff;
            float b = (float)(clr_header & 0xff) / (float)0xff;
            gl.glColor4f(r, g, b, 1);
        }
    }

    /**
     * Same pattern for clr_head_selected; inverse mode uses 0.7/0.7/0.75.
     */
    public final void setHeaderSColor(GL10 gl)
    {
        if(G.INVERSE)
            gl.glColor4f(0.7f, 0.7f, 0.75f, 1.0f);
        else
        {
            float r = (float)(clr_head_selected >>> 16 & 0xff) / (float)0xff;
            float g = (float)(clr_head_selected >>> 8 & 0xff) / (float)0xff;
            float b = (float)(clr_head_selected & 0xff) / (float)0xff;
            gl.glColor4f(r, g, b, 1.0f);
        }
    }

    /**
     * Writes 22 fields with 21 pipes: id, cols, rows, four colours as signed decimals
     * (0xFF000000-based values come out negative), name, author, path, a literal 0, percent, ax,
     * ay, aw, ah, start time, folder, two literal 0s, rate and type.
     */
    @NonNull
    @Override
    public final String toString()
    {
        String res = "";

        int per = percent;
        long t = start_time;
        float rat = rate;
        int tp = this.type;

        // The name written here is the one already cut at "(", so the text in brackets is lost.
        res += mID;    res += "|";
        res += mCols;  res += "|";
        res += mRows;  res += "|";
        res += clr_empty;      res += "|";
        res += clr_header;     res += "|";
        res += clr_selected;      res += "|";
        res += clr_head_selected;     res += "|";
        res += mName;      res += "|";
        res += mAuthor;    res += "|";
        res += mPath; res += "|";
        res += "0";
        res += "|";
        res += per;
        res += "|";
        res += ax;
        res += "|";
        res += ay;
        res += "|";
        res += aw;
        res += "|";
        res += ah;
        res += "|";

        res += t;
        res += "|";
        res += mFolderId;
        res += "|0|0|";
        // The float is appended through Java's float-to-string rule, so 4.5 is written as "4.5"
        // and 4 as "4.0".
        res += rat;
        res += "|";
        res += tp;

        return res;
    }

    enum WORD_TYPE { Simple, Findword, Summerword, Morphword }
}
