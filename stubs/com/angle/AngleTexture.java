// Stand-in for the Angle 2D engine's texture base class: holds the size and a texture id; there is no real GL upload.
package com.angle;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class AngleTexture
{
	public int mHWTextureID = -1;
	public int mWidth, mHeight;

	public AngleTexture(AngleTextureEngine engine)
	{
	}

	/** Produces the bitmap to upload; subclasses override it. */
	protected Bitmap create()
	{
		return null;
	}

	/** "Uploads" the bitmap from create(): takes its size and gives the texture an id. Succeeds on the first call. */
	public void linkToGL(GL10 gl)
	{
		if (mHWTextureID >= 0)
			return;
		Bitmap bitmap = create();
		if (bitmap != null)
		{
			mWidth = bitmap.getWidth();
			mHeight = bitmap.getHeight();
		}
		mHWTextureID = AngleTextureEngine.newTextureId();
	}
}
