/*
 * Fetches a JSON array of name and score objects from the configured address on a background
 * thread, turns it into Score objects and shows them in a HighscoreScrollView. Any failure,
 * whether network or parsing, shows a toast and closes the activity.
 */
package com.norsazo.catchtheapple;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class HighscoreActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final String address = getString(R.string.highscore_url);
		new Thread(() ->
		{
			try (Scanner in = new Scanner(new URL(address).openStream(), "UTF-8"))
			{
				// The \A delimiter makes next return the whole stream as a single token.
				JSONArray list = new JSONArray(in.useDelimiter("\\A").next());
				ArrayList<Score> scores = new ArrayList<Score>();
				for (int i = 0; i < list.length(); i++)
				{
					JSONObject score = list.getJSONObject(i);
					scores.add(new Score(score.getString("name"), score
							.getInt("score")));
				}
				// The view is built and set on the UI thread, because the fetch runs off it.
				runOnUiThread(() -> setContentView(new HighscoreScrollView(
						this, scores)));
			} catch (Exception e)
			{
				runOnUiThread(() ->
				{
					Toast.makeText(this, "Could not load the highscore.",
							Toast.LENGTH_LONG).show();
					finish();
				});
			}
		}).start();
	}
}
