/*
 * Holds a bitmap's top-left position and its per-step velocity. move adds the velocity once per
 * call, and isWithin tests a point against the picture's rectangle.
 */
package com.norsazo.catchtheapple;

import android.graphics.Bitmap;

public class MovingObject
{
	private float x, y, dx, dy;
	private Bitmap picture;

	public MovingObject(float x, float y, float dx, float dy, Bitmap picture)
	{
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.picture = picture;
	}

	/**
	 * All four edges count as inside, so a point exactly on the right or bottom edge is within.
	 */
	public boolean isWithin(float x, float y)
	{
		return x >= this.x && x <= this.x + picture.getWidth() && y >= this.y
				&& y <= this.y + picture.getHeight();
	}

	public void move()
	{
		x += dx;
		y += dy;
	}

	public void setX(float x)
	{
		this.x = x;
	}

	public void setY(float y)
	{
		this.y = y;
	}

	public Bitmap getPicture()
	{
		return picture;
	}

	public float getX()
	{
		return x;
	}

	public float getY()
	{
		return y;
	}
}
