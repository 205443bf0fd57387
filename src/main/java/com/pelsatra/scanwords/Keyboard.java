/*
 * Builds and lays out the on-screen keyboard as a grey panel along the bottom of the surface.
 * `relayoutKeys` turns the rows of `keys` (wider than tall) or `keysVert` into `KButton` children.
 * `calcSize` fixes the key width and panel height, and `draw` places each key by row and column
 * every frame. Key presses come back through `itemPressed` and are passed on to the scan field's
 * `keyPress`.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;

import com.angle.AngleObject;
import com.angle.AngleString;
import com.angle.AngleSurfaceView;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;

public final class Keyboard extends ScreenObject implements IPressButton {
    public float keyWidth;
    public AngleSurfaceView mGLSurfaceView;
    /**
     * Holds the current `KButton`s in table order; `draw` depends on keys of one row being
     * contiguous.
     */
    public ArrayList mKeys;
    public Context mContext;
    public int[] bg;
    /**
     * Each row is {column, row, id, width percent, button style}. An id above 20 is also the
     * character shown on the key.
     */
    public int[][] keys;
    public int[][] keysVert;

    /**
     * Only the key id is forwarded, and the second argument is ignored.
     */
    @Override
    public void itemPressed(int id, ScanWordGrid kButton) {
        Game.mScanUI.mField.mScan.keyPress(null, null, id);
    }

    /**
     * The superclass sees the event first, and the keyboard then reports every touch as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent mev) {
        super.onTouchEvent(mev);
        return true;
    }

    /**
     * In portrait with roWidth 1080, keyWidth is 108 and the panel is 4 * 108 = 432 tall, placed
     * at roHeight - 432. In landscape the width is split 13 ways and the panel is three keys tall.
     */
    public void calcSize() {
        if (AngleSurfaceView.portrait) {
            keyWidth = AngleSurfaceView.roWidth / 10.0f;
        } else {
            keyWidth = AngleSurfaceView.roWidth / 13.0f;
        }
        width = AngleSurfaceView.roWidth;
        if (AngleSurfaceView.portrait) {
            height = keyWidth * 4;
        } else {
            height = keyWidth * 3;
        }
        x = 0;
        y = AngleSurfaceView.roHeight - height;
    }

    @Override
    public void surfaceChanged() {
        // Keys are rebuilt before the size is recomputed. The next `draw` then positions the new
        // keys against the new `keyWidth`.
        relayoutKeys();
        calcSize();
        super.surfaceChanged();
    }

    @Override
    public void added() {
        calcSize();
        doDraw = true;
    }

    /**
     * Besides painting the background, this loop assigns each key its position and `mBaseScale`,
     * so keys pick up layout changes on the next frame.
     */
    @Override
    public void draw(GL10 gl) {
        if (!isVisible) {
            return;
        }
        G.bindTexture(Game.mButtonsTexture, gl, GL10.GL_NEAREST);
        float maxXS = x;
        int savedMY = 0;
        gl.glColor4f(0.2f, 0.2f, 0.2f, 1.0f);
        G.draw(gl, bg, x, y, width, height);
        ArrayList mKeysClone = mKeys;
        Iterator iterator = mKeysClone.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            KButton key = (KButton) iterator.next();
            // A change of row restarts the running x at the panel's left edge.
            if (savedMY != key.my) {
                maxXS = x;
            }
            float nextX = maxXS;
            // Each key advances the cursor by its percentage of `keyWidth`: a 150% key with
            // keyWidth 108 takes 162.
            maxXS += ((float) key.msize / 100.0f) * keyWidth;
            float nextY = (key.my * keyWidth) + y + 2.0f;
            savedMY = key.my;
            // Scales the button texture so that a 100% key is exactly `keyWidth` wide.
            key.mBaseScale = keyWidth / key.width;
            // The loop stops at the first key with a nonzero column that already sits at its
            // computed spot. Keys after it keep their current positions.
            if (key.mx == 0 || key.x != nextX || key.y != nextY) {
                key.x = nextX;
                key.y = nextY;
                // in landscape the second row is shifted by a third of a key
                if (!AngleSurfaceView.portrait && key.my == 1) {
                    key.x += (key.width / 3.0f);
                }
            } else {
                break;
            }
        }
        doDraw = false;
        super.draw(gl);
    }

    /**
     * Every old key is removed from the scene before the list is cleared, so no stale key keeps
     * drawing or taking touches.
     */
    public void relayoutKeys() {
        Iterator iterator = mKeys.iterator();
        while (iterator.hasNext()) {
            KButton ko = (KButton) iterator.next();
            AngleObject.removeObject(ko);
        }
        mKeys.clear();
        // The table is chosen by comparing the surface's width and height, not by the `portrait`
        // flag that `calcSize` uses.
        for (int[] k1 : (AngleSurfaceView.roWidth > AngleSurfaceView.roHeight ? keys : keysVert)) {
            int[] textureIcon = null;
            // Ids 0, 1, 3, 4 and 5 get an icon; ids 3 and 4 use another icon when
            // `G.ON_KEYBOARD_ZOOM` is set. Other ids get no icon.
            switch (k1[2]) {
                case 0:
                    textureIcon = new int[]{80, 492, 40, -40};
                    break;
                case 1:
                    textureIcon = new int[]{120, 492, 40, -40};
                    break;
                case 3:
                    if (G.ON_KEYBOARD_ZOOM) {
                        textureIcon = new int[]{205, 492, 40, -40};
                    } else {
                        textureIcon = new int[]{40, 492, 40, -40};
                    }
                    break;
                case 4:
                    if (G.ON_KEYBOARD_ZOOM) {
                        textureIcon = new int[]{165, 492, 40, -40};
                    } else {
                        textureIcon = new int[]{0, 492, 40, -40};
                    }
                    break;
                case 5:
                    textureIcon = new int[]{245, 492, 40, -40};
                    break;
            }
            char[] ch = null;
            if (k1[2] > 20) {
                ch = new char[]{(char) k1[2]};
            }
            int bt = k1[4];
            int imgId = k1[2];
            int xp = k1[0];
            int yp = k1[1];
            int mxw = k1[3];
            KButton key = new KButton();
            key.mBaseScale = 1.0f;
            // Each key starts at 0.8 scale with a step of 0.2, so it grows to full size on its
            // first animation step.
            key.scale = 0.8f;
            key.scaleStep = 0.2f;
            key.isEnabled = true;
            key.mx = 0;
            key.my = 0;
            key.msize = 1;
            key.hookEvent = false;
            key.pressListener = this;
            key.id = imgId;
            key.icon = textureIcon;
            // Only styles 0 and 1 set `btn`, and the width lookup below needs it, so the table's
            // fifth column must be 0 or 1.
            switch (bt) {
                case 0:
                    key.btn = new int[]{163, 250, 81, -81};
                    break;
                case 1:
                    key.btn = new int[]{244, 250, 81, -81};
                    break;
            }
            key.mx = xp;
            key.my = yp;
            key.msize = mxw;
            // Absolute values are used because the texture rectangles store a negative height.
            key.width = Math.abs(key.btn[2]);
            key.height = Math.abs(key.btn[3]);
            // Key 5 shows the stored hint count instead of a character.
            if (key.id == 5) {
                int hints = Game.pref.getInt("crbk", 5);
                ch = hints == 0 ? "--".toCharArray() : ("" + hints).toCharArray();
            }

            if (ch != null) {
                key.aText = new AngleString(Game.headerFont30, new String(ch), 0, 0);
                key.aText.color(1, 1, 1, 1.0f);
                key.aText.mScale = AngleSurfaceView.rScale * .5f;
            }
            // Key 0 stays enabled only when `G.USE_VOICE` is set and some installed activity
            // handles the speech recognition intent.
            if (k1[2] == 0) {
                if (G.USE_VOICE) {
                    if (Game.Instance.getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() <= 0) {
                        key.isEnabled = false;
                    }
                } else {
                    key.isEnabled = false;
                }
            }
            mKeys.add(key);
            addObject(key);
        }
    }
}
