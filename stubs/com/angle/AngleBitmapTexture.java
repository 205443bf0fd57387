// Stand-in for the Angle 2D engine's com.angle.AngleBitmapTexture: a texture decoded from an image file.
package com.angle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class AngleBitmapTexture extends AngleTexture
{
	private final String mPath;

	public AngleBitmapTexture(AngleTextureEngine engine, String path)
	{
		super(engine);
		mPath = path;
		// Only the size is read now; the pixels are decoded when the texture is linked.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		mWidth = Math.max(opts.outWidth, 0);
		mHeight = Math.max(opts.outHeight, 0);
	}

	@Override
	protected Bitmap create()
	{
		return BitmapFactory.decodeFile(mPath);
	}
}
