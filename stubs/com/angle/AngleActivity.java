// Stand-in for the Angle 2D engine's com.angle.AngleActivity: an Activity that holds the surface view and passes pause/resume to it.
package com.angle;

import android.app.Activity;

public class AngleActivity extends Activity
{
	public AngleSurfaceView mGLSurfaceView;

	@Override
	protected void onPause()
	{
		super.onPause();
		if (mGLSurfaceView != null)
			mGLSurfaceView.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mGLSurfaceView != null)
			mGLSurfaceView.onResume();
	}
}
