/*
 * Draws the start menu: apple and wagon bitmaps placed at fractions of the canvas size, a start
 * button, a public-high-score button, and the locally stored best score. A touch-down on the start
 * button launches the game through an action intent. A touch-down on the high-score button opens
 * the high-score screen only when a connected network exists, and otherwise shows a toast.
 */
package com.norsazo.catchtheapple;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class MenuView extends View
{
	Context context;
	private int width, height;
	private Paint scoreText;
	MovingObject StartButton, pHighscore;
	private SharedPreferences prop;
	private int score;
	Bitmap apple, appleHalf, appleSmall, wagon, stbm;

	public MenuView(Context context)
	{
		super(context);
		this.context = context;
		setBackgroundResource(R.drawable.background);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;

		apple = BitmapFactory.decodeResource(getResources(), R.drawable.apple);
		appleHalf = BitmapFactory
				.decodeResource(getResources(), R.drawable.applehalf);
		appleSmall = BitmapFactory
				.decodeResource(getResources(), R.drawable.applesmall);
		wagon = BitmapFactory.decodeResource(getResources(), R.drawable.wagon);
		stbm = BitmapFactory.decodeResource(getResources(),
				R.drawable.menubutton);
		// The first two arguments centre the button on the screen by subtracting half the bitmap
		// size from the screen midpoint.
		StartButton = new MovingObject(width / 2 - stbm.getWidth() / 2, height
				/ 2 - stbm.getHeight() / 2, 0, 0, stbm);
		Bitmap phbm = BitmapFactory.decodeResource(getResources(),
				R.drawable.publichighscore);
		// Centred on a point one sixth of the way across the screen, at mid height.
		pHighscore = new MovingObject(width / 6 - phbm.getWidth() / 2, height
				/ 2 - phbm.getHeight() / 2, 0, 0, phbm);

		// The same file and key are read again in onDraw.
		prop = context.getSharedPreferences("highscorecatchtheapple",
				Context.MODE_PRIVATE);
		score = prop.getInt("highscore", 0);

		scoreText = scorePaint();

		setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only the first finger's press acts; the start button is checked first, so where
				// both areas overlap the game starts.
				if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
				{
					if (StartButton.isWithin(event.getX(), event.getY()))
					{
						Intent i = new Intent(
								"com.norsazo.catchtheapple.CATCHAPPLES");
						context.startActivity(i);
					} else if (pHighscore.isWithin(event.getX(), event.getY()))
					{
						// Check for internet
						if (isNetworkAvailable())
						{
							Intent i = new Intent(
									"com.norsazo.catchtheapple.HIGHSCORE");
							context.startActivity(i);
						} else
						{
							Toast.makeText(
									context,
									"No network connection found.",
									Toast.LENGTH_LONG).show();
						}
					}
				}
				// Returning true consumes every event, so the view keeps receiving the rest of
				// each gesture.
				return true;
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Some factors are floats and some ints, e.g. width*7/8 truncates to a whole pixel while
		// width*6.8f/8 keeps the fraction.
		canvas.drawBitmap(apple, canvas.getWidth() * 6.8f / 8,
				canvas.getHeight() * 4 / 8, null);
		canvas.drawBitmap(appleHalf, canvas.getWidth() * 6.9f / 8,
				canvas.getHeight() * 2 / 8, null);
		canvas.drawBitmap(appleSmall, canvas.getWidth() * 7 / 8,
				canvas.getHeight() * 1 / 8, null);
		canvas.drawBitmap(wagon, canvas.getWidth() * 6.2f / 8,
				canvas.getHeight() * 6.9f / 8, null);
		canvas.drawBitmap(StartButton.getPicture(), StartButton.getX(),
				StartButton.getY(), null);
		canvas.drawBitmap(pHighscore.getPicture(), pHighscore.getX(),
				pHighscore.getY(), null);
		// Re-reading here means a score saved by another screen appears the next time the menu is
		// drawn; it is 0 when nothing is stored yet.
		score = prop.getInt("highscore", 0);
		// The baseline sits one text height down so the line is not clipped at the top edge.
		canvas.drawText("High score: " + score, 0, scoreText.getTextSize(),
				scoreText);
	}

	static Paint scorePaint()
	{
		Paint scoreText = new Paint();
		scoreText.setColor(Color.BLACK);
		// Fixed size in pixels, not scaled with the screen width as the other positions are.
		scoreText.setTextSize(50);
		scoreText.setStyle(Paint.Style.FILL);
		return scoreText;
	}

	private boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// Reports false when there is no active network or when it is not yet connected.
		if (netInfo != null && netInfo.isConnected())
		{
			return true;
		}
		return false;
	}

}
