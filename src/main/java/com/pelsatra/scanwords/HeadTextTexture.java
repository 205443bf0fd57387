package com.pelsatra.scanwords;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.angle.AngleTexture;
import com.angle.AngleTextureEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One atlas with a picture per header cell: the clue lines (one per description field) of the
 * words whose clue sits in that cell, or, for the classic crossword, the word number in the corner
 * of its first letter cell. Each ScanItem.mHeadText gets the crop {x, y+h, w, -h} of its picture.
 */
public final class HeadTextTexture extends AngleTexture
{
    /** Side of one picture in the atlas, in pixels; it is drawn at 55 of the 64 cell units. */
    public static final int CELL = 128;
    public final ArrayList<ScanItem> mWords;
    public final boolean mClassic;

    public HeadTextTexture(AngleTextureEngine engine, ArrayList<ScanItem> words, boolean classic)
    {
        super(engine);
        mWords = words;
        mClassic = classic;
    }

    @Override
    protected Bitmap create()
    {
        ArrayList<ScanItem> words = new ArrayList<>(mWords);
        // classic numbers go in reading order of the first letters
        if (mClassic) words.sort((a, b) -> a.mY != b.mY ? a.mY - b.mY : a.mX - b.mX);
        // words sharing a cell share one picture; two clues in one cell are split by an empty line
        LinkedHashMap<String, String> texts = new LinkedHashMap<>();
        HashMap<ScanItem, String> keys = new HashMap<>();
        for (ScanItem item : words)
        {
            String key = mClassic ? item.mX + "," + item.mY : item.mHX < 0 ? "" : item.mHX + "," + item.mHY;
            keys.put(item, key);
            String text = texts.get(key);
            if (mClassic)
            {
                if (text == null) texts.put(key, "" + (texts.size() + 1));
            }
            else
            {
                String lines = "";
                if (item.dInfo != null && item.mHX >= 0)
                    for (String s : item.dInfo) if (s != null && s.length() > 0) lines += (lines.length() > 0 ? "\n" : "") + s;
                texts.put(key, text == null || text.length() == 0 ? lines : text + "\n\n" + lines);
            }
        }
        int cols = 8;
        int rows = Math.max(1, (texts.size() + cols - 1) / cols);
        Bitmap bitmap = Bitmap.createBitmap(cols * CELL, rows * CELL, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0, 16, 102));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setStrokeWidth(2);
        HashMap<String, int[]> crops = new HashMap<>();
        int i = 0;
        for (Map.Entry<String, String> e : texts.entrySet())
        {
            int x = i % cols * CELL, y = i / cols * CELL;
            if (mClassic)
            {
                paint.setTextSize(CELL / 3f);
                canvas.drawText(e.getValue(), x + 4, y + 2 - paint.ascent(), paint);
            }
            else
            {
                // the largest size at which every line fits the cell, centred both ways
                String[] lines = e.getValue().split("\n", -1);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(CELL / 1.2f / lines.length);
                float widest = 1;
                for (String line : lines) widest = Math.max(widest, paint.measureText(line));
                if (widest > CELL - 8) paint.setTextSize(paint.getTextSize() * (CELL - 8) / widest);
                float lineH = paint.getFontSpacing();
                float top = y + (CELL - lineH * lines.length) / 2;
                for (int j = 0; j < lines.length; j++)
                {
                    if (lines[j].length() == 0 && lines.length > 1)
                        canvas.drawLine(x + 8, top + lineH * (j + 0.5f), x + CELL - 8, top + lineH * (j + 0.5f), paint);
                    else
                        canvas.drawText(lines[j], x + CELL / 2f, top + lineH * j - paint.ascent(), paint);
                }
            }
            crops.put(e.getKey(), new int[]{x, y + CELL, CELL, -CELL});
            i++;
        }
        for (ScanItem item : mWords)
        {
            item.mHeadText = crops.get(keys.get(item));
        }
        return bitmap;
    }
}
