/*
 * Each setting is one row holding a name and a REAL value. load returns the given default when no
 * row exists, and save inserts a row or replaces the one with the same name. Booleans are stored
 * as 1 or 0, and int getters truncate the stored float. Per-level stars and scores use a key built
 * from the level id, e.g. "stars3" for level 3.
 */
package com.garmevel.stonestackerlite.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Settings and progress in an SQLite table of named values. A value never saved reads as its default: sound,
 * music and auto camera on, finger frame 0, level 1 and episode 1 open, counter and time 0, no stars or scores.
 */
public class DBManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "stonestacker.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "game_values";

	public DBManager(final Context pContext) {
		super(pContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase pDatabase) {
		// The primary key limits each name to one row, which the replace in save relies on.
		pDatabase.execSQL("CREATE TABLE " + TABLE + " (name TEXT PRIMARY KEY, value REAL NOT NULL)");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase pDatabase, final int pOldVersion, final int pNewVersion) {
	}

	private float load(final String pName, final float pDefault) {
		// The name is bound as a parameter, not concatenated into the SQL.
		final Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM " + TABLE + " WHERE name = ?", new String[] { pName });
		try {
			// With one row per name, the first row is the only one; finally closes the cursor even
			// if the read throws.
			return cursor.moveToFirst() ? cursor.getFloat(0) : pDefault;
		} finally {
			cursor.close();
		}
	}

	private void save(final String pName, final float pValue) {
		final ContentValues values = new ContentValues();
		values.put("name", pName);
		values.put("value", pValue);
		// CONFLICT_REPLACE overwrites an existing row with this name, so the latest save wins.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public boolean loadSoundState() {
		// Any nonzero stored value reads as on.
		return load("sound", 1) != 0;
	}

	public void saveSoundState(final boolean pOn) {
		save("sound", pOn ? 1 : 0);
	}

	public boolean loadMusicState() {
		return load("music", 1) != 0;
	}

	public void saveMusicState(final boolean pOn) {
		save("music", pOn ? 1 : 0);
	}

	public boolean loadAutoCameraState() {
		return load("autocamera", 1) != 0;
	}

	public void saveAutoCameraState(final boolean pOn) {
		save("autocamera", pOn ? 1 : 0);
	}

	public int loadFingerFrame() {
		// Ints go through a float, which holds them exactly up to 16,777,216.
		return (int) load("fingerframe", 0);
	}

	public void saveFingerFrame(final int pFrame) {
		save("fingerframe", pFrame);
	}

	public float loadTotalTime() {
		return load("totaltime", 0);
	}

	public void saveTotalTime(final float pSeconds) {
		save("totaltime", pSeconds);
	}

	public int loadCounter() {
		return (int) load("counter", 0);
	}

	public void saveCounter(final int pCounter) {
		save("counter", pCounter);
	}

	public int loadLastLvl() {
		// The default of 1 leaves only level 1 open on a fresh install.
		return (int) load("lastlevel", 1);
	}

	public void saveLastLvl(final int pLevelId) {
		save("lastlevel", pLevelId);
	}

	public int loadLastEpisode() {
		return (int) load("lastepisode", 1);
	}

	public void saveLastEpisode(final int pEpisode) {
		save("lastepisode", pEpisode);
	}

	public int loadTotalStars(final short pLevelId) {
		// No separator follows the prefix, e.g. level 12 reads "stars12".
		return (int) load("stars" + pLevelId, 0);
	}

	public void saveTotalStars(final short pLevelId, final int pStars) {
		save("stars" + pLevelId, pStars);
	}

	public int loadScoreCurrentLvl(final short pLevelId) {
		return (int) load("score" + pLevelId, 0);
	}

	public void saveScoreCurrentLvl(final short pLevelId, final int pScore) {
		// Overwrites unconditionally; keeping the best score is ScoreManager's check.
		save("score" + pLevelId, pScore);
	}
}
