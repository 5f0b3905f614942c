package com.prirovia.MROMLoveYourself.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.prirovia.MROMLoveYourself.contentproviders.AffirmationProvider;
import com.prirovia.MROMLoveYourself.contentproviders.PackProvider;
import com.prirovia.MROMLoveYourself.contentproviders.helpers.AffirmationProviderHelper;
import com.prirovia.MROMLoveYourself.contentproviders.helpers.PackProviderHelper;
import com.prirovia.MROMLoveYourself.helpers.LoveYourselfLog;
import com.prirovia.MROMLoveYourself.models.Affirmation;
import com.prirovia.MROMLoveYourself.models.Pack;

import java.util.ArrayList;

/**
 * Handles data updates in the Packs and Affirmations database through content provider.
 *
 */
public class DBHandler {


	// handles affirmations' views and favorites
	/**
	 *	Updates an affirmation's row with its current values.
	 *
	 * @param affirmation Affirmation data
	 */
	public static void doUpdate(Context context, Affirmation affirmation) {
		// call the update content provider in our AffirmationsProvider class
		Uri affirmationUri = Uri
				.withAppendedPath(AffirmationProvider.CONTENT_URI,
						String.valueOf(affirmation.getId()));

		// The row is picked by the id appended to the URI, not by a where clause. Every value from
		// createContentValues is written.
		context.getContentResolver().update(affirmationUri,
                affirmation.createContentValues(), null, null);

	}

	// updates the counter when user views an affirmation
	public static void doUpdateAffirmationShown(Context context,
			Affirmation affirmation, int counter) {
		// This method is used to set the counter within the affirmations
		// table in order to track the affirmations shown.

		// call the update content provider in our AffirmationsProvider class
		Uri affirmationUri = Uri
				.withAppendedPath(AffirmationProvider.CONTENT_URI, String.valueOf(affirmation.getId()));
		// Only the counter column is written; the other stored fields of the affirmation are left
		// as they are.
		ContentValues cv = new ContentValues();
		cv.put(DatabaseConstants.F_COUNTER, counter);
		context.getContentResolver().update(affirmationUri, cv, null, null);
	}

    // Update pack from Packs table
    public static void doUpdate(Context context, Pack pack) {

        // call the update content provider in our PackProvider class
        Uri packUri = Uri.withAppendedPath(PackProvider.CONTENT_URI,
                String.valueOf(pack.getId()));

        context.getContentResolver().update(packUri,
                pack.createContentValues(), null, null);
    }

