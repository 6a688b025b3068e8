/*
 * Starts the game screen by making a newly built GameView the activity's whole content.
 */
package com.norsazo.catchtheapple;

import android.app.Activity;
import android.os.Bundle;

public class GameActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(new GameView(this));
	}
}
