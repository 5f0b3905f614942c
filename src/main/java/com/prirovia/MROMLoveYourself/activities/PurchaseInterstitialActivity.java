/*
 * Shows a one-off offer to buy an "unlock all packs" in-app product and, on success, unlocks every
 * pack in the local database. `onCreate` binds the views, styles their text, wires click handlers
 * and then starts `IabHelper` setup. When setup succeeds, the inventory is queried for the
 * all-packs SKU plus each pack's purchase id, and the prices are shown with a computed saving.
 * Tapping the offer opens a confirmation dialog whose answer arrives in `onUnlockPackComplete`. A
 * confirmed answer launches the billing flow, and its result comes back through `onActivityResult`
 * to `mPurchaseFinishedListener`. The caller receives RESULT_OK or RESULT_CANCELED together with
 * the intent that started this screen.
 */
package com.prirovia.MROMLoveYourself.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.prirovia.MROMLoveYourself.R;
import com.prirovia.MROMLoveYourself.constants.ExtraIntent;
import com.prirovia.MROMLoveYourself.constants.LoveYourselfConstants;
import com.prirovia.MROMLoveYourself.contentproviders.PackProvider;
import com.prirovia.MROMLoveYourself.contentproviders.helpers.PackProviderHelper;
import com.prirovia.MROMLoveYourself.customui.CustomTypefaceSpan;
import com.prirovia.MROMLoveYourself.customui.UnlockPackConfirmationDialog;
import com.prirovia.MROMLoveYourself.database.DBHandler;
import com.prirovia.MROMLoveYourself.helpers.LoveYourselfLog;
import com.prirovia.MROMLoveYourself.inappbillingutils.IabHelper;
import com.prirovia.MROMLoveYourself.inappbillingutils.IabResult;
import com.prirovia.MROMLoveYourself.inappbillingutils.Inventory;
import com.prirovia.MROMLoveYourself.inappbillingutils.Purchase;
import com.prirovia.MROMLoveYourself.models.Pack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PurchaseInterstitialActivity extends LoveYourselfAppCompatActivity
        implements UnlockPackConfirmationDialog.OnUnlockPackListener {
    /**
     * Log tag used by every `LoveYourselfLog` call in this class.
     */
    protected static String TAG = "PurchasePackActivity";
    @InjectView(R.id.unlock_big_layout)
    LinearLayout mUnlockAllPacksLayout;
    @InjectView(R.id.pack_text1)
    TextView mInfo1TV;
    @InjectView(R.id.pack_text2)
    TextView mInfo2TV;
    @InjectView(R.id.pack_text3)
    TextView mInfo3TV;
    @InjectView(R.id.pack_text4)
    TextView mInfo4TV;
    @InjectView(R.id.unlock_all_packs)
    TextView mUnlockAllPacksTV;
    @InjectView(R.id.unlock_saving)
    TextView mUnlockAllPacksSavingTV;
    @InjectView(R.id.unlock_all_packs_price)
    TextView mUnlockAllPacksPriceTV;
    @InjectView(R.id.close)
    ImageView mCloseIV;
    @InjectView(R.id.parent_layout)
    RelativeLayout mParentLayout;
    @InjectView(R.id.purchase_packs_TV)
    TextView mPurchaseTV;
    @InjectView(R.id.no_thanks_TV)
    TextView noThanksTv;

    IabHelper mHelper;
    /**
     * Request code passed to `launchPurchaseFlow`; `IabHelper.handleActivityResult` uses it to
     * pick out the billing result in `onActivityResult`.
     */
    static final int IN_APP_BILLING_UNLOCK_ALL_PACKS_REQUEST = 9001;

    /**
     * SKU whose price is taken as the price of one pack in the savings calculation.
     */
    private String mSkuJoyfulnessPack;
    private String mSkuUnlockAllPacks;
    /**
     * Pack rows loaded in `getManagedProductDetails`; `updatePricesUI` uses its size to work out
     * how many packs the bundle replaces.
     */
    ArrayList<Pack> mPackList;

    /**
     * The launching intent, kept so that `UNLOCK_ALL_PACK` can be written into it and handed back
     * to the caller through `setResult`.
     */
    Intent intent;
    UnlockPackConfirmationDialog mUnlockPackConfirmationDialog;
    /**
     * Set when the unlock-all layout opens the confirmation dialog, so `onUnlockPackComplete` can
     * tell this request apart from other uses of the dialog.
     */
    Boolean fromUnlockAllPacks = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `ButterKnife.inject`, and injection must come before
        // `textViewStyles` and `initViews`, because both of those dereference the injected fields.
        setContentView(R.layout.activity_purchase_interstitial);

        // inject ButterKnife
        ButterKnife.inject(this);
        textViewStyles();
        intent = getIntent();

        initViews();

        mUnlockPackConfirmationDialog = new UnlockPackConfirmationDialog(this);

        // Billing setup runs last, because its asynchronous callbacks write to the views bound
        // above.
        setUpInAppPurchase();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that its font handling applies to views
        // inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initViews() {
        // The close icon and the "no thanks" text both leave through `checkBack`.
        mCloseIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBack();
            }
        });

        noThanksTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBack();
            }
        });

        mUnlockAllPacksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is shown first and its title and message are filled in afterwards;
                // the flag marks the pending answer as an all-packs request.
                mUnlockPackConfirmationDialog.show();
                mUnlockPackConfirmationDialog.setDialogTitle("Buy All Packs");
                mUnlockPackConfirmationDialog.setDialogMessage("Do you want to purchase All Packs?");
                fromUnlockAllPacks = true;
            }
        });
    }

    /**
     * With `START_MENU` set to true, the current task is cleared and the main menu becomes the new
     * root. Any other case goes to `onBackPressed`, which finishes with RESULT_CANCELED.
     */
    private void checkBack() {
        if (intent.hasExtra(ExtraIntent.START_MENU)) {
            if (intent.getBooleanExtra(ExtraIntent.START_MENU, false) == true) {
                // This local `intent` hides the field, so the field that is later returned to the
                // caller is left unchanged.
                Intent intent = new Intent(PurchaseInterstitialActivity.this, MainMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.up_bottom);
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Builds the four feature lines, each split by character offsets into a bold run and a normal
     * run. For example, offsets 0–22 cover "Unlock over a thousand" in bold. Changing any text
     * string means recounting its offsets.
     */
    private void textViewStyles() {
        Typeface klinicsLabBold = Typeface.createFromAsset(getAssets(), "fonts/klinicsLab-Bold.ttf");
        Typeface klinicsLabNormal = Typeface.createFromAsset(getAssets(), "fonts/klinicsLab-Normal.ttf");

        SpannableStringBuilder pack_text1 = new SpannableStringBuilder("Unlock over a thousand affirmations!");
        pack_text1.setSpan(new CustomTypefaceSpan("", klinicsLabBold), 0, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text1.setSpan(new CustomTypefaceSpan("", klinicsLabNormal), 23, 35, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mInfo1TV.setText(pack_text1);

        SpannableStringBuilder pack_text2 = new SpannableStringBuilder("HUGE SAVINGS over individual packs!");
        pack_text2.setSpan(new CustomTypefaceSpan("", klinicsLabBold), 0, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text2.setSpan(new CustomTypefaceSpan("", klinicsLabNormal), 13, 34, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mInfo2TV.setText(pack_text2);

        SpannableStringBuilder pack_text3 = new SpannableStringBuilder("Unlock all 10 packs. Over 100 affirmations in each pack!");
        pack_text3.setSpan(new CustomTypefaceSpan("", klinicsLabNormal), 0, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text3.setSpan(new CustomTypefaceSpan("", klinicsLabBold), 21, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mInfo3TV.setText(pack_text3);

        SpannableStringBuilder pack_text4 = new SpannableStringBuilder("6 binaural beat soundtracks to unlock heightened consciousness!");
        pack_text4.setSpan(new CustomTypefaceSpan("", klinicsLabBold), 0, 27, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pack_text4.setSpan(new CustomTypefaceSpan("", klinicsLabNormal), 28, 62, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        mInfo4TV.setText(pack_text4);

        mPurchaseTV.setTypeface(klinicsLabBold);
        mUnlockAllPacksTV.setTypeface(klinicsLabBold);
        mUnlockAllPacksSavingTV.setTypeface(klinicsLabBold);
        mUnlockAllPacksPriceTV.setTypeface(klinicsLabBold);
    }

    //Setup app for in-app purchasing
    void setUpInAppPurchase() {
        // The single-pack SKU is a fixed string, while the all-packs SKU comes from string
        // resources.
        mSkuJoyfulnessPack = "mromloveyourselfjoyfulnessaffirmationpack";
        mSkuUnlockAllPacks = getString(R.string.sku_unlock_all_packs);

        String base64EncodedPublicKey = getResources().getString(R.string.google_play_billing_api_key);

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Debug logging is on for every session.
        mHelper.enableDebugLogging(true);

        // Start setup; once it succeeds, query the product details.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    LoveYourselfLog.d(TAG, "In-app Billing setup failed: " + result);
                }
                else {
                    LoveYourselfLog.d(TAG, "In-app Billing is set up OK");
                    getManagedProductDetails();
                }
            }
        });
    }

    /**
     * The SKU list holds the all-packs SKU first, then the purchase id of each pack that has a
     * non-empty one. Packs without an id are left out of the query.
     */
    void getManagedProductDetails() {
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(mSkuUnlockAllPacks);

        // Get the list of packs
        Cursor c = getContentResolver().query(
                PackProvider.CONTENT_URI,
                null, null, null, null);

        // `mPackList` is assigned here, before the inventory query starts, so it is already set
        // when the inventory callback calls `updatePricesUI`.
        mPackList = PackProviderHelper.processCursor(c);

        for (Pack pack : mPackList) {
            if(pack.getPurchaseId() != null && !pack.getPurchaseId().isEmpty()) {
                skuList.add(pack.getPurchaseId());
            }
        }

        // The `true` argument requests SKU details, meaning prices, and not just owned purchases;
        // the result arrives in `mGotInventoryListener`.
        mHelper.queryInventoryAsync(true, skuList,
                mGotInventoryListener);
    }

    /** Verifies the developer payload of a purchase; currently accepts every purchase. */
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }

    /**
     * Launches billing only when `subscriptionsSupported()` returns true and the SKU is the
     * all-packs one; any other SKU does nothing. The payload is empty.
     */
    public void purchasePack(String sku) {

        if (mHelper.subscriptionsSupported()) {
            String payload = "";

            //User feedback
            LoveYourselfLog.e(TAG, "Launching purchase flow for annual subscription.");
            if (sku.equals(mSkuUnlockAllPacks)){
                mHelper.launchPurchaseFlow(this, sku, IN_APP_BILLING_UNLOCK_ALL_PACKS_REQUEST, mPurchaseFinishedListener, payload);
            }
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs when the inventory query ends. It fills in the price text and the savings line,
        // then checks ownership of the bundle, which is only logged.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            LoveYourselfLog.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null){
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                if (result.getMessage() != null){
                    showSnackbar(mParentLayout, "Failed to query inventory: " + result.getMessage());
                }
                return;
            }

            LoveYourselfLog.d(TAG, "Query inventory was successful.");

            // Both prices start at 0 and the currency starts at null, so a missing SKU makes
            // `updatePricesUI` skip the savings line.
            int unlockAllPacksPrice = 0;

            //Get the price of ALL packs purchase and show it on the textview
            String packCurrencyCode = null;
            if (inventory != null && inventory.getSkuDetails(mSkuUnlockAllPacks) != null) {
                String unlockAllPacks = inventory.getSkuDetails(mSkuUnlockAllPacks).getPrice();
                if (unlockAllPacks != null){
                    // The formatted price string from the store is shown exactly as given, while
                    // the micros value is kept for arithmetic.
                    mUnlockAllPacksPriceTV.setText(unlockAllPacks);
                }
                unlockAllPacksPrice = inventory.getSkuDetails(mSkuUnlockAllPacks).getPriceAmountMicros();

                packCurrencyCode = inventory.getSkuDetails(mSkuUnlockAllPacks).getPriceCurrencyCode();
            }

            int singlePackPrice = 0;
            //Get price of single pack
            if (inventory != null && inventory.getSkuDetails(mSkuJoyfulnessPack) != null) {
                singlePackPrice = inventory.getSkuDetails(mSkuJoyfulnessPack).getPriceAmountMicros();
            }

            updatePricesUI(unlockAllPacksPrice, singlePackPrice, packCurrencyCode);

            // Do we have the all packs purchase?
            Purchase unlockAllPacksPurchase = inventory
                    .getPurchase(mSkuUnlockAllPacks);
            boolean mSubscribedToAllPacks = (unlockAllPacksPurchase != null && verifyDeveloperPayload(unlockAllPacksPurchase));
            LoveYourselfLog.e(TAG, "User " + (mSubscribedToAllPacks ? "HAS" : "DOES NOT HAVE")
                    + " full version subscription.");

            LoveYourselfLog.e(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * Prices arrive in micros. Example: a bundle of 9,990,000 and a pack of 1,990,000 give 9.99
     * and 1.99. With 12 packs, 10 are counted, so the packs cost 19.90 bought separately. The
     * discount is (19.90 − 9.99) / 19.90 × 100 = 49.8, truncated to 49. The per-pack price is 9.99
     * / 10 = 0.999, which rounds to 1.0. The text reads "49% savings=" followed by the currency
     * symbol and "1.0/Pack".
     */
    public void updatePricesUI(int unlockAllPacks, int singlePack, String packCurrencyCode) {

        if (unlockAllPacks > 0 && singlePack > 0 && packCurrencyCode != null) {
            float fullPrice = (unlockAllPacks / 1000000f);
            float singlePackPrice = (singlePack / 1000000f);
            float allPacksActualPrice = singlePackPrice * (mPackList.size() - 2);
            float percentageDiscount = ((allPacksActualPrice - fullPrice) / allPacksActualPrice) * 100;
            float perPackPrice = fullPrice / (mPackList.size() - 2);
            double perPackPriceRounded = round(perPackPrice, 2, BigDecimal.ROUND_HALF_UP);

            // The currency symbol depends on the device's default locale, so the same code can
            // show as "$" or "US$".
            Currency currency = Currency.getInstance(packCurrencyCode);
            mUnlockAllPacksSavingTV.setText((int) percentageDiscount + "% savings=" +
                    currency.getSymbol(Locale.getDefault()) + perPackPriceRounded + "/Pack");
        }
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Failures and failed payload checks end with a snackbar message. A successful purchase of
        // the all-packs SKU goes on to unlock the packs locally.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            LoveYourselfLog.e(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                if (result.getMessage() != null) {
                    showSnackbar(mParentLayout, "Error purchasing: " + result.getMessage());
                }
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                showSnackbar(mParentLayout, "Error purchasing. Authenticity verification failed.");
                return;
            }

            LoveYourselfLog.e(TAG, "Purchase successful.");

            if (purchase.getSku().equals(mSkuUnlockAllPacks)) {
                LoveYourselfLog.e(TAG, "Subscription purchased.");
                purchaseUnlockAllPacksSuccessful();
            }
        }
    };

    /**
     * Disposing of the helper and nulling it is what the `mHelper == null` checks in both
     * listeners detect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoveYourselfLog.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    //OnActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoveYourselfLog.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper != null){
            // `handleActivityResult` returns true for the billing request and then calls
            // `mPurchaseFinishedListener`; any other result goes to the superclass.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled by the billing helper, so pass it on
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                LoveYourselfLog.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    /**
     * Callback from the confirmation dialog. A purchase starts only if the unlock-all layout
     * opened the dialog and the user confirmed. Otherwise `UNLOCK_ALL_PACK` is set to false on the
     * returned intent. The flag is cleared after either outcome.
     */
    @Override
    public void onUnlockPackComplete(Boolean clickResult) {
        if (fromUnlockAllPacks && clickResult) {
            purchasePack(mSkuUnlockAllPacks);
        }else {
            intent.putExtra(ExtraIntent.UNLOCK_ALL_PACK, false);
        }
        fromUnlockAllPacks = false;
    }

    /**
     * Reloads the packs from the provider instead of reusing the field, which this local list
     * hides. Each pack whose unlock flag is not 1 is marked unlocked and switched on, then saved.
     */
    private void purchaseUnlockAllPacksSuccessful() {
        // Get the list of packs
        Cursor c = getContentResolver().query(
                PackProvider.CONTENT_URI,
                null, null, null, null);

        ArrayList<Pack> mPackList = PackProviderHelper.processCursor(c);
        for (Pack pack : mPackList) {
            if (pack.getIsUnlocked() != 1) {
                pack.setIsUnlocked(1);
                pack.setIsOn(1);
                DBHandler.doUpdate(this, pack);
            }
        }
        // The preference records the bundle purchase apart from the per-pack rows. The caller then
        // gets RESULT_OK with `UNLOCK_ALL_PACK` set to true.
        getSessionData().setPreference(LoveYourselfConstants.ALL_PACKS_PURCHASED, true);
        intent.putExtra(ExtraIntent.UNLOCK_ALL_PACK, true);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.up_bottom);
    }

    @Override
    public void onBackPressed() {
        // Same `START_MENU` check as `checkBack`; every other path returns RESULT_CANCELED with
        // the original intent and uses the same exit animation.
        if (intent.hasExtra(ExtraIntent.START_MENU)) {
            if (intent.getBooleanExtra(ExtraIntent.START_MENU, false) == true) {
                Intent intent = new Intent(PurchaseInterstitialActivity.this, MainMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.up_bottom);
            } else {
                setResult(RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.up_bottom);
            }
        } else {
            setResult(RESULT_CANCELED, intent);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.up_bottom);
        }
    }

    /**
     * Converts the double to a `BigDecimal` and sets its scale with the given rounding mode. For
     * example, 0.999 at precision 2 with HALF_UP gives 1.00, which is returned as 1.0.
     */
    public static double round(double unrounded, int precision, int roundingMode)
    {
        BigDecimal bd = new BigDecimal(unrounded);
        BigDecimal rounded = bd.setScale(precision, roundingMode);
        return rounded.doubleValue();
    }

}
