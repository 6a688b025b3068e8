/*
 * Runs the game as a view that redraws itself: each draw moves the apple, checks for a catch,
 * paints the frame and asks for the next draw. Touches set the wagon's horizontal position, and
 * the apple falls five pixels per frame. A caught apple adds one to score and is replaced at a
 * random column. A missed apple saves the score to shared preferences when it beats the stored
 * best, then finishes the activity.
 */
package com.norsazo.catchtheapple;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class GameView extends View
{
	Activity activity;
	private Paint scoreText;
	MovingObject apple, wagon;
	private SharedPreferences prop;
	int score;
	private Random random = new Random();
	Bitmap applePicture;

	public GameView(Activity activity)
	{
		super(activity);
		this.activity = activity;
		setBackgroundResource(R.drawable.background);

		applePicture = BitmapFactory.decodeResource(getResources(),
				R.drawable.apple);
		wagon = new MovingObject(0, 0, 0, 0, BitmapFactory.decodeResource(
				getResources(), R.drawable.wagon));

		prop = activity.getSharedPreferences("highscorecatchtheapple",
				Context.MODE_PRIVATE);

		scoreText = MenuView.scorePaint();

		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Down and move both centre the wagon on the finger.
				wagon.setX(event.getX() - wagon.getPicture().getWidth() / 2);
				return true;
			}
		});
	}

	private void newApple(Canvas canvas)
	{
		// The start column runs from 0 up to canvas width minus picture width, exclusive, so a new
		// apple is fully on screen; a 320 wide canvas and a 40 wide picture give 0 to 279.
		apple = new MovingObject(random.nextInt(canvas.getWidth()
				- applePicture.getWidth()), 0, 0, 5, applePicture);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The apple is null only on the first frame, because the canvas size is known only once
		// drawing starts; here the wagon is centred and the first apple placed.
		if (apple == null)
		{
			wagon.setX(canvas.getWidth() / 2 - wagon.getPicture().getWidth() / 2);
			newApple(canvas);
		}
		// The wagon is pinned to the bottom on every frame, so it follows any change in canvas
		// height.
		wagon.setY(canvas.getHeight() - wagon.getPicture().getHeight());
		apple.move();
		// Caught when the bottom centre of the apple is inside the wagon.
		if (wagon.isWithin(apple.getX() + applePicture.getWidth() / 2,
				apple.getY() + applePicture.getHeight()))
		{
			score++;
			newApple(canvas);
		} else if (apple.getY() > canvas.getHeight())
		{
			if (score > prop.getInt("highscore", 0))
			{
				prop.edit().putInt("highscore", score).commit();
			}
			activity.finish();
			// Returning skips painting and invalidate, which ends the redraw loop after finish.
			return;
		}
		canvas.drawBitmap(apple.getPicture(), apple.getX(), apple.getY(), null);
		canvas.drawBitmap(wagon.getPicture(), wagon.getX(), wagon.getY(), null);
		canvas.drawText("Score: " + score, 0, scoreText.getTextSize(),
				scoreText);
		// Asking for another draw from inside onDraw keeps the game loop running continuously.
		invalidate();
	}
}
