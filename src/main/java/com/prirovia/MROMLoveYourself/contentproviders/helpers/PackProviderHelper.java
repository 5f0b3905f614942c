/*
 * Turns pack query cursors into Pack models in the same way as the affirmation helper:
 * processCursor maps every row into a list, processCursorToObject maps only the first row, and
 * both close the cursor before returning. Eight columns are read: id, name, tag line, the unlocked
 * and on flags, icon, color and purchase id.
 */
package com.prirovia.MROMLoveYourself.contentproviders.helpers;

import android.database.Cursor;

import com.prirovia.MROMLoveYourself.database.DatabaseConstants;
import com.prirovia.MROMLoveYourself.models.Pack;

import java.util.ArrayList;

public class PackProviderHelper {

    /**
     * The list keeps cursor order, except that the pack with id 1 is moved to the front. For rows
     * with ids 3, 1, 2 the list is first [3], then 1 is inserted at index 0, and 2 is appended,
     * giving 1, 3, 2.
     */
    public static ArrayList<Pack> processCursor(final Cursor cursor) {
        ArrayList<Pack> arrayListOfData = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Pack data = new Pack();
                    data.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_ID)));
                    data.setName(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_NAME)));
                    data.setTagLine(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_TAG_LINE)));
                    data.setIsUnlocked(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_IS_UNLOCKED)));
                    data.setIsOn(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_IS_ON)));
                    data.setIcon(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_ICON)));
                    data.setColor(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_COLOR)));
                    data.setPurchaseId(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_PURCHASE_ID)));

                    // If several rows carry id 1, each one is inserted at index 0, so the last of
                    // them ends up first.
                    if (data.getId() == 1) { // make sure starter pack appears first
                        arrayListOfData.add(0, data);
                    } else
                        arrayListOfData.add(data);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return arrayListOfData;
    }

    /**
     * Rows after the first are ignored, and a null or empty cursor returns a Pack on which no
     * setter was called.
     */
    public static Pack processCursorToObject(Cursor cursor) {
        Pack data = new Pack();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                data.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_ID)));
                data.setName(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_NAME)));
                data.setTagLine(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_TAG_LINE)));
                data.setIsUnlocked(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_IS_UNLOCKED)));
                data.setIsOn(cursor.getInt(cursor.getColumnIndexOrThrow(DatabaseConstants.F_IS_ON)));
                data.setIcon(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_ICON)));
                data.setColor(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_COLOR)));
                data.setPurchaseId(cursor.getString(cursor.getColumnIndexOrThrow(DatabaseConstants.F_PURCHASE_ID)));
            }
            cursor.close();
        }
        return data;
    }
}
