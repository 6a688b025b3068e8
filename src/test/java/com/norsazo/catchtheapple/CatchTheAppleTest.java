package com.norsazo.catchtheapple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatchTheAppleTest
{
	static Activity activity;

	static String resolve(Intent intent)
	{
		return RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).activityInfo.name;
	}

	static MenuView startMenu()
	{
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(
				Intent.CATEGORY_LAUNCHER).setPackage("com.norsazo.catchtheapple");
		assertEquals(MainActivity.class.getName(), resolve(launcher));
		activity = Robolectric.buildActivity(MainActivity.class, launcher)
				.setup().get();
		return (MenuView) ((ViewGroup) activity
				.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void tap(MenuView menu, MovingObject button)
	{
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_DOWN, button.getX() + 1, button.getY() + 1, 0));
	}

	static String drawnHighscore(MenuView menu)
	{
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470,
				Bitmap.Config.ARGB_8888));
		menu.draw(canvas);
		return shadowOf(canvas).getDrawnTextEvent(0).text;
	}

	@Test
	public void launcherShowsMenuWithSavedHighscore()
	{
		RuntimeEnvironment.getApplication()
				.getSharedPreferences("highscorecatchtheapple", 0).edit()
				.putInt("highscore", 7).commit();
		assertEquals("High score: 7", drawnHighscore(startMenu()));
	}

	@Test
	public void publicHighscoreWithoutNetworkShowsToast()
	{
		MenuView menu = startMenu();
		shadowOf((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		tap(menu, menu.pHighscore);
		assertEquals("No network connection found.",
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void touchOutsideButtonsDoesNothing()
	{
		MenuView menu = startMenu();
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_DOWN, 310, 10, 0));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}
}
