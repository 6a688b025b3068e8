/*
 * Pairs a player name with points; the constructor sets both once and they are only read
 * afterwards.
 */
package com.norsazo.catchtheapple;

public class Score
{
	private String name;
	private int score;

	public Score(String name, int score)
	{
		this.name = name;
		this.score = score;
	}

	public String getName()
	{
		return name;
	}

	public int getScore()
	{
		return score;
	}
}
