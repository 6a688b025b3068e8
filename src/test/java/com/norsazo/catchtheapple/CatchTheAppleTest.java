/*
 * Robolectric tests drive the activities in-process: a launcher intent opens the menu, touches are
 * dispatched to views, and drawn text is read back from shadow canvases. start resets the static
 * activity and prop, so every helper works on the most recently started activity. Game tests step
 * frames by calling draw directly, and the highscore test serves JSON from a local HTTP server at
 * the configured address.
 */
package com.norsazo.catchtheapple;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URL;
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
	static SharedPreferences prop;

	/**
	 * Maps an intent to the class name of the activity the package manager picks, or returns null
	 * when no intent was given.
	 */
	static String resolve(Intent intent)
	{
		return intent == null ? null : RuntimeEnvironment.getApplication()
				.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	static String started()
	{
		// Takes the next intent the current activity started, so each call sees only starts made
		// since the previous call.
		return resolve(shadowOf(activity).getNextStartedActivity());
	}

	static View start(Class<? extends Activity> type, Intent intent)
	{
		// Runs the activity through its whole setup lifecycle, then opens the same preferences
		// file that GameView writes.
		activity = Robolectric.buildActivity(type, intent).setup().get();
		prop = activity.getSharedPreferences("highscorecatchtheapple",
				Context.MODE_PRIVATE);
		return content();
	}

	static View content()
	{
		// The content frame's first child is the view given to setContentView, or null while none
		// is set.
		return ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	static MenuView startMenu()
	{
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(
				Intent.CATEGORY_LAUNCHER).setPackage("com.norsazo.catchtheapple");
		assertEquals(MainActivity.class.getName(), resolve(launcher));
		return (MenuView) start(MainActivity.class, launcher);
	}

	static void touch(View view, float x, float y)
	{
		// Only ACTION_DOWN is sent; GameView moves the wagon on any action.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static Canvas canvas()
	{
		// The height of 414 is reused below as the point past which an apple counts as missed.
		return new Canvas(Bitmap.createBitmap(320, 414, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void launcherShowsMenuWithSavedHighscore()
	{
		MenuView menu = startMenu();
		// The value is written after the menu is created, so the assertion depends on the menu
		// reading it at draw time.
		prop.edit().putInt("highscore", 7).commit();
		Canvas canvas = canvas();
		menu.draw(canvas);
		assertEquals("High score: 7", shadowOf(canvas).getDrawnTextEvent(0).text);
	}

	@Test
	public void menuButtonsOpenGameAndHighscoreOnlyWithNetwork()
	{
		MenuView menu = startMenu();
		// The top-right corner lies outside both buttons, so it starts nothing.
		touch(menu, 310, 10);
		assertNull(started());
		touch(menu, menu.StartButton.getX() + 1, menu.StartButton.getY() + 1);
		assertEquals(GameActivity.class.getName(), started());
		touch(menu, menu.pHighscore.getX() + 1, menu.pHighscore.getY() + 1);
		assertEquals(HighscoreActivity.class.getName(), started());
		// Clearing the active network makes the highscore button show a toast instead of starting.
		shadowOf((ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		touch(menu, menu.pHighscore.getX() + 1, menu.pHighscore.getY() + 1);
		assertNull(started());
		assertEquals("No network connection found.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appleReachingWagonScoresOne()
	{
		GameView game = (GameView) start(GameActivity.class, null);
		Canvas canvas = canvas();
		game.draw(canvas);
		// The touch centres the wagon near the apple's column, under the falling apple.
		touch(game, game.apple.getX() + 20, 0);
		// At 5 pixels per frame, 100 frames cover 500 pixels, which is more than the 414 high
		// canvas; the loop stops at the first catch.
		for (int i = 0; i < 100 && game.score == 0; i++)
			game.draw(canvas);
		assertEquals(1, game.score);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void missedAppleEndsGameSavingOnlyABetterScore()
	{
		// A saved 0 is beaten by 3 and replaced, while a saved 5 is kept, so the stored value is
		// the larger of the two.
		for (int saved : new int[] { 0, 5 })
		{
			GameView game = (GameView) start(GameActivity.class, null);
			prop.edit().putInt("highscore", saved).commit();
			game.score = 3;
			game.draw(canvas());
			// The first draw placed the apple; at y 414 the next move puts it at 419, below the
			// canvas and past the wagon.
			game.apple.setY(414);
			game.draw(canvas());
			assertTrue(activity.isFinishing());
			assertEquals(Math.max(saved, 3), prop.getInt("highscore", 0));
		}
	}

	static View startHighscore() throws Exception
	{
		View view = start(HighscoreActivity.class, null);
		// Polls up to 100 times, 50 ms apart, running queued main-looper work until the fetch sets
		// content or finishes the activity; on failure it returns null.
		for (int i = 0; i < 100 && view == null && !activity.isFinishing(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			view = content();
		}
		return view;
	}

	@Test
	public void highscoreShowsServedScoresInOrderOrSaysItFailed()
			throws Exception
	{
		// No server is listening yet, so the fetch fails without setting a view.
		assertNull(startHighscore());
		assertEquals("Could not load the highscore.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		URL address = new URL(activity.getString(R.string.highscore_url));
		// The server listens on the port and path of the configured address, so the activity
		// fetches from it without change.
		HttpServer server = HttpServer.create(new InetSocketAddress(
				"127.0.0.1", address.getPort()), 0);
		server.createContext(address.getPath(), exchange ->
		{
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(
					"[{'name':'Bo','score':9},{'name':'Al','score':4}]".getBytes());
			exchange.close();
		});
		server.start();
		Canvas canvas = canvas();
		try
		{
			((ViewGroup) startHighscore()).getChildAt(0).draw(canvas);
		} finally
		{
			server.stop(0);
		}
		String drawn = "";
		// Text events 3 to 8 hold two rows of rank, name and score, in the order they were served.
		for (int i = 3; i < 9; i++)
			drawn += shadowOf(canvas).getDrawnTextEvent(i).text + " ";
		assertEquals("1 Bo 9 2 Al 4 ", drawn);
	}

	@Test
	public void ellipsisShortensOnlyLongNames()
	{
		assertEquals("Bo", HighscoreScrollView.ellipsis("Bo", 20));
		// The 22-letter name is cut to 17 letters plus three dots, 20 characters in all, yet the
		// 23-character name of narrow letters stays whole, so the limit is not a plain character
		// count.
		assertEquals("ABCDEFGHKMNOPQRSU...", HighscoreScrollView.ellipsis(
				"ABCDEFGHKMNOPQRSUVWXYZ", 20));
		assertEquals("lilli tjill little lilt", HighscoreScrollView.ellipsis(
				"lilli tjill little lilt", 20));
	}
}
