// Stand-in for the Angle 2D engine's com.angle.AngleObject: the object tree (children, deferred add, removal by flag).
package com.angle;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class AngleObject
{
	/** Children in draw order; replaced as a whole on every change, so any thread may iterate it. */
	public volatile AngleObject[] mChilds = new AngleObject[0];
	public volatile AngleObject mParent;
	/** Removal request; the parent's next step detaches the object. */
	public volatile boolean mDie;
	public volatile boolean doDraw;
	public AngleObject modal;

	private final ArrayList<AngleObject> mPending = new ArrayList<AngleObject>();

	public AngleObject()
	{
	}

	public AngleObject getParent()
	{
		return mParent;
	}

	/** Thread-safe; the object is attached in this object's next step (or commit). */
	public void addObject(AngleObject o)
	{
		synchronized (mPending)
		{
			o.mDie = false;
			for (AngleObject c : mChilds)
				if (c == o)
					return;
			if (!mPending.contains(o))
				mPending.add(o);
		}
	}

	/** Null-safe; only flags the object, its parent detaches it in the next step. */
	public static void removeObject(AngleObject o)
	{
		if (o != null)
			o.mDie = true;
	}

	/** Attaches the pending children now. */
	public void commit()
	{
		ArrayList<AngleObject> added = new ArrayList<AngleObject>();
		synchronized (mPending)
		{
			if (mPending.isEmpty())
				return;
			ArrayList<AngleObject> list = new ArrayList<AngleObject>();
			for (AngleObject c : mChilds)
				list.add(c);
			for (AngleObject o : mPending)
			{
				if (o.mDie)
					continue; // removed again before it was ever attached
				o.mParent = this;
				list.add(o);
				added.add(o);
			}
			mPending.clear();
			mChilds = list.toArray(new AngleObject[list.size()]);
		}
		for (AngleObject o : added)
			o.added();
	}

	public void step(float secondsElapsed)
	{
		commit();
		AngleObject[] childs = mChilds;
		boolean dying = false;
		// A child flagged to die still gets this last step, then it is reaped.
		for (AngleObject c : childs)
		{
			c.step(secondsElapsed);
			dying |= c.mDie;
		}
		if (!dying)
			return;
		ArrayList<AngleObject> removed = new ArrayList<AngleObject>();
		synchronized (mPending)
		{
			ArrayList<AngleObject> list = new ArrayList<AngleObject>();
			for (AngleObject c : mChilds)
			{
				if (c.mDie)
					removed.add(c);
				else
					list.add(c);
			}
			mChilds = list.toArray(new AngleObject[list.size()]);
		}
		for (AngleObject c : removed)
		{
			c.onDie();
			synchronized (mPending)
			{
				if (!mPending.contains(c))
					c.mParent = null;
			}
		}
	}

	public void draw(GL10 gl)
	{
		for (AngleObject c : mChilds)
			c.draw(gl);
	}

	public boolean hasDraw()
	{
		if (doDraw)
			return true;
		for (AngleObject c : mChilds)
			if (c.hasDraw())
				return true;
		return false;
	}

	/** Called once when attached; mParent is already set. */
	public void added()
	{
	}

	/** Called when the parent detaches this object; mParent is still set. */
	public void onDie()
	{
	}

	/** Called after the surface size changed; passes it on to the children. */
	public void surfaceChanged()
	{
		for (AngleObject c : mChilds)
			c.surfaceChanged();
	}
}
