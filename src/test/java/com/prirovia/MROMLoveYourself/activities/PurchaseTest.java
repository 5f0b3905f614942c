/*
 * Tests the affirmation pack list, the pack purchase screen and the purchase interstitial under
 * Robolectric. The class sits in the activities package so it can reach the activities' listener
 * and adapter fields directly. A purchase is simulated by handing an OK result and a Purchase with
 * a chosen SKU straight to the purchase-finished listener, and prices by handing priced() to the
 * inventory listener. Results go through the database and are read back as packStates; intents
 * passed between screens go through copy, so they arrive parcelled as they would on a device.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prirovia.MROMLoveYourself.AppTestBase;
import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.contentproviders.AffirmationProvider;
import com.prirovia.MROMLoveYourself.contentproviders.PackProvider;
import com.prirovia.MROMLoveYourself.database.DBHandler;
import com.prirovia.MROMLoveYourself.helpers.SessionData;
import com.prirovia.MROMLoveYourself.inappbillingutils.IabResult;
import com.prirovia.MROMLoveYourself.inappbillingutils.Inventory;
import com.prirovia.MROMLoveYourself.inappbillingutils.Purchase;
import com.prirovia.MROMLoveYourself.inappbillingutils.SkuDetails;
import com.prirovia.MROMLoveYourself.models.Pack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Affirmation packs, buying packs and the purchase interstitial, on the unpaid billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends AppTestBase {

    /**
     * The result passed to the listeners for a successful purchase or inventory query.
     */
    private static final IabResult OK = new IabResult(0, "ok");
    /**
     * The SKU of the Joyfulness pack, which is row 1 in the list and pack id 3 in the store.
     */
    private static final String JOY_SKU = "mromloveyourselfjoyfulnessaffirmationpack";

    @Test
    public void packsListSwitchesUnlockedPacksOpensLockedOnesAndKeepsOnePackOn() {
        firstLaunch();
        // The list shows five rows in store order. Pack 2 has no row until a favorite exists, so
        // row indexes do not match pack ids.
        AffirmationPacksActivity packs = packsList(new Intent());
        assertEquals(Arrays.asList("Starter", "Joyfulness", "Confidence", "Gratitude", "Abundance"), rowNames(packs));
        // The Starter row cannot be clicked; only its switch responds.
        assertFalse(row(packs, 0).isClickable());

        row(packs, 1).performClick();
        Intent request = nextStartedActivity();
        assertEquals(PurchasePacksActivity.class.getName(), request.getComponent().getClassName());
        // The request is parcelled before the purchase screen gets it, and the screen names the
        // pack it was opened for.
        Activity purchase = start(PurchasePacksActivity.class, copy(request));
        assertEquals("Buy just Joyfulness", text(purchase, R.id.affirmation_pack));

        row(packs, 0).findViewById(R.id.pack_enable_switch).performClick();
        // Starter is still unlocked but now off; pack 2 is still on in the store but has no row.
        assertEquals("10 11 00 00 00 00", packStates());
        packs.findViewById(R.id.back_arrow).performClick();
        // With no listed pack on, Back shows this prompt and the screen stays open.
        assertEquals("Please enable one or more packs to receive affirmations", dialogMessage());
        assertFalse(packs.isFinishing());

        // Marking affirmation 1 as a favorite makes a newly built list include My Favorites.
        store(AffirmationProvider.CONTENT_URI, "is_favorite", 1, "id = 1");
        assertTrue(rowNames(packsList(new Intent())).contains("My Favorites"));
    }

    @Test
    public void packsListBackAnswersOkOnlyWhenOpenedFromTheAffirmations() {
        firstLaunch();
        AffirmationPacksActivity fromAffirmation = packsList(new Intent().putExtra("FROM_AFFIRMATION", true));
        fromAffirmation.onBackPressed();
        // Opened from the affirmations, Back answers OK so the caller reloads; opened from the
        // menu, it answers CANCELED.
        assertEquals(RESULT_OK, shadowOf(fromAffirmation).getResultCode());
        assertTrue(fromAffirmation.isFinishing());

        AffirmationPacksActivity fromMenu = packsList(new Intent());
        fromMenu.onBackPressed();
        assertEquals(RESULT_CANCELED, shadowOf(fromMenu).getResultCode());
        assertTrue(fromMenu.isFinishing());
    }

    @Test
    public void buyingOnePackUnpaidShowsTheBillingErrorAndChangesNothing() {
        firstLaunch();
        PurchasePacksActivity purchase = purchaseScreen();
        // Tapping unlock asks for confirmation first; No closes the dialog without starting a
        // purchase, so no snackbar appears.
        purchase.findViewById(R.id.unlock_small_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.no_TV).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(snackbarText(purchase));

        purchase.findViewById(R.id.unlock_small_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_TV).performClick();
        // Yes starts the purchase, which ends in an error snackbar here; the screen stays open and
        // the pack states stay as they were after the first launch.
        assertTrue(snackbarText(purchase).startsWith("Error purchasing: "));
        assertFalse(purchase.isFinishing());
        assertEquals("11 11 00 00 00 00", packStates());
    }

    @Test
    public void paidSinglePackIsUnlockedAndReportedToThePacksList() {
        firstLaunch();
        AffirmationPacksActivity packs = packsList(new Intent());
        row(packs, 1).performClick();
        Intent request = nextStartedActivity();
        PurchasePacksActivity purchase = start(PurchasePacksActivity.class, copy(request));

        // The paid purchase is given straight to the listener, which unlocks and turns on pack 3,
        // then answers OK with the single-pack flag and that pack.
        purchase.mPurchaseFinishedListener.onIabPurchaseFinished(OK, paid(JOY_SKU));
        assertEquals("11 11 11 00 00 00", packStates());
        Intent result = shadowOf(purchase).getResultIntent();
        assertEquals(RESULT_OK, shadowOf(purchase).getResultCode());
        assertTrue(result.getBooleanExtra("UNLOCK_SINGLE_PACK", false));
        assertEquals(3, ((Pack) result.getParcelableExtra("UNLOCK_PACK_OBJ")).getId());

        // The result is parcelled before the list receives it, so the list gets a copied Pack, not
        // the purchase screen's instance.
        shadowOf(packs).receiveResult(request, RESULT_OK, copy(result));
        assertEquals("Joyfulness is unlocked successfully", dialogMessage());
        // Once unlocked, the Joyfulness row shows its switch.
        assertEquals(View.VISIBLE, row(packs, 1).findViewById(R.id.pack_enable_switch).getVisibility());
    }

    @Test
    public void buyingAllPacksPaidUnlocksEveryPackFromThePurchaseScreenAndTheInterstitial() {
        firstLaunch();
        // The all-packs SKU is read from the app's string resource.
        String allSku = app.getString(R.string.sku_unlock_all_packs);
        AffirmationPacksActivity packs = packsList(new Intent());
        // Any locked row leads to the purchase screen that offers the all-packs option.
        row(packs, 2).performClick();
        Intent request = nextStartedActivity();
        PurchasePacksActivity purchase = start(PurchasePacksActivity.class, copy(request));
        purchase.mPurchaseFinishedListener.onIabPurchaseFinished(OK, paid(allSku));
        // Every pack, including pack 2, is unlocked and on.
        assertEquals("11 11 11 11 11 11", packStates());
        assertTrue(shadowOf(purchase).getResultIntent().getBooleanExtra("UNLOCK_ALL_PACK", false));
        shadowOf(packs).receiveResult(request, RESULT_OK, copy(shadowOf(purchase).getResultIntent()));
        assertTrue(SessionData.getInstance(app).getBooleanPreference("ALL_PACKS_PURCHASED"));
        assertEquals("All Packs are unlocked successfully", dialogMessage());
        assertEquals(View.VISIBLE, row(packs, 4).findViewById(R.id.pack_enable_switch).getVisibility());

        // Packs 3 and up are locked again and the flag is cleared, so the interstitial's purchase
        // has something to unlock.
        store(PackProvider.CONTENT_URI, "is_unlocked", 0, "id > 2");
        SessionData.getInstance(app).setPreference("ALL_PACKS_PURCHASED", false);
        PurchaseInterstitialActivity interstitial = start(PurchaseInterstitialActivity.class, new Intent());
        interstitial.mPurchaseFinishedListener.onIabPurchaseFinished(OK, paid(allSku));
        assertEquals("11 11 11 11 11 11", packStates());
        assertTrue(SessionData.getInstance(app).getBooleanPreference("ALL_PACKS_PURCHASED"));
        assertEquals(RESULT_OK, shadowOf(interstitial).getResultCode());
    }

    @Test
    public void interstitialCloseAndNoThanksOpenTheMenuWithStartMenuElseCancel() {
        // These buttons are tested without firstLaunch; the menu intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        for (int button : new int[]{R.id.close, R.id.no_thanks_TV}) {
            Activity interstitial = start(PurchaseInterstitialActivity.class, new Intent().putExtra("START_MENU", true));
            interstitial.findViewById(button).performClick();
            Intent menu = nextStartedActivity();
            assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
            assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertTrue(interstitial.isFinishing());
        }
        // Without START_MENU, no screen is started and the interstitial just finishes with
        // CANCELED.
        Activity interstitial = start(PurchaseInterstitialActivity.class, new Intent());
        interstitial.findViewById(R.id.no_thanks_TV).performClick();
        assertNull(nextStartedActivity());
        assertEquals(RESULT_CANCELED, shadowOf(interstitial).getResultCode());
        assertTrue(interstitial.isFinishing());
    }

    @Test
    public void savingsTextSetsTheAllPacksPriceAgainstBuyingEachPaidPack() {
        firstLaunch();
        // The US locale fixes the currency sign and the decimal point in the formatted text; the
        // finally block restores the old default for the other tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            // 4 paid packs at 1.99 = 7.96 against 4.99: 37 % saved, 4.99 / 4 = 1.2475 each.
            PurchasePacksActivity purchase = purchaseScreen();
            // The inventory is given straight to the listener, which fills in the prices and the
            // savings line.
            purchase.mGotInventoryListener.onQueryInventoryFinished(OK, priced());
            assertEquals("37% savings=$1.25/Pack", text(purchase, R.id.unlock_saving));
            assertEquals("$4.99", text(purchase, R.id.unlock_all_packs_price));
            assertEquals("$1.99", text(purchase, R.id.unlock_pack_price));

            PurchaseInterstitialActivity interstitial = start(PurchaseInterstitialActivity.class, new Intent());
            // The interstitial works out the same savings line from the same prices.
            interstitial.mGotInventoryListener.onQueryInventoryFinished(OK, priced());
            assertEquals("37% savings=$1.25/Pack", text(interstitial, R.id.unlock_saving));
        } finally {
            Locale.setDefault(locale);
        }
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the intent at the given screen whatever it held before, for example a
        // copied request; the idle lets the list and dialogs settle.
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private AffirmationPacksActivity packsList(Intent intent) {
        return start(AffirmationPacksActivity.class, intent);
    }

    private PurchasePacksActivity purchaseScreen() {
        // The store pack at index 2 (Joyfulness, pack 3) is passed as SELECTED_PACK.
        return start(PurchasePacksActivity.class, new Intent().putExtra("SELECTED_PACK", DBHandler.getPacks(app).get(2)));
    }

    private static View row(AffirmationPacksActivity packs, int position) {
        // The idle lets the recycler rebind after data changes; a row that is not laid out has a
        // null holder and this throws.
        shadowOf(getMainLooper()).idle();
        return ((RecyclerView) packs.findViewById(R.id.affirmation_packs_recycler))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rowNames(AffirmationPacksActivity packs) {
        List<String> names = new ArrayList<>();
        // The names come from the bound rows, so every row counted by the adapter must be laid
        // out.
        for (int i = 0; i < packs.mAdapter.getItemCount(); i++) {
            names.add(((TextView) row(packs, i).findViewById(R.id.pack_name)).getText().toString());
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        // Reads the message text of the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_messageTV)).getText().toString();
    }

    private static String snackbarText(Activity activity) {
        shadowOf(getMainLooper()).idle();
        // Looks for the design library's snackbar text view; it is null when no snackbar is
        // showing.
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** is_unlocked and is_on of packs 1 to 6 as stored; "11 11 00 00 00 00" after the first launch. */
    private String packStates() {
        StringBuilder states = new StringBuilder();
        for (Pack pack : DBHandler.getPacks(app)) {
            // Appends one pair of digits per pack, unlocked then on; for example, "10" means
            // unlocked and off.
            states.append(pack.getIsUnlocked()).append(pack.getIsOn()).append(' ');
        }
        // trim removes the trailing space after the last pair.
        return states.toString().trim();
    }

    private void store(Uri table, String column, int value, String where) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // The update goes through the app's content provider with a raw where clause and no
        // arguments, so observers of that URI see the change.
        app.getContentResolver().update(table, values, where, null);
    }

    /** The intent as another activity receives it: parcelled, so the packs in it are copies. */
    private static Intent copy(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 before reading back what was written, and it is
        // recycled once the copy is built.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static Purchase paid(final String sku) {
        // Only getSku is overridden, which is all the listeners read in these tests.
        return new Purchase() {
            public String getSku() { return sku; }
        };
    }

    /** All packs 4.99 USD, the Joyfulness pack 1.99 USD. */
    private static Inventory priced() {
        return new Inventory() {
            @Override
            public SkuDetails getSkuDetails(String sku) {
                // Only the all-packs SKU and the Joyfulness SKU are priced; any other SKU gets
                // null.
                final boolean all = sku.equals("mromloveyourselfallpacks");
                return !all && !sku.equals(JOY_SKU) ? null : new SkuDetails() {
                    public String getPrice() { return all ? "$4.99" : "$1.99"; }
                    // Micros are the price times 1,000,000, so 4.99 is 4,990,000.
                    public int getPriceAmountMicros() { return all ? 4990000 : 1990000; }
                    public String getPriceCurrencyCode() { return "USD"; }
                };
            }
        };
    }
}
