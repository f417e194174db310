/*
 * Stores the accounts in a SQLite table keyed by username. query reads the rows newest first into
 * AccountRecord objects, and getRecent caps them at RECENT_COUNT. exists lets a caller choose
 * between update and insert, because SQLiteDatabase.insert returns -1 instead of throwing when the
 * primary key of a stored username refuses the row.
 */
package com.peldevik.overseas.sdk.login.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The accounts used on this device, one row per username.
 */
public class AccountDatabase extends SQLiteOpenHelper {
	private static final String DB_NAME = "cmge_accounts.db";
	private static final String TABLE = "accounts";
	/** getRecent returns at most this many accounts. */
	public static final int RECENT_COUNT = 5;

	public AccountDatabase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// time orders the lists, and username is the key that exists and update match on.
		db.execSQL("CREATE TABLE " + TABLE + " (username TEXT PRIMARY KEY, password TEXT, user_id INTEGER,"
				+ " token TEXT, channel TEXT, auto_login INTEGER, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The most recently used accounts, newest first.
	 */
	public ArrayList getRecent() {
		// SQLiteDatabase.query takes the limit as text, so 5 becomes "5".
		return query("" + RECENT_COUNT);
	}

	public ArrayList getAll() {
		// A null limit adds no LIMIT clause.
		return query(null);
	}

	private ArrayList query(String limit) {
		ArrayList list = new ArrayList();
		// "time DESC" puts the latest use first; the order of rows with equal times is not fixed.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "time DESC", limit);
		while (c.moveToNext()) {
			AccountRecord r = new AccountRecord();
			r.username = c.getString(c.getColumnIndex("username"));
			r.password = c.getString(c.getColumnIndex("password"));
			r.userId = c.getInt(c.getColumnIndex("user_id"));
			r.token = c.getString(c.getColumnIndex("token"));
			r.channel = c.getString(c.getColumnIndex("channel"));
			r.autoLogin = c.getInt(c.getColumnIndex("auto_login"));
			r.time = c.getLong(c.getColumnIndex("time"));
			list.add(r);
		}
		c.close();
		return list;
	}

	public boolean exists(AccountRecord record) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "username" }, "username = ?",
				new String[] { record.username }, null, null, null);
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}

	public void insert(AccountRecord record) {
		getWritableDatabase().insert(TABLE, null, values(record));
	}

	public void update(AccountRecord record) {
		// An update matching no username changes 0 rows and inserts nothing.
		getWritableDatabase().update(TABLE, values(record), "username = ?", new String[] { record.username });
	}

	private ContentValues values(AccountRecord record) {
		ContentValues v = new ContentValues();
		v.put("username", record.username);
		v.put("password", record.password);
		v.put("user_id", record.userId);
		v.put("token", record.token);
		v.put("channel", record.channel);
		v.put("auto_login", record.autoLogin);
		v.put("time", record.time);
		return v;
	}
}
