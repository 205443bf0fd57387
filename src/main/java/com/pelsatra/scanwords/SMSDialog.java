/*
 * Shows a modal overlay that dims the screen and draws a nine-patch frame holding a title and two
 * wrapped messages. added() claims the parent's modal slot and sizes the frame from the surface
 * width. step() fades the backdrop in and places the button, and draw() centres the frame and
 * sizes its height from the text. A tap anywhere, or the button with id 0, marks the dialog to die
 * and opens the input dialog; onDie() then frees the modal slot.
 */
package com.pelsatra.scanwords;

import android.content.Context;
import android.view.MotionEvent;

import com.angle.AngleActivity;
import com.angle.AngleString;
import com.angle.AngleSurfaceView;

import javax.microedition.khronos.opengles.GL10;

 public final class SMSDialog extends ScreenObject implements IPressButton 
 {
  /**
   * Each region array holds four ints that are passed to G.draw together with a screen rectangle;
   * the last value is negative in every one.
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
   * Corner size in pixels: it sets the corner tiles, the top and bottom edge thickness and the
   * text inset, and the text wraps at width minus four times this value.
   */
  public int cw;
 
  /**
   * Backdrop alpha, reset to 0 by added() and raised by 0.1 per step until it reaches 1, so the
   * fade takes about ten steps.
   */
  public float tr;
 
  public AngleSurfaceView mGLSurfaceView;
  public SButton s1;
  public SButton s2;
 
  public AngleString aMiniMessage;
  public AngleString aMessage;
  public AngleString aTitle;

    /**
     * The same nine-patch frame as the in-game Dialog, with one button: s2 is kept off the dialog,
     * so step centres s1 alone.
     */
    public SMSDialog(Context context) {
        mGLSurfaceView = ((AngleActivity) context).mGLSurfaceView;
        bg = new int[]{614, 363, 5, -5};
        left_top_c = new int[]{614, 328, 18, -18};
        right_top_c = new int[]{633, 328, 18, -18};
        left_bot_c = new int[]{614, 348, 18, -18};
        right_bot_c = new int[]{633, 348, 18, -18};
        top_line = new int[]{631, 328, 1, -18};
        bot_line = new int[]{631, 348, 1, -18};
        bg_line = new int[]{612, 509, 1, -199};
        left_line = new int[]{614, 328, 4, -1};
        right_line = new int[]{645, 328, 6, -1};
        cw = 18;
        aTitle = new AngleString(Game.dialogFont30, "", 0, 0);
        aMessage = new AngleString(Game.dialogFont30, "", 0, 0);
        aMessage.setScale(0.66f);
        aMiniMessage = new AngleString(Game.dialogFont30, "", 0, 0);
        aMiniMessage.setScale(0.5f);
        s1 = new SButton(mGLSurfaceView, context, "", 0, 0, this);
        s2 = new SButton(mGLSurfaceView, context, "", 1, 1, this);
        addObject(s1);
    }

    public void added() {
        getParent().modal = this;
        setVisible(true);
        int a = cw;
        // A width of 0 means not yet sized: use 80% of the surface width, except on a 320-wide
        // surface, where 310 replaces the 256 that 80% would give.
        if (width == 0) {
            width = AngleSurfaceView.roWidth * 0.8f;
            if (AngleSurfaceView.roWidth == 320)
                width = 310;
        }

        // For example, a 1280-wide surface gives 1024, which is clamped to 500.
        if (width > 500)
            width = 500;

        // With width 500 and cw 18, the text wraps at 500 - 72 = 428 pixels.
        aMessage.mDisplayWidth = (int) (width - (4 * a));
        aMessage.set(Game.r.getString(R.string.instruction));
        aMiniMessage.mDisplayWidth = (int) (width - (4 * a));
        aMiniMessage.set(Game.r.getString(R.string.instruction2));

        aTitle.set("SMS");
        // Restarts the fade each time the dialog is added.
        tr = 0;
    }

    public void step(float delta) {
        ScreenObject o = null;
        if (s2.mParent != null)
            o = s2;
        else
            o = s1;

        if (tr < 1) {
            tr += 0.1f;
            doDraw = true;
        }

        // Two-button layout: s1 ends a quarter-width left of centre and s2 starts a quarter-width
        // right of it, each pulled back inside the frame if it would overflow.
        if (o == s2) {
            s1.x = x + width / 2 - width / 4 - s1.width;
            s1.y = y + height - 40;
            s2.x = x + width / 2 + width / 4;
            s2.y = y + height - 40;
            if (s1.x < x)
                s1.x = x + 8;
            if (s2.x + s2.width > x + width)
                s2.x = x + width - s2.width - 4;

        } else {
            // Centred: with width 500 and a 100-wide button, s1.x = x + 200.
            s1.x = x + width / 2 - s1.width / 2f;
            s1.y = y + height - 40;
        }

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
        AngleString aMiniMess = aMiniMessage;
        AngleString aMess = aMessage;
        AngleString aTit = aTitle;
        int a = cw;

        if (isVisible) {
            // Nothing is drawn until added() has given the frame a width.
            if (width == 0)
                return;
            // The frame is recentred on every draw; the +0.5 before the int cast rounds to the
            // nearest pixel.
            x = (int) (AngleSurfaceView.roWidth / 2.0f - width / 2 +0.5f);
            y = (int) (AngleSurfaceView.roHeight / 2.0f - height / 2+0.5f);
            // A negative hardware texture ID means the font texture is not yet linked to GL, so it
            // is linked before text is measured or drawn.
            if (aMess.mFont.mTexture.mHWTextureID < 0)
                aMess.mFont.mTexture.linkToGL(gl);
            // Height = message + mini message + twice the title height + 10 + half the button
            // height, so the frame grows with the wrapped text.
            height = (aMess.getHeight() + aMiniMess.getHeight() + aTit.getHeight() * 2 + 10) + s1.height / 2;
            G.bindTexture(Game.mButtonsTexture, gl, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

            // Backdrop: the bg region is stretched over the whole surface with linear filtering,
            // using the fade alpha tr.
            gl.glColor4f(1.0f, 1.0f, 1.0f, tr);
            G.draw(gl, bg, 0, 0, AngleSurfaceView.roWidth,
                    AngleSurfaceView.roHeight);

            // Filtering returns to nearest for the frame pieces, which are drawn at full opacity.
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);

            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
            G.draw(gl, left_top_c, x, y, a, a);
            G.draw(gl, right_top_c, x + width - a, y, a, a);
            G.draw(gl, left_bot_c, x, y + height - a, a, a);
            G.draw(gl, right_bot_c, x + width - a, y + height - a, a, a);
            G.draw(gl, top_line, x + a, y, width - a * 2, a);
            G.draw(gl, bot_line, x + a, y + height - a, width - a * 2, a);
            // The side edges take their thickness from the regions' own widths (4 on the left, 6
            // on the right), and the fill is inset between them.
            G.draw(gl, left_line, x, y + a - 1, ls[2], height - a * 2 + 2);
            G.draw(gl, right_line, x + width - rs[2], y + a, rs[2], height - a * 2 + 2);
            G.draw(gl, bg_line, x + 4, y + a, width - rs[2] - ls[2], height - a * 2 + 1);
            aTit.mPosition.mX = x + a;
            aTit.mPosition.mY = y + aTit.getHeight() + 10;

            // Drop shadow: the title is drawn dark at 0.6 alpha, then again in white 2 pixels up
            // and to the left.
            aTit.color(0, 0, 0, 0.6f);
            aTit.draw(gl);
            aTit.mPosition.mX -= 2;
            aTit.mPosition.mY -= 2;
            aTit.color(1, 1, 1, 1);
            aTit.draw(gl);

            aMess.mPosition.mX = x + a;
            // The message sits below the title, with the gap scaled by rScale.
            aMess.mPosition.mY = y + aTit.getHeight() + aMess.mFont.mHeight +20 * AngleSurfaceView.rScale;
            aMess.color(1, 1, 1, 1f);
            aMess.draw(gl);

            aMiniMess.mPosition.mX = x + a;
            // The mini message follows the message's measured height plus a scaled 10-pixel gap.
            aMiniMess.mPosition.mY = aMess.mPosition.mY + aMess.getHeight()+10 * AngleSurfaceView.rScale;
            aMiniMess.draw(gl);

            doDraw = false;
            super.draw(gl);
        }
    }

    public void itemPressed(int id, ScanWordGrid grid) {
        if (getParent() != null) {
            // The dialog is flagged to die only while it still has a parent.
            mDie = true;
        }
        switch (id) {

            case 0:
                Game.Instance.showInputDialog(Game.r.getString(R.string.continue_message),
                        Game.r.getString(R.string.spend_message));
                break;

        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!isVisible)
            return false;
        // Any touch while the dialog is visible dismisses it, opens the input dialog and consumes
        // the event.
        mDie = true;
        Game.Instance.showInputDialog(Game.r.getString(R.string.continue_message),
                Game.r.getString(R.string.spend_message));
        super.onTouchEvent(event);
        return true;
    }

    public void onDie() {
        setVisible(false);
        // Frees the modal slot taken in added().
        getParent().modal = null;
    }

}
