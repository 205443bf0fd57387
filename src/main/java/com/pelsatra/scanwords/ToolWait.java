/*
 * Shows a blocking "please wait" overlay drawn with GL: a centred bar built from a left cap, a
 * stretched middle and a right cap, a progress fill over it sized by percent, and a caption. The
 * static methods all act on one shared instance, mInstance, which must be set before show or hide
 * is called (setPercent alone checks for null). Calls run show, then setPercent any number of
 * times, then hide. The file also builds a separate Android Dialog that keeps the last one made in
 * a static field.
 */
package com.pelsatra.scanwords;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.angle.AngleObject;
import com.angle.AngleString;
import com.angle.AngleSurfaceView;

import javax.microedition.khronos.opengles.GL10;

import com.pelsatra.R;

public final class ToolWait extends ScreenObject
{
	/**
	 * Size of the whole bar in pixels; the bar is centred on the surface using these values.
	 */
	public int toolHeight;
	public int toolWidth;
	/**
	 * Sprite descriptors for the fill ("_l") and the empty frame ("_n"); element 2 is read as the
	 * piece's drawn width.
	 */
	public int[] left_l;
	public int[] mid_l;
	public int[] right_l;
	/**
	 * Working copy of the left fill piece whose element 2 is rewritten on each frame to clip the
	 * fill width.
	 */
	public int[] left_l_cut;
	public int[] left_n;
	public int[] mid_n;
	public int[] right_n;
	public int[] right_l_cut;

	public AngleString aInfo;
	public int percent;
	public AngleSurfaceView mGLSurfaceView;

	@Override
	public final void draw(GL10 gl)
	{
		// Fields are copied to locals before the visibility check, so nothing is drawn when
		// hidden.
		int[] loRight = right_n;
		int[] loLeft = left_n;
		int[] loremlRight = right_l;
		int[] loremlLeft = left_l;

		AngleString loaInfo = aInfo;

		int lotoolHeight = toolHeight;
		int lotoolWidth = toolWidth;

		if(!isVisible)
			return;

		G.bindTexture(Game.mButtonsTexture, gl, GL10.GL_NEAREST);
		gl.glColor4f(1, 1, 1, 1);

		int x = AngleSurfaceView.roWidth / 2 - lotoolWidth / 2;
		int y = AngleSurfaceView.roHeight / 2 - lotoolHeight / 2;
		// The frame caps keep their own widths, and the middle gets what is left: toolWidth minus
		// both cap widths.
		G.draw(gl, loLeft, x, y, loLeft[2], lotoolHeight);
		G.draw(gl, loRight, x + lotoolWidth - loRight[2],
				y, loRight[2], lotoolHeight);
		G.draw(gl, mid_n, x + loLeft[2], y, lotoolWidth
				- loLeft[2] - loRight[2], lotoolHeight);

		// progress fill: left cap, middle, right cap
		if(percent > 0)
		{
			// Fill width in pixels. Example: toolWidth 200, percent 50, caps 10 wide gives p =
			// 100, so the left cap is drawn at 10, the middle at min(90, 180) = 90, and there is
			// no right cap because 100 < 190. At percent 100, p = 200 and the right cap is drawn
			// 10 wide.
			float p = ((float) lotoolWidth * percent / 100f);
			left_l_cut[2] = p < loremlLeft[2] ? (int) p
					: (int) loremlLeft[2];
			G.draw(gl, left_l_cut, x, y, left_l_cut[2],
					lotoolHeight);

			if(p > loremlLeft[2])
			{
				float p2 = p - (float) loremlLeft[2];
				float p3 = (lotoolWidth - loremlLeft[2] - loremlRight[2]) > p2 ? p2
						: (lotoolWidth - loremlLeft[2] - loremlRight[2]);
				G.draw(gl, mid_l, x + loremlLeft[2], y, p3, lotoolHeight);
			}
			if(p >= lotoolWidth - loremlRight[2])
			{
				right_l_cut[2] = (int) (p - (float) (lotoolWidth - loremlRight[2]));
				G.draw(gl, right_l_cut, x + lotoolWidth - loremlRight[2], y,
					right_l_cut[2], lotoolHeight);
			}
		}

		// The caption is drawn twice: first light and half transparent, offset 2 px right and 2 px
		// down, then black at the base spot on top of it.
		loaInfo.color(0.95f, 0.95f, 1f, 0.5f);
		loaInfo.mPosition.mX = AngleSurfaceView.roWidth / 2 - loaInfo.getWidth()
				/ 2 + 2;
		loaInfo.mPosition.mY = AngleSurfaceView.roHeight / 2 + 7;
		loaInfo.draw(gl);

		loaInfo.color(0f, 0f, 0f, 1f);
		loaInfo.mPosition.mX = AngleSurfaceView.roWidth / 2 - loaInfo.getWidth()
				/ 2;
		loaInfo.mPosition.mY = AngleSurfaceView.roHeight / 2 + 5;
		loaInfo.draw(gl);

		// Clears the redraw request that setPercent raises, before the base class draws.
		doDraw = false;
		super.draw(gl);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// Reports the touch as handled only while the overlay is visible.
		return isVisible;
	}

	@Override
	public final void added()
	{
		// When attached, resets mTime to 0 on each ToolTip sibling under the same parent.
		for(AngleObject e : ((AngleObject) mParent).mChilds)
			if(e instanceof ToolTip)
				((ToolTip) e).mTime = 0;
	}

	public static ToolWait mInstance;

	public static void hide()
	{
		mInstance.setVisible(false);
	}

	public static void setPercent(int num, String news)
	{
		if(mInstance != null)
		{
			mInstance.aInfo.set(news);
			mInstance.percent = num;
			mInstance.doDraw = true;
		}
	}

	public static void show()
	{
		mInstance.aInfo.set(Game.r.getString(R.string.please_wait));
		mInstance.percent = 0;
		mInstance.setVisible(true);
	}

    public static Dialog dialog;

    /**
     * Any earlier dialog is dismissed first, so only one is kept in the static field. The layout
     * params are copied from the window's current attributes but applied only after show(), with
     * width and height set to wrap content. The progress bar is hidden when isProgress is false.
     */
    public static void showAlertYesNoDialog(Game activity, String title, String message, boolean isProgress, DialogInterface.OnClickListener onClickListener) {
        if(dialog != null) dialog.dismiss();
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wait);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView titleLabel = dialog.findViewById(R.id.title);
        titleLabel.setText(title);

        TextView text = dialog.findViewById(R.id.text);
        text.setText(message);
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        progressBar.setVisibility(isProgress ? View.VISIBLE : View.GONE);
        // The cancel button dismisses first and then passes BUTTON_POSITIVE to the listener, if
        // one is given. The lambda reads the static field at click time.
        dialog.findViewById(R.id.cancel).setOnClickListener(view -> {
            dialog.dismiss();
            if(onClickListener != null)  onClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
