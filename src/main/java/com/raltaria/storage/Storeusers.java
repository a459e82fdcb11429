/*
 * Keeps sets of six image paths per row (normal, smile, blink, talk, sad, angry) in an SQLite
 * table, and seeds row 1 with default paths when the table is created. Reads join the paths with
 * "$$$$$" into a single string. The static indexofimg selects the row that updatepics writes to:
 * insertionnor resets it to 1, and checkupdatedindex sets it to the last row's id. Deleting by
 * position through dellselected, then calling sortids with the deleted id, shifts the later ids
 * down so they stay contiguous.
 */
package com.raltaria.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Storeusers extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 2;
	private static final String TABLE_NAME = "imagesource";
	
	 /**
	  * Static, so every instance shares it. A value of 1 makes updatepics look up the last row's
	  * id before writing.
	  */
	 public static int indexofimg=1;

	private static final String DATABASE_NAME = "slots";

	/**
	 * The cursor column order that selection reads is ID at 0, then normal through angry at 1 to
	 * 6.
	 */
	private static final String TABLE_CREATE = "CREATE TABLE "
			+ TABLE_NAME + " "
			+ "(ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
			+ "normal  TEXT, " + "smile  TEXT, " + "blink  TEXT, "
			+ "talk  TEXT, " + "sad  TEXT, " + "angry  TEXT);";

	public Storeusers(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public String allnormalimg() {
		String paths = "";
		SQLiteDatabase database = Storeusers.this.getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT normal FROM  "
				+ TABLE_NAME + " ", null);
		if (cursor.moveToFirst()) {
			do {
				// Every path, the last included, is followed by the separator. A null normal
				// (possible after insertionall with null) is appended as the text "null".
				paths = paths + cursor.getString(0) + "$$$$$";

			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();

		return paths;

	}

	public int checkupdatedindex() {

		SQLiteDatabase database = Storeusers.this.getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM  "
				+ TABLE_NAME + " ", null);
		boolean hasRows = cursor.moveToFirst();

		// the first row is skipped; indexofimg ends up as the id of the last row
		while (hasRows && cursor.moveToNext()) {
			System.out.println("check all the db");
			indexofimg = cursor.getInt(0);

		}
		cursor.close();

		return indexofimg;

	}

	/**
	 * Drops the table and calls onCreate, so afterwards only the seeded row with id 1 remains.
	 */
	public void deleteifalreadyexist() {
		SQLiteDatabase database = Storeusers.this.getWritableDatabase();
		database.execSQL("DROP TABLE IF EXISTS  " + TABLE_NAME + "");

		onCreate(database);

	}

	/**
	 * Index is a 1-based row position, not an id. If Index is past the last row, the last row's id
	 * is deleted. On an empty table the delete targets id 2. The returned string is always empty.
	 */
	public String dellselected(int Index) {
		System.out.println("hello +++++++++++++++++++++++++++++++++++++++");
		String string = "";
		int id = 2;
		int breakvalue = 1;
		int lastid = 0;
		SQLiteDatabase database = Storeusers.this.getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT id FROM  "
				+ TABLE_NAME + " ", null);

		if (cursor.moveToFirst()) {
			do {
				lastid = cursor.getInt(0);
				if (breakvalue == Index) {
					id = lastid;

					break;
				}
				breakvalue++;
			} while (cursor.moveToNext());

			// After a break lastid still holds the matched id, so this assignment changes nothing
			// in that case.
			id = lastid;
		}

		database.delete(TABLE_NAME, "id=" + id, null);
		database.close();

		return string;

	}

	public void insertionall(String normal, String smile, String blink,
			String talk, String sad, String angry) {
		SQLiteDatabase database = Storeusers.this.getWritableDatabase();
		database.execSQL("insert into " + TABLE_NAME
				+ " (normal,smile,blink,talk,sad,angry) values(  ?,?,?,?,?,? )",
				new Object[] { normal, smile, blink, talk, sad, angry });

		database.close();

	}

	/**
	 * Only normal is set, so the other five columns stay null until updatepics fills them in on
	 * the row it targets.
	 */
	public void insertionnor(String normal) {
		SQLiteDatabase database = Storeusers.this.getWritableDatabase();
		indexofimg = 1;
		database.execSQL("insert into " + TABLE_NAME
				+ " (normal) values( ?)", new Object[] { normal });
		database.close();

	}

	/**
	 * count(*) yields exactly one row, so the result is that count as text, for example "3".
	 */
	public String numberofrows() {
		String count = "";
		SQLiteDatabase database = Storeusers.this.getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT count(*) FROM  "
				+ TABLE_NAME + " ", null);
		if (cursor.moveToFirst()) {
			do {
				count = count + cursor.getString(0);

			} while (cursor.moveToNext());
		}
		cursor.close();
		database.close();

		return count;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TABLE_CREATE);
		db.execSQL("insert into " + TABLE_NAME
				+ " (id,normal,smile,blink,talk,sad,angry) values( 1,  'images/dan.png'"
				+ "," + "'images/dansmile.png'," + "'images/danblink.png',"
				+ "'images/dantalk.png'," + "'images/dansad.png',"
				+ "'images/danangry.png' )");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// An upgrade discards every stored row and leaves only the default seed row.
		db.execSQL("DROP TABLE IF EXISTS  " + TABLE_NAME + "");
		onCreate(db);

	}

	public String selection(int pos) {

		String picurl = "";
		String normal, smile, blink, talk, sad, angry;
		// LIMIT 3, 4 skips three rows, so this branch reads the fourth row, the same row the
		// general branch would reach.
		if (pos == 4) {
			SQLiteDatabase database = Storeusers.this.getWritableDatabase();
			Cursor cursor = database.rawQuery("SELECT * FROM  "
					+ TABLE_NAME + " LIMIT 3, 4 ", null);
			// With three rows or fewer there is no fourth, and the result is the empty string.
			if (cursor.moveToFirst()) {
				normal = cursor.getString(1);
				smile = cursor.getString(2);
				blink = cursor.getString(3);
				talk = cursor.getString(4);
				sad = cursor.getString(5);
				angry = cursor.getString(6);
				picurl = normal + "$$$$$" + smile + "$$$$$" + blink
						+ "$$$$$" + talk + "$$$$$" + sad + "$$$$$" + angry;
			}

			cursor.close();
			database.close();

		} else {
			SQLiteDatabase database = Storeusers.this.getWritableDatabase();
			Cursor cursor = database.rawQuery("SELECT * FROM  "
					+ TABLE_NAME + "", null);
			int i = 1;
			// Rows are walked in cursor order until the pos-th one. A pos of zero or less, or
			// beyond the row count, leaves picurl empty.
			if (cursor.moveToFirst()) {
				do {
					if (pos == i) {

						normal = cursor.getString(1);
						smile = cursor.getString(2);
						blink = cursor.getString(3);
						talk = cursor.getString(4);
						sad = cursor.getString(5);
						angry = cursor.getString(6);
						picurl = normal + "$$$$$" + smile + "$$$$$" + blink
								+ "$$$$$" + talk + "$$$$$" + sad + "$$$$$"
								+ angry;
						break;
					}
					i++;
					picurl = "";
				} while (cursor.moveToNext());
			}

			cursor.close();
			database.close();

		}
		return picurl;
	}

	/**
	 * Example: ids 1 to 4, row 2 deleted, so count is 3. The loop runs i = 3 and 4, renaming 3 to
	 * 2 and 4 to 3.
	 */
	public void sortids(int curindex) {
		int i = 0;
		int j = 0;
		String count = "";
		SQLiteDatabase database = Storeusers.this.getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT count(*) FROM  "
				+ TABLE_NAME + " ", null);
		if (cursor.moveToFirst()) {
			do {
				count = count + cursor.getString(0);

			} while (cursor.moveToNext());
		}
		System.out.println("hellohello" + curindex);
		// Ascending order matters: each id i moves to i-1 only after i-1 has been freed, because
		// ID is the primary key. count is the number of rows left after the deletion, so the last id is
		// one more.
		for (i = curindex + 1; i <= Integer.parseInt(count) + 1; i++) {
			j = i - 1;
			System.out.println("hellohello--i" + i + "-----j" + j);
			ContentValues args = new ContentValues();
			args.put("id", j);
			database.update(TABLE_NAME, args, "id=" + i, null);
		}

		database.close();

	}

	public void updatepics(String column, String path) {

		SQLiteDatabase database = Storeusers.this.getWritableDatabase();
		// Example: rows with ids 1, 2 and 3 make indexofimg 3. With only one row it stays 1, so
		// row 1 is updated.
		if (indexofimg == 1) {
			indexofimg = checkupdatedindex();
		}

		ContentValues args = new ContentValues();
		// column names the picture column to update, e.g. "smile".
		args.put(column, path);
		database.update(TABLE_NAME, args, "id=" + indexofimg, null);

		database.close();
	}

}
