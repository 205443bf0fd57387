// Stand-in for the Angle 2D engine's com.angle.AngleTextureEngine: creates and deletes textures (ids only, no GL).
package com.angle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.atomic.AtomicInteger;

public class AngleTextureEngine
{
	private static final AtomicInteger sNextId = new AtomicInteger(1);
	private final Resources mResources;

	public AngleTextureEngine(Resources resources)
	{
		mResources = resources;
	}

	static int newTextureId()
	{
		return sNextId.getAndIncrement();
	}

	/** Decodes the size now (unscaled) and the pixels when the texture is linked; does not touch GL. */
	public AngleTexture createTextureFromResourceId(final int resId)
	{
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		AngleTexture tex = new AngleTexture(this)
		{
			@Override
			protected Bitmap create()
			{
				return BitmapFactory.decodeResource(mResources, resId, opts);
			}
		};
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inScaled = false;
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(mResources, resId, bounds);
		tex.mWidth = Math.max(bounds.outWidth, 0);
		tex.mHeight = Math.max(bounds.outHeight, 0);
		return tex;
	}

	/** Null-safe: frees the texture's id. */
	public void deleteTexture(AngleTexture tex)
	{
		if (tex != null)
			tex.mHWTextureID = -1;
	}
}
