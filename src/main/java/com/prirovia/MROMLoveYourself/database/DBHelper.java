package com.prirovia.MROMLoveYourself.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * DataBase Helper class that create the database and do upgrading as well.
 * This class should only be used through content provider when updating content.
 *
 */
public class DBHelper {


    /**
     * Static, so one open helper is shared by every DBHelper instance. mContext is static as well.
     */
    private static DatabaseHelper dbaseHelper;
    private static Context mContext;

/**
 * This is where versions of the database format / table definitions are kept -
 * one file per version number.  Files are named "tabledefs_v1.sql",
 * "tabledefs_v2.sql", "tabledefs_v3.sql", etc, where vX corresponds to full
 * database versions. "X" then corresponds to those version numbers
 */
    private static final String CURRENT_DBVERSION_SQLFILE = "tabledefs_v1.sql";

    private static final String TAG = "DBHelper";

/**
 * This is the value of the most recent dbversion - which corresponds to the
 * highest version number.
 */
    private static final int CURRENT_DBVERSION = 1;


    /**
     * The first construction creates the helper and later ones reuse it. Each call overwrites
     * mContext with the newest context, which readAssetFile uses.
     */
    public DBHelper(Context context) {
        super();
        dbaseHelper = getInstance(context);
        mContext = context;
    }

    private static DatabaseHelper getInstance(Context context) {
        if (dbaseHelper == null) {

            return new DatabaseHelper(context);
        } else {

            return dbaseHelper;
        }
    }


    /**
     * Exceptions are printed and swallowed, so a failed query returns null and callers must check
     * for it.
     */
    public synchronized Cursor runQueryBuilder(SQLiteQueryBuilder queryBuilder,
                                               String[] projectionIn, String selection, String[] selectionArgs,
                                               String groupBy, String having, String sortOrder) {
        Cursor c = null;
        try {
            c = queryBuilder.query(dbaseHelper.getReadableDatabase(),
                    projectionIn, selection, selectionArgs, groupBy, having,
                    sortOrder);

        } catch (Exception e) {

            e.printStackTrace();
        }
        return c;
    }

    public SQLiteDatabase getWriteableDatabase() {
        return dbaseHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return dbaseHelper.getReadableDatabase();
    }

