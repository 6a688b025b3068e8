/*
 * Shows a list of scores as a scrollable table sized from the screen width. The outer view builds
 * shared paints and a row height of one tenth of the width, then wraps a single inner view. That
 * inner view draws a black header, alternating cyan and green rows with rank, shortened name and
 * score, and two white column dividers. The inner view reads the outer view's score list and
 * paints, so both must be set before it is created.
 */
package com.norsazo.catchtheapple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

public class HighscoreScrollView extends ScrollView
{
	private Paint textRed, textWhite, line, boxBlue, boxGreen, boxBlack;
	private int width, height;
	/**
	 * Row height in pixels; on a 1080-pixel-wide screen this is 108, which fits the text size of
	 * width/17 (63).
	 */
	private final int DY;
	private ArrayList<Score> scores;

	public HighscoreScrollView(Context context, ArrayList<Score> scores)
	{
		super(context);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		DY = width / 10;
		this.scores = scores;
		setUpPaints();

		addView(new ScoreList(context));
	}

	private void setUpPaints()
	{
		textRed = new Paint();
		textRed.setColor(Color.RED);
		textRed.setTextSize(width / 17);
		textRed.setStyle(Paint.Style.FILL);

		line = new Paint();
		line.setColor(Color.WHITE);
		line.setStrokeWidth(width / 150);
		line.setStyle(Paint.Style.STROKE);

		textWhite = new Paint();
		textWhite.setColor(Color.WHITE);
		textWhite.setTextSize(width / 17);
		textWhite.setStyle(Paint.Style.FILL);

		boxBlue = new Paint();
		boxBlue.setColor(Color.CYAN);
		boxBlue.setStyle(Paint.Style.FILL);

		boxGreen = new Paint();
		boxGreen.setColor(Color.GREEN);
		boxGreen.setStyle(Paint.Style.FILL);

		boxBlack = new Paint();
		boxBlack.setColor(Color.BLACK);
		boxBlack.setStyle(Paint.Style.FILL);
	}

	private class ScoreList extends View
	{
		public ScoreList(Context context)
		{
			super(context);
			// Constructor sets x, y and minimum height
			setX(0);
			setY(0);
			// Reserves one row per score plus three more, e.g. 5 scores at 108 px give 864 px, and
			// this height is what gives the scroll view something to scroll.
			setMinimumHeight(scores.size() * DY + DY * 3);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// Rows start one row below the top, leaving the first band for the header.
			float y = DY;

			// Head
			canvas.drawRect(0, 0, width, DY, boxBlack);
			canvas.drawText("#", width / 100, y - DY / 4, textWhite);
			// Column positions divide before multiplying in int arithmetic, so at width 1080 this
			// is 10*13 = 130, not 140.
			canvas.drawText("Name/Tag", width / 100 * 13, y - DY / 5,
					textWhite);
			canvas.drawText("Score", width / 100 * 81, y - DY / 5, textWhite);

			for (int i = 0; i < scores.size(); i++)
			{
				// Individual scores
				if (i % 2 == 0)
					canvas.drawRect(0, y, width, y + DY, boxBlue);
				else
					canvas.drawRect(0, y, width, y + DY, boxGreen);

				// "#" of scores
				canvas.drawText(i + 1 + "", width / 100, DY / 1.5f + y,
						textRed);

				// Name/Tag of scores
				canvas.drawText(ellipsis(scores.get(i).getName(), 20),
						width / 100 * 13, DY / 1.5f + y, textRed);

				// Score of scores
				canvas.drawText("" + scores.get(i).getScore(), width / 100 * 81,
						DY / 1.5f + y, textRed);

				y += DY;
			}

			// Vertical lines
			canvas.drawLine(width / 100 * 79, 0, width / 100 * 79,
					getMinimumHeight(), line);
			canvas.drawLine(width / 100 * 12, 0, width / 100 * 12,
					getMinimumHeight(), line);
			
			super.onDraw(canvas);
		}
	}

	public static String ellipsis(String str, int length)
	{
		// Allows one extra character per two narrow glyphs, rounded up: a 25-character name with 4
		// narrow glyphs gets limit 22 and is cut to 19 characters plus three dots.
		length += (int) Math.ceil(str.replaceAll("[^iIltj,.]", "").length()/2.0);
		if (str.length() > length)
			return str.substring(0, length - 3) + "...";
		else
			return str;
	}
}
