// Stand-in for the Angle 2D engine's com.angle.AngleVector: a 2D point.
package com.angle;

public class AngleVector
{
	public float mX, mY;

	public AngleVector()
	{
	}

	public float distance(float x, float y)
	{
		float dx = mX - x;
		float dy = mY - y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
