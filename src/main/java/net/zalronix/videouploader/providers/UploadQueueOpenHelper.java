/*
 * Creates and upgrades the SQLite file holding the upload queue table. onCreate builds the full
 * current schema in one step, while onUpgrade replays one step per version between the old and new
 * numbers, so a new column has to be added in both places along with a new version number.
 */
package net.zalronix.videouploader.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public final class UploadQueueOpenHelper extends SQLiteOpenHelper {

	public UploadQueueOpenHelper(Context context) {
        // Version 4 is the schema that onCreate produces; raising it runs onUpgrade on existing
        // installs.
        super(context, "videouploader.db", null, 4);
	}

    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE uploadqueue ("
                + "_id INTEGER PRIMARY KEY,"
                + "uri TEXT,"
                + "file_name TEXT,"
                + "mime_type TEXT,"
                + "title TEXT,"
                + "description TEXT,"
                + "size INTEGER,"
                + "privacy TEXT,"
                + "custom_privacy TEXT,"
                + "profile_id TEXT,"
                + "in_progress INTEGER DEFAULT(0),"
                + "profile_type INTEGER DEFAULT(0))");
	}

    public final void onUpgrade(SQLiteDatabase sqLiteDatabase,
            int oldVersion, int newVersion) {
        // Each step i moves the schema from version i to i + 1; for example an upgrade from 2 to 4
        // runs steps 2 and 3 and adds in_progress and profile_type.
        for (int i = oldVersion; i < newVersion; i++) {
            if (i == 1) {
                addColumn(sqLiteDatabase, "profile_id", "TEXT");
                ContentValues cv = new ContentValues();
                // Rows that existed before profile_id was added are all assigned "me".
                cv.put("profile_id", "me");
                sqLiteDatabase.update("uploadqueue", cv, null, null);
            } else if (i == 2) {
                addColumn(sqLiteDatabase, "in_progress", "INTEGER DEFAULT(0)");
            } else if (i == 3) {
                addColumn(sqLiteDatabase, "profile_type", "INTEGER DEFAULT(0)");
            }
        }
    }

    private static void addColumn(SQLiteDatabase sqLiteDatabase,
            String column, String definition) {
        try {
            sqLiteDatabase.execSQL("ALTER TABLE uploadqueue ADD COLUMN "
                    + column + " " + definition);
        } catch (SQLiteException ex) {
            // A column that already exists is tolerated, so repeating a step does not fail; any
            // other SQLite error is rethrown.
            if (!ex.getMessage().contains("duplicate column name")) {
                throw ex;
			}
		}
	}
}
