/*
 * Exposes the affirmation table through Android's content provider interface, turning content URIs
 * into calls on a DBHelper built in onCreate. A static UriMatcher sorts each URI into the whole
 * table, a single row by numeric id, or a row count. Every method branches on that code and
 * rejects other URIs with IllegalArgumentException. Queries run through a SQLiteQueryBuilder
 * limited by a projection map, and the cursors they return watch their URI. Writes notify the
 * content resolver so those cursors can reload, and the data methods are synchronized on the
 * provider instance so they run one at a time.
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
 * Handles all interaction with the 'affirmation' table.
 * The provider will manage all the database interactions and if their is any
 * modifications made to the affirmation table the listeners will be informed.
 */
public class AffirmationProvider extends ContentProvider {

    public static final String PATH = "affirmations";
    public static final String AUTHORITY =
            "com.prirovia.MROMLoveYourself.contentproviders.affirmations";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH);
    public static final String CONTENT_TYPE_LIST =
            "vnd.android.cursor.dir/vnd.MROMLoveYourself.affirmations";
    public static final String CONTENT_TYPE_ONE =
            "vnd.android.cursor.item/vnd.MROMLoveYourself.affirmations";
    /**
     * Match codes returned by sUriMatcher: QUERY is the bare table path, SINGLE_RECORD a path
     * ending in a numeric id, and COUNT the literal COUNT segment.
     */
    private static final int QUERY = 1;
    private static final int SINGLE_RECORD = 2;
    private static final int COUNT = 3;
    private static final UriMatcher sUriMatcher;
    private static final String TAG = "AffirmationProvider";
    private static final String DEFAULT_SORT_ORDER = "id ASC";
    private static final HashMap<String, String> sDataProjectionMap;
    /**
     * Columns a query may select; the static block maps each to itself, so SQLiteQueryBuilder
     * rejects a requested column outside this list, and a null projection selects all of them.
     */
    public static final String FIELDLIST[] = {
            DatabaseConstants.F_ID, DatabaseConstants.F_CONTENT, DatabaseConstants.F_PACK_NAME,
            DatabaseConstants.F_PURCHASE_ID, DatabaseConstants.F_COUNTER,
            DatabaseConstants.F_IS_FAVORITE};

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, PATH, QUERY);
        // The # wildcard matches digits only, so affirmations/COUNT never falls into SINGLE_RECORD
        // and reaches the COUNT entry below.
        sUriMatcher.addURI(AUTHORITY, PATH + "/#", SINGLE_RECORD);
        sUriMatcher.addURI(AUTHORITY, PATH + "/COUNT", COUNT);

        sDataProjectionMap = new HashMap<String, String>();
        // setup the projection map for the database
        for (int x = 0, count = FIELDLIST.length; x < count; x++) {
            sDataProjectionMap.put(FIELDLIST[x], FIELDLIST[x]);
        }
    }

    private final String TABLENAME = DatabaseConstants.AFFIRMATION_TABLE_NAME;
    private DBHelper mDBHelper;

    @Override
    public boolean onCreate() {
        // Every data method below goes through this helper, and Android calls onCreate before it
        // routes any request to the provider.
        mDBHelper = new DBHelper(getContext());
        return false;
    }

    @Override
    synchronized public int delete(Uri uri, String where, String[] whereArgs) {
        int delCount = 0;
        switch (sUriMatcher.match(uri)) {
            case QUERY:
                // A whole-table delete passes the caller's where clause and arguments to DBHelper
                // unchanged.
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
        // Notifying after the change tells cursors registered on this URI, as query registers
        // them, that their data moved.
        getContext().getContentResolver().notifyChange(uri, null);
        return delCount;
    }

    @Override
    synchronized public Uri insert(Uri uri, ContentValues values) {
        // Rows can be added only through the bare table URI; a URI carrying an id or COUNT is
        // refused before the database is touched.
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
        // if no sort order is set, the default sort order is used.
        String orderBy = (sortOrder == null) ? DEFAULT_SORT_ORDER : sortOrder;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
            case QUERY:
                qb.setTables(TABLENAME);
                qb.setProjectionMap(sDataProjectionMap);
                break;
            case SINGLE_RECORD:
                qb.setTables(TABLENAME);
                qb.setProjectionMap(sDataProjectionMap);
                String id = uri.getPathSegments().get(1);
                // SQLiteQueryBuilder ANDs this clause with the caller's selection, so a row must
                // have the id and also meet the selection.
                qb.appendWhere("id = " + id);
                break;
            case COUNT:
                // Set up special case to simply count the number of affirmations
                // within a category.
                qb.setTables(TABLENAME);
                HashMap<String, String> countMap = new HashMap<String, String>();
                // A caller asking for the column count gets count(*) over the rows that match its
                // selection; any other requested column is missing from this map and is rejected.
                countMap.put("count", "count(*)");
                qb.setProjectionMap(countMap);
                break;
            default:
                throw new IllegalArgumentException(
                        " Check trace log for more information, perhaps a sql error? " +
                        " Unknown URI: " + uri);
        }
        // No grouping or having is applied; orderBy is the caller's order, or id ASC when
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
                // For id 5 and where "x = ?", the clause becomes "id = 5 AND (x = ?)" and
                // whereArgs fills the placeholder; a null or empty where leaves just "id = 5".
                updateCount = mDBHelper.updateRecords(TABLENAME, values,
                        "id = " + id +
                                (!TextUtils.isEmpty(where) ? " AND (" +
                                        where + ')' : ""), whereArgs);
                break;
            default:
                throw new IllegalArgumentException(
                        " Check trace log for more information, perhaps a sql error? " +
                        " Unknown URI: " + uri);
        }
        // The URI given is notified even when updateCount is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return updateCount;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        // Only the list and single-row paths have a MIME type here; a COUNT URI falls to default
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
