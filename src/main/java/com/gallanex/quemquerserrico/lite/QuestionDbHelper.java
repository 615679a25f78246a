/*
 * Creates and upgrades the local SQLite question database at version 25, filling it from a raw
 * resource of SQL statements. onCreate builds the questions table and runs each line of the
 * resource as a separate statement. onUpgrade first hands unlocked achievements to the store for
 * installs older than version 15. It then records which questions were already shown, drops and
 * rebuilds the tables, and marks those questions as shown again. close also closes the store's db
 * and cursor before the helper closes itself.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

final class QuestionDbHelper extends SQLiteOpenHelper {
	final QuestionStore store;
	Context context;

	public QuestionDbHelper(QuestionStore store, Context context) {
		// Raising this version number makes the framework call onUpgrade on existing installs,
		// which rebuilds the question data.
		super(context, "appdb", null, 25);
		this.store = store;
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		this.populate(db);
	}

	private void populate(SQLiteDatabase db) {
		String sql = "CREATE TABLE questions (id INTEGER PRIMARY KEY, " +
				"category NUMERIC, " +
				"difficulty NUMERIC, " +
				"question TEXT, " +
				"answer_a TEXT, " +
				"answer_b TEXT, " +
				"answer_c TEXT, " +
				"answer_d TEXT, " +
				"shows NUMERIC)";
		
		db.execSQL(sql);

		try {
		    BufferedReader insertReader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.data)));
			String insertString = null;
			
            // Each line must be one complete statement; a failing line is logged and skipped so
            // the remaining lines still load.
            while ((insertString = insertReader.readLine()) != null) {
            	try {
            		db.execSQL(insertString);
            	} catch (Exception ex) {
            		ex.printStackTrace();
            	}
            }
            
            insertReader.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		
		// Installs older than version 15 re-apply their unlocked achievements through the store
		// before the achievements table is dropped below.
		if (oldVersion < 15) {
			try {
				Cursor achievementsCursor = db.rawQuery("SELECT id FROM achievements WHERE unlocked <> 0", null);
				achievementsCursor.moveToFirst();
				if (!achievementsCursor.isAfterLast()) {
					do {
						this.store.unlockAchievement(achievementsCursor.getInt(0));
					} while (achievementsCursor.moveToNext());
				}
				achievementsCursor.close();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
		if (newVersion > oldVersion) {
			
			ArrayList<Integer> shown = new ArrayList<Integer>();

			try {
				// The combined condition holds for any row whose shows value is not equal to 0, so
				// null, empty and non-zero values all count as shown.
				Cursor shownCursor = db.rawQuery("SELECT id FROM questions " +
						"WHERE shows > 0 OR shows IS NULL OR length(shows) > 1 OR shows = '' OR shows <> 0", null);
				shownCursor.moveToFirst();
				
				if (!shownCursor.isAfterLast()) {
					do {
						shown.add(shownCursor.getInt(0));
					} while (shownCursor.moveToNext());
				}
				shownCursor.close();
				
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				db.execSQL("DROP TABLE questions");
				// A failure here, such as a missing achievements table, is only logged.
				db.execSQL("DROP TABLE achievements");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			this.populate(db);
			
			for(Integer id : shown) {
				try {
					// The ids come from getInt on the integer id column, so only numbers are
					// concatenated into the statement.
					db.execSQL("UPDATE questions SET shows = 1 WHERE id = " + String.valueOf(id));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public final synchronized void close() {
		// This ties the lifetime of the store's connection and cursor to the helper; null ones are
		// skipped.
		if (this.store.db != null) {
			this.store.db.close();
		}
		if (this.store.cursor != null)
			this.store.cursor.close();
		super.close();
	}
}
