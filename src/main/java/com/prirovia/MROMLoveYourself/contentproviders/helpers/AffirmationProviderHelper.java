/*
 * Turns affirmation query cursors into Affirmation models: processCursor maps every row into a
 * list, and processCursorToObject maps only the first row into one object. Both read the six
 * columns id, content, pack name, purchase id, counter and favorite flag by the names in
 * DatabaseConstants. Both close the cursor they are given, so callers must not read it afterwards.
 */
package com.prirovia.MROMLoveYourself.contentproviders.helpers;

import android.database.Cursor;

import com.prirovia.MROMLoveYourself.database.DatabaseConstants;
import com.prirovia.MROMLoveYourself.models.Affirmation;

import java.util.ArrayList;

public class AffirmationProviderHelper {

    /**
     * Returns an empty list for a null cursor or one with no rows. If any of the six columns is
     * missing, getColumnIndexOrThrow throws IllegalArgumentException.
     */
    public static ArrayList<Affirmation> processCursor(Cursor cursor) {
        ArrayList<Affirmation> arrayListOfData = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Affirmation data = new Affirmation();
                    data.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_ID)));
                    data.setContent(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_CONTENT)));
                    data.setPackName(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_PACK_NAME)));
                    data.setPurchaseId(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_PURCHASE_ID)));
                    data.setCounter(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_COUNTER)));
                    data.setIsFavorite(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_IS_FAVORITE)));

                    arrayListOfData.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayListOfData;
    }

    /**
     * A null or empty cursor yields a newly constructed Affirmation with no setters called, never
     * null, so a missing row cannot be detected by a null check on the result.
     */
    public static Affirmation processCursorToObject(Cursor cursor) {
        Affirmation data = new Affirmation();

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                data.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_ID)));
                data.setContent(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_CONTENT)));
                data.setPackName(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_PACK_NAME)));
                data.setPurchaseId(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_PURCHASE_ID)));
                data.setCounter(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_COUNTER)));
                data.setIsFavorite(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_IS_FAVORITE)));
            }
            cursor.close();
        }
        return data;
    }
}
