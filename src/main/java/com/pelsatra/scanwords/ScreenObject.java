/*
 * Base class for on-screen nodes in an AngleObject tree. Each node has a position, a size and a
 * visibility flag. On ACTION_DOWN it hands the touch to the last visible ScreenObject child whose
 * bounds hold the point. That child stays in eReceiver and gets every later event of the gesture
 * until ACTION_UP or ACTION_CANCEL.
 */
package com.pelsatra.scanwords;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.angle.AngleObject;

public abstract class ScreenObject extends AngleObject
{
    public float x, y;
    public float width, height;
    /**
     * The child that holds the current gesture, or null; while it is set, hasDraw also reports
     * true.
     */
    public ScreenObject eReceiver;
    public boolean isVisible = true;


    public float getHeight()
    {
        return height;
    }

    public float getWidth()
    {
        return width;
    }

    @Override
    public boolean hasDraw()
    {
        return this.isVisible && ((eReceiver != null) || super.hasDraw());
    }

    public final boolean in(float x, float y)
    {
        // Bounds are inclusive at both ends: with x = 10 and width 20, every touch x from 10
        // through 30 hits.
        return (x >= this.x && x <= this.x + getWidth()) && (y >= this.y && y <= this.y + getHeight());
    }

    public boolean keyPressed(KeyEvent event)
    {
        return false;
    }

    public boolean onTouchEvent(MotionEvent e)
    {
        // a child that took ACTION_DOWN receives the gesture until ACTION_UP or ACTION_CANCEL
        if(eReceiver != null)
        {
            int act = e.getAction();
            // The receiver is cleared only after it has handled ACTION_UP or ACTION_CANCEL, so the next ACTION_DOWN
            // is hit-tested again. If the child throws, the capture stays set.
            if(act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL)
            {
                ScreenObject o = eReceiver;
                boolean handled = o.onTouchEvent(e);
                eReceiver = null;
                return handled;
            }

            return eReceiver.onTouchEvent(e);
        }

        // With no capture, only ACTION_DOWN starts a hit test; moves or ups from a gesture that
        // began outside every child return false.
        if(e.getAction() != MotionEvent.ACTION_DOWN)
        {
            return false;
        }

        AngleObject[] childArray = this.mChilds;
        // Scans from the last child to the first, so the highest-index child wins where bounds
        // overlap; children that aren't ScreenObject, and hidden ones, are skipped.
        for(int i = childArray.length - 1; i >= 0; i--)
        {
            AngleObject ob = childArray[i];
            if(!(ob instanceof ScreenObject))
            {
                continue;
            }

            ScreenObject o = (ScreenObject) ob;
            if(o.isVisible && e.getX() >= o.x && e.getX() <= o.x + o.getWidth() && e.getY() >= o.y && e.getY() <= o.y + o.getHeight())
            {
                eReceiver = o;
                return o.onTouchEvent(e);
            }
        }

        return false;
    }

    public void setVisible(boolean v)
    {
        if(v != isVisible)
        {
            isVisible = v;

            // doDraw is set only on a real change, so calling again with the same value asks for
            // no redraw.
            doDraw = true;
        }
    }
}
