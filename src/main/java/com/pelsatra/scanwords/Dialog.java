/*
 * Shows a modal message box on the GL surface. step fades the full-screen backdrop in and pins the
 * buttons to the frame's bottom row, using the frame position that the previous draw computed.
 * draw sizes and centres the frame from its texts and buttons, then paints the nine pieces and the
 * texts. A press sets mDie and calls the matching listener, and onTouchEvent keeps touches away
 * from the screens below.
 */
package com.pelsatra.scanwords;

import android.content.DialogInterface;
import android.view.MotionEvent;

import com.angle.AngleString;
import com.angle.AngleSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Message box drawn on the GL surface with the same nine-piece frame as SMSDialog. Button s1 (id 0)
 * runs l1, button s2 (id 1) runs l2, and either press closes the box.
 */
public final class Dialog extends ScreenObject implements IPressButton
{
    /**
     * Texture crops in the {u, v, w, -h} form that G.draw takes, all cut from
     * Game.mButtonsTexture.
     */
    public int[] bg;
    public int[] left_top_c;
    public int[] right_top_c;
    public int[] left_bot_c;
    public int[] right_bot_c;
    public int[] top_line;
    public int[] left_line;
    public int[] right_line;
    public int[] bot_line;
    public int[] bg_line;
    /**
     * Side of the square corner pieces and the thickness of the top and bottom edges.
     */
    public int cw;

    /**
     * Backdrop alpha: added resets it to 0, and step raises it by 0.1 until it reaches 1, taking
     * about ten frames.
     */
    public float tr;

    public AngleSurfaceView mGLSurfaceView;
    public JustScanwords m_parent;
    public SButton s1;
    public SButton s2;
    public AngleString aMessage;
    public AngleString aTitle;
    public DialogInterface.OnClickListener l1;
    public DialogInterface.OnClickListener l2;

    public void added() {
        setVisible(true);
        tr = 0;
    }

    public void onDie() {
        setVisible(false);
    }

    public void step(float delta) {
        if (tr < 1) {
            tr += 0.1f;
            doDraw = true;
        }
        // Two buttons share the bottom row; a lone s1 is centred.
        if (s2.mParent != null) {
            // Example: x 40, width 400 and button width 100 give s1.x = 40 + 100 - 50 = 90,
            // centred on the first quarter; s2 is centred on the third quarter.
            s1.x = x + width / 4 - s1.getWidth() / 2;
            s2.x = x + width * 3 / 4 - s2.getWidth() / 2;
            s2.y = y + height - cw - s2.getHeight();
        } else {
            s1.x = x + width / 2 - s1.getWidth() / 2;
        }
        // The buttons sit cw above the frame's bottom edge, inside the frame.
        s1.y = y + height - cw - s1.getHeight();
        super.step(delta);
    }

    public float getWidth() {
        return AngleSurfaceView.roWidth;
    }

    public float getHeight() {
        return AngleSurfaceView.roHeight;
    }

    public void draw(GL10 gl) {
        int[] rs = right_line;
        int[] ls = left_line;
        int a = cw;
        if (!isVisible)
            return;
        if (aMessage.mFont.mTexture.mHWTextureID < 0)
            aMessage.mFont.mTexture.linkToGL(gl);
        // The title counts twice: with title 30, message 60, button 40 and cw 16, height = 60 + 60
        // + 40 + 32 + 20 = 212.
        height = aTitle.getHeight() * 2 + aMessage.getHeight() + s1.getHeight() + a * 2 + 20;
        // Centred on screen; showDialog parks it at y = -9999 until this first draw.
        x = (int) (AngleSurfaceView.roWidth / 2.0f - width / 2 + 0.5f);
        y = (int) (AngleSurfaceView.roHeight / 2.0f - height / 2 + 0.5f);
        G.bindTexture(Game.mButtonsTexture, gl, GL10.GL_NEAREST);
        // Only the backdrop uses the fade alpha; the colour goes back to opaque before the frame
        // is drawn.
        gl.glColor4f(1.0f, 1.0f, 1.0f, tr);
        G.draw(gl, bg, 0, 0, AngleSurfaceView.roWidth, AngleSurfaceView.roHeight);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        G.draw(gl, left_top_c, x, y, a, a);
        G.draw(gl, right_top_c, x + width - a, y, a, a);
        G.draw(gl, left_bot_c, x, y + height - a, a, a);
        G.draw(gl, right_bot_c, x + width - a, y + height - a, a, a);
        G.draw(gl, top_line, x + a, y, width - a * 2, a);
        G.draw(gl, bot_line, x + a, y + height - a, width - a * 2, a);
        G.draw(gl, left_line, x, y + a - 1, ls[2], height - a * 2 + 2);
        G.draw(gl, right_line, x + width - rs[2], y + a, rs[2], height - a * 2 + 2);
        G.draw(gl, bg_line, x + ls[2], y + a, width - rs[2] - ls[2], height - a * 2 + 1);
        aTitle.mPosition.mX = x + a;
        aTitle.mPosition.mY = y + a + aTitle.getHeight();
        aTitle.draw(gl);
        aMessage.mPosition.mX = x + a * 2;
        aMessage.mPosition.mY = aTitle.mPosition.mY + aTitle.getHeight() + aMessage.mFont.mHeight;
        aMessage.draw(gl);
        doDraw = false;
        super.draw(gl);
    }

    public void itemPressed(int id, ScanWordGrid grid) {
        mDie = true;
        DialogInterface.OnClickListener l = id == 0 ? l1 : l2;
        if (l != null)
            l.onClick(null, id == 0 ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
    }

    /**
     * Modal: every touch is taken here, and only the buttons react to it.
     */
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning true stops Game's touch loop, so screens below get no events while the box is
        // visible.
        return true;
    }
}