    public synchronized long createRecord(String tableName,
                                          ContentValues initialValues) {
        // -1 is also what insert returns on failure, and it stays -1 when an exception is caught.
        long val = -1;
        try {

            val = dbaseHelper.getWritableDatabase().insert(tableName, null,
                    initialValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    public synchronized int deleteFromTable(String table, String key,
                                            String[] value) {
        // 0 is reported both when no row matched and when the delete threw.
        int delete = 0;
        try {

            delete = dbaseHelper.getWritableDatabase().delete(table, key,
                    value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }


    /**
     * Unlike createRecord and deleteFromTable, exceptions here reach the caller.
     */
    public synchronized int updateRecords(String table,
                                          ContentValues contentValues, String where, String[] whereArgs) {
        return dbaseHelper.getWritableDatabase().update(table, contentValues,
                where, whereArgs);
    }


    private static class DatabaseHelper extends SQLiteOpenHelper {

        private SQLiteDatabase mDatabase;


        /**
         * DatabaseHelper constructor
         *
         * @param context The current context.
         */
        DatabaseHelper(Context context) {
            // This version number drives SQLiteOpenHelper. Raising CURRENT_DBVERSION makes
            // existing databases go through onUpgrade.
            super(context, DatabaseConstants.DBNAME, null, CURRENT_DBVERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            boolean ranCur = false;

            mDatabase = db;
            // Check each of the versions of the database - and if we need
            // to create any tables then run these commands
            doDBUpdatingCheck(1);
            // Version 1 is checked above, then this loop covers versions 1 up to CURRENT_DBVERSION
            // - 1. With CURRENT_DBVERSION = 1 the loop does not run. A repeat check of version 1
            // does nothing once its table exists.
            for (int i = 1; i < CURRENT_DBVERSION; i++) {
                // Run the previous DBVersions sql as well - to
                // setup the database correctly
                doDBUpdatingCheck(i);
            }

            // Check the current DB Version to determine if we've
            // ever run the db creation stuff before.
            ranCur = checkDBCreation(CURRENT_DBVERSION);

            // If the below data below hasn't been run, we run the
            // create table commands
            if (!ranCur) {
                // Run the onCreate set up commands
                Log.d(TAG, "Running current: " + CURRENT_DBVERSION_SQLFILE);
                // Runs only if the current version's check still fails after the earlier scripts.
                runDatabaseUpdate(CURRENT_DBVERSION_SQLFILE);
            }

        }

        /**
         * Method goes ahead and runs the checks on the database to see
         * whether or not we've previously run the table creation scripts
         */
        private void doDBUpdatingCheck(int i) {
            boolean ranV = checkDBCreation(i);
            if (!ranV) {
                // The file name is derived by replacing "1" in the current file name, so i = 2
                // turns "tabledefs_v1.sql" into "tabledefs_v2.sql". This holds only while that
                // name contains exactly one "1", since replace changes every occurrence.
                String fileToRun = CURRENT_DBVERSION_SQLFILE.replace("1",
                        "" + i);
                Log.d(TAG, "Running: " + fileToRun);
                runDatabaseUpdate(fileToRun);
            }
            else{
                Log.d(TAG, "DBVersion has already run");
            }
        }

        /**
         * Method goes ahead and does a check on the database to see
         * whether or not we've previously run the table creation scripts
         *
         * @param version The version of the database - from dbversions
         *                start at 1 - and increment for each new database version
         * @return boolean value that says whether we've run the
         * DB Create tables or not.
         */
        private boolean checkDBCreation(int version) {
            // check version 1 databases. This is the absolute basics
            String columnName = null;
            String tableName = null;
            // Only version 1 names a table and column to probe. For any other version both stay
            // null, determineTableHasColumn returns true, and that version's script is treated as
            // already run.
            if (version == 1) {
                tableName = DatabaseConstants.AFFIRMATION_TABLE_NAME;

                columnName = DatabaseConstants.F_ID;
            }
            // Our database version 1 has the affirmations table with an id column
            // Check if it exists
            boolean haveChange = determineTableHasColumn(columnName, tableName);

            Log.d(TAG, "Have Change:" + version + " " + haveChange);
            return haveChange;
        }

        /**
         * The method that checks that the database has the table in question.
         *
         * @param columnName The column name to be tested for in the specified
         *                   table
         * @param tableName  The table name to be checked.
         * @return Returns true if the column exists in the specified table.
         */
        public boolean determineTableHasColumn(String columnName,
                                               String tableName) {
            Cursor cursor = null;
            String query = null;
            // Defaults to true. Null arguments skip the probe and count as present. Only an
            // exception from the probe, such as a missing table or column, makes it false.
            boolean result = true;
            if (columnName != null && tableName != null) {
                // The names are concatenated rather than bound, because table and column names
                // cannot be query parameters.
                query = "select " + columnName + " from " + tableName
                        + " limit 1 ";
                try {
                    // mDatabase is set in onCreate, so this probe only works once onCreate has
                    // started.
                    cursor = mDatabase.rawQuery(query, null);
                    if (cursor != null && cursor.isBeforeFirst()) {
                        cursor.close();
                    } else {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
            }
            return result;
        }


        /**
         * Each line of the asset is executed as one statement, so every statement must fit on a
         * single line. A statement split across lines fails piece by piece.
         */
        private void runDatabaseUpdate(String fileName) {
            InputStream is = null;
            // the file we want to load data from - it's an sql file, so has
            // plain text. we'd rather not hardcode in all this data, as it
            // makes it difficult to really tell whats the data and whats the code...
            // so we seperate it away
            BufferedReader br = null;

            // contains the statement that we want to use.
            String s = null;
            try {
                is = readAssetFile(fileName);
                br = new BufferedReader(new InputStreamReader(is));
                // we perform the readline on each sql statement - as the statements
                // come on single lines
                while ((s = br.readLine()) != null) {
                    // Run the statements we've loaded from the create tables
                    // file
                    try {
                        // A failing line is printed and skipped, so the later lines still run and
                        // the script never aborts part way.
                        mDatabase.execSQL(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the given asset file as a stream.
         *
         * @param fileName The fileName to readin.
         * @return The inputstream.
         * @throws IOException
         */
        public InputStream readAssetFile(String fileName) throws IOException {
            InputStream is = null;
            Log.d(TAG, "Loading: " + fileName);
            // Uses the static mContext, that is, the context given to the most recent DBHelper
            // constructor.
            AssetManager am = mContext.getAssets();
            is = am.open(fileName);
            return is;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.d(TAG, "OnUpgrade: oldVersion:" + oldVersion + " newVersion: "
                    + newVersion);

            // No table is altered on upgrade. onCreate is rerun instead, and its checks run a
            // script only when the table it creates is missing.
            if (oldVersion == 1) { // currently is version 1
                Log.d(TAG, "Old Version is 1, no need to do anything");
            }

            onCreate(db);
        }
    }

}
