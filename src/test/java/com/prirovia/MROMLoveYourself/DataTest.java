/*
 * Robolectric tests of what the first launch through SplashActivity leaves behind, the database
 * schema, both content providers, the pack ordering of PackProviderHelper and the way the
 * switched-on packs decide which affirmations are queried. Each test starts from the state
 * AppTestBase resets, and several change data only through the providers or DBHandler, as the app
 * does.
 */
package com.prirovia.MROMLoveYourself;

import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.prirovia.MROMLoveYourself.activities.MainMenuActivity;
import com.prirovia.MROMLoveYourself.contentproviders.AffirmationProvider;
import com.prirovia.MROMLoveYourself.contentproviders.PackProvider;
import com.prirovia.MROMLoveYourself.contentproviders.helpers.AffirmationProviderHelper;
import com.prirovia.MROMLoveYourself.contentproviders.helpers.PackProviderHelper;
import com.prirovia.MROMLoveYourself.database.DBHandler;
import com.prirovia.MROMLoveYourself.database.DBHelper;
import com.prirovia.MROMLoveYourself.helpers.SessionData;
import com.prirovia.MROMLoveYourself.models.Affirmation;
import com.prirovia.MROMLoveYourself.models.Pack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The first launch import, the content providers and the data rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataTest extends AppTestBase {

    private final ContentResolver resolver = app.getContentResolver();

    @Test
    public void firstLaunchImportsBundledDataStoresDefaultsAndOpensMenuOnce() {
        firstLaunch();

        List<Pack> packs = DBHandler.getPacks(app);
        assertEquals(6, packs.size());
        for (Pack pack : packs) {
            // Packs 1 and 2 start unlocked and switched on; packs 3 to 6 start locked and off.
            int free = pack.getId() <= 2 ? 1 : 0;
            assertEquals(pack.getName(), free, pack.getIsUnlocked());
            assertEquals(pack.getName(), free, pack.getIsOn());
        }
        ArrayList<Affirmation> affirmations = AffirmationProviderHelper.processCursor(
                resolver.query(AffirmationProvider.CONTENT_URI, null, null, null, null));
        assertEquals(16, affirmations.size());
        assertEquals("Today, I choose to be kind to myself.", affirmations.get(2).getContent());
        // The affirmation at index 0 has no purchase id, while the one at index 4 carries its
        // pack's purchase id.
        assertNull(affirmations.get(0).getPurchaseId());
        assertEquals("mromloveyourselfjoyfulnessaffirmationpack", affirmations.get(4).getPurchaseId());

        SessionData data = SessionData.getInstance(app);
        // The default reminder text has the "hh : mm AM" form that MainMenuActivity.showTimePicker
        // splits on spaces.
        assertEquals("09 : 00 AM", data.getStringPreference("REMINDER_TIME"));
        assertEquals(0, data.getIntPreference("REMINDER_SOUND_ID"));
        assertTrue(data.getBooleanPreference("IS_DAILY_REMINDER_SET"));
        // The first launch also schedules the reminder alarm, not only the flag.
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Nothing opens at once; the menu starts only after the main looper has idled for 3
        // seconds.
        assertNull(nextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainMenuActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // A second launch must not import again: counts stay at 6 packs and 16 affirmations.
        firstLaunch();
        assertEquals(6, DBHandler.getPacks(app).size());
        assertEquals(16, count(AffirmationProvider.CONTENT_URI));
    }

    @Test
    public void dbHelperCreatesBothTablesFromTheSqlAsset() {
        // A fresh helper on an empty database. The inserts give only id and one text column, so
        // the checks read the schema's defaults of 0 for the flag and counter columns.
        SQLiteDatabase db = new DBHelper(app).getReadableDatabase();
        db.execSQL("INSERT INTO packs (id, name) VALUES (7, 'x')");
        db.execSQL("INSERT INTO affirmations (id, content) VALUES (7, 'x')");
        Cursor pack = db.rawQuery("SELECT is_unlocked, is_on, tag_line, purchase_id, icon, color FROM packs", null);
        assertTrue(pack.moveToFirst());
        assertEquals(0, pack.getInt(0));
        assertEquals(0, pack.getInt(1));
        pack.close();
        Cursor affirmation = db.rawQuery("SELECT counter, is_favorite, pack_name, purchase_id FROM affirmations", null);
        assertTrue(affirmation.moveToFirst());
        assertEquals(0, affirmation.getInt(0));
        assertEquals(0, affirmation.getInt(1));
        affirmation.close();
    }

    @Test
    public void providersAnswerListItemCountInsertUpdateDeleteAndType() {
        firstLaunch();
        checkProvider(AffirmationProvider.CONTENT_URI, 16, "content", AffirmationProvider.CONTENT_TYPE_LIST,
                AffirmationProvider.CONTENT_TYPE_ONE);
        checkProvider(PackProvider.CONTENT_URI, 6, "name", PackProvider.CONTENT_TYPE_LIST, PackProvider.CONTENT_TYPE_ONE);
    }

    private void checkProvider(Uri uri, int rows, String textColumn, String listType, String itemType) {
        assertEquals(rows, count(uri));
        // The COUNT path answers one row whose first column holds the row count.
        Cursor count = resolver.query(Uri.withAppendedPath(uri, "COUNT"), new String[]{"count"}, null, null, null);
        assertTrue(count.moveToFirst());
        assertEquals(rows, count.getInt(0));
        count.close();

        ContentValues values = new ContentValues();
        values.put(textColumn, "new");
        Uri added = resolver.insert(uri, values);
        // New ids continue after the existing rows, so 16 affirmations give id 17 and 6 packs give
        // id 7.
        assertEquals(rows + 1, ContentUris.parseId(added));
        Cursor one = resolver.query(added, null, null, null, null);
        assertEquals(1, one.getCount());
        one.close();

        values.put(textColumn, "changed");
        // On an item URI the selection still applies: a non-matching value updates 0 rows and the
        // matching one updates 1.
        assertEquals(0, resolver.update(added, values, textColumn + " = ?", new String[]{"other"}));
        assertEquals(1, resolver.update(added, values, textColumn + " = ?", new String[]{"new"}));
        assertEquals(1, resolver.delete(added, null, null));
        assertEquals(rows, count(uri));

        assertEquals(listType, resolver.getType(uri));
        assertEquals(itemType, resolver.getType(added));
        // Any path the provider does not know must throw IllegalArgumentException.
        try {
            resolver.query(Uri.withAppendedPath(uri, "unknown"), null, null, null, null);
            fail("an unknown URI is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void packProviderHelperPutsTheStarterPackFirst() {
        // Eight columns per row match PackProvider.FIELDLIST. Rows come in the order 3, 2, 1, 4
        // and the result must start with 1, with 3 next and 4 last.
        MatrixCursor cursor = new MatrixCursor(PackProvider.FIELDLIST);
        for (int id : new int[]{3, 2, 1, 4}) {
            cursor.addRow(new Object[]{id, "pack" + id, null, 0, 0, null, null, null});
        }
        ArrayList<Pack> packs = PackProviderHelper.processCursor(cursor);
        assertEquals(1, packs.get(0).getId());
        assertEquals(3, packs.get(1).getId());
        assertEquals(4, packs.get(3).getId());
    }

    @Test
    public void packsListShowsMyFavoritesOnlyOnceAFavoriteExists() {
        firstLaunch();
        // My Favorites is listed only once at least one affirmation is a favourite.
        assertFalse(packNames(DBHandler.getAffirmationPacksList(app)).contains("My Favorites"));

        Affirmation affirmation = affirmation(5);
        affirmation.setIsFavorite(1);
        DBHandler.doUpdate(app, affirmation);
        assertTrue(packNames(DBHandler.getAffirmationPacksList(app)).contains("My Favorites"));
    }

    @Test
    public void affirmationQueryFollowsTheSwitchedOnPacks() {
        firstLaunch();
        // Starter and My Favorites on, no favourite yet: the starter affirmations alone.
        assertEquals(ids(1, 2, 3, 4), queriedIds());

        // Switching on pack 3 adds affirmations 5 to 7. Favourite 11 belongs to a pack still off,
        // so it comes in through My Favorites.
        setPackOn(3, 1);
        Affirmation favorite = affirmation(11);
        favorite.setIsFavorite(1);
        DBHandler.doUpdate(app, favorite);
        assertEquals(ids(1, 2, 3, 4, 5, 6, 7, 11), queriedIds());

        // With packs 1 and 2 off, both the starter affirmations and favourite 11 drop out, leaving
        // pack 3's.
        setPackOn(1, 0);
        setPackOn(2, 0);
        assertEquals(ids(5, 6, 7), queriedIds());

        setPackOn(3, 0);
        // With no pack on, the query returns null rather than an empty cursor.
        assertNull(DBHandler.doQueryAffirmations(app));
    }

    private List<Integer> queriedIds() {
        List<Integer> ids = new ArrayList<>();
        for (Affirmation affirmation : AffirmationProviderHelper.processCursor(DBHandler.doQueryAffirmations(app))) {
            ids.add(affirmation.getId());
        }
        return ids;
    }

    private static List<Integer> ids(Integer... ids) {
        return java.util.Arrays.asList(ids);
    }

    private static List<String> packNames(List<Pack> packs) {
        List<String> names = new ArrayList<>();
        for (Pack pack : packs) {
            names.add(pack.getName());
        }
        return names;
    }

    /**
     * Closes the cursor after reading its size, so repeated counts in one test do not leave
     * cursors open.
     */
    private int count(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
