// Stand-in for the Angle 2D engine's com.angle.AngleFont: glyph metrics from android.graphics.Paint and a lazily drawn glyph atlas.
package com.angle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class AngleFont
{
	private static final int MAX_TEXTURE_WIDTH = 1024;

	public AngleTexture mTexture;
	/** Line height in texels. */
	public int mHeight;
	/** Per glyph index: atlas x of the glyph, atlas y of its cell top, and its left/right edge inside the cell. */
	public int[] mCharX, mCharTop, mCharLeft, mCharRight;

	private final String mChars;
	private final int mSpace;
	private final int mSpaceWidth;
	private final int mAscent;
	private final Paint mPaint;

	/**
	 * border: padding around each glyph in the atlas; space: extra advance per letter (may be negative);
	 * alpha: glyph alpha. The meaning of the last flag is not known; it is not used.
	 */
	public AngleFont(AngleSurfaceView view, float size, Typeface typeface, String chars, int border, int space, int alpha, boolean flag)
	{
		mChars = chars;
		mSpace = space;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTypeface(typeface);
		mPaint.setTextSize(size);
		mPaint.setColor(Color.WHITE);
		mPaint.setAlpha(alpha);
		Paint.FontMetricsInt fm = mPaint.getFontMetricsInt();
		mAscent = fm.ascent;
		mHeight = fm.descent - fm.ascent;
		mSpaceWidth = (int) Math.ceil(mPaint.measureText(" "));

		int n = chars.length();
		mCharX = new int[n];
		mCharTop = new int[n];
		mCharLeft = new int[n];
		mCharRight = new int[n];
		int rowHeight = mHeight + 2 * border;
		int x = 0, y = 0, width = 0;
		for (int i = 0; i < n; i++)
		{
			int advance = (int) Math.ceil(mPaint.measureText(chars, i, i + 1));
			int cell = advance + 2 * border;
			if (x > 0 && x + cell > MAX_TEXTURE_WIDTH)
			{
				x = 0;
				y += rowHeight;
			}
			mCharLeft[i] = border;
			mCharRight[i] = border + advance;
			mCharX[i] = x + border;
			mCharTop[i] = y + border;
			x += cell;
			width = Math.max(width, x);
		}
		final int texWidth = Math.max(width, 1);
		final int texHeight = Math.max(y + rowHeight, 1);
		mTexture = new AngleTexture(view.getTextureEngine())
		{
			@Override
			protected Bitmap create()
			{
				Bitmap bitmap = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				for (int i = 0; i < mChars.length(); i++)
					canvas.drawText(mChars, i, i + 1, mCharX[i], mCharTop[i] - mAscent, mPaint);
				return bitmap;
			}
		};
		mTexture.mWidth = texWidth;
		mTexture.mHeight = texHeight;
	}

	/** Glyph index of a character, -1 if the font does not have it. */
	public int c(char ch)
	{
		return mChars.indexOf(ch);
	}

	/** Advance of a character in texels; a missing character advances like a space. */
	public int charWidth(char ch)
	{
		int i = c(ch);
		if (i < 0)
			return mSpaceWidth + mSpace;
		return mCharRight[i] - mCharLeft[i] + mSpace;
	}

	/** Crop rect {u, v, w, -h} of the glyph in the atlas; all zero for a missing character. */
	public void charTextureInt(char ch, int[] crop)
	{
		int i = c(ch);
		if (i < 0)
		{
			crop[0] = crop[1] = crop[2] = crop[3] = 0;
			return;
		}
		crop[0] = mCharX[i];
		crop[1] = mCharTop[i] + mHeight;
		crop[2] = mCharRight[i] - mCharLeft[i];
		crop[3] = -mHeight;
	}
}
