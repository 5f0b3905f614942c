/*
 * Names the SQLite database, its affirmations and packs tables, and the columns that the cursor
 * helpers, DBHandler and DBHelper refer to by name.
 */
package com.prirovia.MROMLoveYourself.database;

public class DatabaseConstants {

    public static final String DBNAME = "loveyourselfDB"; // dB Name for LoveYourself app.
    public static final String AFFIRMATION_TABLE_NAME = "affirmations";
    public static final String PACK_TABLE_NAME = "packs";

    /**
     * Shared by both tables. DBHelper also selects this column from the affirmations table to
     * decide whether the creation script has already run.
     */
    public static final String F_ID = "id";
    public static final String F_COUNTER = "counter";
    public static final String F_PACK_NAME = "pack_name";
    public static final String F_NAME = "name";
    public static final String F_IS_FAVORITE = "is_favorite";
    public static final String F_PURCHASE_ID = "purchase_id";

    public static final String F_COLOR = "color";
    public static final String F_TAG_LINE = "tag_line";
    public static final String F_IS_UNLOCKED = "is_unlocked";
    public static final String F_IS_ON = "is_on";
    public static final String F_ICON = "icon";
    public static final String F_CONTENT = "content";


}
