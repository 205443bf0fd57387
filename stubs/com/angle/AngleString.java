// Stand-in for the Angle 2D engine's com.angle.AngleString: a text with its lines and sizes laid out at once (not rendered).
package com.angle;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class AngleString extends AngleObject
{
	public AngleFont mFont;
	public String mString = "";
	public AngleVector mPosition = new AngleVector();
	public float mScale = 1;
	public float mAlpha = 1, mRed = 1, mGreen = 1, mBlue = 1;
	/** Wrap width in screen pixels; 0 = no wrapping. */
	public int mDisplayWidth;
	public int mLinesCount;
	/** Widest line, unscaled. */
	public int mWidth;

	/** y: initial vertical position; alignment is not kept (nothing is rendered). */
	public AngleString(AngleFont font, String text, int y, int alignment)
	{
		mFont = font;
		mPosition.mY = y;
		set(text);
	}

	public AngleString(AngleFont font, String text, int y, int alignment, float red, float green, float blue)
	{
		this(font, text, y, alignment);
		mRed = red;
		mGreen = green;
		mBlue = blue;
	}

	/** Sets the text and lays it out at once: lines break at '\n' and, on spaces, at mDisplayWidth. */
	public void set(String text)
	{
		mString = text == null ? "" : text;
		float limit = mDisplayWidth > 0 && mScale > 0 ? mDisplayWidth / mScale : Float.MAX_VALUE;
		ArrayList<String> lines = new ArrayList<String>();
		int widest = 0;
		for (String paragraph : mString.split("\n", -1))
		{
			StringBuilder line = new StringBuilder();
			int lineWidth = 0;
			boolean empty = true;
			for (String word : paragraph.split(" ", -1))
			{
				int wordWidth = textWidth(word);
				int spaceWidth = mFont.charWidth(' ');
				if (!empty && lineWidth + spaceWidth + wordWidth > limit)
				{
					lines.add(line.toString());
					widest = Math.max(widest, lineWidth);
					line.setLength(0);
					lineWidth = 0;
					empty = true;
				}
				if (!empty)
				{
					line.append(' ');
					lineWidth += spaceWidth;
				}
				line.append(word);
				lineWidth += wordWidth;
				empty = false;
			}
			lines.add(line.toString());
			widest = Math.max(widest, lineWidth);
		}
		mLinesCount = lines.size();
		mWidth = widest;
		doDraw = true;
	}

	private int textWidth(String s)
	{
		int w = 0;
		for (int i = 0; i < s.length(); i++)
			w += mFont.charWidth(s.charAt(i));
		return w;
	}

	public void setScale(float scale)
	{
		mScale = scale;
		set(mString);
	}

	public void color(float red, float green, float blue, float alpha)
	{
		mRed = red;
		mGreen = green;
		mBlue = blue;
		mAlpha = alpha;
	}

	/** Width of the widest line, scaled. */
	public float getWidth()
	{
		return mWidth * mScale;
	}

	/** Height of all lines, scaled. */
	public float getHeight()
	{
		return mLinesCount * mFont.mHeight * mScale;
	}

	/** Nothing is rendered; the font texture is linked as a real draw would need it. */
	@Override
	public void draw(GL10 gl)
	{
		if (mFont.mTexture.mHWTextureID < 0)
			mFont.mTexture.linkToGL(gl);
		doDraw = false;
		super.draw(gl);
	}
}
