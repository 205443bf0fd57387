// Stand-in for the Angle 2D engine's com.angle.AngleSurfaceView: a plain View that holds the root object and runs the frame loop on its own thread; it does not render.
package com.angle;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class AngleSurfaceView extends View
{
	public static int roWidth, roHeight;
	/** UI scale against a 600x1024 portrait design. */
	public static float rScale;
	/** Long side over short side. */
	public static float roAspect;
	public static boolean portrait;

	/** A GL10 (also GL11 and GL11Ext) that draws nothing: every call returns 0, false or null. */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(AngleSurfaceView.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, new InvocationHandler()
			{
				@Override
				public Object invoke(Object proxy, Method method, Object[] args)
				{
					if (method.getName().equals("hashCode"))
						return System.identityHashCode(proxy);
					if (method.getName().equals("equals"))
						return proxy == args[0];
					if (method.getName().equals("toString"))
						return "GL10 stand-in";
					Class<?> t = method.getReturnType();
					if (t.isPrimitive() && t != void.class)
						return Array.get(Array.newInstance(t, 1), 0);
					return null;
				}
			});

	private final AngleTextureEngine mTextureEngine;
	private final AngleObject mRoot = new AngleObject();
	private final Object mFrameLock = new Object();
	private volatile boolean mSizeChanged;
	private FrameThread mThread;

	public AngleSurfaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mTextureEngine = new AngleTextureEngine(context.getResources());
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		setScreenSize(dm.widthPixels, dm.heightPixels);
	}

	private static void setScreenSize(int width, int height)
	{
		roWidth = width;
		roHeight = height;
		float shortSide = Math.min(width, height);
		float longSide = Math.max(width, height);
		rScale = Math.min(shortSide / 600f, longSide / 1024f);
		roAspect = shortSide > 0 ? longSide / shortSide : 1;
		portrait = height > width;
	}

	public AngleTextureEngine getTextureEngine()
	{
		return mTextureEngine;
	}

	/** Adds an object to the root; it is attached in the next frame. */
	public void addObject(AngleObject object)
	{
		mRoot.addObject(object);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0)
		{
			setScreenSize(w, h);
			mSizeChanged = true;
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		onResume();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		onPause();
		super.onDetachedFromWindow();
	}

	/** Starts the frame loop (if it is not running). */
	public synchronized void onResume()
	{
		if (mThread == null)
		{
			mThread = new FrameThread();
			mThread.start();
		}
	}

	/** Stops the frame loop after its current frame. */
	public synchronized void onPause()
	{
		if (mThread != null)
		{
			mThread.mRunning = false;
			mThread = null;
		}
	}

	private final class FrameThread extends Thread
	{
		volatile boolean mRunning = true;

		FrameThread()
		{
			super("AngleFrameThread");
			setDaemon(true);
		}

		@Override
		public void run()
		{
			long last = System.nanoTime();
			while (mRunning)
			{
				long now = System.nanoTime();
				float seconds = (now - last) / 1e9f;
				last = now;
				synchronized (mFrameLock)
				{
					if (mSizeChanged)
					{
						mSizeChanged = false;
						mRoot.surfaceChanged();
					}
					mRoot.step(seconds);
					if (mRoot.hasDraw())
						mRoot.draw(GL);
				}
				try
				{
					Thread.sleep(16);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		}
	}
}
