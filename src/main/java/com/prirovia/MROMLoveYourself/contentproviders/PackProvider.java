/*
 * Exposes the pack table through Android's content provider interface and hands each request to a
 * DBHelper created in onCreate. A static UriMatcher classifies a URI as the whole table, one row
 * by numeric id, or a row count, and each method branches on that code, throwing
 * IllegalArgumentException for anything else. Reads build a SQLiteQueryBuilder limited by a
 * projection map and return a cursor that watches the request URI. Deletes, inserts and updates
 * notify the content resolver afterwards so those cursors learn of changes, and the data methods
 * are synchronized so calls on one provider instance do not overlap.
 */
package com.prirovia.MROMLoveYourself.contentproviders;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.prirovia.MROMLoveYourself.database.DBHelper;
import com.prirovia.MROMLoveYourself.database.DatabaseConstants;

import java.util.HashMap;

/**
 * Handles all interaction with the 'pack' table.  The provider will manage all the database
 * interactions and if their is any modifications made to the packs table the
 * listeners will be informed.
 */
public class PackProvider extends ContentProvider {

    public static final String PATH = "packs";
    public static final String AUTHORITY =
            "com.prirovia.MROMLoveYourself.contentproviders.packs";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);
    public static final String CONTENT_TYPE_LIST =
            "vnd.android.cursor.dir/vnd.MROMLoveYourself.packs";
    public static final String CONTENT_TYPE_ONE =
            "vnd.android.cursor.item/vnd.MROMLoveYourself.packs";
    /**
     * Codes the matcher returns: QUERY for packs, SINGLE_RECORD for packs/<digits>, COUNT for
     * packs/COUNT.
     */
    private static final int QUERY = 1;
    private static final int SINGLE_RECORD = 2;
    private static final int COUNT = 3;
    private static final UriMatcher sUriMatcher;
    private static final String TAG = "PackProvider";
    private static final String DEFAULT_SORT_ORDER = "id ASC";
    private static final HashMap<String, String> sDataProjectionMap;
    /**
     * The only columns a query may name; each maps to itself, so an unlisted column makes
     * SQLiteQueryBuilder throw, while a null projection selects every listed column.
     */
    public static final String FIELDLIST[] = {
            DatabaseConstants.F_ID, DatabaseConstants.F_NAME, DatabaseConstants.F_TAG_LINE,
            DatabaseConstants.F_IS_UNLOCKED, DatabaseConstants.F_IS_ON,
            DatabaseConstants.F_PURCHASE_ID, DatabaseConstants.F_ICON, DatabaseConstants.F_COLOR};

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, PATH, QUERY);
        sUriMatcher.addURI(AUTHORITY, PATH + "/#", SINGLE_RECORD);
        // packs/COUNT cannot match the numeric pattern above, because # accepts digits only, so it
        // reaches this entry.
        sUriMatcher.addURI(AUTHORITY, PATH + "/COUNT", COUNT);

        sDataProjectionMap = new HashMap<String, String>();
        // set the projection map for the uri accessing
        for (int x = 0, count = FIELDLIST.length; x < count; x++) {
            sDataProjectionMap.put(FIELDLIST[x], FIELDLIST[x]);
        }
    }

    private final String TABLENAME = DatabaseConstants.PACK_TABLE_NAME;
    private DBHelper mDBHelper;

    @Override
    public boolean onCreate() {
        // The helper is kept for the provider's lifetime and shared by every data method below.
        mDBHelper = new DBHelper(getContext());
        return false;
    }

    @Override
    synchronized public int delete(Uri uri, String where, String[] whereArgs) {
        int delCount = 0;
        switch (sUriMatcher.match(uri)) {
            case QUERY:
                // In the whole-table case the caller's where and whereArgs pick the rows, passed
                // on unchanged.
                delCount = mDBHelper.deleteFromTable(TABLENAME, where, whereArgs);
                break;
            case SINGLE_RECORD:
                String id = uri.getPathSegments().get(1);
                delCount = mDBHelper.deleteFromTable(TABLENAME, "id = " + id, null);
                break;
            default:
                throw new IllegalArgumentException(
                        " Check trace log for more information, perhaps a sql error? " +
                        " Unknown URI: " + uri);
        }
        // Observers of the request URI, including cursors from query, hear about the delete after
        // it has run.
        getContext().getContentResolver().notifyChange(uri, null);
        return delCount;
    }

    @Override
    synchronized public Uri insert(Uri uri, ContentValues values) {
        // Inserting needs the bare table URI; an id or COUNT path is refused before the database
        // is touched.
        if (sUriMatcher.match(uri) != QUERY) {
            throw new IllegalArgumentException(
                    "[Insert](01)  Check trace log for more information, perhaps a sql error? " +
                    " Unknown URI: " + uri);
        }
        long rowId = mDBHelper.createRecord(TABLENAME, values);
        if (rowId > 0) {
            Uri affirmationUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(affirmationUri, null);
            return affirmationUri;
        }
        throw new IllegalArgumentException(
                "[Insert](02) Check trace log for more information, perhaps a sql error? " +
                "Unknown URI: " + uri);
    }

    @Override
    synchronized public Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        // If no sort order is set, the default sort order is used.
        String orderBy = (sortOrder == null) ? DEFAULT_SORT_ORDER : sortOrder;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        // set the table to be used for the queries
        switch (sUriMatcher.match(uri)) {
            case QUERY:
                qb.setTables(TABLENAME);
                qb.setProjectionMap(sDataProjectionMap);
                break;
            case SINGLE_RECORD:
                qb.setTables(TABLENAME);
                qb.setProjectionMap(sDataProjectionMap);
                // this type of call is done to get 1 item by calling its id number.
                String id = uri.getPathSegments().get(1);
                // The builder joins this clause to the caller's selection with AND, so both
                // conditions must hold for the row.
                qb.appendWhere("id = " + id);
                break;
            case COUNT:
                // Set up special case to simply count the number of packs.
                qb.setTables(TABLENAME);
                HashMap<String, String> countMap = new HashMap<String, String>();
                // A projection of {"count"} selects count(*) over the rows matching the selection;
                // any other requested name is not in this map and is refused.
                countMap.put("count", "count(*)");
                qb.setProjectionMap(countMap);
                break;
            default:
                throw new IllegalArgumentException(
                        " Check trace log for more information, perhaps a sql error? " +
                        " Unknown URI: " + uri);
        }
        // Grouping and having are left out; orderBy is the caller's order, or id ASC when
        // sortOrder was null.
        Cursor c = mDBHelper.runQueryBuilder(qb, projection, selection, selectionArgs, null,
                null, orderBy);

        // Tell the cursor what uri to watch, so it knows when its source data
        // changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    synchronized public int update(Uri uri, ContentValues values, String where,
                                   String[] whereArgs) {
        int updateCount = 0;
        switch (sUriMatcher.match(uri)) {
            case QUERY:
                updateCount = mDBHelper.updateRecords(TABLENAME, values, where, whereArgs);
                break;
            case SINGLE_RECORD:
                // Get the ID segment
                String id = uri.getPathSegments().get(1);
                // With id 2 and where "x = ?", the clause is "id = 2 AND (x = ?)", with whereArgs
                // bound to the placeholder; a null or empty where leaves "id = 2".
                updateCount = mDBHelper.updateRecords(TABLENAME,
                        values, "id = " + id +
                                (!TextUtils.isEmpty(where) ? " AND (" + where +
                                        ')' : ""), whereArgs);
                break;
            default:
                throw new IllegalArgumentException(
                        " Check trace log for more information, perhaps a sql error? " +
                        " Unknown URI: " + uri);
        }
        // Observers are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        // A MIME type exists only for the list and single-row paths; a COUNT URI goes to default
        // and throws.
        switch (sUriMatcher.match(uri)) {
            case QUERY:
                type = CONTENT_TYPE_LIST;
                break;
            case SINGLE_RECORD:
                type = CONTENT_TYPE_ONE;
                break;
            default:
                throw new IllegalArgumentException(
                        " Check trace log for more information, perhaps a sql error? " +
                        " Unknown URI: " + uri);
        }
        return type;
    }
}