    // queries content provider and returns each affirmation's details
    public static Cursor doQueryAffirmations(Context context) {
        // First fetches the packs that are switched on (is_on = 1); their names then build the
        // affirmation filter.
        Cursor cursor = context.getContentResolver().query(
                PackProvider.CONTENT_URI, null,
                DatabaseConstants.F_IS_ON + " = ?", new String[]{"1"}, null);


        // check to be sure there was a cursor with results
        Cursor returnCursor = null;
        // With no pack switched on, no affirmation query runs and null is returned, so callers
        // must handle a null cursor.
        if (cursor != null && cursor.getCount() >= 1) {
            // if true iterate over they cursor adding the pack names to our
            // affirmations query
            ArrayList<Pack> packs = PackProviderHelper
                    .processCursor(cursor);

            // Examples of the final selection. Starter pack plus pack "A" plus favorites gives
            // "(pack_name = ? OR is_favorite = ? ) OR purchase_id IS NULL" with args ["A", "1"].
            // Starter only gives "purchase_id IS NULL" with no args. Pack "A" alone gives
            // "(pack_name = ? )".
            StringBuilder selection = new StringBuilder("(");
            boolean starterPackOn = false;

            ArrayList<String> selectionArgs = new ArrayList<>();
            for (Pack p : packs) {
                // the Starters pack is not selected by name
                if (p.getId() != 1) {
                    // The favorites pack is recognised by the literal name "My Favorites",
                    // ignoring case. It selects rows by the is_favorite flag instead of by
                    // pack_name.
                    if (p.getName().equalsIgnoreCase("My Favorites")) {
                        // grab affirmations marked as a favorite in the
                        // affirmations table
                        selection.append(DatabaseConstants.F_IS_FAVORITE + " = ? OR ");
                        // Each placeholder gets exactly one argument, added in the same order, so
                        // the selection and its args stay aligned.
                        selectionArgs.add("1");
                    } else {
                        // OR together all the packs the user has picked (not
                        // counting Starters)
                        selection.append(DatabaseConstants.F_PACK_NAME + " = ? OR ");
                        selectionArgs.add(p.getName());
                    }
                } else {
                    starterPackOn = true;
                }
            }

            // handle when our characters cut off an OR or AND and. . .
            if (starterPackOn) { // user wants starters on
                // A length of 1 means only "(" was written. Anything longer ends in "OR ", and
                // those three characters are cut before the group is closed.
                if (selection.length() > 3) { // non-starter packs are on,
                    // meaning pack names as well as Favorites might have been
                    // added (OR together)
                    selection.replace(selection.length() - 3,
                            selection.length(), "");
                    selection.append(") OR ");
                } else if (selection.length() == 1) { // user wants
                    // starters, but
                    // nothing else

                    // reset the string
                    selection = new StringBuilder();
                }

                // include the starters if starter pack is on
                selection.append(DatabaseConstants.F_PURCHASE_ID + " IS NULL");
            } else {
                // remove trailing "OR "
                selection.replace(selection.length() - 3,
                        selection.length(), "");
                // Without the starter pack at least one other pack is on, because the cursor held
                // a row. So the group is never empty here and the trim always removes a trailing
                // "OR ".
                selection.append(")");
            }

            // The resolver takes an array. It is empty when only the starter pack is on.
            String[] selectionArg = new String[selectionArgs.size()];
            selectionArgs.toArray(selectionArg);


            LoveYourselfLog.w("queryAffirmations selection",
                    selection.toString());

            returnCursor = context.getContentResolver().query(
                    AffirmationProvider.CONTENT_URI, null, selection.toString(),
                    selectionArg, null);

            LoveYourselfLog.d("queryAffirmations Cursor",
                    "Cursor size=" + returnCursor.getCount());
        } else if (cursor != null) {
            cursor.close();
        }

        // The first cursor was closed by processCursor. This one is returned open, and the caller
        // must close it.
        return returnCursor;

    }

    /**
     * Returns all packs, but drops My Favorites when no affirmation is marked favorite. In that
     * case the favorites pack is first written back with its current values. The removal goes
     * through Pack.equals.
     */
    public static ArrayList<Pack> getAffirmationPacksList(Context context) {
        ArrayList<Pack> mPackList = getPacks(context);

        // need to get the Favorites pack and see if the favorites are filled in with at least one
        // row. So, need to check the Pack name and if exists "My Favorites" do the query below
        // if no for loop just return the pack list
        Pack pack = doQueryPack(context, "My Favorites");

        if (!containsFavoriteAffirmations(context)) {
            doUpdate(context, pack);
            mPackList.remove(pack);
        }
        return mPackList;
    }

    public static ArrayList<Pack> getPacks(Context context) {
        // All packs, unfiltered, with the id 1 pack first as arranged by processCursor.
        Cursor cursor = context.getContentResolver().query(PackProvider.CONTENT_URI, null, null, null, null);

        return PackProviderHelper.processCursor(cursor);
    }

    // get a pack using its name
    public static Pack doQueryPack(Context context, String packName) {
        // get the pack from the packs table
        Cursor cursor = context.getContentResolver().query(
                PackProvider.CONTENT_URI, null, DatabaseConstants.F_NAME + " =?", new String[] { packName }, "id DESC LIMIT 1");

        return PackProviderHelper.processCursorToObject(cursor);
    }

    // query the affirmations table to determine if any favorites exist
    public static boolean containsFavoriteAffirmations(Context context) {
        // Loads every affirmation and scans for is_favorite == 1, returning at the first hit.
        Cursor cursor = context.getContentResolver().query(AffirmationProvider.CONTENT_URI, null, null, null, null);

        ArrayList<Affirmation> affirmationArrayList = AffirmationProviderHelper.processCursor(cursor);
        for (Affirmation affirmation : affirmationArrayList) {
            if(affirmation.getIsFavorite() == 1)
                return true;
        }

        return false;
    }
}
